/*
 * Declares a device screen that adds nothing to DeviceDetailActivity and runs exactly as its
 * parent.
 */
package com.elralio.smarthome.ui.device.remotecontrol;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class OrviboCubeDetailActivity extends DeviceDetailActivity {
}
