/*
 * Holds a channel's name, video id and language; neither constructor sets selected, so it stays
 * false until assigned.
 */
package com.veldavia.ub4android.regionalnews;

public class NewsChannel {
    public String name;
    public String videoId;
    public String language;
    public boolean selected;

    public NewsChannel() {
    }

    public NewsChannel(String name, String videoId, String language) {
        this.name = name;
        this.videoId = videoId;
        this.language = language;
    }
}
