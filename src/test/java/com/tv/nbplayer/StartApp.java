/*
 * Robolectric run of the whole start-up. It accepts the consent dialog, grants and reports the
 * permission request by hand, waits out the splash in virtual time, then builds TVMainActivity
 * from the intent that WelcomeActivity started and prints the channel names.
 */
package com.tv.nbplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.tv.nbplayer.activity.TVMainActivity;
import com.tv.nbplayer.activity.WelcomeActivity;
import com.tv.nbplayer.bean.FMNodesBean;
import com.xgyybfq.uc.va.R;

import java.time.Duration;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android would: launches WelcomeActivity, consents, grants the storage
 * permission, lets the splash ad run out and prints the main screen's channels.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // btOpen is the consent button; it triggers the permission request read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btOpen).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Takes the permission prompt off the started-activity queue, so the next one taken is the
        // main screen.
        shadowOf(app).getNextStartedActivity();
        // Robolectric does not deliver the result on its own; 0 is PERMISSION_GRANTED for each of
        // the two permissions.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        ExecutorService executor = ReflectionHelpers.getField(welcome, "executorService");
        // Submitting and awaiting an empty task, as WelcomeActivityTest.finishSetUp does, lets the
        // splash set-up that was already queued finish.
        executor.submit(() -> { }).get();
        // Seven seconds of virtual time covers the splash; WelcomeActivityTest shows the main
        // screen opening between 5 and 7 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // Uses the intent WelcomeActivity started, so the main screen gets the same extras it
        // would get on a device.
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView channels = main.findViewById(R.id.fm_content).findViewById(R.id.listView);
        System.out.println("Main screen (" + main.getClass().getSimpleName() + "), FM channels:");
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            System.out.println("  " + ((FMNodesBean) channels.getAdapter().getItem(i)).getName());
        }
    }
}
