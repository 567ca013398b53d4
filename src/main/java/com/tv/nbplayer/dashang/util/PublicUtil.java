/*
 * Static helpers over a context that init stores; NBApplication.onCreate calls init, and metadata
 * or getAppName must not run before it.
 */
package com.tv.nbplayer.dashang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PublicUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * The manifest meta-data value of key, or null when it is not set.
     */
    public static String metadata(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give null; non-string values, such
            // as numbers, become text through toString.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find our own package is reported as null, the same as an absent key.
            return null;
        }
    }

    public static String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
