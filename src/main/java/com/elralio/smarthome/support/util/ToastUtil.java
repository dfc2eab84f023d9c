/*
 * Posts the toast to the main thread using the application context, so it appears after show has
 * returned.
 */
package com.elralio.smarthome.support.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elralio.smarthome.base.MainApplication;

public class ToastUtil {

    /**
     * Shows a short toast; callable from any thread.
     */
    public static void show(final String msg) {
        // A new Handler is made on each call, bound to the main looper, where the toast has to be
        // created.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
