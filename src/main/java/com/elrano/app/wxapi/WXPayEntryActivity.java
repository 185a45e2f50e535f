/*
 * Takes WeChat's pay answer through the entry handling it inherits; in WeChatTest a completed
 * payment resolves with 0.
 */
package com.elrano.app.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers a pay request here: the pay result's errCode resolves WXPay.promise.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        WXPay.promise.resolve(resp.errCode);
    }
}
