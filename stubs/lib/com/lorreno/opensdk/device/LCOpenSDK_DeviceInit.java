/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): the
 * device-setup part, of which the app only makes sure the instance exists.
 */
package com.lorreno.opensdk.device;

public class LCOpenSDK_DeviceInit {
    private static final LCOpenSDK_DeviceInit instance = new LCOpenSDK_DeviceInit();

    public static LCOpenSDK_DeviceInit getInstance() {
        return instance;
    }
}
