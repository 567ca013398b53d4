package com.tv.nbplayer.utils;

/**
 * Events of the splash (KP) ad.
 */
public interface KPAdListener {
    void onAdDismissed();

    void onAdFailed(String error);

    void onAdPresent();

    void onAdClick();

    void onAdTick(long millisUntilFinished);
}
