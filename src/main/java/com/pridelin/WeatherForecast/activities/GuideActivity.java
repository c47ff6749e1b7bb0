/*
 * Shows the first-start guide; its enter button stores app_guide as true and then opens
 * MainActivity.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.PreferenceUtil;

/**
 * The guide of the first start: its button marks the guide as seen and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putBoolean(GuideActivity.this, "app_guide", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing takes the guide off the back stack, so back from the main screen does
                // not return to it.
                finish();
            }
        });
    }
}
