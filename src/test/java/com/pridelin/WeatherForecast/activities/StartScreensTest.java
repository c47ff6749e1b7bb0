/*
 * Drives the app's start-up activities under Robolectric and checks which screen each opens, read
 * from the component of the next started activity. TsActivity shows a consent dialog, asks for
 * permissions after agreement and opens SplashActivity. SplashActivity and RSplashActivity open
 * GuideActivity until the "app_guide" preference is true, and MainActivity after that. Within a
 * test, stored preferences carry over from one launch to the next, which is how the tests check
 * what is remembered. Permission prompts are answered by hand, and posted or delayed work runs
 * only when the main looper is idled.
 */
package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The consent screen, the splash screens and the guide, as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Returns the short class name, such as ".activities.SplashActivity", of the next started
     * intent that names a component, skipping intents with no component, or null when none is
     * left. Each call consumes what it reads, so a later call sees only later starts.
     */
    private static String next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * Calls the activity's own callback with the same result for every permission in its latest
     * request, because Robolectric does not answer requests by itself. It fails with a
     * NullPointerException if nothing was requested.
     */
    private static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void consentAgreedAndPermissionsGrantedOpenSplashAndAreNotAskedAgain() {
        TsActivity ts = Robolectric.setupActivity(TsActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing closes the dialog and starts the permission request answered two lines down.
        dialog.findViewById(R.id.hh_agree).performClick();
        assertFalse(dialog.isShowing());
        answerPermissions(ts, PackageManager.PERMISSION_GRANTED);
        assertEquals(".activities.SplashActivity", next(ts));
        assertTrue(ts.isFinishing());

        // A second launch reaches SplashActivity with no click and no permission answer, so the
        // first run's outcome is kept across launches.
        TsActivity again = Robolectric.setupActivity(TsActivity.class);
        assertEquals(".activities.SplashActivity", next(again));
    }

    @Test
    public void deniedPermissionOrDisagreeFinishesAndTheDialogComesBack() {
        TsActivity denied = Robolectric.setupActivity(TsActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_agree).performClick();
        // Agreeing and then denying finishes the activity and starts nothing.
        answerPermissions(denied, PackageManager.PERMISSION_DENIED);
        assertNull(next(denied));
        assertTrue(denied.isFinishing());

        // Clears anything the denied run stored under "loginUser", so this launch shows the dialog
        // again for the disagree branch.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).edit().clear().commit();
        TsActivity ts = Robolectric.setupActivity(TsActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_disagree).performClick();
        assertTrue(ts.isFinishing());
        assertNull(next(ts));
        // Disagreeing is not remembered: the next launch shows the dialog again.
        Robolectric.setupActivity(TsActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashOpensGuideFirstThenMainThroughNoAdOrDeniedPermission() {
        assertEquals(".activities.GuideActivity", next(Robolectric.setupActivity(SplashActivity.class)));

        // Sets "app_guide" by hand, as GuideActivity does, to get past the guide for the rest of
        // the test.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "app_guide", true);
        SplashActivity denied = Robolectric.setupActivity(SplashActivity.class);
        answerPermissions(denied, PackageManager.PERMISSION_DENIED);
        assertEquals(".activities.MainActivity", next(denied));

        // With all three permissions granted the splash asks for none. Its ad request answers "no
        // ad" through a post on the main looper, which runs only when the looper idles, and that
        // answer opens MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".activities.MainActivity", next(splash));
    }

    @Test
    public void rSplashRingFillsThenOpensMainOrSkipsOrWaitsForResume() {
        assertEquals(".activities.GuideActivity", next(Robolectric.setupActivity(RSplashActivity.class)));

        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "app_guide", true);
        RSplashActivity splash = Robolectric.setupActivity(RSplashActivity.class);
        // Four seconds of main-looper time start nothing, and the fifth second opens MainActivity,
        // so the wait ends between 4 and 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(".activities.MainActivity", next(splash));

        // Paused at once, it starts nothing through the full 5 seconds and opens MainActivity only
        // on resume.
        ActivityController<RSplashActivity> paused = Robolectric.buildActivity(RSplashActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(next(paused.get()));
        paused.resume();
        assertEquals(".activities.MainActivity", next(paused.get()));

        RSplashActivity skipped = Robolectric.setupActivity(RSplashActivity.class);
        // The skip view opens MainActivity at once, with no looper time passed.
        skipped.findViewById(R.id.skip_view).performClick();
        assertEquals(".activities.MainActivity", next(skipped));
    }

    @Test
    public void guideEnterMarksTheGuideSeenAndOpensMain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // Enter stores "app_guide" as true, so later splash launches skip the guide.
        guide.findViewById(R.id.guide_enter).performClick();
        assertTrue(PreferenceUtil.getBoolean(guide, "app_guide", false));
        assertEquals(".activities.MainActivity", next(guide));
        assertTrue(guide.isFinishing());
    }
}
