/*
 * Checks that SpecialDeviceHelper sends one bind request to the gateway for each channel of the
 * listed switch types, in call order, and that SW_WL1 sends none. The account is logged in with no
 * devices, so the request log holds only these bind requests.
 */
package com.elralio.smarthome.ui.device.adddevice.zigbee30;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialDeviceHelperTest {
    private static final String PHONE = "13800000004";

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    @Test
    public void bindsEachChannelOfTheListedSwitches() throws Exception {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        TestSupport.login(cloud, PHONE);

        // SW_WL1 goes first; since the first wait expects exactly 1 request after SW_ZJ01, any
        // request sent for SW_WL1 would make that wait time out.
        SpecialDeviceHelper.doSpecialDeviceOperation("SW_WL1", "SW_WL1", "gw1");
        String[] types = {"SW_ZJ01", "SW_ZJ06", "SW_ZJ02", "SW_ZJ07", "SW_ZJ03", "SW_ZJ08", "SW_ZJ05"};
        int[] channels = {1, 1, 2, 2, 3, 3, 4};
        int sent = 0;
        for (int i = 0; i < types.length; i++) {
            SpecialDeviceHelper.doSpecialDeviceOperation(types[i], types[i], "gw1");
            // Running total of channels, copied into a final local for the lambda: 1, 2, 4, 6, 9,
            // 12, 16.
            int expected = sent += channels[i];
            // Waiting after each call keeps the log in type order, which the index walk below
            // depends on.
            waitFor(() -> cloud.requests(PHONE).size() == expected);
        }
        List<JSONObject> requests = cloud.requests(PHONE);
        int n = 0;
        for (int i = 0; i < types.length; i++) {
            for (int channel = 1; channel <= channels[i]; channel++) {
                // n walks the log in the same order the requests were sent, channel 1 up to the
                // type's channel count.
                JSONObject request = requests.get(n++);
                assertEquals("gw1", request.getString("thingId"));
                assertEquals("bind", request.getString("identifier"));
                assertEquals(types[i], request.getJSONObject("args").getString("device"));
                assertEquals(channel, request.getJSONObject("args").getIntValue("channel"));
            }
        }
    }
}
