package com.elralio.smarthome.support.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to whole pixels by the display density, rounded.
     */
    public static int dip2Pix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
