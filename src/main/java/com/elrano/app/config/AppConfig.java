/*
 * Static server base URL, null until assigned, as CommonModule.initBaseUrl does.
 */
package com.elrano.app.config;

public class AppConfig {
    public static String BASE_URL;
}
