/*
 * Exposes one method to JavaScript, under the name CommonModule, that copies a base URL into two
 * static fields, AppConfig.BASE_URL and ListAdapter.BASE_URL.
 */
package com.elrano.app.reactmodule;

import com.aliyun.vodplayerview.adapter.ListAdapter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elrano.app.config.AppConfig;

public class CommonModule extends ReactContextBaseJavaModule {
    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CommonModule";
    }

    @ReactMethod
    public void initBaseUrl(String baseUrl) {
        // 初始化base url
        AppConfig.BASE_URL = baseUrl;
        // Both fields get the same value, and nothing here checks it, so null or empty text is
        // stored as given.
        ListAdapter.BASE_URL = baseUrl;
    }
}
