/*
 * Adds a device-more entry that passes its context and the device_more_curtain_reverse string
 * resource to AbstractDeviceMoreView, with no behaviour of its own.
 */
package com.elralio.smarthome.ui.device.devicemore;

import android.content.Context;

import com.elralio.smarthome.R;
import com.elralio.smarthome.ui.device.AbstractDeviceMoreView;

public class DeviceMoreCurtainReverse extends AbstractDeviceMoreView {

    public DeviceMoreCurtainReverse(Context context) {
        super(context, R.string.device_more_curtain_reverse);
    }
}
