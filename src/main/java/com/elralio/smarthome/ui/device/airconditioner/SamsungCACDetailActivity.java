/*
 * Declares a DeviceDetailActivity subclass with an empty body, so the parent's behaviour applies
 * as is.
 */
package com.elralio.smarthome.ui.device.airconditioner;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class SamsungCACDetailActivity extends DeviceDetailActivity {
}
