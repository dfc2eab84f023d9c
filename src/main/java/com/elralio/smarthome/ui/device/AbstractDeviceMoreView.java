package com.elralio.smarthome.ui.device;

import android.content.Context;
import android.widget.TextView;

import com.elralio.smarthome.support.util.DisplayUtil;

/**
 * A row of the device "more" screen, showing its label.
 */
public abstract class AbstractDeviceMoreView extends TextView {

    protected AbstractDeviceMoreView(Context context, int labelRes) {
        super(context);
        int padding = DisplayUtil.dip2Pix(context, 16);
        setPadding(padding, padding, padding, padding);
        setText(labelRes);
    }
}
