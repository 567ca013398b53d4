/*
 * Serializable so that it can travel to FMService as an intent extra. The live URL needs only
 * channelId. The replay URL also needs playDate and both times, each turned into an HHmmss clock
 * string by toHms.
 */
package com.tv.nbplayer.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One FM channel, or one of its programs when playDate and the times are set.
 */
public class FMNodesBean implements Serializable {
    private String name;
    private String title;
    private String channelId;
    private String playDate;
    /** Epoch seconds. */
    private String start_time;
    /** Epoch seconds. */
    private String end_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLiveUrl() {
        return String.format("http://lhttp.qingting.fm/live/%s/64k.mp3", channelId);
    }

    public String getReplayUrl() {
        // Only valid for a program bean: a null or non-numeric start_time or end_time makes
        // Long.parseLong throw NumberFormatException.
        return String.format("http://lcache.qingting.fm/cache/%s/%s/%s_%s_%s_%s_24_0.aac", playDate,
                channelId, channelId, playDate, toHms(start_time), toHms(end_time));
    }

    private static String toHms(String epochSeconds) {
        // Seconds times 1000 gives the milliseconds that Date expects, formatted in the default
        // time zone; for example "3600" is 01:00 in UTC, giving "010000".
        return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }
}
