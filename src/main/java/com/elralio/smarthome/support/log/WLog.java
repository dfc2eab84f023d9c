/*
 * Forwards to android.util.Log, where i uses one fixed tag and logs null as the text null.
 */
package com.elralio.smarthome.support.log;

import android.util.Log;

public class WLog {
    private static final String TAG = "SmartHome";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
