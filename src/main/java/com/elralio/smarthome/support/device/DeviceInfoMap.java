/*
 * Static catalogue of supported device types: one table of ten-value rows is copied into a map
 * keyed by the type string when the class loads, and every lookup method reads that map. Each
 * lookup answers a null or unknown type with its own fallback (an unknown icon or name, -1, 0, an
 * empty string, false, -128 or null), so callers never get an exception for an unrecognised type.
 * getNameByTypeAndName builds a display name from a nickname and the default-name resource.
 * getCategoryName turns the category numbers stored in the rows into label resources.
 */
package com.elralio.smarthome.support.device;

import android.content.Context;
import android.text.TextUtils;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.ui.device.lock.data.WLLockData;
import com.elralio.smarthome.ui.device.model.ICurtain;
import com.elralio.smarthome.ui.device.model.ICurtain2;
import com.elralio.smarthome.ui.device.model.IPowerSocket;
import com.elralio.smarthome.ui.device.model.IPowerSwitch;
import com.elralio.smarthome.ui.device.model.IPowerSwitch2;
import com.elralio.smarthome.ui.device.model.IPowerSwitch3;
import com.elralio.smarthome.ui.device.model.IPowerSwitch4;
import com.elralio.smarthome.ui.device.wozailock.data.LockData;

import java.util.HashMap;

/**
 * All members are static and the class is never instantiated in the code here; lookups go through
 * deviceDataMap, which is ready as soon as any member is touched.
 */
public class DeviceInfoMap {
    /**
     * Marker prefix for nicknames that should show the localized default name;
     * getNameByTypeAndName swaps every occurrence of it for that name, so "#$default$# 2" on an
     * SC_WL device becomes the SC_WL default name followed by " 2".
     */
    public final static String DEVICE_NAME_PLACE_HOLDER = "#$default$#";
    /**
     * Holds the same twelve category numbers that appear in column five of deviceInfoData (0–7,
     * 11, 15, 16, 17), in non-numeric order; 8 and 14 have labels in getCategoryName but are
     * neither here nor in any row.
     */
    public static final Integer[] supportedThingCategory = new Integer[]{
            0, 1, 3, 16, 4, 7, 5, 2, 15, 6, 11, 17
    };
    /**
     * Filled by the static block below, one entry per table row keyed by the type string; the map
     * is public and mutable, so any entry put here elsewhere is seen by every lookup method.
     */
    public final static HashMap<String, DeviceInfoDataBean> deviceDataMap = new HashMap<String, DeviceInfoDataBean>();
    /**
     * Rows are positional and must keep the ten-column order read by the DeviceInfoDataBean
     * constructor. Numbers are autoboxed to Integer and the flag to Boolean, and the constructor
     * unboxes them, so a value of the wrong kind in any column fails class loading. Type strings
     * are unique across rows; typeId is not (GW_WL02 and GW_ZJ01 both use 4). Column five is null
     * in every row, only LC_AY sets the widget flag, and connect types are 1, 2 or 5.
     */
    private final static Object[][] deviceInfoData = new Object[][]{
            /**
             *  10个参数  如下:
             *  type    typeId    icon    name    category    url    hasWidget    addIcon    modelClass    connectType
             */
            {
                    "GW_WL04",   3,    R.mipmap.device_icon_gw_wl04,
                    R.string.device_default_name_GW_WL04,    0,    null,   false,    R.mipmap.device_icon_gw_wl04,  null,   1
            },
            {
                    "GW_WL02",   4,    R.mipmap.device_icon_gw_wl02,
                    R.string.device_default_name_GW_WL02,   0,    null,    false,   R.mipmap.device_icon_gw_wl02,  null,    1
            },
            {
                    "GW_ZJ01",   4,    R.mipmap.device_icon_gw_zj01,
                    R.string.device_default_name_GW_ZJ01,   0,   null,    false,    R.mipmap.device_icon_gw_zj01, null,   1
            },
            {
                    "LC_AY",  17, R.mipmap.device_icon_lc_ay,
                    R.string.device_default_name_LC_AY,   1,   null,    true,    R.mipmap.device_icon_lc_ay,   LockData.class, 1
            },
            {
                    "LC_DT",  19, R.mipmap.device_icon_lc_dt,
                    R.string.device_default_name_LC_DT,   1,  null,    false,    R.mipmap.device_icon_lc_dt,  WLLockData.class,     2
            },
            {
                    "LC_KS",  21, R.mipmap.device_icon_lc_ks,
                    R.string.device_default_name_LC_KS,   1,  null,    false,    R.mipmap.device_icon_lc_ks,   WLLockData.class,    2
            },
            {
                    "LC_MM",  23, R.mipmap.device_icon_lc_mm,
                    R.string.device_default_name_LC_MM,   1,  null,    false,    R.mipmap.device_icon_lc_mm,   WLLockData.class,     2
            },
            {
                    "LC_WL3",  25, R.mipmap.device_icon_lc_wl3,
                    R.string.device_default_name_LC_WL3,   1,  null,    false,    R.mipmap.device_icon_lc_wl3,   WLLockData.class,  2
            },

            {
                    "CA_LC3",  34, R.mipmap.device_icon_cm_dh,
                    R.string.device_default_name_CA_LC3,    2,    null,    false, R.mipmap.device_icon_cm_dh,   null,    1
            },
            {
                    "SW_ZJ01",   801,  R.mipmap.device_icon_sw_zj01,
                    R.string.device_default_name_SW_ZJ01,   3,    null,    false,   R.mipmap.device_icon_sw_zj01,    IPowerSwitch.class,    2
            },
            {
                    "SW_ZJ02",   802,  R.mipmap.device_icon_sw_zj02,
                    R.string.device_default_name_SW_ZJ02,   3,    null,    false,   R.mipmap.device_icon_sw_zj02,    IPowerSwitch2.class,    2
            },
            {
                    "SW_ZJ03",   803,  R.mipmap.device_icon_sw_zj03,
                    R.string.device_default_name_SW_ZJ03,   3,    null,    false,   R.mipmap.device_icon_sw_zj03,    IPowerSwitch3.class,    2
            },
            {
                    "SW_ZJ05",   804,  R.mipmap.device_icon_sw_zj05,
                    R.string.device_default_name_SW_ZJ05,   3,    null,    false,   R.mipmap.device_icon_sw_zj05,    IPowerSwitch4.class,    2
            },
            {
                    "SW_ZJ06",   805,  R.mipmap.device_icon_sw_zj01,
                    R.string.device_default_name_SW_ZJ06,   3,    null,    false,   R.mipmap.device_icon_sw_zj01,    IPowerSwitch.class,    2
            },
            {
                    "SW_ZJ07",   806,  R.mipmap.device_icon_sw_zj02,
                    R.string.device_default_name_SW_ZJ07,   3,    null,    false,   R.mipmap.device_icon_sw_zj02,    IPowerSwitch2.class,    2
            },
            {
                    "SW_ZJ08",   807,  R.mipmap.device_icon_sw_zj03,
                    R.string.device_default_name_SW_ZJ08,   3,    null,    false,   R.mipmap.device_icon_sw_zj03,    IPowerSwitch3.class,    2
            },
            {
                    "SW_WL4", 830,  R.mipmap.device_icon_sw_wl4,
                    R.string.device_default_name_SW_WL4,   3,    null,    false,   R.mipmap.device_icon_sw_wl4,    IPowerSwitch.class,    2
            },
            {
                    "SW_WL5", 831,  R.mipmap.device_icon_sw_wl5,
                    R.string.device_default_name_SW_WL5,   3,    null,    false,   R.mipmap.device_icon_sw_wl5,    IPowerSwitch2.class,    2
            },
            {
                    "SW_WL6", 832,  R.mipmap.device_icon_sw_wl6,
                    R.string.device_default_name_SW_WL6,   3,    null,    false,   R.mipmap.device_icon_sw_wl6,    IPowerSwitch3.class,    2
            },

            {
                    "SW_WL8", 834,  R.mipmap.device_icon_sw_wl8,
                    R.string.device_default_name_SW_WL8,   3,    null,    false,   R.mipmap.device_icon_sw_wl8,    IPowerSwitch.class,    2
            },
            {
                    "SW_WL9", 835,  R.mipmap.device_icon_sw_wl9,
                    R.string.device_default_name_SW_WL9,   3,    null,    false,   R.mipmap.device_icon_sw_wl9,    IPowerSwitch2.class,    2
            },
            {
                    "SW_WL10", 836,  R.mipmap.device_icon_sw_wl10,
                    R.string.device_default_name_SW_WL10,   3,    null,    false,   R.mipmap.device_icon_sw_wl10,    IPowerSwitch3.class,    2
            },
            {
                    "SW_ZJ04", 838,  R.mipmap.device_icon_sw_zj04,
                    R.string.device_default_name_SW_ZJ04,   3,    null,    false,   R.mipmap.device_icon_sw_zj04,    IPowerSwitch3.class,    2
            },

            {
                    "SW_WL1", 848,  R.mipmap.device_icon_sw_lg2,
                    R.string.device_default_name_SW_WL1,   3,    null,    false,   R.mipmap.device_icon_sw_lg2,    IPowerSwitch.class,    2
            },
            {
                    "SW_WL2", 849,  R.mipmap.device_icon_sw_lg3,
                    R.string.device_default_name_SW_WL2,   3,    null,    false,   R.mipmap.device_icon_sw_lg3,    IPowerSwitch2.class,    2
            },
            {
                    "SW_WL3", 850,  R.mipmap.device_icon_sw_lg4,
                    R.string.device_default_name_SW_WL3,   3,    null,    false,   R.mipmap.device_icon_sw_lg4,    IPowerSwitch3.class,    2
            },
            {
                    "SC_WL", 1025,  R.mipmap.device_icon_sc_wl,
                    R.string.device_default_name_SC_WL,   4,    null,    false,   R.mipmap.device_icon_sc_wl,    IPowerSocket.class,    2
            },
            {
                    "SC_ZJ01", 1026,  R.mipmap.device_icon_sc_zj01,
                    R.string.device_default_name_SC_ZJ01,   4,    null,    false,   R.mipmap.device_icon_sc_zj01,    IPowerSocket.class,    2
            },
            {
                    "SC_HM", 1027,  R.mipmap.device_icon_sc_hm,
                    R.string.device_default_name_SC_HM,   4,    null,    false,  R.mipmap.device_icon_sc_hm,     IPowerSocket.class,    2
            },
            {
                    "HM_WL", 1287,  R.mipmap.device_icon_hm_wl,
                    R.string.device_default_name_HM_WL,   5,    null,    false,  R.mipmap.device_icon_hm_wl,     null,    2
            },
            {
                    "DM_WL", 1288,  R.mipmap.device_icon_dm_wl,
                    R.string.device_default_name_DM_WL,   5,    null,    false,  R.mipmap.device_icon_dm_wl,     null,    2
            },
            {
                    "GM_WL", 1289,  R.mipmap.device_icon_gm_wl,
                    R.string.device_default_name_GM_WL,   5,    null,    false,  R.mipmap.device_icon_gm_wl,     null,    2
            },
            {
                    "EM_WL", 1290,  R.mipmap.device_icon_em_wl,
                    R.string.device_default_name_EM_WL,   5,    null,    false,  R.mipmap.device_icon_em_wl,     null,    2
            },
            {
                    "GM_KD", 1291,  R.mipmap.device_icon_gm_kd,
                    R.string.device_default_name_GM_KD,   5,    null,    false,  R.mipmap.device_icon_gm_kd,     null,    5
            },
            {
                    "SD_KD", 1292,  R.mipmap.device_icon_sd_kd,
                    R.string.device_default_name_SD_KD,   5,    null,    false,  R.mipmap.device_icon_sd_kd,     null,    5
            },
            {
                    "SD_WL", 1293,  R.mipmap.device_icon_sd_wl,
                    R.string.device_default_name_SD_WL,   5,    null,    false,  R.mipmap.device_icon_sd_wl,     null,    2
            },
            {
                    "WD_WL", 1294,  R.mipmap.device_icon_wd_wl,
                    R.string.device_default_name_WD_WL,   5,    null,    false,  R.mipmap.device_icon_wd_wl,     null,    2
            },
            {
                    "DM_HM", 1296,  R.mipmap.device_icon_dm_hm,
                    R.string.device_default_name_DM_HM,   5,    null,    false,  R.mipmap.device_icon_dm_hm,     null,    2
            },
            {
                    "HM_HM", 1297,  R.mipmap.device_icon_hm_hm,
                    R.string.device_default_name_HM_HM,   5,    null,    false,  R.mipmap.device_icon_hm_hm,     null,    2
            },
            {
                    "GM_HM", 1298,  R.mipmap.device_icon_gm_hm,
                    R.string.device_default_name_GM_HM,   5,    null,    false,  R.mipmap.device_icon_gm_hm,     null,    2
            },
            {
                    "SD_HM", 1299,  R.mipmap.device_icon_sd_hm,
                    R.string.device_default_name_SD_HM,   5,    null,    false,  R.mipmap.device_icon_sd_hm,     null,    2
            },
            {
                    "WD_HM", 1300,  R.mipmap.device_icon_wd_hm,
                    R.string.device_default_name_WD_HM,   5,    null,    false,  R.mipmap.device_icon_wd_hm,     null,    2
            },
            {
                    "EB_HM", 1301,  R.mipmap.device_icon_eb_hm,
                    R.string.device_default_name_EB_HM,   5,    null,    false,  R.mipmap.device_icon_eb_hm,     null,    2
            },
            {
                    "EN_WL", 1552,  R.mipmap.device_icon_en_wl,
                    R.string.device_default_name_EN_WL,   6,    null,    false,  R.mipmap.device_icon_en_wl,     null,    2
            },
            {
                    "TH_HM", 1553,  R.mipmap.device_icon_th_hm,
                    R.string.device_default_name_TH_HM,   6,    null,    false,  R.mipmap.device_icon_th_hm,     null,    2
            },
            {
                    "IC_BT", 1793,  R.mipmap.device_icon_ic_bt,
                    R.string.device_default_name_IC_BT,   7,    null,    false,  R.mipmap.device_icon_ic_bt,     ICurtain.class,    1
            },
            {
                    "IC_LG1", 1794,  R.mipmap.device_icon_ic_lg1,
                    R.string.device_default_name_IC_LG1,   7,    null,    false,  R.mipmap.device_icon_ic_lg1,     ICurtain2.class,    2
            },
            {
                    "IC_WL", 1809,  R.mipmap.device_icon_ic_wl,
                    R.string.device_default_name_IC_WL,   7,    null,    false,  R.mipmap.device_icon_ic_wl,     ICurtain.class,    2
            },
            {
                    "IC_WL2", 1810,  R.mipmap.device_icon_ic_wl2,
                    R.string.device_default_name_IC_WL2,   7,    null,    false,  R.mipmap.device_icon_ic_wl2,     ICurtain.class,    2
            },
            {
                    "IC_BT02", 1811,  R.mipmap.device_icon_ic_bt,
                    R.string.device_default_name_IC_BT02,   7,    null,    false,  R.mipmap.device_icon_ic_bt,     ICurtain.class,    2
            },
            {
                    "IC_WL3", 1813,  R.mipmap.device_icon_ic_wl3,
                    R.string.device_default_name_IC_WL2,   7,    null,    false,  R.mipmap.device_icon_ic_wl3,     ICurtain.class,    2
            },
            {
                    "IC_SX1", 1815,  R.mipmap.device_icon_ic_sx1,
                    R.string.device_default_name_IC_SX1,   7,    null,    false,  R.mipmap.device_icon_ic_sx1,     ICurtain.class,    2
            },
            {
                    "IC_SX2", 1816,  R.mipmap.device_icon_ic_sx2,
                    R.string.device_default_name_IC_SX2,   7,    null,    false,  R.mipmap.device_icon_ic_sx2,     ICurtain.class,    2
            },
            {
                    "BM_XW", 177,  R.mipmap.device_icon_bm_xw,
                    R.string.device_default_name_BM_XW,   11,    null,    false,  R.mipmap.device_icon_bm_xw,     null,    1
            },
            {
                    "AC_ZH", 3841,  R.mipmap.device_icon_ac_zh,
                    R.string.device_default_name_AC_ZH,   15,    null,    false,  R.mipmap.device_icon_ac_zh,     null,    2
            },
            {
                    "AC_ZHAC", 3842,  R.mipmap.device_icon_ac_zhac,
                    R.string.device_default_name_AC_ZHAC,   15,    null,    false,  R.mipmap.icon_device_unknown,     null,    2
            },
            {
                    "AC_ZHFA", 3845,  R.mipmap.device_icon_ac_zhfa,
                    R.string.device_default_name_AC_ZHFA,   15,    null,    false,  R.mipmap.icon_device_unknown,     null,    2
            },
            {
                    "AC_ZHFH", 3846,  R.mipmap.device_icon_ac_zhfh,
                    R.string.device_default_name_AC_ZHFH,   15,    null,    false,  R.mipmap.icon_device_unknown,     null,    2
            },
            {
                    "SW_WL7", 4097,  R.mipmap.device_icon_sw_wl7,
                    R.string.device_default_name_SW_WL7,   16,    null,    false,  R.mipmap.device_icon_sw_wl7,     null,    2
            },
            {
                    "SW_WL11", 4098,  R.mipmap.device_icon_sw_wl11,
                    R.string.device_default_name_SW_WL11,   16,    null,    false,  R.mipmap.device_icon_sw_wl11,     null,    2
            },
            {
                    "SW_RY1", 4099,  R.mipmap.device_icon_sw_ry1,
                    R.string.device_default_name_SW_RY1,   16,    null,    false,  R.mipmap.device_icon_sw_ry1,     null,    2
            },
            {
                    "ID_LF1", 4353,  R.mipmap.device_icon_id_lf1,
                    R.string.device_default_name_ID_LF1,   17,    null,    false,  R.mipmap.device_icon_id_lf1,     IPowerSwitch.class,    2
            },
            {
                    "ID_TY1", 4354,  R.mipmap.device_icon_id_ty1,
                    R.string.device_default_name_ID_LF1,   17,    null,    false,  R.mipmap.device_icon_id_ty1,     IPowerSwitch.class,    2
            },
    };

    static {
        // Static initializers run in text order, so this loop sees both deviceDataMap and
        // deviceInfoData already built; moving this block above either field declaration would hit
        // a null. If two rows shared a type, the later row would replace the earlier one.
        for(int i =0; i< deviceInfoData.length; i++){
            // Column 0 is both the map key and the bean's type field, so a lookup by bean.type
            // always finds the same bean.
            deviceDataMap.put((String) deviceInfoData[i][0], new DeviceInfoDataBean(deviceInfoData[i]));
        }
    }

    /**
     * Mutable holder for one table row; every field is public and copied straight from the row, so
     * changing a field changes what all later lookups for that type return.
     */
    public static class DeviceInfoDataBean{
        public String type;
        public int typeId;
        public int iconRes;
        public int nameRes;
        public int category;
        public String url;
        public boolean hasWidget;
        public int addIconRes;
        public Class modelClass;
        public int connectType;

        /**
         * Casting to int or boolean unboxes the element, so a null in any of those columns throws
         * NullPointerException; only url (String) and modelClass (Class) accept null, and both are
         * null in many rows.
         */
        public DeviceInfoDataBean(Object[] data){
            type = (String) data[0];
            typeId = (int) data[1];
            iconRes = (int) data[2];
            nameRes = (int) data[3];
            category = (int) data[4];
            url = (String) data[5];
            hasWidget = (boolean) data[6];
            addIconRes = (int) data[7];
            modelClass = (Class) data[8];
            connectType = (int) data[9];
        }
    }


    /**
     * Null and unknown types share the generic unknown icon; for example "GW_WL04" returns
     * device_icon_gw_wl04 and "XYZ" returns icon_device_unknown.
     */
    public static int getIconByType(String type) {
        if (type == null){
            return R.mipmap.icon_device_unknown;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return R.mipmap.icon_device_unknown;
        }
        return dataBean.iconRes;
    }

    /**
     * Reads the separate add-screen icon column, which can differ from the list icon: AC_ZHAC,
     * AC_ZHFA and AC_ZHFH have their own list icons but return icon_device_unknown here.
     */
    public static int getAddIconByType(String type) {
        if (type == null){
            return R.mipmap.icon_device_unknown;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return R.mipmap.icon_device_unknown;
        }
        return dataBean.addIconRes;
    }

    /**
     * A null device is sent through the null-type branch of getIconByType, so it gets the same
     * unknown icon as a device whose type field is null or not in the table.
     */
    public static int getIconByDevice(Device device) {
        if (device == null){
            return getIconByType(null);
        }
        return getIconByType(device.type);
    }

    /**
     * Returns a string resource id, not text; getNameByTypeAndName resolves it through the
     * application context.
     */
    public static int getDefaultNameByType(String type){
        if (type == null){
            return R.string.unknown_device;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return R.string.unknown_device;
        }
        return dataBean.nameRes;
    }

    /**
     * Three cases: an empty or null nickname gives the default name, a nickname starting with the
     * placeholder gets the default name spliced in wherever the placeholder occurs, and any other
     * nickname is returned unchanged. An unknown type makes both first cases use the
     * unknown_device string. The application context is fetched up front, so
     * MainApplication.getApplication() must already be set even when the nickname is returned
     * unchanged.
     */
    public static String getNameByTypeAndName(String type, String nickName){
        Context context = MainApplication.getApplication();
        String name;
        if(TextUtils.isEmpty(nickName)){
            name = context.getString(getDefaultNameByType(type));
        } else if(nickName.startsWith(DEVICE_NAME_PLACE_HOLDER)){
            // String.replace swaps every occurrence, not only the leading one, so
            // "#$default$#-#$default$#" gets the default name twice.
            name = nickName.replace(DEVICE_NAME_PLACE_HOLDER, context.getString(getDefaultNameByType(type)));
        }else{
            name = nickName;
        }
        return name;
    }

    /**
     * -1 is outside every category in the table and falls to the "other" label when passed to
     * getCategoryName.
     */
    public static int getCategoryByType(String type){
        if (type == null){
            return -1;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return -1;
        }
        return dataBean.category;
    }

    /**
     * 0 marks an unknown connect type; table rows only use 1, 2 and 5, so callers can test for 0
     * to detect a missing row.
     */
    public static int getConnectType(String type){
        if (type == null){
            return 0;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return 0;
        }
        return dataBean.connectType;
    }

    /**
     * Null and unknown types give an empty string, but every row stores null in the url column, so
     * a known type returns null; callers need to handle both.
     */
    public static String getUrlByType(String type){
        if (type == null){
            return "";
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return "";
        }
        return dataBean.url;
    }

    /**
     * LC_AY is the only row with the flag set, so this returns true for "LC_AY" alone and false
     * for every other known, unknown or null type.
     */
    public static boolean hasWidget(String type){
        if (type == null){
            return false;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return false;
        }
        return dataBean.hasWidget;
    }

    /**
     * 获取 DeviceType
     *
     * @param deviceType 设备 type, 例如 "SW_WL1"
     */
    public static int getDeviceTypeID(String deviceType) {
        // Three tiers: null gives -128; a type with no row is matched against fixed names for
        // non-device items (Scene -2, Video -3, Banner -1, security_sensor -7, environment_det -8)
        // with -128 as the default; a type with a row returns its typeId only when the widget flag
        // is set. The map is checked first, so a row keyed "Scene" would take precedence over the
        // name switch.
        if (deviceType == null){
            return -128;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(deviceType);
        if (dataBean == null){
            switch (deviceType) {
                case "Scene":
                    return -2;
                case "Video":
                    return -3;
                case "environment_det":
                    return -8;
                case "security_sensor":
                    return -7;
                case "Banner":
                    return -1;
                default:
                    return -128;
            }
        }
        // The widget flag decides the result here, so with the current table "LC_AY" gives 17,
        // while "SW_WL1" from the example above has typeId 848 but no widget and returns -128.
        if (dataBean.hasWidget){
            return dataBean.typeId;
        }
        return -128;
    }

    /**
     * HashMap accepts a null key, and no row has one, so null gives false without throwing.
     */
    public static boolean supportMe(String type){
        return deviceDataMap.containsKey(type);
    }

    /**
     * 通过 type 映射 Class,
     */
    public static Class getModelClassByType(String type) {
        // Null comes back for a null type, an unknown type and known rows whose model column is
        // null (gateways, the camera and sensors, for example), so a null result does not show
        // whether the type is in the table.
        if(type == null){
            return null;
        }
        DeviceInfoDataBean dataBean = deviceDataMap.get(type);
        if (dataBean == null){
            return null;
        }
        return dataBean.modelClass;
    }

    /**
     * Matches by string only and never reads the table, so a type with no row counts the same as
     * any other listed type: null, "LC_AY" and "LC_AH" give false, and everything else, including
     * unknown types, gives true.
     */
    public static boolean getShowStatusInDeviceList(String type){
        if (type == null){
            return false;
        }
        return !("LC_AY".equals(type) || "LC_AH".equals(type));
    }

    /**
     * Maps a category number to its label resource; 9, 10, 12, 13, the -1 from getCategoryByType
     * and any other unmatched value all fall to the "other" label.
     */
    public static int getCategoryName(int category){
        switch (category){
            case 0:
                return R.string.device_category_gateway;
            case 1:
                return R.string.device_category_lock;
            case 2:
                return R.string.device_category_camera;
            case 3:
                return R.string.device_category_switch;
            case 4:
                return R.string.device_category_socket;
            case 5:
                return R.string.device_category_safety;
            case 6:
                return R.string.device_category_environment;
            case 7:
                return R.string.device_category_curtain;
            case 8:
                return R.string.device_category_remote_control;
            case 11:
                return R.string.device_category_music;
            case 14:
                return R.string.device_category_loudspeaker_box;
            case 15:
                return R.string.device_category_heating_ventilation;
            case 16:
                return R.string.device_category_scene_switch;
            case 17:
                return R.string.device_category_dimmer;
            default:
                return R.string.device_category_other;
        }
    }

}
