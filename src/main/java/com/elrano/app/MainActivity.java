/*
 * Starts the React Native app registered as elrano, showing the splash before the React activity's
 * own onCreate runs.
 */
package com.elrano.app;

import android.os.Bundle;

import com.elrano.app.activity.SplashScreen;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash shows until JS hides it or its timer ends.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        return "elrano";
    }
}
