/*
 * Builds the ad SDK's SplashAD from AppConfig's ids and forwards each SDK callback one-to-one to a
 * KPAdListener, with onNoAD renamed to onAdFailed. AppConfig.Init has to run first, or both ids
 * are null. The two static fields are shared mutable values.
 */
package com.tv.nbplayer.utils;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class ADControl {
    public static boolean ISGiveHaoping = false;
    public static long lastshowadTime = 0;

    /**
     * Shows the ad SDK's splash ad in container with AppConfig's ids and passes its events on.
     */
    public void ShowKp(Context context, RelativeLayout container, TextView skipView,
                       final KPAdListener listener) {
        // listener is final so the anonymous SDK listener can capture it; every event goes to it
        // on the thread the SDK calls back on.
        new SplashAD(context, container, skipView, AppConfig.KP_APPID, AppConfig.KP_POSID,
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onNoAD(String error) {
                        // The SDK's error text is passed on unchanged.
                        listener.onAdFailed(error);
                    }

                    @Override
                    public void onADPresent() {
                        listener.onAdPresent();
                    }

                    @Override
                    public void onADClicked() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // Passes on the milliseconds left, which a listener can use for a skip
                        // countdown.
                        listener.onAdTick(millisUntilFinished);
                    }
                });
    }
}
