/*
 * Robolectric tests of the main screen against PlaybillServer: the channel list from
 * fm_nodes.json, tap-to-play intents with live or replay type and replay URLs, empty lists for an
 * unknown category or channel, and a schedule for another day that survives recreation. schedule()
 * waits for FMInfoFragment's background load by shutting down its executor and then idling the
 * main looper.
 */
package com.tv.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.bean.ProgramBean;
import com.tv.nbplayer.fm.ContentFragment;
import com.tv.nbplayer.fm.FMInfoFragment;
import com.tv.nbplayer.fm.FMService;
import com.tv.nbplayer.utils.TimeUtil;
import com.xgyybfq.uc.va.R;

import fm.qingting.rapi.PlaybillServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TVMainActivityTest {
    private Application app;
    private ActivityController<TVMainActivity> controller;
    private TVMainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Loads the week_days array, so TimeUtil's weekday lookups work in the schedule.
        TimeUtil.init(app);
        // Started before the activity is built, so the schedule loads triggered by taps have a
        // server to reach.
        PlaybillServer.start();
        controller = Robolectric.buildActivity(TVMainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Both fragments name their list listView, so the container id is what picks the channel list
     * or the schedule.
     */
    private ListView list(int containerId) {
        return activity.findViewById(containerId).findViewById(R.id.listView);
    }

    /** Shows a channel's schedule as a tap on it does and waits until it is loaded. */
    private ListAdapter schedule(FMInfoFragment fragment) throws Exception {
        // null keeps whatever FMInfoFragment is already in fm_info, for example the one a channel
        // tap placed there.
        if (fragment != null) {
            // commitNow attaches the fragment at once, so findFragmentById below finds it.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fm_info, fragment).commitNow();
        }
        // Runs queued main-thread work, such as the fragment starting its load.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (FMInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fm_info);
        ExecutorService executor = ReflectionHelpers.getField(fragment, "executorService");
        // shutdown plus awaitTermination waits for the submitted load; after that the executor
        // accepts no new tasks, so each fragment instance can be waited on only once.
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        // A second idle delivers the results that the load posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return list(R.id.fm_info).getAdapter();
    }

    @Test
    public void channelTapPlaysItLiveAndShowsTodaysSchedule() throws Exception {
        ListView channels = list(R.id.fm_content);
        String[] names = {"中国之声", "经济之声", "音乐之声"};
        assertEquals(names.length, channels.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((FMNodesBean) channels.getAdapter().getItem(i)).getName());
        }
        // Channel taps always pass FM.live, so the service intent must carry PLAY_TYPE_LIVE.
        shadowOf(channels).performItemClick(0);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(FMService.ACTION_PLAY, play.getAction());
        assertEquals(FMService.PLAY_TYPE_LIVE, play.getStringExtra(FMService.EXTRA_TYPE));
        // 386 is the first channel's id in fm_nodes.json.
        assertEquals("386", ((FMNodesBean) play.getSerializableExtra(FMService.EXTRA_BEAN)).getChannelId());

        // The channel tap above placed the schedule fragment, so null reuses it.
        ListAdapter programs = schedule(null);
        String[] titles = {"夜间新闻", "新闻和报纸摘要", "午间一小时", "全国新闻联播"};
        assertEquals(titles.length, programs.getCount());
        // Seconds, to compare with the programs' epoch-second times.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < titles.length; i++) {
            ProgramBean program = (ProgramBean) programs.getItem(i);
            assertEquals(titles[i], program.getTitle());
            shadowOf(list(R.id.fm_info)).performItemClick(i);
            play = shadowOf(app).getNextStartedService();
            // The result depends on the wall clock: a future program starts no service and shows
            // the toast; an ended one must replay, and an on-air one plays live.
            if (program.getStart_time() > now) {
                assertNull(play);
                assertEquals("节目还未开始", ShadowToast.getTextOfLatestToast());
                continue;
            }
            assertEquals(program.getEnd_time() <= now ? FMService.PLAY_TYPE_REPLAY : FMService.PLAY_TYPE_LIVE,
                    play.getStringExtra(FMService.EXTRA_TYPE));
            FMNodesBean bean = (FMNodesBean) play.getSerializableExtra(FMService.EXTRA_BEAN);
            assertEquals("386", bean.getChannelId());
            assertEquals(titles[i], bean.getTitle());
            // %1$s is today's yyyyMMdd, and %2$tH%2$tM00 is the start hour and minute with seconds
            // fixed at 00, so 06:30 gives 063000; this relies on the playbill's times falling on
            // whole minutes.
            assertEquals(String.format("http://lcache.qingting.fm/cache/%1$s/386/386_%1$s_%2$tH%2$tM00_%3$tH%3$tM00_24_0.aac",
                            TimeUtil.getDateByPosition(1), program.getStart_time() * 1000, program.getEnd_time() * 1000),
                    bean.getReplayUrl());
        }
    }

    @Test
    public void unknownCategoryAndUnknownChannelGiveEmptyLists() throws Exception {
        // The tests use no-such-category as a key missing from the asset, so FMData returns an
        // empty list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fm_content, new ContentFragment("no-such-category", activity)).commitNow();
        assertEquals(0, list(R.id.fm_content).getAdapter().getCount());
        // Channel 999 has no programs on the server, so the schedule stays empty.
        assertEquals(0, schedule(new FMInfoFragment("999", "?", 1, activity)).getCount());
    }

    @Test
    public void scheduleOfAnotherDayKeepsDayChannelAndTapsWhenRecreated() throws Exception {
        // Position 0 is yesterday, in TimeUtil's [yesterday, today, tomorrow] order.
        String yesterday = TimeUtil.getDateByPosition(0);
        // This constructor takes a yyyyMMdd day instead of a position.
        schedule(new FMInfoFragment("386", "中国之声", yesterday, activity));
        // recreate destroys and rebuilds the activity; the fragment manager restores the schedule
        // fragment, which must keep its day and channel.
        activity = controller.recreate().get();
        // null picks up the restored fragment, which loads again; four programs means the same
        // channel came back.
        assertEquals(4, schedule(null).getCount());
        // The tap must reach the new activity, because the old one is destroyed; a started service
        // proves the listener was restored.
        shadowOf(list(R.id.fm_info)).performItemClick(0);
        FMNodesBean bean = (FMNodesBean) shadowOf(app).getNextStartedService().getSerializableExtra(FMService.EXTRA_BEAN);
        assertEquals("386", bean.getChannelId());
        // The replay path starts with yesterday's date, so the restored fragment kept its day.
        assertTrue(bean.getReplayUrl().startsWith("http://lcache.qingting.fm/cache/" + yesterday + "/"));
    }
}
