/*
 * Stand-in for Baidu's cloud media player, a renderer that no registry here serves. It keeps the
 * player's state and decodes and fetches nothing; prepareAsync reports buffering 100 and
 * prepared on the main looper.
 */
package com.baidu.cloud.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

public class BDCloudMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean playing;
    private int position;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnPreparedListener onPreparedListener;

    public BDCloudMediaPlayer(Context context) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** This player never completes nor fails, so the listener is not called. */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    /** This player never completes nor fails, so the listener is not called. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        handler.post(() -> {
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, 100);
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    public void start() {
        playing = dataSource != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        position = msec;
    }
}
