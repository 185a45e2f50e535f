package com.elrano.app.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elrano.app.JsHost;
import com.elrano.app.MainActivity;
import com.tencent.mm.WeChat;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    @Test
    public void payReachesWeChatAndItsAnswerResolvesThePromise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeChat.install(app, Build.SDK_INT);
        JsHost js = new JsHost(Robolectric.buildActivity(MainActivity.class).setup().get());
        js.call("WXPay.pay", "[{\"partnerId\":\"p1\",\"prepayId\":\"pp\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}]");
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        System.out.println("TOWECHAT " + toWeChat + " " + toWeChat.getExtras());
        WeChat.answer(app, toWeChat);
        Intent answer = shadowOf(app).getNextStartedActivity();
        System.out.println("ANSWER " + answer);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        PayReq req = (PayReq) WeChat.received.get(0);
        assertEquals("pp", req.prepayId);
        assertEquals(-2, js.answers.get(0));
    }
}
