/*
 * Shows a full-screen splash screen with the app name and version, then moves on to
 * TVMainActivity. On first launch, or when storage write permission is missing, a privacy dialog
 * must be accepted first. Consent stores the flag and requests storage permissions, and the
 * permission result, whatever it is, continues into enterProcess. enterProcess initialises
 * analytics and AppConfig on a single background thread, then back on the UI thread either shows a
 * splash ad through adControl or jumps straight on. The ad callbacks in listener retry failed
 * loads up to three times and delay the jump while the user is away after clicking the ad.
 */
package com.tv.nbplayer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.nbplayer.aconline.DownLoadService;
import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.tv.nbplayer.dashang.util.PublicUtil;
import com.tv.nbplayer.data.DataHelper;
import com.tv.nbplayer.data.IData;
import com.tv.nbplayer.dialog.PrivacyDialog;
import com.tv.nbplayer.download.DownLoader;
import com.tv.nbplayer.utils.ADControl;
import com.tv.nbplayer.utils.AppConfig;
import com.tv.nbplayer.utils.KPAdListener;
import com.tv.nbplayer.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xgyybfq.uc.va.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends BaseActivity implements IData {

    /**
     * Text for the skip button countdown; the %d receives whole seconds computed in onAdTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    public static char[] hanzi;
    private Context context;
    private SharedPreferences mSettings;
    /**
     * A single worker runs the analytics and config setup off the UI thread; it is shut down in
     * onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private TextView skip_view;
    private TextView txtappname;
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public boolean waitingOnRestart = false;
    /**
     * Set once the ad is clicked; onAdDismissed then leaves navigation alone and onResume performs
     * the jump when the user comes back.
     */
    private boolean isClickAd = false;
    private PreferenceUtils preferenceUtils;
    /**
     * Defaults to true, so a fresh install counts as a first user until consent stores false.
     */
    private boolean isFirstUser;

    /**
     * Throws if the package is not found; onCreate catches that and leaves the title text as laid
     * out.
     */
    public static String getVersionName(Context context, String packageName) throws Exception {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    private void jumpWhenCanClick() {
        jump();
    }

    /**
     * Loads the stored rating flag into ADControl before leaving, then waits one second before
     * starting TVMainActivity and finishing, so Back does not return to the splash.
     */
    private void jump() {
        mSettings = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        ADControl.ISGiveHaoping = mSettings.getBoolean("ISGiveHaoping", false);
        // Going through runOnUiThread and a main-looper Handler lets any callback, on any thread,
        // call jump.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        {
                            Intent intent = new Intent(WelcomeActivity.this,
                                    TVMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 1000);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        context = this;
        ADControl.lastshowadTime = 0;
        preferenceUtils = new PreferenceUtils(this);
        isFirstUser = preferenceUtils.getBooleanPreference("IS_FIRST_USER", true);

        skip_view = findViewById(R.id.skip_view);
        txtappname = findViewById(R.id.txtappname);

        try {
            txtappname.setText(getString(R.string.app_name) + "(版本:"
                    + getVersionName(this, getPackageName()) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeUtil.init(context);
        DownLoader.getInstance(context).stopAll();
        // Either condition shows the dialog, so a returning user who no longer has storage write
        // permission sees the privacy dialog again.
        if (isFirstUser
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPrivacyDialog();
        } else {
            enterProcess();
        }
    }

    private void enterProcess() {
        initAD();
    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setOnItemClickListener(new PrivacyDialog.OnItemClickListener() {
            @Override
            public void onConsent() {
                preferenceUtils.setBooleanPreference("IS_FIRST_USER", false);
                // Request code 123 is matched in onRequestPermissionsResult, which proceeds
                // whether or not the permissions were granted.
                ActivityCompat.requestPermissions(WelcomeActivity.this, permissions, 123);
            }

            @Override
            public void onReject() {
                // Rejecting closes the splash without ever reaching enterProcess, so nothing is
                // initialised.
                finish();
            }
        }).show();
    }

    private void initAD() {

        // isLoading stops a second initAD from queueing another setup while one is already pending
        // on the worker.
        if (isLoading.get()) return;

        isLoading.set(true);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The analytics key and channel are read from manifest metadata through
                // PublicUtil.
                UMConfigure.init(WelcomeActivity.this,PublicUtil.metadata("UMENG_APPKEY"),
                        PublicUtil.metadata("UMENG_CHANNEL"),UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                AppConfig.Init(context);

                // Data helpers and the ad view are touched on the UI thread, after AppConfig.Init
                // has finished on the worker.
                WelcomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadService.ReInitDataHelper(context);
                        DataHelper.getInstance(context);
                        // isShowKP is read only after AppConfig.Init has run, so it reflects the
                        // loaded config.
                        if (AppConfig.isShowKP()) {
                            adControl.ShowKp(context, (RelativeLayout) findViewById(R.id.adsRl), skip_view, listener);
                        } else {
                            jump();
                        }
                    }
                });
                isLoading.set(false);
            }

        });
    }

    // 开屏广告的事件回调
    KPAdListener listener = new KPAdListener() {
        @Override
        public void onAdDismissed() {
            // After an ad click, navigation is left to onResume instead.
            if (!isClickAd)
                jumpWhenCanClick();
        }

        @Override
        public void onAdFailed(String error) {
            Log.i("RSplashActivity", "onAdFailed = " + error);
            // failCount starts at 0, so ShowKp is retried after failures 1, 2 and 3; at the fourth
            // failure failCount reaches 4 and the app jumps on without an ad.
            failCount++;
            if (failCount < 4) {
                adControl.ShowKp(context, (RelativeLayout) findViewById(R.id.adsRl), skip_view, listener);
            } else {
                jump();
            }
        }

        @Override
        public void onAdPresent() {
            Log.i("RSplashActivity", "onAdPresent");
            if (skip_view != null) {
                skip_view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdClick() {
            Log.i("RSplashActivity", "onAdClick");
            isClickAd = true;
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Math.round gives the nearest second: 2499 ms becomes 2.499f and shows 2, while 2500
            // ms shows 3.
            skip_view.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 continues startup; any other code is ignored.
        switch (requestCode) {
            case 123:
                enterProcess();
                break;
            default:
        }
    }

    @Override
    public boolean userAdControl() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user left to view the clicked ad; on return the splash moves on instead of waiting
        // for a dismiss callback.
        if (isClickAd)
            jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker from taking new tasks once the screen is gone.
        executorService.shutdown();
    }

    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private int failCount;
}
