/*
 * Adds a device-more entry that passes its context and the device_more_wifi_config string resource
 * to AbstractDeviceMoreView, with no behaviour of its own.
 */
package com.elralio.smarthome.ui.device.devicemore;

import android.content.Context;

import com.elralio.smarthome.R;
import com.elralio.smarthome.ui.device.AbstractDeviceMoreView;

public class DeviceMoreWifiConfig extends AbstractDeviceMoreView {

    public DeviceMoreWifiConfig(Context context) {
        super(context, R.string.device_more_wifi_config);
    }
}
