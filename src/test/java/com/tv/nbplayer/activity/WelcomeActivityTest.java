/*
 * Robolectric tests of the launch screen: the first-launch consent dialog and version label,
 * rejecting, consenting through the permission request and splash countdown to the main screen,
 * launching without splash ids, an ad that keeps failing, and the two policy links. Manifest
 * meta-data is edited through the shadow package manager before launch to steer AppConfig, and
 * relaunch fakes a user who has already agreed.
 */
package com.tv.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.xgyybfq.uc.va.R;

import java.time.Duration;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A later launch: consent given and the storage permission granted. */
    private WelcomeActivity relaunch() {
        // IS_FIRST_USER false marks consent as given, so no dialog appears.
        new PreferenceUtils(app).setBooleanPreference("IS_FIRST_USER", false);
        // With the permission already granted, launch can go on without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch();
    }

    /**
     * The live meta-data bundle of the installed package; edits made before launch are what
     * PublicUtil.metadata reads.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Lets the splash set-up that WelcomeActivity runs on its executor finish. */
    private static void finishSetUp(WelcomeActivity activity) throws Exception {
        // Submitting an empty task and waiting for it lets the set-up queued earlier finish;
        // idling then runs what it posted to the main thread.
        ExecutorService executor = ReflectionHelpers.getField(activity, "executorService");
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertMainScreenOpened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TVMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void firstLaunchShowsPrivacyDialogAndVersion() {
        WelcomeActivity activity = launch();
        // The consent dialog is the latest dialog shown during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("感谢您使用NBPlayer", text(dialog, R.id.tvWelcome).getText().toString());
        assertEquals("NBPlayer(版本:1.0)",
                ((TextView) activity.findViewById(R.id.txtappname)).getText().toString());
    }

    @Test
    public void rejectFinishes() {
        WelcomeActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLeadsThroughSplashToMainScreen() throws Exception {
        WelcomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btOpen).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores IS_FIRST_USER as false, which relaunch sets directly.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IS_FIRST_USER", true));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // WelcomeActivity asks for permissions with request code 123.
        assertEquals(123, request.requestCode);
        shadowOf(app).getNextStartedActivity(); // the permission prompt
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The result is delivered by hand; 0 is PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        finishSetUp(activity);

        TextView skip = activity.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts at 5 and drops by one each second, as the next two checks show.
        assertEquals("点击跳过 5", skip.getText().toString());
        idleFor(1);
        assertEquals("点击跳过 4", skip.getText().toString());
        idleFor(4);
        // Five seconds in, the main screen has not opened yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // By seven seconds the main screen must be open.
        idleFor(2);
        assertMainScreenOpened();
    }

    @Test
    public void withoutSplashSettingsMainScreenOpensAfterOneSecond() throws Exception {
        // Without both ids, isShowKP is false and no splash ad is requested.
        metaData().remove("KP_APPID");
        metaData().remove("KP_POSID");
        WelcomeActivity activity = relaunch();
        assertNull(ShadowDialog.getLatestDialog());
        finishSetUp(activity);
        // 900 ms is not enough; the next 100 ms reaches the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertMainScreenOpened();
    }

    @Test
    public void adFailingFourTimesMovesOn() throws Exception {
        // An empty placement id makes every ad request fail.
        metaData().putString("KP_POSID", "");
        WelcomeActivity activity = relaunch();
        finishSetUp(activity);
        // Four failures are recorded during set-up before it gives up.
        assertEquals(4, (int) ReflectionHelpers.getField(activity, "failCount"));
        // The skip view is hidden because no ad was shown.
        assertEquals(View.GONE, activity.findViewById(R.id.skip_view).getVisibility());
        idleFor(1);
        assertMainScreenOpened();
    }

    @Test
    public void linksOpenAgreementAndPrivacyPolicy() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair is a link view id in the dialog and the string resource the protocol screen
        // should show.
        int[][] links = {{R.id.tvUserAgreement, R.string.user_agreement}, {R.id.tvPrivacy, R.string.privacy_policy}};
        for (int[] link : links) {
            dialog.findViewById(link[0]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Feeds the captured intent in, so its type extra decides which text ProtocolActivity
            // shows.
            ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
            TextView content = (TextView) shadowOf(protocol).getContentView();
            assertEquals(app.getString(link[1]), content.getText().toString());
        }
    }
}
