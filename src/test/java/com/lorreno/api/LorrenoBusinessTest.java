/*
 * Exercises LorrenoBusiness against the camera part of the shared cloud, which holds one online,
 * unbound camera, cam1. Each test resets the cloud and clears hasInit on the singleton, so init
 * runs again. ok and fail from TestSupport run a call and return its success value or failure
 * result. The tests cover token reuse across inits and sub-account creation and lookup. They also
 * cover binding, device info and unbinding, the control calls with what the camera was told, and
 * refusals and an unreachable server reaching onFail.
 */
package com.lorreno.api;

import static com.elralio.smarthome.TestSupport.fail;
import static com.elralio.smarthome.TestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.TestSupport.Result;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CameraCloudStandIn;
import com.elralio.smarthome.standin.CloudStandIn;
import com.lorreno.api.entity.AccessTokenBean;
import com.lorreno.api.entity.DeviceAddInfoBean;
import com.lorreno.api.entity.DeviceEnableStatusBean;
import com.lorreno.api.entity.DeviceInfoBean;
import com.lorreno.api.entity.DeviceOnlineBean;
import com.lorreno.api.entity.FrameReverseStatusBean;
import com.lorreno.api.entity.SubAccountBean;
import com.lorreno.api.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LorrenoBusinessTest {
    private static final String ACCOUNT = "13000000000";
    private CameraCloudStandIn cloud;
    private LorrenoBusiness business;
    private Context context;

    @Before
    public void setUp() throws Exception {
        CloudStandIn.get().reset();
        cloud = CloudStandIn.get().camera();
        cloud.addCamera("cam1", "code1", "IPC", true);
        business = LorrenoBusiness.getInstance();
        business.hasInit = false;
        context = MainApplication.getApplication();
    }

    @Test
    public void initFetchesTokenOnlyWhenNoneIsValid() {
        // The first init finds no saved token, so exactly one is issued and saved in preferences
        // under the same value the business holds.
        ok(r -> business.init(context, r));
        assertTrue(business.hasInit);
        assertEquals(1, cloud.tokensIssued());
        AccessTokenBean saved = Preference.getPreferences(context).getAccessToken();
        assertEquals(business.accessToken, saved.accessToken);

        // A second init finds the saved token still valid and issues none.
        business.hasInit = false;
        ok(r -> business.init(context, r));
        assertEquals(1, cloud.tokensIssued());

        // Moves savedTime back by the token's lifetime; expireTime is in seconds, so 7200 moves it
        // back 7,200,000 ms, the saved token counts as expired, and the next init fetches a second
        // one.
        saved.savedTime -= saved.expireTime * 1000L;
        Preference.getPreferences(context).saveAccessToken(saved);
        business.hasInit = false;
        ok(r -> business.init(context, r));
        assertEquals(2, cloud.tokensIssued());
    }

    @Test
    public void subAccount() {
        ok(r -> business.init(context, r));
        SubAccountBean created = ok(r -> business.createSubAccount(ACCOUNT, r));
        // Cleared so that the lookup by account must set openid again.
        business.openid = null;
        SubAccountBean found = ok(r -> business.getOpenIdByAccount(ACCOUNT, r));
        assertEquals(created.openid, found.openid);
        assertEquals(created.openid, business.openid);
        // The sub-account token is kept on the business for the later device calls.
        AccessTokenBean token = ok(r -> business.subAccountToken(r));
        assertEquals(token.accessToken, business.subAccessToken);
        // Granting cam1 succeeds here even though cam1 is not bound yet.
        ok(r -> business.addPolicy("cam1", r));
    }

    @Test
    public void bindInfoAndUnbindDevice() {
        ok(r -> business.init(context, r));
        TestSupport.<SubAccountBean>ok(r -> business.createSubAccount(ACCOUNT, r));
        TestSupport.<AccessTokenBean>ok(r -> business.subAccountToken(r));
        // Before binding, the cloud knows cam1 but reports it as unbound.
        DeviceAddInfoBean unbound = ok(r -> business.unBindDeviceInfo("cam1", "IPC", "camera", "", r));
        assertEquals("cam1", unbound.deviceId);
        assertEquals("IPC", unbound.catalog);
        assertFalse(unbound.bound);
        ok(r -> business.bindDevice("cam1", "code1", r));
        assertTrue(cloud.isBound("cam1"));
        assertTrue(TestSupport.<DeviceAddInfoBean>ok(r -> business.unBindDeviceInfo("cam1", "IPC", "camera", "", r)).bound);
        // Online state arrives as the string "1" or "0", taken from the camera's status; cam2 is
        // added offline to cover "0".
        assertEquals("1", TestSupport.<DeviceOnlineBean>ok(r -> business.deviceOnline("cam1", r)).onLine);
        cloud.addCamera("cam2", "code2", "IPC", false);
        ok(r -> business.bindDevice("cam2", "code2", r));
        assertEquals("0", TestSupport.<DeviceOnlineBean>ok(r -> business.deviceOnline("cam2", r)).onLine);
        // Device info only lists a bound camera that the sub-account was granted, so the policy is
        // added before asking.
        ok(r -> business.addPolicy("cam1", r));
        DeviceInfoBean info = ok(r -> business.subAccountDeviceInfo("cam1", r));
        assertEquals("online", info.status);
        assertEquals("play-cam1", info.playToken);
        // checkedChannel indexes into channels, whose single entry has id "0".
        assertEquals("0", info.channels.get(info.checkedChannel).channelId);

        ok(r -> business.unBindDevice("cam1", r));
        assertFalse(cloud.isBound("cam1"));
        // Once cam1 is unbound, the cloud leaves it out of the device list, and the client reports
        // that as a failure with an empty code and "no such device".
        Result<DeviceInfoBean> none = fail(r -> business.subAccountDeviceInfo("cam1", r));
        assertEquals("", none.code);
        assertEquals("no such device", none.msg);
    }

    @Test
    public void controls() {
        ok(r -> business.init(context, r));
        ok(r -> business.bindDevice("cam1", "code1", r));
        // The third argument reaches the cloud as the move's operation.
        ok(r -> business.controlMovePTZ("cam1", "0", "2", 500, r));
        assertEquals("2", cloud.ptzMoves("cam1").get(0).getString("operation"));
        ok(r -> business.controlDeviceWifi("cam1", "home", "00:11:22:33:44:55", true, "password", r));
        ok(r -> business.setDeviceCameraStatus("cam1", "0", "closeCamera", false, r));
        DeviceEnableStatusBean status = ok(r -> business.getDeviceCameraStatus("cam1", "0", "closeCamera", r));
        assertEquals("closeCamera", status.enableType);
        // Setting closeCamera to false reads back as "off".
        assertEquals("off", status.status);
        ok(r -> business.modifyFrameReverseStatus("cam1", "0", "reverse", r));
        // An unset direction would read "normal", so "reverse" shows that the change was kept.
        assertEquals("reverse", TestSupport.<FrameReverseStatusBean>ok(r -> business.frameReverseStatus("cam1", "0", r)).direction);
        ok(r -> business.modifyDeviceAlarmStatus("cam1", "0", true, r));
        // Every setting is kept under its name, with camera status keys prefixed "camera:"; the
        // whole object is compared, so any extra or missing key fails.
        assertEquals(JSON.parseObject("{\"wifi\":\"home\",\"camera:closeCamera\":false,\"frameReverse\":\"reverse\",\"alarm\":true}"),
                cloud.told("cam1"));
    }

    @Test
    public void failuresReachOnFail() throws Exception {
        ok(r -> business.init(context, r));
        // A wrong verification code is refused, and the cloud's own code and msg reach onFail
        // unchanged.
        Result<Object> refused = fail(r -> business.bindDevice("cam1", "wrong", r));
        assertEquals("DV1003", refused.code);
        assertEquals("设备验证码错误", refused.msg);

        // With the server unreachable the connection is dropped, and the client reports an empty
        // code and "service error".
        CloudStandIn.get().setReachable(false);
        Result<Object> unreachable = fail(r -> business.unBindDevice("cam1", r));
        assertEquals("", unreachable.code);
        assertEquals("service error", unreachable.msg);
    }
}
