/*
 * Stand-in for the analytics SDK's entry point: there is no analytics service here, so it records nothing.
 */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {

    public static void initUserAction(Context context) {
    }
}
