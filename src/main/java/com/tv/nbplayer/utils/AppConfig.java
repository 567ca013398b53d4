/*
 * Init needs PublicUtil.init to have run already, since it reads the manifest through PublicUtil.
 */
package com.tv.nbplayer.utils;

import android.content.Context;

import com.tv.nbplayer.dashang.util.PublicUtil;

/**
 * The splash ad's ids, read from the manifest meta-data.
 */
public class AppConfig {
    public static String KP_APPID;
    public static String KP_POSID;

    public static void Init(Context context) {
        KP_APPID = PublicUtil.metadata("KP_APPID");
        KP_POSID = PublicUtil.metadata("KP_POSID");
    }

    public static boolean isShowKP() {
        // Both ids must be present; a missing one turns the splash off.
        return KP_APPID != null && KP_POSID != null;
    }
}
