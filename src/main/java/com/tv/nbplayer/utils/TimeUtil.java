package com.tv.nbplayer.utils;

import android.content.Context;

import com.xgyybfq.uc.va.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day helpers for the playbill, whose Data holds three days: [yesterday, today, tomorrow].
 */
public class TimeUtil {
    private static String[] weekDays;

    public static void init(Context context) {
        weekDays = context.getResources().getStringArray(R.array.week_days);
    }

    private static Calendar dayOfPosition(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, position - 1);
        return calendar;
    }

    /** The playbill's day form, a new one each call since SimpleDateFormat is not thread-safe. */
    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    public static String getDateByPosition(int position) {
        return dateFormat().format(dayOfPosition(position).getTime());
    }

    /**
     * The position of a yyyyMMdd date, the inverse of getDateByPosition, or -1 when it is no such
     * date.
     */
    public static int getPositionByDate(String date) {
        SimpleDateFormat format = dateFormat();
        try {
            return 1 + (int) Math.round((format.parse(date).getTime()
                    - format.parse(getDateByPosition(1)).getTime()) / 86400000d);
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String getWeekDay(int position) {
        return weekDays[dayOfPosition(position).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The weekday name of a yyyyMMdd date, or "" when it is no such date.
     */
    public static String getWeekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat().parse(date));
        } catch (ParseException e) {
            return "";
        }
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
