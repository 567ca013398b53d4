/*
 * Stand-in for Baidu's cloud media player interface, which no registry here serves.
 */
package com.baidu.cloud.media.player;

public interface IMediaPlayer {

    String getDataSource();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
