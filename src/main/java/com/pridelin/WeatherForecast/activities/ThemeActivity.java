/*
 * Supplies ThemeFragment as the one fragment hosted by SingleFragmentActivity.
 */
package com.pridelin.WeatherForecast.activities;

import android.support.v4.app.Fragment;

import com.pridelin.WeatherForecast.fragment.ThemeFragment;

public class ThemeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ThemeFragment();
    }
}
