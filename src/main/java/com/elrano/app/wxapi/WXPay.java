/*
 * Exposes WeChat Pay to JavaScript under the name WXPay. pay turns a map of order fields into a
 * PayReq and hands it to the WeChat SDK. isSupported reports whether the installed WeChat is new
 * enough to pay.
 */
package com.elrano.app.wxapi;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay extends ReactContextBaseJavaModule {
    /**
     * Created without an app ID; the ID reaches WeChat through each request's appId field instead.
     */
    private final IWXAPI api;
    /**
     * Shared app ID: WXShare registers it and WXEntryActivity builds its API with it, so all three
     * use the same value.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";                                            //AppId
    public static Promise promise;

    public WXPay(ReactApplicationContext reactContext) {
        super(reactContext);
        api = WXAPIFactory.createWXAPI(reactContext, null);
    }

    //记得要与js交互必须加此注解
    @ReactMethod
    public void pay(ReadableMap readableMap, Promise promise){
        // Kept statically so it outlives this call. Each pay call replaces the previous promise,
        // and WXPayEntryActivity resolves it with WeChat's answer.
        WXPay.promise = promise;
        // Six values come from the map under keys named like the request fields; appId is not read
        // from the map but fixed to APP_ID.
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = readableMap.getString("partnerId");
        request.prepayId = readableMap.getString("prepayId");
        request.nonceStr = readableMap.getString("nonceStr");
        request.timeStamp = readableMap.getString("timeStamp");
        request.packageValue = readableMap.getString("packageValue");
        request.sign = readableMap.getString("sign");
        api.sendReq(request);
    }

    @ReactMethod
    public void isSupported(Promise promise){
        // 支持微信支付所需的最低SDK版本
        promise.resolve(api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this name.
        return "WXPay";
    }
}
