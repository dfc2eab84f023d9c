/*
 * Declares a DeviceDetailActivity subclass with an empty body, so the parent's behaviour applies
 * as is.
 */
package com.elralio.smarthome.ui.device.smartsocket;

import com.elralio.smarthome.ui.device.DeviceDetailActivity;

public class Pole23SocketDetailActivity extends DeviceDetailActivity {
}
