/*
 * launch installs WeChat at the SDK's API level, clears what it received and builds a JsHost. Each
 * test then calls a module as JS would, and weChatAnswers does Android's part by answering the
 * sent intent and starting the entry activity the answer targets. The test checks what WeChat
 * received and what each promise got in js.answers. bitmap2Bytes is tested directly without
 * WeChat.
 */
package com.elrano.app.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.elrano.app.JsHost;
import com.tencent.mm.WeChat;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.theweflex.react.WeChatModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsHost js;

    @Before
    public void launch() throws Exception {
        WeChat.install(app, Build.SDK_INT);
        // received is static; clearing it makes get(0) the current test's first request.
        WeChat.received.clear();
        // A plain current activity: MainActivity's splash timer would outlive the test.
        js = new JsHost(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Android's part: WeChat answers the intent the app sent it, and its answer starts the app's entry activity. */
    private void weChatAnswers() throws ClassNotFoundException {
        WeChat.answer(app, shadowOf(app).getNextStartedActivity());
        Intent answer = shadowOf(app).getNextStartedActivity();
        // Building the entry activity delivers the answer; for a pay it reaches
        // WXPayEntryActivity.onResp and resolves the promise.
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
    }

    @Test
    public void payReachesWeChatAndItsAnswerResolvesThePromise() throws Exception {
        // Makes WeChat answer ERR_OK; reset right after because the flag is static and would carry
        // into other tests.
        WeChat.setPaid(true);
        js.call("WXPay.pay", "[{\"partnerId\":\"p\",\"prepayId\":\"pp\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}]");
        weChatAnswers();
        WeChat.setPaid(false);
        PayReq req = (PayReq) WeChat.received.get(0);
        assertArrayEquals(new String[] {WXPay.APP_ID, "p", "pp", "n", "1", "Sign=WXPay", "s"},
                new String[] {req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign});
        // 0 is ERR_OK, the paid answer.
        assertEquals(0, js.answers.get(0));
    }

    @Test
    public void isSupportedComparesTheInstalledWeChatsApiLevel() throws Exception {
        js.call("WXPay.isSupported", "[]");
        // One level below PAY_SUPPORTED_SDK_INT, so the second call answers false after the first
        // answered true.
        WeChat.install(app, Build.PAY_SUPPORTED_SDK_INT - 1);
        js.call("WXPay.isSupported", "[]");
        assertEquals(true, js.answers.get(0));
        assertEquals(false, js.answers.get(1));
    }

    @Test
    public void shareSendsThePageWithADownloadedThumbnailToChatOrMoments() throws Exception {
        Bitmap icon = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        String[] methods = {"shareFriend", "shareCircle"};
        // shareFriend goes to the chat scene, shareCircle to moments, matched by index.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            // One queued response per share, as MockWebServer answers each queued response once.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            js.call("WXShare." + methods[i], "[{\"url\":\"http://page\",\"title\":\"t\",\"describe\":\"d\",\"icon\":\"" + server.url("/icon.png") + "\"}]");
            weChatAnswers();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WeChat.received.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals("http://page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("t", req.message.title);
            assertEquals("d", req.message.description);
            // The thumbnail must fit in 32768 bytes.
            assertTrue(req.message.thumbData.length <= 32768);
            // Width 120 shows the icon is sent at its own size.
            assertEquals(120, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
            assertEquals(0, js.answers.get(i));
        }
        // An icon that isn't an image, which Android's decoder answers with null: the page is shared without a thumbnail.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        server.enqueue(new MockResponse().setBody("not an image"));
        js.call("WXShare.shareFriend", "[{\"url\":\"http://page\",\"title\":\"t\",\"describe\":\"d\",\"icon\":\"" + server.url("/icon.png") + "\"}]");
        weChatAnswers();
        assertEquals(null, ((SendMessageToWX.Req) WeChat.received.get(2)).message.thumbData);
        server.shutdown();
    }

    @Test
    public void bitmap2BytesKeepsPngThatFitsElseLowersJpegQuality() {
        // Seeded noise compresses poorly and the same way on every run.
        Bitmap noise = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        // A 1 MB limit fits the PNG, kept as is; 0x89 is the first byte of the PNG signature.
        byte[] png = WXShare.bitmap2Bytes(noise, 1 << 20);
        assertEquals((byte) 0x89, png[0]);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // A limit one byte under the quality-100 JPEG forces a JPEG, starting with 0xFF, at lower
        // quality and smaller size.
        byte[] lowered = WXShare.bitmap2Bytes(noise, jpeg.size() - 1);
        assertEquals((byte) 0xFF, lowered[0]);
        assertTrue(lowered.length < jpeg.size());
        jpeg.reset();
        noise.compress(Bitmap.CompressFormat.JPEG, 20, jpeg);
        // A 10-byte limit can't be met, and the result equals the quality-20 JPEG, so quality
        // stops lowering at 20.
        assertArrayEquals(jpeg.toByteArray(), WXShare.bitmap2Bytes(noise, 10));
    }

    @Test
    public void entryActivityHandsWeChatsIntentOnAndCloses() throws Exception {
        WeChatModule module = (WeChatModule) js.modules.get("RCTWeChat");
        module.initialize();
        Intent[] handed = new Intent[1];
        java.lang.reflect.Field api = WeChatModule.class.getDeclaredField("api");
        api.setAccessible(true);
        // Replaces the module's private api with a proxy that records the intent passed to any
        // IWXAPI method and returns true.
        api.set(module, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.tencent.mm.sdk.openapi.IWXAPI.class}, (proxy, method, args) -> {
                    handed[0] = (Intent) args[0];
                    return true;
                }));
        Intent intent = new Intent(app, WXEntryActivity.class).putExtra("from", "WeChat");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        module.onCatalystInstanceDestroy();
        assertEquals("WeChat", handed[0].getStringExtra("from"));
        // The entry activity finishes itself after handing the intent on.
        assertTrue(activity.isFinishing());
    }
}
