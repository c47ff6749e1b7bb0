/*
 * Shows a splash screen whose skip view fills up through a repeating handler message and then
 * opens MainActivity; users who have not seen the guide go to GuideActivity instead. The timer and
 * the skip click both call jumpToMain. That method works with onPause and onResume through the
 * isReadyToEnter flag, so the move to MainActivity waits until the screen is in the foreground.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.PreferenceUtil;
import com.pridelin.WeatherForecast.view.SkipView;

public class RSplashActivity extends BaseActivity {

    private SkipView skipView;

    RelativeLayout adsLayout;

    /**
     * Two-step gate: when jumpToMain finds it false it only sets it, and when it finds it true it
     * navigates. onResume sets it and onPause clears it, so a timer end while paused is carried
     * out on the next resume.
     */
    public boolean isReadyToEnter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceUtil.getBoolean(this, "app_guide", false)) {
            Intent intent = new Intent(RSplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips the layout and the first message, so the progress loop never
            // starts for this instance.
            return;
        }
        setContentView(R.layout.splash);

        skipView = findViewById(R.id.skip_view);
        adsLayout = findViewById(R.id.adsRl);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
        // Starts the loop; each handled message posts the next one until progress reaches 100.
        progressHandler.sendEmptyMessage(progressMessage);
    }

    private void jumpToMain() {
        Log.d("RSplashActivity", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (isReadyToEnter) {
            Intent intent = new Intent(RSplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Example: the timer ends while paused, the flag is false and becomes true here;
            // onResume then sees true and calls jumpToMain again, which now opens MainActivity.
            isReadyToEnter = true;
        }
    }

    @Override
    public void onBackPressed() {
        // disable go back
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

    /**
     * A compile-time constant, which is what lets it serve as the case label in the handler below.
     */
    private final int progressMessage = 2;

    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case progressMessage:
                    // Each tick adds 2 and reposts after 97 ms. From 0 it reaches 100 after 50
                    // ticks, about 4.9 s, then stops reposting and jumps to MainActivity.
                    int progress = skipView.getProgress() + 2;
                    if (progress >= 100)
                        progress = 100;

                    if (progress >= 100) {
                        // Clears any tick still queued, so none reaches the handler after
                        // jumpToMain runs.
                        progressHandler.removeMessages(progressMessage);
                        jumpToMain();
                    } else {
                        progressHandler.sendEmptyMessageDelayed(progressMessage, 97);
                    }
                    skipView.setProgress(progress);
                    break;
            }
        }

    };
}
