/*
 * After a device is added, sends follow-up bind requests for the switch types that need them. It
 * builds one request per channel, numbered from 1, with SmartSwitchCmdHelper and publishes each
 * one through PublishHelper.
 */
package com.elralio.smarthome.ui.device.adddevice.zigbee30;

import com.elralio.smarthome.support.mqtt.PublishHelper;
import com.elralio.smarthome.ui.device.smartswitch.SmartSwitchCmdHelper;

public class SpecialDeviceHelper {

    /**
     * Switching on a null deviceType throws NullPointerException. Types that no case lists match
     * nothing, and the method returns without publishing anything.
     */
    public static void doSpecialDeviceOperation(String deviceType, String engineDeviceStr, String parentDeviceId) {
        switch (deviceType) {
            case "SW_ZJ01":
            case "SW_ZJ06":
                // These one-channel types publish a single request, for channel index 1.
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 1));
                break;
            case "SW_ZJ02":
            case "SW_ZJ07":
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 1));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 2));
                break;
            // For these types the requests go out in ascending order. Example: "SW_ZJ03" publishes
            // three requests for channels 1, 2 and 3, each with the same engineDeviceStr and
            // parentDeviceId.
            case "SW_ZJ03":
            case "SW_ZJ08":
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 1));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 2));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 3));
                break;
            // "SW_ZJ05" is the only four-channel case, so it publishes four requests, for indices
            // 1 through 4.
            case "SW_ZJ05":
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 1));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 2));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 3));
                PublishHelper.publishRequest(SmartSwitchCmdHelper.createBindSwitchCmd(engineDeviceStr, parentDeviceId, 4));
                break;

        }
    }

}
