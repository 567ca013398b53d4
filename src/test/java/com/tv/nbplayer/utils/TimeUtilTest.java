/*
 * Checks TimeUtil's three day positions against dates computed from the clock. Position 0 is
 * yesterday, 1 is today and 2 is tomorrow, each as a yyyyMMdd string, and the weekday of a
 * position must equal the weekday of its date string. Two fixed dates pin the Chinese weekday
 * names, and an unparsable string must give an empty name.
 */
package com.tv.nbplayer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void positionsAreYesterdayTodayTomorrowWithTheirWeekdays() {
        // init must run before the lookups; it gets the Robolectric application as its context.
        TimeUtil.init(RuntimeEnvironment.getApplication());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (int position = 0; position < 3; position++) {
            // (position - 1) shifts now by -1, 0 or +1 days of 86400000 ms each; for example,
            // position 2 gives tomorrow's date.
            String date = format.format(new Date(System.currentTimeMillis() + (position - 1) * 86400000L));
            assertEquals(date, TimeUtil.getDateByPosition(position));
            assertEquals(TimeUtil.getWeekDay(date), TimeUtil.getWeekDay(position));
        }
        assertEquals("星期五", TimeUtil.getWeekDay("20261218"));
        assertEquals("星期日", TimeUtil.getWeekDay("20261220"));
        assertEquals("", TimeUtil.getWeekDay("not a date"));
    }
}
