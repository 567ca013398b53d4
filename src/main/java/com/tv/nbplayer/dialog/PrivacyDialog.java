/*
 * Shows a consent dialog that cannot be cancelled, centred and sized to 90% of the host activity's
 * screen width, with a welcome line built from the app name. Two text links open ProtocolActivity
 * with the codes 2 and 1, and the dialog stays open while they do. The open and close buttons each
 * dismiss the dialog first and then call the listener's onConsent or onReject.
 */
package com.tv.nbplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tv.nbplayer.activity.ProtocolActivity;
import com.tv.nbplayer.dashang.util.PublicUtil;
import com.xgyybfq.uc.va.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * May stay null; the buttons still dismiss the dialog, and no callback is made.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onReject();

        void onConsent();
    }

    /**
     * Returns this so the call can be chained, as in new
     * PrivacyDialog(activity).setOnItemClickListener(l).show().
     */
    public PrivacyDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * The context must be an Activity, because init casts it to read the display metrics; any
     * other context throws ClassCastException during construction.
     */
    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_privacy);
        // With cancel disabled, the back key and outside taps leave the dialog open, so only the
        // two buttons close it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            params = window.getAttributes();
        }
        if (params != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The width is truncated to an int, so a 1080 px wide display gives a 972 px dialog.
            params.width = (int) (width * 0.9);
            window.setAttributes(params);
        }
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.btOpen).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);

        TextView tvWelcome = findViewById(R.id.tvWelcome);
        tvWelcome.setText("感谢您使用" + PublicUtil.getAppName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPrivacy:
                ProtocolActivity.startIntent(context, 2);
                break;
            case R.id.tvUserAgreement:
                ProtocolActivity.startIntent(context, 1);
                break;
            case R.id.btOpen:
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                dismiss();
                if (null != onItemClickListener) onItemClickListener.onConsent();
                break;
            case R.id.btClose:
                dismiss();
                if (null != onItemClickListener) onItemClickListener.onReject();
                break;
            default:
                break;

        }
    }


}
