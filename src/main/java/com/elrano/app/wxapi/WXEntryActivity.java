package com.elrano.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the incoming intent to WeChatModule and WeChat's answer in it to onResp, then
        // closes without showing a screen.
        WeChatModule.handleIntent(getIntent());
        WXAPIFactory.createWXAPI(this, WXPay.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat's answer to a share resolves WXShare.promise with its errCode.
     */
    @Override
    public void onResp(BaseResp resp) {
        WXShare.promise.resolve(resp.errCode);
    }
}
