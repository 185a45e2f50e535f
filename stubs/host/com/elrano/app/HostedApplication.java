package com.elrano.app;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The Android host's part under Robolectric: Android gives an installed app a native library
 * folder, which Robolectric leaves unset and SoLoader.init needs. This gives the app an empty one
 * and runs MainApplication's own onCreate.
 */
public class HostedApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
