package com.pridelin.WeatherForecast.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.widget.RelativeLayout;

/**
 * Entry screen that shows HhDialog on first run, then asks for permissions before opening
 * SplashActivity.
 */
public class TsActivity extends Activity{

    private SharedPreferences prefs;
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int permissionRequestCode = 100;

    private void startSplashActivity() {
        Intent resultIntent = new Intent();
        // Resolved by class name at runtime, so a rename of SplashActivity is not caught at
        // compile time.
        resultIntent.setClassName(getApplicationContext(),"com.pridelin.WeatherForecast.activities.SplashActivity");
        startActivity(resultIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        setContentView(layout);
        prefs = getSharedPreferences("loginUser", MODE_PRIVATE);
        // "isFirst" is 0 until the dialog is confirmed. Cancelling keeps it at 0, so the dialog
        // returns on the next launch.
        if (prefs.getInt("isFirst", 0) == 0) {
            final HhDialog dialog = new HhDialog(this);
            dialog.setListener(new HhDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("isFirst", 1);
                    editor.commit();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, permissionRequestCode);
                    } else {
                        startSplashActivity();
                    }
                }

                @Override
                public void onCancel() {

                    finish();
                }

            });

            dialog.show();
        } else {
            startSplashActivity();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            return;
        }

        boolean[] shouldShow = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShow[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        int grantedNums = 0;// 同意的权限数目
        final int permissionLength = permissions.length;
        for (int i = 0; i < permissionLength; i++) {
            // Any denial calls finish, but the loop still counts the rest. An empty result array
            // makes grantedNums equal 0, which matches length 0, so SplashActivity opens.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                grantedNums++;
            }
        }
        // Only when every permission is granted does SplashActivity start. This screen finishes
        // either way.
        if (grantedNums == permissionLength) {
            startSplashActivity();
        }
        finish();
    }
}
