/*
 * Builds the list of extra option views for the device "more" screen, based on a device type code.
 * Each call creates new view instances with the given Context and puts them in the order written
 * in each case. Device types that share a case get the same set of views. A null type, or a type
 * no case lists, gives null instead of an array, so callers must check for null before using the
 * result.
 */
package com.elralio.smarthome.ui.device;

import android.content.Context;

import com.elralio.smarthome.ui.device.devicemore.DeviceMoreAPConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreAlarmRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreCameraConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreCaptureVideoRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreChangePassword;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreCurtainReverse;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreDefenceConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreDoorbellRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreLockAbnormal;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreLockKeyManage;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreSmsPush;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreUnlockRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreWifiConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreWozailock;

/**
 * 设备MoreInfo功能映射
 */
public class DeviceMoreInfoMap {

    /**
     * Returns a new array each time, so the view objects are never shared between screens or
     * calls. For example, "GW_ZT" gives two views: a DeviceMoreWifiConfig first, then a
     * DeviceMoreAPConfig.
     */
    public static AbstractDeviceMoreView[] getDeviceMoreView(Context context, String deviceType) {
        // A switch on a String throws NullPointerException when the value is null, so this early
        // return is what lets a null type give null instead of crashing.
        if (deviceType == null) return null;
        // Matching is exact and case-sensitive on the whole string, so "lc_ah" or "LC_AH " falls
        // through to default.
        switch (deviceType) {
            // 门锁
            case "LC_AH":
            // "LC_AH" and "LC_AY" share this three-view list.
            case "LC_AY":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreWifiConfig(context),
                    new DeviceMoreWozailock(context),
                    new DeviceMoreLockAbnormal(context)
                };
            case "LC_DH":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreWifiConfig(context),
                    new DeviceMoreUnlockRecord(context),
                    new DeviceMoreDoorbellRecord(context),
                    new DeviceMoreAlarmRecord(context),
                    new DeviceMoreCaptureVideoRecord(context)
                };
            // These three lock types get only the key management view, and no Wi-Fi view.
            case "LC_DT":
            case "LC_LS":
            case "LC_WL3":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreLockKeyManage(context)
                };
            case "LC_KS":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreWifiConfig(context),
                    new DeviceMoreLockKeyManage(context),
                    new DeviceMoreUnlockRecord(context),
                    new DeviceMoreDoorbellRecord(context),
                    new DeviceMoreAlarmRecord(context)
                };
            // 智能窗帘
            case "IC_BT02":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreCurtainReverse(context)
                };
            case "IC_BT":
            case "IC_DY":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreWifiConfig(context),
                    new DeviceMoreCurtainReverse(context)
                };
            // 安防设备
            case "HM_WL":
            // Every type in this group gets the same single DeviceMoreSmsPush. It is built with
            // the fixed argument "security", so the view cannot tell which of these types it was
            // opened for.
            case "HM_HM":
            case "HM_OR":
            case "SD_HM":
            case "SD_WL":
            case "DM_OR":
            case "DM_WL":
            case "EM_WL":
            case "EB_OR":
            case "GM_OR":
            case "GM_WL":
            case "SD_OR":
            case "WD_OR":
            case "SD_HW":
            case "DM_HM":
            case "EB_HM":
            case "GM_HM":
            case "GM_YQ":
            case "WD_HM":
            case "GM_HW":
            case "WD_YQ":
                return new AbstractDeviceMoreView[]{
                        new DeviceMoreSmsPush(context, "security")
                };
            // This group covers types from several categories. It is placed under the security
            // comment, but each type in it gets only the Wi-Fi configuration view.
            case "SW_WZ1":
            case "SW_WZ2":
            case "SW_WZ3":
            case "AC_FA":
            case "RC_OC":
            case "RC_OR":
            case "EN_HD":
            case "EN_HW":
            case "EN_PS":
            case "AC_HC":
                return new AbstractDeviceMoreView[]{
                    new DeviceMoreWifiConfig(context)
                };
            // 网关与摄像头设备
            case "GW_LG":
                return new AbstractDeviceMoreView[]{
                        new DeviceMoreWifiConfig(context),
                        new DeviceMoreChangePassword(context)
                };
            case "GW_ZT":
                return new AbstractDeviceMoreView[]{
                        new DeviceMoreWifiConfig(context),
                        new DeviceMoreAPConfig(context)
                };

            case "GW_WL02":
            case "GW_WL04":
                return new AbstractDeviceMoreView[]{
                        new DeviceMoreChangePassword(context)
                };
            // This case lists the alarm record before the doorbell record, which is the opposite
            // of the order in the "LC_DH" case.
            case "CM_YK":
                return new AbstractDeviceMoreView[]{
                        new DeviceMoreAlarmRecord(context),
                        new DeviceMoreDoorbellRecord(context)
                };
            case "CM_DH":
            case "CM_HK":
            case "CM_DH7":
            case "CA_LC3":
            // The four camera types here share a five-view list that begins with the Wi-Fi view.
            return new AbstractDeviceMoreView[]{
                        new DeviceMoreWifiConfig(context),
                        new DeviceMoreDefenceConfig(context),
                        new DeviceMoreCameraConfig(context),
                        new DeviceMoreCaptureVideoRecord(context),
                        new DeviceMoreAlarmRecord(context)
                };
            // Returning null, not an empty array, means "no extra options" looks the same to the
            // caller as an unknown type.
            default:
                return null;
        }
    }

}
