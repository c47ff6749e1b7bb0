/*
 * Runs the splash ad screen: it loads a SplashAD into the container, shows its countdown on the
 * skip view, and moves to MainActivity when the ad is dismissed, none is returned, or permissions
 * are refused. On Android 6.0 and later, the ad loads only after the guide has been seen and the
 * runtime permissions are granted; below that, it loads at once. Users without the guide flag are
 * sent to GuideActivity. jumpToMain, onPause and onResume share isReadyToEnter, so the move after
 * dismissal waits for the foreground.
 */
package com.pridelin.WeatherForecast.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.PreferenceUtil;
import com.pridelin.WeatherForecast.view.SkipView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {

    private ViewGroup splashContainer;

    private ImageView splashHolder;
    private SkipView skipView;
    private SplashAD splashAD;

    /**
     * When jumpToMain finds it false it only sets it, and when it finds it true it navigates.
     * onPause clears it and onResume sets it, so a dismissal while paused is acted on at the next
     * resume.
     */
    public boolean isReadyToEnter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        // On M and later with the guide unseen, nothing loads here and the check below finishes
        // the activity. Below M, the ad loads before that check, so onNoAD tests the guide flag
        // before navigating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PreferenceUtil.getBoolean(SplashActivity.this, "app_guide", false))
                requestPermissionsAndLoad();
        } else {
            loadSplashAd(SplashActivity.this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }

        if (!PreferenceUtil.getBoolean(SplashActivity.this, "app_guide", false)) {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // This activity is passed as the listener, so onADPresent, onADTick, onADDismissed and
        // onNoAD drive the rest of the flow.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        // An empty or absent pos_id extra falls back to the fixed id.
        return TextUtils.isEmpty(posId) ? "YOUR_SPLASH_POS_ID" : posId;
    }

    private static final int REQUEST_CODE = 1024;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsAndLoad() {
        List<String> permissionList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // With everything already granted, the ad loads now; otherwise loading waits for
        // onRequestPermissionsResult.
        if (permissionList.size() == 0) {// 无需请求权限
            loadSplashAd(SplashActivity.this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);// 拉取全屏开屏广告
            return;
        }
        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);// 将列表转换为数组
        requestPermissions(permissions, REQUEST_CODE);
    }

    private boolean allGranted(int[] grantResults) {
        boolean granted = true;
        for (int i : grantResults) {
            // An empty results array counts as all granted.
            if (i == PackageManager.PERMISSION_DENIED)
                granted = false;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial takes the else branch and opens MainActivity
        // without an ad.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            loadSplashAd(SplashActivity.this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);// 拉取全屏开屏广告
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onADPresent() {
        // The skip view becomes visible only once an ad is shown, and the holder image is hidden
        // at the same time.
        skipView.setVisibility(View.VISIBLE);
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADDismissed() {
        // Goes through the gate, so when onResume has already set the flag this opens MainActivity
        // at once.
        jumpToMain();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Skips navigation for users without the guide flag, because onCreate has already sent
        // them to GuideActivity.
        if (PreferenceUtil.getBoolean(SplashActivity.this, "app_guide", false)) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的时间
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Maps the remaining time in tenths of a second onto 0 to 50: 5000 ms gives 0, 2500 ms
        // gives 25 and 0 ms gives 50; more than 5000 ms gives a negative value.
        int progress = 50 - Math.round(millisUntilFinished / 100f);
        skipView.setProgress(progress);
    }

    @Override
    public void onADExposure() {

    }

    private void jumpToMain() {
        if (isReadyToEnter) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            isReadyToEnter = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes these keys so the splash screen cannot be left before it hands over.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isReadyToEnter = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReadyToEnter) {
            jumpToMain();
        }
        isReadyToEnter = true;
    }
}
