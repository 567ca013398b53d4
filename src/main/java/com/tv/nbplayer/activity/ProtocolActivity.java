/*
 * Builds its whole screen in code: a padded TextView whose text is one of two string resources,
 * chosen by an int extra set through startIntent.
 */
package com.tv.nbplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xgyybfq.uc.va.R;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 2).
 */
public class ProtocolActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";

    public static void startIntent(Context context, int type) {
        context.startActivity(new Intent(context, ProtocolActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // A missing extra reads as 1, and any value other than 2 shows the user agreement.
        textView.setText(getIntent().getIntExtra(EXTRA_TYPE, 1) == 2
                ? R.string.privacy_policy : R.string.user_agreement);
        setContentView(textView);
    }
}
