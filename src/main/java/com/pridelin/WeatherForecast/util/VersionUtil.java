/*
 * Asks the PackageManager for an installed package's versionCode and turns a missing package into
 * 0.
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads installed packages' versions.
 */
public class VersionUtil {

    /**
     * The versionCode of the package, 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Any installed version therefore compares higher than a missing package.
            return 0;
        }
    }
}
