/*
 * Static play builds an ACTION_PLAY intent aimed at FMBackgroundService, with the bean as a
 * Serializable extra and the play type as a string. onStartCommand maps each action string onto
 * one abstract hook that subclasses supply. Other code drives the player only through intents with
 * these actions and extras.
 */
package com.tv.nbplayer.fm;

import android.content.Context;
import android.content.Intent;

import com.tv.nbplayer.bean.FMNodesBean;

import wei.mark.standout.StandOutWindow;

/**
 * Floating FM player service driven by the intents that start it: play, toggle, stop, seek and
 * restart. Each command first shows the window, so the player is set up before it runs.
 */
public abstract class FMService extends StandOutWindow {
    public static final String PLAY_TYPE_LIVE = "PLAY_TYPE_LIVE";
    public static final String PLAY_TYPE_REPLAY = "PLAY_TYPE_REPLAY";
    public static final String ACTION_PLAY = "com.tv.nbplayer.fm.PLAY";
    public static final String ACTION_TOGGLE = "com.tv.nbplayer.fm.TOGGLE";
    public static final String ACTION_STOP = "com.tv.nbplayer.fm.STOP";
    public static final String ACTION_SEEK = "com.tv.nbplayer.fm.SEEK";
    public static final String ACTION_RESTART = "com.tv.nbplayer.fm.RESTART";
    public static final String EXTRA_BEAN = "bean";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_POSITION = "position";

    /**
     * Starts the player with bean, type being PLAY_TYPE_LIVE or PLAY_TYPE_REPLAY.
     */
    public static void play(Context context, FMNodesBean bean, String type) {
        context.startService(new Intent(context, FMBackgroundService.class).setAction(ACTION_PLAY)
                .putExtra(EXTRA_BEAN, bean).putExtra(EXTRA_TYPE, type));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent becomes an empty action, and a null action becomes the text "null";
        // neither matches a case, so only show runs.
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        show(0);
        switch (action) {
            case ACTION_PLAY:
                playFm((FMNodesBean) intent.getSerializableExtra(EXTRA_BEAN), intent.getStringExtra(EXTRA_TYPE));
                break;
            case ACTION_TOGGLE:
                // Toggle uses the subclass's current playing state, so the same intent either
                // pauses or resumes.
                if (isPlayFm()) {
                    pauseFm();
                } else {
                    resumeFm();
                }
                break;
            case ACTION_STOP:
                stopFm();
                break;
            case ACTION_SEEK:
                // A missing position extra seeks to 0.
                seekTo(intent.getIntExtra(EXTRA_POSITION, 0));
                break;
            case ACTION_RESTART:
                restartFm();
                break;
            default:
                break;
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until another start request arrives.
        return START_NOT_STICKY;
    }

    protected abstract void playFm(FMNodesBean bean, String type);

    protected abstract boolean isPlayFm();

    protected abstract void pauseFm();

    protected abstract void resumeFm();

    protected abstract void stopFm();

    protected abstract void seekTo(int position);

    protected abstract int getWindowWidth();

    protected abstract int getWindowHeight();

    protected abstract void restartFm();
}
