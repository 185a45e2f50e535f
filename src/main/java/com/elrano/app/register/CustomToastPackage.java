/*
 * Registers this app's native modules with React Native. createNativeModules builds one new
 * instance of each of the five modules for the given context, and createViewManagers adds no
 * custom views. JavaScript reaches each module by the name its getName returns, not by its class
 * name.
 */
package com.elrano.app.register;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.elrano.app.reactmodule.CommonModule;
import com.elrano.app.reactmodule.ModuleHideSplash;
import com.elrano.app.reactmodule.RnJumpPlay;
import com.elrano.app.wxapi.WXPay;
import com.elrano.app.wxapi.WXShare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 创建 用于导出一些值到JS
 */
public class CustomToastPackage implements ReactPackage {
    /**
     * createNativeModules方法在方法在应用启动时被调用，必须返回一个NativeModule类列表。
     * 在注册新的Native模块时，其内部实现会调用此功能从而使新模块与之相关联。
     */
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A fresh list and fresh modules are made on each call, so instance fields belong to that
        // context, while static fields, such as the promises in WXPay and WXShare, are shared
        // across all instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RnJumpPlay(reactContext));
        modules.add(new ModuleHideSplash(reactContext));
        modules.add(new WXPay(reactContext));
        modules.add(new WXShare(reactContext));
        modules.add(new CommonModule(reactContext));
        return modules;
    }

    /**
     * 可以返回视图管理器。和原生模块类似，通过createNativeModules方法返回。
     * 此方法在应用启动时被调用且必须返回一个ViewManager类列表。
     * 在注册新的视图管理器时，其内部实现会调用此功能从而使模块与之相关联。
     */
    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // No native views are exported to JavaScript.
        return Collections.emptyList();
    }
}
