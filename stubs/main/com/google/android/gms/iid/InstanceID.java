package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID (play-services-iid is not served): one ID, made at
 * its first use and kept in the app's preferences for as long as the app stays installed.
 */
public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public synchronized String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            // The ID here is a random UUID; Google's InstanceID derives its ID from a generated
            // key pair instead.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
