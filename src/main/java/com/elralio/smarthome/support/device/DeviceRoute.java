/*
 * Picks a device's detail screen from its type code and launches it, passing the device id along.
 * The `Device` overload unwraps the device's type and id and hands them to the `String` overload,
 * which does all the checking. That overload builds an Intent carrying the id and picks the target
 * Activity class in one `switch`. It then starts that Activity from the given `Context`. Codes not
 * listed, plus `CM_YK`, start nothing and report nothing, and the class keeps no state between
 * calls.
 */
package com.elralio.smarthome.support.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elralio.smarthome.ui.device.airconditioner.SamsungCACChildDetailActivity;
import com.elralio.smarthome.ui.device.airconditioner.SamsungCACDetailActivity;
import com.elralio.smarthome.ui.device.airconditioner.ZHACDetailActivity;
import com.elralio.smarthome.ui.device.airpurifier.AirPurifierDetailActivity;
import com.elralio.smarthome.ui.device.curtain.CurtainDetailActivity;
import com.elralio.smarthome.ui.device.curtain.CurtainWL2DetailActivity;
import com.elralio.smarthome.ui.device.curtain.TwoWayCurtainSwitchDetailActivity;
import com.elralio.smarthome.ui.device.dimmer.DimmerDetailActivity;
import com.elralio.smarthome.ui.device.ezviz.EzvizDetailActivity;
import com.elralio.smarthome.ui.device.gateway.ACZHDetailActivity;
import com.elralio.smarthome.ui.device.gateway.GatewayDetailActivity;
import com.elralio.smarthome.ui.device.heating.ElsonicHeatingDetailActivity;
import com.elralio.smarthome.ui.device.heating.ZHHeatingDetailActivity;
import com.elralio.smarthome.ui.device.lorreno.K5LockDetailActivity;
import com.elralio.smarthome.ui.device.lorreno.LorrenoDetailActivity;
import com.elralio.smarthome.ui.device.lock.DTLockDetailActivity;
import com.elralio.smarthome.ui.device.lock.LSLockDetailActivity;
import com.elralio.smarthome.ui.device.lock.MMLockDetailActivity;
import com.elralio.smarthome.ui.device.lock.WLCameraLockDetailActivity;
import com.elralio.smarthome.ui.device.music.XWMusicDetailActivity;
import com.elralio.smarthome.ui.device.remotecontrol.OrviboCubeDetailActivity;
import com.elralio.smarthome.ui.device.remotecontrol.RCACDetailActivity;
import com.elralio.smarthome.ui.device.remotecontrol.RCTVDetailActivity;
import com.elralio.smarthome.ui.device.safety.CombustibleGasDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.HWGasDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.HWSmokeDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.HumanBodyMonitorDetailActivity;
import com.elralio.smarthome.ui.device.safety.MagneticDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.MechanicalArmDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboDMDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboEBDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboGMDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboHMDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboSDDetailActivity;
import com.elralio.smarthome.ui.device.safety.OrviboWDDetailActivity;
import com.elralio.smarthome.ui.device.safety.WLSmokeDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.YQGasDetectorDetailActivity;
import com.elralio.smarthome.ui.device.safety.YQWaterDetectorDetailActivity;
import com.elralio.smarthome.ui.device.sensor.AirBoxDetailActivity;
import com.elralio.smarthome.ui.device.sensor.AirRadioDetailActivity;
import com.elralio.smarthome.ui.device.sensor.TempHumiDetailActivity;
import com.elralio.smarthome.ui.device.sensor.WLAirMonitorDetailActivity;
import com.elralio.smarthome.ui.device.smartsocket.MeasuringSocketDetailActivity;
import com.elralio.smarthome.ui.device.smartsocket.Pole23SocketDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.DimmerSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.FourKeysSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.LegrandRemoteControlDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.LegrandSceneSw1DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.LegrandSceneSw5DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.SceneSw1DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.SceneSw2DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.SceneSw3DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.SmartSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.ThreeKeysSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.TwoKeysSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.WLMetalSwitch1DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.WLMetalSwitch2DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.WLMetalSwitch3DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.WLSceneSw4DetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.WLSceneSwitchDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.ZTSceneSwitchDetailActivity;
import com.elralio.smarthome.ui.device.ventilate.ElsonicVentilateDetailActivity;
import com.elralio.smarthome.ui.device.ventilate.ZHVentilateDetailActivity;
import com.elralio.smarthome.ui.device.wozailock.WozailockDetailActivity;

/**
 * Static routing helper with no fields, so calls never affect one another and the methods can be
 * used from anywhere without an instance.
 */
public class DeviceRoute {
    /**
     * Entry point for callers holding a `Device` object. A null device returns at once, before its
     * fields are read. Otherwise the device's `type` and `deviceId` pass unchanged to the `String`
     * overload, so empty values are caught there, not here.
     */
    public static void startDetailActivity(Context context, Device device) {
        if(device == null) return;
        startDetailActivity(context, device.type, device.deviceId);
    }
    /**
     * Resolves a type code to one detail Activity and starts it. It does nothing when the type or
     * id is empty, when the type is unknown, or when the type is `CM_YK`. `context` is used only
     * once a matching case is found, so an early return never touches it.
     */
    public static void startDetailActivity(Context context, String type, String deviceId) {
        // `TextUtils.isEmpty` treats both null and "" as empty. The check must come before the
        // `switch`, because switching on a null String throws `NullPointerException`. An empty id
        // also stops the launch, so no screen is ever opened without an id.
        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(deviceId)) return;
        // The Intent starts with no target component; each matching branch names the class
        // explicitly. On any early return below, the Intent is dropped unused.
        Intent intent = new Intent();
        // The id is attached before the type is resolved, so every branch shares this one extra.
        // Any screen reached here gets the id under this exact key, so renaming the key changes
        // what every target receives.
        intent.putExtra("deviceId", deviceId);
        // A String `switch` matches whole codes exactly and case-sensitively, so "ic_wl" falls to
        // `default`. Stacked labels fall through to one shared `setClass`. Since a duplicate label
        // will not compile, each code maps to at most one screen. Label order does not affect
        // matching.
        switch(type) {
            // These six codes all reach the same curtain screen. For example, "IC_BT02" matches
            // here, sets `CurtainDetailActivity` and breaks to the launch at the end.
            case "IC_WL":
            case "IC_DY":
            case "IC_SX1":
            case "IC_WL3":
            case "IC_BT":
            case "IC_BT02":
                intent.setClass(context, CurtainDetailActivity.class);
                break;
            // `IC_WL2` alone has its own screen, although `IC_WL` and `IC_WL3` use the shared one
            // above.
            case "IC_WL2":
                intent.setClass(context, CurtainWL2DetailActivity.class);
                break;
            // `IC_LG1` is grouped with `IC_SX2` here, apart from the other `IC_` codes.
            case "IC_SX2":
            case "IC_LG1":
                intent.setClass(context, TwoWayCurtainSwitchDetailActivity.class);
                break;
            // Two lock codes share this screen. The other `LC_` codes go to different screens
            // further down.
            case "LC_DT":
            case "LC_WL3":
                intent.setClass(context, DTLockDetailActivity.class);
                break;
            case "ID_TY1":
            case "ID_LF1":
                intent.setClass(context, DimmerDetailActivity.class);
                break;
            // `HM_OR` is not in this group; it has its own case further down.
            case "HM_WL":
            case "HM_HM":
                intent.setClass(context, HumanBodyMonitorDetailActivity.class);
                break;
            // Twelve switch codes share this screen. The digit in a code does not decide the
            // group: for example, "SW_ZT4" lands here, while "SW_WL4" goes to its own metal-switch
            // screen below.
            case "SW_WL1":
            case "SW_WZ1":
            case "SW_WZ4":
            case "SW_YQ4":
            case "SW_YQ1":
            case "SW_ZT4":
            case "SW_WL8":
            case "SW_OR1":
            case "SW_ZJ01":
            case "SW_ZJ06":
            case "SW_LG2":
            case "SW_WV":
                intent.setClass(context, SmartSwitchDetailActivity.class);
                break;
            // Ten codes share the two-key screen. For example, "SW_ZT3" lands here, not in the
            // three-key group.
            case "SW_WL2":
            case "SW_WZ2":
            case "SW_WZ5":
            case "SW_YQ2":
            case "SW_YQ5":
            case "SW_ZT3":
            case "SW_WL9":
            case "SW_ZJ02":
            case "SW_ZJ07":
            case "SW_LG3":
                intent.setClass(context, TwoKeysSwitchDetailActivity.class);
                break;
            // Twelve codes share the three-key screen. `SW_ZJ03`, `SW_ZJ04` and `SW_ZJ08` all land
            // here, while `SW_ZJ05` goes to the four-key screen.
            case "SW_WL3":
            case "SW_WL10":
            case "SW_YQ3":
            case "SW_WZ3":
            case "SW_WZ6":
            case "SW_TH1":
            case "SW_OR3":
            case "SW_ZJ03":
            case "SW_ZJ04":
            case "SW_ZJ08":
            case "SW_LG4":
            case "SW_TW":
                intent.setClass(context, ThreeKeysSwitchDetailActivity.class);
                break;
            case "SW_TH2":
            case "SW_ZJ05":
                intent.setClass(context, FourKeysSwitchDetailActivity.class);
                break;
            // `SW_WL4` to `SW_WL7` each get a separate screen, unlike `SW_WL1` to `SW_WL3`, which
            // are grouped above.
            case "SW_WL4":
                intent.setClass(context, WLMetalSwitch1DetailActivity.class);
                break;
            case "SW_WL5":
                intent.setClass(context, WLMetalSwitch2DetailActivity.class);
                break;
            case "SW_WL6":
                intent.setClass(context, WLMetalSwitch3DetailActivity.class);
                break;
            case "SW_WL7":
                intent.setClass(context, WLSceneSwitchDetailActivity.class);
                break;
            // `SW_RY1` shares this scene screen with `SW_ZT2`.
            case "SW_ZT2":
            case "SW_RY1":
                intent.setClass(context, ZTSceneSwitchDetailActivity.class);
                break;
            case "SW_WL11":
                intent.setClass(context, WLSceneSw4DetailActivity.class);
                break;
            // The `SW_LG` codes are spread over several screens: `LG2`, `LG3` and `LG4` are in the
            // key groups above, and `LG1` and `LG5` to `LG9` each map below.
            case "SW_LG9":
                intent.setClass(context, DimmerSwitchDetailActivity.class);
                break;
            case "SW_LG5":
                intent.setClass(context, LegrandSceneSw5DetailActivity.class);
                break;
            case "SW_LG6":
                intent.setClass(context, SceneSw1DetailActivity.class);
                break;
            case "SW_LG7":
                intent.setClass(context, SceneSw2DetailActivity.class);
                break;
            case "SW_LG8":
            // `SW_OR2` is grouped with `SW_LG8` here, while `SW_OR1` and `SW_OR3` are in the key
            // groups above.
            case "SW_OR2":
                intent.setClass(context, SceneSw3DetailActivity.class);
                break;
            case "SW_LG1":
                intent.setClass(context, LegrandSceneSw1DetailActivity.class);
                break;
            // Not every `SC_` code lands here: `SC_HM` maps to the measuring socket screen further
            // down.
            case "SC_LG":
            case "SC_OR":
            case "SC_WL":
            case "SC_ZJ01":
                intent.setClass(context, Pole23SocketDetailActivity.class);
                break;
            // Eleven gateway codes share one screen. Any new gateway code needs its own label
            // here, or it falls to `default` and nothing opens.
            case "GW_PAD":
            case "GW_ZIG":
            case "GW_LG":
            case "GW_TH":
            case "GW_YQ":
            case "GW_ZT":
            case "GW_WLCA":
            case "GW_WL02":
            case "GW_WL04":
            case "GW_ZJ01":
            case "GW_OR":
                intent.setClass(context, GatewayDetailActivity.class);
                break;
            // `RC_LG` is the only `RC_` code sent to this screen. `RC_OR`, `RC_OC`, `RC_ORAC` and
            // `RC_ORTV` each map further down.
            case "RC_LG":
                intent.setClass(context, LegrandRemoteControlDetailActivity.class);
                break;
            // Each `AC_` code is sent to its own screen, except the `AC_SS`/`AC_GR` and
            // `AC_SU`/`AC_GS` pairs.
            case "AC_ZHFA":
                intent.setClass(context, ZHVentilateDetailActivity.class);
                break;
            case "AC_FA":
                intent.setClass(context, ElsonicVentilateDetailActivity.class);
                break;
            case "AC_ZHFH":
                intent.setClass(context, ZHHeatingDetailActivity.class);
                break;
            case "AC_HC":
                intent.setClass(context, ElsonicHeatingDetailActivity.class);
                break;
            case "AC_ZHAC":
                intent.setClass(context, ZHACDetailActivity.class);
                break;
            case "AC_SS":
            case "AC_GR":
                intent.setClass(context, SamsungCACDetailActivity.class);
                break;
            case "AC_SU":
            case "AC_GS":
                intent.setClass(context, SamsungCACChildDetailActivity.class);
                break;
            // `AC_ZH` opens a screen from the gateway package, not from the air-conditioner
            // package used by `AC_ZHAC`.
            case "AC_ZH":
                intent.setClass(context, ACZHDetailActivity.class);
                break;
            case "DM_HM":
            case "DM_WL":
                intent.setClass(context, MagneticDetectorDetailActivity.class);
                break;
            // `DM_OR` has its own screen, apart from the `DM_HM`/`DM_WL` pair above.
            case "DM_OR":
                intent.setClass(context, OrviboDMDetailActivity.class);
                break;
            // `EB_HM` shares a screen with `EB_OR` here.
            case "EB_HM":
            case "EB_OR":
                intent.setClass(context, OrviboEBDetailActivity.class);
                break;
            case "EN_HD":
                intent.setClass(context, AirBoxDetailActivity.class);
                break;
            case "EN_HW":
                intent.setClass(context, AirRadioDetailActivity.class);
                break;
            case "RC_OR":
            case "RC_OC":
                intent.setClass(context, OrviboCubeDetailActivity.class);
                break;
            // `GM_` codes are split over four screens: this pair, the `GM_WL`/`GM_HM` pair,
            // `GM_YQ` and `GM_OR`.
            case "GM_HW":
            case "GM_KD":
                intent.setClass(context, HWGasDetectorDetailActivity.class);
                break;
            case "GM_WL":
            case "GM_HM":
                intent.setClass(context, CombustibleGasDetectorDetailActivity.class);
                break;
            case "GM_YQ":
                intent.setClass(context, YQGasDetectorDetailActivity.class);
                break;
            case "GM_OR":
                intent.setClass(context, OrviboGMDetailActivity.class);
                break;
            case "HM_OR":
                intent.setClass(context, OrviboHMDetailActivity.class);
                break;
            // `SD_` codes follow the same split: the `SD_HW`/`SD_KD` pair, the `SD_WL`/`SD_HM`
            // pair, and `SD_OR` on its own.
            case "SD_HW":
            case "SD_KD":
                intent.setClass(context, HWSmokeDetectorDetailActivity.class);
                break;
            case "SD_WL":
            case "SD_HM":
                intent.setClass(context, WLSmokeDetectorDetailActivity.class);
                break;
            case "SD_OR":
                intent.setClass(context, OrviboSDDetailActivity.class);
                break;
            // `SE_TH` and `TH_HM` share the temperature and humidity screen despite their
            // different prefixes.
            case "SE_TH":
            case "TH_HM":
                intent.setClass(context, TempHumiDetailActivity.class);
                break;
            case "WD_YQ":
                intent.setClass(context, YQWaterDetectorDetailActivity.class);
                break;
            // Three `WD_` codes share this screen, while `WD_YQ` has its own above.
            case "WD_WL":
            case "WD_HM":
            case "WD_OR":
                intent.setClass(context, OrviboWDDetailActivity.class);
                break;
            case "EM_WL":
                intent.setClass(context, MechanicalArmDetailActivity.class);
                break;
            // The second `SC_` code, kept apart from the socket group higher up.
            case "SC_HM":
                intent.setClass(context, MeasuringSocketDetailActivity.class);
                break;
            case "EN_WL":
                intent.setClass(context, WLAirMonitorDetailActivity.class);
                break;
            // `LC_AH` and `LC_AY` reach the same class through separate cases. Stacking the two
            // labels would behave the same.
            case "LC_AH":
                intent.setClass(context, WozailockDetailActivity.class);
                break;
            case "LC_AY":
                intent.setClass(context, WozailockDetailActivity.class);
                break;
            // CM_YK has no detail screen: like the default branch, it returns without starting
            // anything.
            case "CM_YK":
                return;
            // Among the `CM_` codes, `CM_HK` opens this screen, `CM_YK` returns without starting
            // anything, and `CM_DH`/`CM_DH7` go to the next group.
            case "CM_HK":
                intent.setClass(context, EzvizDetailActivity.class);
                break;
            // `CA_LC3` is grouped with two `CM_` codes here.
            case "CM_DH":
            case "CM_DH7":
            case "CA_LC3":
                intent.setClass(context, LorrenoDetailActivity.class);
                break;
            case "EN_PS":
                intent.setClass(context, AirPurifierDetailActivity.class);
                break;
            // `RC_ORAC` and `RC_ORTV` each have their own screen, separate from the
            // `RC_OR`/`RC_OC` group above.
            case "RC_ORAC":
                intent.setClass(context, RCACDetailActivity.class);
                break;
            case "RC_ORTV":
                intent.setClass(context, RCTVDetailActivity.class);
                break;
            // Each of these four lock codes has its own screen. `LC_DH` opens a screen from the
            // lorreno package, not from the lock package.
            case "LC_MM":
                intent.setClass(context, MMLockDetailActivity.class);
                break;
            case "LC_LS":
                intent.setClass(context, LSLockDetailActivity.class);
                break;
            case "LC_KS":
                intent.setClass(context, WLCameraLockDetailActivity.class);
                break;
            case "LC_DH":
                intent.setClass(context, K5LockDetailActivity.class);
                break;
            // `BM_XW` and `BM_S7` share one music screen.
            case "BM_XW":
            case "BM_S7":
                intent.setClass(context, XWMusicDetailActivity.class);
                break;
            // Any code not matched above ends the call silently, with no launch, error or log. The
            // caller cannot tell whether a screen opened.
            default:
                return;
        }
        // This line is reached only after a branch has set the target class, so the Intent is
        // always explicit and always carries the id.
        context.startActivity(intent);
    }
}
