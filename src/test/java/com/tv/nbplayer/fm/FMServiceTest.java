/*
 * Drives FMBackgroundService under Robolectric with the intents that FMService.play and the
 * control actions produce, then checks the player held in the service's private mediaPlayer field.
 * Each send calls onStartCommand directly and then idles the main looper for 500 ms, so that
 * callbacks posted to that looper run before the asserts. Live playback must use the channel's
 * live stream URL. Replay must use a cache URL built from the play date and the program's start
 * and end hours.
 */
package com.tv.nbplayer.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.tv.nbplayer.bean.FMNodesBean;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {
    private Application app;
    private FMBackgroundService service;
    private FMNodesBean bean;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(FMBackgroundService.class).create().get();
        bean = new FMNodesBean();
        // Only the channel id is set here; 386 appears in both expected URLs, and the replay test
        // adds the date and times.
        bean.setChannelId("386");
    }

    /** Plays bean as TVMainActivity asks for it. */
    private BDCloudMediaPlayer play(String type) {
        // Robolectric records a started service instead of running it, so the recorded intent is
        // taken from the shadow and handed to this service instance by hand.
        FMService.play(app, bean, type);
        send(shadowOf(app).getNextStartedService());
        // The player is read after the intent is handled, because the service creates it while
        // handling that intent.
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    private void send(String action) {
        // Every control intent carries position 60; the seek checks only assert that playback
        // keeps running, not where it is.
        send(new Intent(app, FMBackgroundService.class).setAction(action).putExtra(FMService.EXTRA_POSITION, 60));
    }

    private void send(Intent intent) {
        service.onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String epochSeconds(int hour) {
        // Gives the epoch seconds of a whole hour on the same day that is passed to setPlayDate,
        // in the system zone; hours 8 and 9 give the 080000_090000 part of the expected replay
        // URL.
        return String.valueOf(LocalDateTime.of(2026, 12, 18, hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    @Test
    public void liveChannelPlaysTogglesIgnoresSeekAndStopsWhenDestroyed() {
        BDCloudMediaPlayer player = play(FMService.PLAY_TYPE_LIVE);
        assertEquals("http://lhttp.qingting.fm/live/386/64k.mp3", player.getDataSource());
        assertTrue(player.isPlaying());
        send(FMService.ACTION_TOGGLE);
        assertFalse(player.isPlaying());
        send(FMService.ACTION_TOGGLE);
        assertTrue(player.isPlaying());
        send(FMService.ACTION_SEEK);
        assertTrue(player.isPlaying());
        // The test keeps the player reference taken before destruction, so this assert sees the
        // state that onDestroy left on that same object.
        service.onDestroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void replayPlaysReplayUrlSeeksAndRestartLoadsItAgain() {
        bean.setPlayDate("20261218");
        bean.setStart_time(epochSeconds(8));
        bean.setEnd_time(epochSeconds(9));
        BDCloudMediaPlayer player = play(FMService.PLAY_TYPE_REPLAY);
        String url = "http://lcache.qingting.fm/cache/20261218/386/386_20261218_080000_090000_24_0.aac";
        assertEquals(url, player.getDataSource());
        assertTrue(player.isPlaying());
        send(FMService.ACTION_SEEK);
        assertTrue(player.isPlaying());
        send(FMService.ACTION_STOP);
        assertFalse(player.isPlaying());
        send(FMService.ACTION_RESTART);
        assertEquals(url, player.getDataSource());
        assertTrue(player.isPlaying());
    }
}
