/*
 * Snapshot of a NewsChannel's name, video id and language, plus a selected flag.
 */
package com.veldavia.ub4android.regionalnews;

public class ChannelState {
    public String name;
    public String videoId;
    public String language;
    public boolean selected;

    public ChannelState() {}

    /**
     * selected comes from the argument, not from channel.selected.
     */
    public ChannelState(NewsChannel channel, boolean selected) {
        this.name = channel.name;
        this.videoId = channel.videoId;
        this.language = channel.language;
        this.selected = selected;

    }
}
