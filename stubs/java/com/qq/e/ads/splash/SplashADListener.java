/*
 * Stand-in for the ad SDK's splash ad listener: the callbacks SplashActivity implements.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
