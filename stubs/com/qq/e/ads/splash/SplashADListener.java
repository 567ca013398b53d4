/*
 * Stand-in for the splash ad listener of Tencent's ad SDK, which no registry here serves.
 */
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(String error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
