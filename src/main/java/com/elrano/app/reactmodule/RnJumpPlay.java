/*
 * Lets JavaScript open the video player. toPlay, exposed under the name rnConnect, copies the
 * token and up to four numeric settings into static fields of AliyunPlayerSkinActivity. It then
 * starts that activity over the current one with the word as an extra. The fields are set before
 * startActivity, so they already hold the new values when the player opens.
 */
package com.elrano.app.reactmodule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class RnJumpPlay extends ReactContextBaseJavaModule {
    private IWXAPI api;

    public RnJumpPlay(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
    }

    @Override
    public String getName() {
        return "rnConnect";
    }

    private ReactApplicationContext reactApplicationContext;

    @ReactMethod
    public void toPlay(String word, String token, String wifi, String first, String upPage, String explainButton) {
        // Set on every call, even to null, unlike the settings below, which keep their old value
        // when passed null or empty text.
        AliyunPlayerSkinActivity.TOKEN = token;
        if (wifi != null && !wifi.equals("")) {
            // Integer.valueOf parses decimal text, so "1" gives 1, while text such as "yes" throws
            // NumberFormatException and the player is never started.
            AliyunPlayerSkinActivity.wifi = Integer.valueOf(wifi);
            Log.e("ReactNative", "WIFI:" + AliyunPlayerSkinActivity.wifi);
        }
        if (first != null && !first.equals("")) {
            AliyunPlayerSkinActivity.first = Integer.valueOf(first);
            Log.e("ReactNative", "FIRST:" + AliyunPlayerSkinActivity.first);
        }
        if (upPage != null && !"".equals(upPage)) {
            AliyunPlayerSkinActivity.upPage = Integer.valueOf(upPage);
            Log.e("ReactNative", "upPage:" + AliyunPlayerSkinActivity.upPage);
        }
        Log.i("ReactNative", "explainButton:" + explainButton);
        if (explainButton != null && !"".equals(explainButton)) {
            AliyunPlayerSkinActivity.explainButton = Integer.valueOf(explainButton);
            Log.i("ReactNative", "explainButton:" + AliyunPlayerSkinActivity.explainButton);
        }
        // The intent targets whichever activity is in front at call time and carries the word
        // under the key "word".
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, AliyunPlayerSkinActivity.class);
        intent.putExtra("word", word);
        currentActivity.startActivity(intent);
    }
}
