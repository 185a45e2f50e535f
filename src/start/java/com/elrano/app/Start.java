/*
 * run installs WeChat in the package manager, launches MainActivity, builds a JsHost on it and
 * replays the script, calling settle after every line. screen is the state all methods share:
 * settle replaces it with each started activity that stays open, and show, tap and print walk its
 * view tree. toasts counts the toasts already printed, so show prints only new ones.
 */
package com.elrano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.WeChat;
import com.tencent.mm.opensdk.constants.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the app under Robolectric, its Android host. It launches MainActivity, then does the
 * JS host's part with the calls in the file named by -Dcalls, one a line: Module.method and a JSON
 * array of arguments; a line "tap TEXT" taps what shows TEXT, as the user would. After each line it
 * does Android's part: hands intents aimed at WeChat to its stand-in, starts the activities the app
 * asked for, lets its requests finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;
    private int toasts;

    @Test
    public void run() throws Exception {
        // Installed before launch so the WeChat SDK finds a WeChat from the first call on.
        WeChat.install(app, Build.SDK_INT);
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost js = new JsHost(screen);
        System.out.println("Launched; modules: " + js.modules.keySet());
        show();
        // Without -Dcalls, getProperty gives null and Paths.get throws before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first run of spaces only, so the JSON keeps its own spaces: "WXPay.pay
            // [{...}]" gives the name and the array; a bare name gets "[]".
            String[] call = line.trim().split("\\s+", 2);
            System.out.println("> " + line.trim());
            if (call[0].equals("tap")) {
                tap(screen.getWindow().getDecorView(), call[1]);
            } else {
                js.call(call[0], call.length > 1 ? call[1] : "[]");
            }
            settle();
        }
    }

    /** Android's part: starts what the app asked for and lets its requests finish. */
    private void settle() throws Exception {
        // A fixed 20 rounds, each handling one started intent or waiting 100 ms. For a pay, round
        // 1 answers WeChat's intent, round 2 starts WXPayEntryActivity from the answer, and the
        // other 18 rounds wait for requests, about 1.8 s.
        for (int i = 0; i < 20; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && WeChat.PACKAGE.equals(next.getComponent().getPackageName())) {
                WeChat.answer(app, next);
            } else if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, next).setup().get();
                // An entry activity that finishes at once, as WXEntryActivity does, leaves screen
                // on the last activity still open.
                if (!started.isFinishing()) {
                    screen = started;
                }
            } else {
                // The sleep lets worker threads post their results; idle then runs them on the
                // main thread, such as the player's message 0 or a toast.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        show();
    }

    private void show() {
        System.out.println("Screen " + screen.getClass().getSimpleName()
                + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ", splash showing" : ""));
        print(screen.getWindow().getDecorView());
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first, and clicks every TextView whose text matches exactly, not just the first; a
     * Button is a TextView, so buttons match by their label.
     */
    private void tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Prints only TextViews, in tree order; "(hidden)" reflects the view's own visibility,
     * INVISIBLE or GONE, not that of its parents.
     */
    private void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
