package com.tv.nbplayer.download;

import android.content.Context;

/**
 * Downloader of the app; this build starts no downloads, so there is nothing to stop.
 */
public class DownLoader {
    private static DownLoader instance;

    public static synchronized DownLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoader();
        }
        return instance;
    }

    public void stopAll() {
    }
}
