/*
 * Declares a device screen that adds nothing to DeviceDetailActivity and runs exactly as its
 * parent.
 */
package com.elralio.smarthome.ui.device.curtain;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class CurtainWL2DetailActivity extends DeviceDetailActivity {
}
