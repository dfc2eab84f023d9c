package com.elralio.smarthome.ui.device.devicemore;

import android.content.Context;

import com.elralio.smarthome.R;
import com.elralio.smarthome.ui.device.AbstractDeviceMoreView;

public class DeviceMoreSmsPush extends AbstractDeviceMoreView {
    /**
     * The kind of device whose messages it concerns, such as "security".
     */
    public final String category;

    public DeviceMoreSmsPush(Context context, String category) {
        super(context, R.string.device_more_sms_push);
        this.category = category;
    }
}
