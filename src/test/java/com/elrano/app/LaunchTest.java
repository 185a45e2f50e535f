/*
 * Launches MainActivity under Robolectric and checks three things: the native modules JsHost
 * builds from the app's own packages, the splash's launch and timeout, and JS closing it.
 */
package com.elrano.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void appStartsWithTheModulesOfItsOwnPackage() throws Exception {
        JsHost js = new JsHost(Robolectric.buildActivity(MainActivity.class).setup().get());
        // containsAll, so modules of other packages, such as RCTWeChat, may also be present.
        assertTrue(js.modules.keySet().containsAll(Arrays.asList("rnConnect", "SplashScreen", "WXPay", "WXShare", "CommonModule")));
    }

    @Test
    public void splashShowsAtLaunchAndClosesAfterThreeSeconds() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // 300 ms past the three-second timer leaves a margin before the main looper is idled.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void jsHidesTheSplash() throws Exception {
        JsHost js = new JsHost(Robolectric.buildActivity(MainActivity.class).setup().get());
        js.call("SplashScreen.hide", "[]");
        // No wait needed: JsHost runs hide within the call.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
