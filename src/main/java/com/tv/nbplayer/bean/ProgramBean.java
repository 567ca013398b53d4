package com.tv.nbplayer.bean;

import com.tv.nbplayer.fm.FMListener;

/**
 * One program of a channel's playbill; the times are epoch seconds.
 */
public class ProgramBean {
    private int channel_id;
    private String title;
    private long start_time;
    private long end_time;
    private String name;
    private String dayofweek;

    public int getChannel_id() {
        return channel_id;
    }

    public String getTitle() {
        return title;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    /**
     * Replay once the program has ended, live while it is on air, notStart before it begins.
     */
    public FMListener.FM getFmType() {
        long now = System.currentTimeMillis() / 1000;
        if (end_time <= now) return FMListener.FM.replay;
        if (start_time <= now) return FMListener.FM.live;
        return FMListener.FM.notStart;
    }
}
