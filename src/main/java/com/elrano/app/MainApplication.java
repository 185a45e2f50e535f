/*
 * Serves as the Android Application that hosts React Native. Its ReactNativeHost lists the native
 * packages that JavaScript can use, turns developer support off, and names "index" as the
 * JavaScript entry module. onCreate starts SoLoader so native libraries can load. Extending
 * MultiDexApplication lets the app run with more than one dex file.
 */
package com.elrano.app;

import android.support.multidex.MultiDexApplication;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.reactnativecommunity.location.RNLocationPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.theweflex.react.WeChatPackage;
import com.elrano.app.register.CustomToastPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {
  private boolean SHUTDOWN_TOAST = false;
  private boolean SHUTDOWN_LOG = false;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With this false, React Native runs the bundled JavaScript and offers no developer menu.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // MainReactPackage supplies the core modules; each package after it adds the native modules
      // or views it provides.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage()
          ,new RNLocationPackage()    //定位
          ,new RNDeviceInfo()          //输出设备信息
          ,new VectorIconsPackage()
          ,new RNGestureHandlerPackage()
          ,new CustomToastPackage()
          ,new ImagePickerPackage()
          ,new WeChatPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    System.out.println("onCreate");
    // SoLoader must be initialized before React Native loads its native libraries; false means no
    // native exopackage.
    SoLoader.init(this, /* native exopackage */ false);
  }
}
