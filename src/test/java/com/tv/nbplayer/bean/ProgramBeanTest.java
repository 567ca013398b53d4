/*
 * Checks that a ProgramBean parsed from JSON gets its FM type from where its start and end times
 * fall against now: a program already over is replay, one spanning now is live, and a later one is
 * notStart.
 */
package com.tv.nbplayer.bean;

import static org.junit.Assert.assertEquals;

import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.fm.FMListener;

import org.junit.Test;

public class ProgramBeanTest {

    private static FMListener.FM typeOf(long startFromNow, long endFromNow) {
        // Times are epoch seconds, so the offsets are in seconds; for example, -7200 and -3600
        // make a program that ended an hour ago.
        long now = System.currentTimeMillis() / 1000;
        return GsonUtil.gson().fromJson("{\"channel_id\": 386, \"title\": \"t\", \"start_time\": "
                + (now + startFromNow) + ", \"end_time\": " + (now + endFromNow) + "}", ProgramBean.class).getFmType();
    }

    @Test
    public void fmTypeIsReplayLiveOrNotStart() {
        assertEquals(FMListener.FM.replay, typeOf(-7200, -3600));
        assertEquals(FMListener.FM.live, typeOf(-3600, 3600));
        assertEquals(FMListener.FM.notStart, typeOf(3600, 7200));
    }
}
