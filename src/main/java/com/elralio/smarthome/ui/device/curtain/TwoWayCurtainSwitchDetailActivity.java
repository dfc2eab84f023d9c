/*
 * Declares a device screen that inherits all of its behaviour from DeviceDetailActivity unchanged.
 */
package com.elralio.smarthome.ui.device.curtain;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class TwoWayCurtainSwitchDetailActivity extends DeviceDetailActivity {
}
