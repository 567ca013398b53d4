package com.tv.nbplayer;

import android.app.Application;

import com.tv.nbplayer.dashang.util.PublicUtil;

/**
 * Application named in the manifest; hands PublicUtil the application context.
 */
public class NBApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PublicUtil.init(this);
    }
}
