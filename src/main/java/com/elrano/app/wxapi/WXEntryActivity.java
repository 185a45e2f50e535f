package com.elrano.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the incoming intent to WeChatModule, then closes without showing a screen.
        WeChatModule.handleIntent(getIntent());
        finish();
    }
}
