/*
 * Base activity whose onCreate builds an ADControl only when a subclass overrides userAdControl to
 * return true; otherwise adControl stays null.
 */
package com.tv.nbplayer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tv.nbplayer.utils.ADControl;

public class BaseActivity extends FragmentActivity {
    protected ADControl adControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userAdControl()) {
            adControl = new ADControl();
        }
    }

    /**
     * Whether this screen shows ads through adControl.
     */
    public boolean userAdControl() {
        // No ads by default, so subclasses must check adControl for null unless they override
        // this.
        return false;
    }
}
