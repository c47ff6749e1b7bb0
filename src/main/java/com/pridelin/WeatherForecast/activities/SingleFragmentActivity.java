/*
 * Base activity that shows one fragment in the fm_activity container; a subclass supplies it
 * through createFragment.
 */
package com.pridelin.WeatherForecast.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pridelin.WeatherForecast.R;

public abstract class SingleFragmentActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_activity);
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.fragment_containers);
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a new one is created and added only when none is found. This prevents a duplicate.
        if (frag == null) {
            frag = createFragment();
            fm.beginTransaction().add(R.id.fragment_containers, frag).commit();
        }
    }

    protected abstract Fragment createFragment();
}
