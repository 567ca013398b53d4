/*
 * Plays FM streams in a floating window through BDCloudMediaPlayer. onCreate sizes the window from
 * the screen: full width, and a height scaled from a 1280-pixel design height. createAndAttachView
 * inflates the view, creates the player once and wires its listeners. playFm stores the type,
 * picks the live or replay URL from the bean, resets the player and prepares it asynchronously;
 * onPrepared then starts playback and the timer. The timer adds one to seekProcess each second
 * while isTimerWait is false. Buffering updates, pause and destroy stop the timer, and a full
 * buffer or a new prepare restarts it.
 */
package com.tv.nbplayer.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.data.IData;
import com.tv.nbplayer.utils.Logger;
import com.xgyybfq.uc.va.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class FMBackgroundService extends FMService implements IData {
    private int heightPixels;
    private int widthPixels;
    private Context context;
    private final String time = "";
    private final String duration = "0";
    private final int position = 0;
    private BDCloudMediaPlayer mediaPlayer;
    private final float baseHeight = 1280;//定义设计图的高度
    /**
     * Set in onCreate as heightPixels / 1280; a 1920 px high screen gives 1.5.
     */
    private float scale = 1;//窗口缩放到比例,窗口的高度/基于的设计图的高度
    /**
     * Set to (int)(200 * scale); scale 1.5 gives 300 px, and a 720 px screen gives 0.5625 and then
     * 112 px.
     */
    private int winHeight;// 窗口的高
    /**
     * Static, so every instance shares it; while it is true, a timer tick leaves seekProcess
     * unchanged.
     */
    private static boolean isTimerWait;
    /**
     * Counts the seconds played; playFm resets it to 0 for each new stream.
     */
    private int seekProcess = 0;//当前时间 计时器时进行自增
    private Timer timer;
    private MyTimerTask timerTask;
    private FMNodesBean fmNodesBean;
    private String type = "";
    private String url = "";


    /**
     * 计时器任务
     */
    class MyTimerTask extends TimerTask {

        /**
         * Runs on the Timer's own thread once a second, and counts the second only when no wait is
         * flagged.
         */
        @Override
        public void run() {
            if (!isTimerWait) {
                seekProcess++;//1秒
            }
        }

        /**
         * start and stop only flip the shared isTimerWait flag; the scheduling itself is done by
         * startTimer and stopTimer.
         */
        public void start() {
            isTimerWait = false;
        }

        public void stop() {
            isTimerWait = true;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        heightPixels = dm.heightPixels;
        widthPixels = dm.widthPixels;
        // The division is in float because baseHeight is a float, so the scale keeps its fraction.
        scale = heightPixels / baseHeight;
        winHeight = (int) (200 * scale);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int getAppIcon() {
        return R.drawable.video_icon;
    }

    @Override
    public String getAppName() {
        return "FM";
    }

    public void createAndAttachView(int id, RelativeLayout frame) {
        Logger.debug("createAndAttachView");
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so its size is set by hand below, at full width
        // and winHeight high.
        View view = inflater.inflate(R.layout.fm, null, true);
        LinearLayout linearLayout_xia = view.findViewById(R.id.la_xia);
        // A window built again keeps the player it had, so that player stays under control.
        if (mediaPlayer == null) {
            mediaPlayer = new BDCloudMediaPlayer(context);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, winHeight);
        view.setLayoutParams(params);
        frame.addView(view);

        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                // Only a fully buffered stream keeps the timer running; any lower percent stops
                // it, so seekProcess stops counting while data is loading.
                if (percent == 100) {
                    startTimer();
                } else {
                    stopTimer();
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // This is reached after each prepareAsync made by playFm or restartFm, so a new
                // source starts playing without a separate start call.
                mediaPlayer.start();
                System.out.println("准备完成:" + iMediaPlayer.getDataSource());

                startTimer();
            }

        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                System.out.println("播放完成:" + iMediaPlayer.getDataSource());


                // The message depends on the type last passed to playFm: a live stream should not
                // end, while a replay may simply have run to its end.
                if (PLAY_TYPE_LIVE.equals(type)) {
                    Toast.makeText(context, "亲，节目正在维护，暂时不能播放哦！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "亲，已经播放完了或者不支持回播哦！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                System.out.println("fm setOnErrorListener");
                return false;
            }
        });

    }

    /**
     * Builds the window layout parameters from the id and the values 1, 1, 0, 0, whatever the
     * window argument holds.
     */
    public StandOutLayoutParams getParams(int id, Window window) {
        return new StandOutLayoutParams(id, 1, 1,
                0, 0);
    }

    /**
     * Keeps the base flags and also turns off the close, maximize, title and resize decorations
     * and the focus indicator, while allowing the window to be hidden.
     */
    public int getFlags(int id) {
        return super.getFlags(id)
                | StandOutFlags.FLAG_DECORATION_CLOSE_DISABLE
                | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                | StandOutFlags.FLAG_DECORATION_MAXIMIZE_DISABLE
                | StandOutFlags.FLAG_DECORATION_TITLE_DISABLE
                | StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE
                | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
    }


    @Override
    protected void playFm(FMNodesBean bean, String type) {
        this.type = type;
        fmNodesBean = bean;
        // Any type other than PLAY_TYPE_LIVE takes the replay URL.
        if (PLAY_TYPE_LIVE.equals(type)) {
            //直播url
            url = bean.getLiveUrl();
        } else {
            //回放url
            url = bean.getReplayUrl();
        }
        // The seconds counter restarts with each new stream.
        seekProcess = 0;
        // playFm may run before createAndAttachView; showing the window first builds the player
        // with its listeners, so it starts after prepare.
        if (mediaPlayer == null) {
            show(0);
        }
        System.out.println("fm url :" + url);
        // The previous stream is stopped and the player reset before the new source is set.
        mediaPlayer.stop();
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            Log.e("FMBackgroundService", "prepareAsync Exception");
            e.printStackTrace();
        }
    }


    @Override
    protected boolean isPlayFm() {
        // Returns false when no player has been built yet.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    protected void pauseFm() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The timer is stopped only when a playing player was actually paused.
            stopTimer();
        }
    }

    @Override
    protected void resumeFm() {
        if (mediaPlayer != null) {
            // The timer is not restarted here; it starts again on the next full buffering update
            // or the next prepare.
            mediaPlayer.start();
        }
    }

    @Override
    protected void stopFm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void seekTo(final int position) {
        // Live streams ignore seeking; only the replay type can seek.
        if (isLive()) return;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Handler handler = new Handler();
            // Seek is posted 200 ms after pause on the calling thread's looper, then play goes on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.seekTo(position);
                    mediaPlayer.start();
                }
            }, 200);
        }
    }

    private boolean isLive() {
        return PLAY_TYPE_LIVE.equals(type);
    }

    @Override
    protected int getWindowWidth() {
        // The window spans the full screen width, and its height is the scaled winHeight.
        return widthPixels;
    }

    @Override
    protected int getWindowHeight() {
        return winHeight;
    }

    @Override
    protected void restartFm() {
        // Replays the url stored by the last playFm, and leaves type as it was.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Any existing timer and task are cancelled and replaced, because java.util.Timer cannot
     * schedule a TimerTask that was cancelled; the new task first runs after 1000 ms and then
     * every 1000 ms.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new MyTimerTask();
        }
        timerTask.start();
        timer.schedule(timerTask, 1000, 1000);

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            // Besides cancelling, the shared flag is set so that a tick already running does not
            // count the second.
            timerTask.stop();
            timerTask = null;

        }
    }
}
