/*
 * Declares a device screen that inherits all of its behaviour from DeviceDetailActivity unchanged.
 */
package com.elralio.smarthome.ui.device.smartswitch;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class SceneSw3DetailActivity extends DeviceDetailActivity {
}
