/*
 * Fetches the shared DataHelper for a context, creating it if none exists yet.
 */
package com.tv.nbplayer.aconline;

import android.content.Context;

import com.tv.nbplayer.data.DataHelper;

public class DownLoadService {

    public static void ReInitDataHelper(Context context) {
        DataHelper.getInstance(context);
    }
}
