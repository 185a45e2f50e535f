package com.aliyun.vodplayer.media;

import android.content.Context;

/**
 * Stand-in for Aliyun's VOD player SDK, a video renderer that no registry serves. It takes the
 * video the screen hands it and keeps it; it decodes and shows nothing.
 */
public class AliyunVodPlayer {
    public String vid;
    public String playAuth;
    public String title;

    public AliyunVodPlayer(Context context) {
    }

    public void play(String vid, String playAuth, String title) {
        this.vid = vid;
        this.playAuth = playAuth;
        this.title = title;
        System.out.println("player: plays " + title + ", vid " + vid + ", playAuth " + playAuth);
    }
}
