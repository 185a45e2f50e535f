package com.elrano.app.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.annotation.Nonnull;

public class WXShare extends ReactContextBaseJavaModule {
    private final IWXAPI api;
    public static Promise promise;

    public WXShare(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // The third argument asks for signature checking when talking to WeChat.
        api = WXAPIFactory.createWXAPI(reactContext, WXPay.APP_ID, true);
        api.registerApp(WXPay.APP_ID);
    }

    @Nonnull
    @Override
    public String getName() {
        return "WXShare";
    }

    @ReactMethod
    public void shareFriend(ReadableMap map, Promise currentPromise) {
        // Kept statically so it outlives the call, and a later share replaces it. WXEntryActivity
        // resolves it with WeChat's answer.
        promise = currentPromise;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = map.getString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = map.getString("title");
        msg.description = map.getString("describe");
        String image = map.getString("icon");
        try {
            URL url = new URL(image);
            // The icon is downloaded on the calling thread before the request is sent.
            InputStream inputStream = url.openStream();
            msg.thumbData = bitmap2Bytes(BitmapFactory.decodeStream(inputStream),32768);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Sends to a chat. shareCircle differs only in using WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @ReactMethod
    public void shareCircle(ReadableMap map, Promise currentPromise) {
        promise = currentPromise;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = map.getString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = map.getString("title");
        msg.description = map.getString("describe");
        String image = map.getString("icon");
        try {
            URL url = new URL(image);
            InputStream inputStream = url.openStream();
            msg.thumbData = bitmap2Bytes(BitmapFactory.decodeStream(inputStream),32768);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * maxKB is compared with the byte count, so 32768 caps the output at 32768 bytes. PNG at full
     * quality is tried first. If that is too large, JPEG follows at quality 100, 90 … down to 20.
     * The last attempt is returned even if it is still over the limit. A null bitmap, as the
     * decoder gives for data that isn't an image, gives null: the page is shared without a thumbnail.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKB) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        int options = 100;
        while (os.toByteArray().length > maxKB && options != 10) {
            os.reset();// 重置os即清空os
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);// 这里压缩options%，把压缩后的数据存放到os中
            options -= 10;//每次都减少10%的质量
        }
        return os.toByteArray();
    }

    //将bitmap转为byte数组
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //生成请求的唯一标识
    private String buildTransaction(String type) {
        // For example, "webpage" followed by the current millisecond count. Two calls in the same
        // millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
