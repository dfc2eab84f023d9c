/*
 * Drives the debug screen's three buttons on a logged-in account. Binding by id and type adds the
 * device to the cache, while an empty id is refused with a toast. The notification button toasts
 * the openid of the camera-cloud sub-account. Decode logs its result under the SmartHome tag.
 */
package com.elralio.smarthome.ui.mine;

import static com.elralio.smarthome.TestSupport.waitFor;

import android.widget.EditText;

import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.lorreno.api.LorrenoBusiness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private static final String PHONE = "13800000008";

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    @Test
    public void bindNotificationAndDecode() throws Exception {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        TestSupport.login(cloud, PHONE);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditText deviceId = activity.findViewById(R.id.et_device_id);
        ((EditText) activity.findViewById(R.id.et_device_type)).setText("SW_WL1");

        deviceId.setText("sw9");
        activity.findViewById(R.id.btn_bind_device).performClick();
        waitFor(() -> MainApplication.getApplication().getDeviceCache().containsKey("sw9"));
        deviceId.setText("");
        activity.findViewById(R.id.btn_bind_device).performClick();
        waitFor(() -> "设备ID不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // Registers a sub-account for this account number at the camera cloud; the notification
        // button's toast must carry exactly this openid.
        String openid = cloud.camera().addSubAccount("13000000000");
        // Cleared so that the button's work initialises LorrenoBusiness again against the reset
        // cloud.
        LorrenoBusiness.getInstance().hasInit = false;
        activity.findViewById(R.id.btn_notification).performClick();
        waitFor(() -> openid.equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_decode).performClick();
        // The decode result is expected as the exact log message "12".
        waitFor(() -> ShadowLog.getLogsForTag("SmartHome").stream().anyMatch(log -> log.msg.equals("12")));
    }
}
