/*
 * Stand-in for the splash ad of Tencent's ad SDK, an ad service that no registry here serves.
 * It fetches nothing: it shows a plain placeholder in the container, ticks once a second from
 * 5 s and reports the ad dismissed at zero or when the skip view is tapped; a tap on the
 * placeholder is a click. With an empty id it reports no ad.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final long DURATION = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long remaining = DURATION;
    private boolean finished;

    public SplashAD(Context context, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD("no ad for empty ids"));
            return;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> listener.onADClicked());
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        skipView.setOnClickListener(v -> finish());
        listener.onADPresent();
        tick();
    }

    private void tick() {
        if (finished) return;
        if (remaining <= 0) {
            finish();
            return;
        }
        listener.onADTick(remaining);
        remaining -= 1000;
        handler.postDelayed(this::tick, 1000);
    }

    private void finish() {
        if (finished) return;
        finished = true;
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
