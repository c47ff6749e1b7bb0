/*
 * Drives the app through a chain of screens in one Robolectric run. It builds the starting Intent
 * from a system property, then for each screen sets up the activity and lets looper time and real
 * time pass while answering permission requests. It then prints what is visible and follows the
 * next started Intent. The print helper walks each view tree that a screen or dialog shows.
 */
package com.pridelin.WeatherForecast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The short example behind `bash stubs/run.sh [ActivityName [key=value ...]]`: the host's part under Robolectric
 * and no more. It starts the named screen (default: the manifest's launcher) with those string extras, as
 * `am start` would, grants the permissions that a screen asks for, follows each Intent that a screen starts to the
 * next screen, lets the main looper run while the network answers come in, and prints each screen with its
 * visible texts. Its name matches no test pattern, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty property splits into one empty string, so args[0] always exists.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Only a first argument without '=' names a screen, e.g. "Rain24Activity city=北京" names
        // one and "city=北京" does not.
        boolean named = !args[0].isEmpty() && !args[0].contains("=");
        Intent intent = named ? new Intent().setClassName(packageName, packageName + ".activities." + args[0])
                : RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        for (String arg : Arrays.copyOfRange(args, named ? 1 : 0, args.length)) {
            if (arg.contains("=")) {
                // Splits at the first '=', so a=b=c gives key a and value b=c; arguments without
                // '=' are skipped.
                intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
        }
        // At most 10 screens, so screens that keep starting each other still let the run end.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest granted = null;
            // 60 rounds give each screen about 6 s of looper time and about 1.8 s of real sleep
            // for the network threads.
            for (int step = 0; step < 60; step++) {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // Comparing by identity answers each request once, although it stays the last
                // request in later rounds.
                if (request != null && request != granted) {
                    granted = request;
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    // Reports every permission as granted, as the system would after the user
                    // accepts.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            // "(finished)" marks a screen that called finish during its rounds.
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
            // The latest dialog of the whole run, printed only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog]");
                print(dialog.getWindow().getDecorView());
            }
            // ShadowToast keeps the latest toast of the run, not only the one from this screen.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            // Null when the screen started nothing, which ends the loop.
            intent = shadow.getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // Depth-first: a shown TextView with text is printed, buttons included, and isShown is
        // false under any hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
