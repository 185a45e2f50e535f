/*
 * Shows a full-screen launch dialog that the user can't dismiss, then removes it three seconds
 * later. show builds and displays the dialog and starts a timer that calls hide; hide can also be
 * called earlier, and its null check turns any later call into a no-op.
 */
package com.elrano.app.activity;

import android.app.Activity;
import android.app.Dialog;

import com.elrano.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen {
    /**
     * The dialog on screen, or null once hidden. A second show overwrites it, so hide then
     * dismisses only the latest dialog.
     */
    private static Dialog mSplashDialog;

    public static void show(Activity activity) {
        mSplashDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        mSplashDialog.setContentView(R.layout.activity_launch);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();

        //设置并开启定时器
        Timer timer = new Timer();
        //schedule(TimerTask task, long delay)方法的第二个参数是延时多少毫秒执行定时任务
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 要执行的任务,关闭欢迎界面
                hide();
            }
        }, 3000);
    }

    public static void hide() {
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
            mSplashDialog = null;
        }
    }
}
