/*
 * Stand-in for the ad SDK's splash ad. There is no ad service here, so every request answers that there is
 * no ad: onNoAD on the main looper, as the SDK reports it.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /**
     * Every argument except listener is ignored: nothing is fetched or added to adContainer,
     * unlike the SDK's constructor, which loads and shows the ad there.
     */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad service"));
            }
        });
    }
}
