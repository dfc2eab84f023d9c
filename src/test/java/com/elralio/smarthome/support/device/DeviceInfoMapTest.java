/*
 * Checks the static lookups in DeviceInfoMap that map a device type string to its icon, add icon,
 * default name, category, connect type, widget flag, type ID, model class and list flags. One test
 * covers listed types, one covers null and unknown types, and one covers how a display name is
 * built from the type and a nickname. The Robolectric runner is needed so resource strings can be
 * read.
 */
package com.elralio.smarthome.support.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.ui.device.model.IPowerSwitch;
import com.elralio.smarthome.ui.device.wozailock.data.LockData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoMapTest {

    @Test
    public void listedTypeGivesItsRow() {
        assertEquals(R.mipmap.device_icon_lc_ay, DeviceInfoMap.getIconByType("LC_AY"));
        assertEquals(R.mipmap.device_icon_lc_ay, DeviceInfoMap.getAddIconByType("LC_AY"));
        // The add icon is looked up separately from the list icon; AC_ZHAC gets the unknown add
        // icon.
        assertEquals(R.mipmap.icon_device_unknown, DeviceInfoMap.getAddIconByType("AC_ZHAC"));
        assertEquals(R.string.device_default_name_LC_AY, DeviceInfoMap.getDefaultNameByType("LC_AY"));
        assertEquals(1, DeviceInfoMap.getCategoryByType("LC_AY"));
        assertEquals(R.string.device_category_lock, DeviceInfoMap.getCategoryName(1));
        assertEquals(1, DeviceInfoMap.getConnectType("LC_AY"));
        // Connect type differs between types: LC_AY gives 1 and GM_KD gives 5.
        assertEquals(5, DeviceInfoMap.getConnectType("GM_KD"));
        assertTrue(DeviceInfoMap.hasWidget("LC_AY"));
        assertEquals(17, DeviceInfoMap.getDeviceTypeID("LC_AY"));
        // A listed type can still give -128, the same value that null and unknown types get.
        assertEquals(-128, DeviceInfoMap.getDeviceTypeID("SW_WL1"));
        assertEquals(LockData.class, DeviceInfoMap.getModelClassByType("LC_AY"));
        // The model class may be an interface as well as a data class.
        assertEquals(IPowerSwitch.class, DeviceInfoMap.getModelClassByType("ID_TY1"));
        assertTrue(DeviceInfoMap.supportMe("LC_AY"));
        assertFalse(DeviceInfoMap.getShowStatusInDeviceList("LC_AY"));

        Device device = new Device();
        device.type = "SW_ZJ06";
        // getIconByDevice goes by device.type; SW_ZJ06 shares the icon of SW_ZJ01.
        assertEquals(R.mipmap.device_icon_sw_zj01, DeviceInfoMap.getIconByDevice(device));
    }

    @Test
    public void nullAndUnknownTypesFallBack() {
        // null and an unlisted type must take the same fallback path for every lookup.
        for (String type : new String[]{null, "XX_NONE"}) {
            assertEquals(R.mipmap.icon_device_unknown, DeviceInfoMap.getIconByType(type));
            assertEquals(R.mipmap.icon_device_unknown, DeviceInfoMap.getAddIconByType(type));
            assertEquals(R.string.unknown_device, DeviceInfoMap.getDefaultNameByType(type));
            assertEquals(-1, DeviceInfoMap.getCategoryByType(type));
            assertEquals(0, DeviceInfoMap.getConnectType(type));
            assertEquals("", DeviceInfoMap.getUrlByType(type));
            assertFalse(DeviceInfoMap.hasWidget(type));
            assertEquals(-128, DeviceInfoMap.getDeviceTypeID(type));
            assertNull(DeviceInfoMap.getModelClassByType(type));
            assertFalse(DeviceInfoMap.supportMe(type));
        }
        assertEquals(R.string.device_category_other, DeviceInfoMap.getCategoryName(-1));
        assertEquals(R.mipmap.icon_device_unknown, DeviceInfoMap.getIconByDevice(null));
        // Scene and Banner are not device types but have their own IDs, -2 and -1, instead of
        // -128.
        assertEquals(-2, DeviceInfoMap.getDeviceTypeID("Scene"));
        assertEquals(-1, DeviceInfoMap.getDeviceTypeID("Banner"));
    }

    @Test
    public void nameComesFromTypeAndNickname() {
        Context context = MainApplication.getApplication();
        String defaultName = context.getString(R.string.device_default_name_SW_WL1);
        // An empty nickname gives the type's default name as is.
        assertEquals(defaultName, DeviceInfoMap.getNameByTypeAndName("SW_WL1", ""));
        // The placeholder prefix is replaced by the default name, so placeholder plus "2" becomes
        // the default name followed by "2".
        assertEquals(defaultName + "2", DeviceInfoMap.getNameByTypeAndName("SW_WL1",
                DeviceInfoMap.DEVICE_NAME_PLACE_HOLDER + "2"));
        // The same replacement with an unlisted type uses the unknown_device string.
        assertEquals(context.getString(R.string.unknown_device) + "2",
                DeviceInfoMap.getNameByTypeAndName("XX_NONE", DeviceInfoMap.DEVICE_NAME_PLACE_HOLDER + "2"));
        // Any other nickname is returned unchanged.
        assertEquals("Kitchen", DeviceInfoMap.getNameByTypeAndName("SW_WL1", "Kitchen"));
    }
}
