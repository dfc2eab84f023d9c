/*
 * Declares a device screen that inherits all of its behaviour from DeviceDetailActivity unchanged.
 */
package com.elralio.smarthome.ui.device.safety;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class YQGasDetectorDetailActivity extends DeviceDetailActivity {
}
