/*
 * Exposes to JS a native module named SplashScreen whose hide closes the splash that MainActivity
 * showed; LaunchTest finds the dialog closed right after the call.
 */
package com.elrano.app.reactmodule;

import com.elrano.app.activity.SplashScreen;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ModuleHideSplash extends ReactContextBaseJavaModule {
    public ModuleHideSplash(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }

    @ReactMethod
    public void hide() {
        SplashScreen.hide();
    }
}
