/*
 * Static, so the request thread that sets these and the main-thread handler that plays them share
 * one value.
 */
package com.aliyun.vodplayerview.constants;

/**
 * What the player plays next: ListAdapter sets it from the server's answer before handler message 0.
 */
public class PlayParameter {
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_AUTH = "";
    public static String PLAY_TITLE = "";
}
