package com.tv.nbplayer.data;

import android.content.Context;

/**
 * The app's data helper; this build keeps no tables, so it holds nothing yet.
 */
public class DataHelper {
    private static DataHelper instance;

    public static synchronized DataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }
}
