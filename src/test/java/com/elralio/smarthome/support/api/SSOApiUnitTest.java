/*
 * Drives SSOApiUnit calls against the CloudStandIn under Robolectric and checks what each call
 * leaves behind: saved preferences, OkGo common headers, the device and area caches, MQTT delivery
 * of notices and reports, and the codes and messages that reach onFail. Each test starts from a
 * reset CloudStandIn and seeds only the accounts, areas and devices it needs. It then blocks on
 * the listener through TestSupport.ok or fail, which return only once the call has answered. Login
 * opens the MQTT connection, so tearDown disconnects it before the next test runs.
 */
package com.elralio.smarthome.support.api;

import static com.elralio.smarthome.TestSupport.fail;
import static com.elralio.smarthome.TestSupport.ok;
import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.TestSupport.Result;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.api.bean.sso.BindStateBean;
import com.elralio.smarthome.support.api.bean.sso.RegisterDeviceBean;
import com.elralio.smarthome.support.api.bean.sso.RegisterPhoneBean;
import com.elralio.smarthome.support.api.bean.sso.ThirdPartyInfoBean;
import com.elralio.smarthome.support.api.bean.sso.TokenToMqttBean;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.preference.Preference;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSOApiUnitTest {
    private static final String PHONE = "13800000001";
    private CloudStandIn cloud;
    private SSOApiUnit sso;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        // The instance from get is reused across tests, so reset must run before any seeding, or
        // accounts and devices seeded by an earlier test would still be there.
        cloud.reset();
        sso = SSOApiUnit.getInstance();
    }

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    /**
     * Succeeds only after the test has seeded PHONE with the password "secret"; otherwise ok
     * throws with the failure code and message.
     */
    private RegisterPhoneBean login() {
        return ok(r -> sso.doLoginByPhone(PHONE, "secret", r));
    }

    /**
     * Reads from the common headers OkGo attaches to every request, so a value here shows what
     * later calls will send; an absent header gives null.
     */
    private static String header(String name) {
        return OkGo.getInstance().getCommonHeaders().headersMap.get(name);
    }

    @Test
    public void registeredTerminalIsSentAfterwards() {
        // The terminal id from registration must be both persisted and set as the W-TID header,
        // which the next two assertions check.
        String terminalId = TestSupport.<RegisterDeviceBean>ok(r -> sso.doRegisterDevice(r)).terminalId;
        assertEquals(terminalId, Preference.getPreferences().getTerminalId());
        assertEquals(terminalId, header("W-TID"));

        // the cloud knows this app by its terminal, so its notices reach it
        cloud.addAccount(PHONE, "secret");
        login();
        waitFor(() -> {
            // The notice is re-sent on each poll because the MQTT subscription may not be ready
            // when login returns, and a notice sent before that would not show as a toast.
            cloud.notice(PHONE, "notice");
            return "notice".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void loginByPhoneSavesAccountAndConnects() {
        cloud.addAccount(PHONE, "secret");
        cloud.addArea(PHONE, "living room");
        // The fourth argument is the device name; an empty name is allowed.
        cloud.addDevice(PHONE, "d1", "SW_WL1", "", true);
        RegisterPhoneBean bean = login();

        // Login stores the token and user id, puts the token in the W-TOKEN header and raises the
        // loginSuccess flag.
        assertEquals(bean.token, Preference.getPreferences().getAppToken());
        assertEquals(bean.uId, Preference.getPreferences().getUserID());
        assertEquals(bean.token, header("W-TOKEN"));
        assertTrue(MainApplication.loginSuccess);
        Map<String, Device> cache = MainApplication.getApplication().getDeviceCache();
        // Both caches fill asynchronously after login, so they are polled rather than asserted
        // right away.
        waitFor(() -> cache.containsKey("d1") && AreaApiUnit.getInstance().getAreaCache().size() == 1);
        assertEquals("living room", AreaApiUnit.getInstance().getAreaCache().get(0).getString("name"));

        // subscribed, and the messages decrypt with the derived key
        waitFor(() -> {
            // Sent again on each poll for the same reason as the notice above, until the cached
            // device reads offline.
            cloud.setDeviceOnline("d1", false);
            return !cache.get("d1").isOnLine();
        });
    }

    @Test
    public void loginByVerifyCode() {
        cloud.addAccount(PHONE, "secret");
        ok(r -> sso.getVerifyCodeForLogin(PHONE, r));
        // sentCode reads the code recorded for this phone, so it can only be read after
        // getVerifyCodeForLogin has completed.
        RegisterPhoneBean bean = ok(r -> sso.doLoginByVerifyCode(PHONE, cloud.sentCode(PHONE), r));
        assertEquals(bean.token, Preference.getPreferences().getAppToken());
    }

    @Test
    public void registerByPhoneWithCode() {
        // Request a code, check it, then register with that same code; the final login proves the
        // account now exists with the password "secret".
        ok(r -> sso.getVerifyCodeForRegister(PHONE, r));
        String code = cloud.sentCode(PHONE);
        ok(r -> sso.checkVerifyCodeForRegister(PHONE, code, r));
        TestSupport.<RegisterPhoneBean>ok(r -> sso.doRegisterByPhone(PHONE, "secret", code, r));
        login();
    }

    @Test
    public void resetPasswordWithCode() {
        // The account starts with the password "old", so the login at the end passes only if
        // resetPassword replaced it with "secret".
        cloud.addAccount(PHONE, "old");
        ok(r -> sso.getVerifyCodeForResetPassword(PHONE, r));
        String code = cloud.sentCode(PHONE);
        ok(r -> sso.checkVerifyCodeForResetPassword(PHONE, code, r));
        TestSupport.<RegisterPhoneBean>ok(r -> sso.resetPassword(PHONE, "secret", code, r));
        login();
    }

    @Test
    public void thirdPartyAccount() {
        ThirdPartyInfoBean info = new ThirdPartyInfoBean();
        info.openId = "open1";
        info.unionId = "union1";
        // thirdType 1 matches the string "1" used below for boundOpenId and
        // checkPhoneBindThirdParty.
        info.thirdType = 1;
        // Before any binding, the openId and unionId pair reports as not bound.
        assertFalse(TestSupport.<BindStateBean>ok(r -> sso.checkThirdPartyBindPhone("open1", "union1", r)).bind);
        ok(r -> sso.getVerifyCodeForThirdParty(PHONE, info, r));
        // Verifying the code binds the third-party identity to the phone and returns a login bean.
        TestSupport.<RegisterPhoneBean>ok(r -> sso.checkVerifyCodeBindThirdParty(PHONE, cloud.sentCode(PHONE), info, r));
        assertEquals("open1", cloud.boundOpenId(PHONE, "1"));
        assertTrue(TestSupport.<BindStateBean>ok(r -> sso.checkPhoneBindThirdParty(PHONE, "1", r)).bind);
        assertTrue(TestSupport.<BindStateBean>ok(r -> sso.checkThirdPartyBindPhone("open1", "union1", r)).bind);
        RegisterPhoneBean bean = ok(r -> sso.doLoginThirdParty(info, r));
        assertEquals(bean.token, Preference.getPreferences().getAppToken());

        // Binding type "2" while logged in adds a second identity; unbinding it makes boundOpenId
        // return null again, while type "1" is left in place.
        ok(r -> sso.bindThirdParty("2", "open2", "union2", r));
        assertEquals("open2", cloud.boundOpenId(PHONE, "2"));
        ok(r -> sso.unbindThirdParty("2", r));
        assertNull(cloud.boundOpenId(PHONE, "2"));
    }

    @Test
    public void mqttInfoByToken() {
        cloud.addAccount(PHONE, "secret");
        // The port reported at login must match the one returned by doTokenToMqtt, and the host is
        // expected to be the loopback address.
        int port = login().mqttInfo.port;
        TokenToMqttBean mqtt = ok(r -> sso.doTokenToMqtt(r));
        assertEquals("127.0.0.1", mqtt.host);
        assertEquals(port, mqtt.port);
    }

    @Test
    public void logoutTellsServerAndClearsLogin() {
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "d1", "SW_WL1", "", true);
        String token = login().token;
        // Waiting for the device cache to fill first matters: without it the later isEmpty check
        // could pass only because nothing had arrived yet.
        waitFor(() -> MainApplication.getApplication().getDeviceCache().containsKey("d1"));

        ok(r -> sso.logout(r));
        // Logout has to invalidate the token with the CloudStandIn as well as clear the local
        // token, user id, login flag and device cache.
        assertFalse(cloud.isTokenValid(token));
        assertNull(Preference.getPreferences().getAppToken());
        assertNull(Preference.getPreferences().getUserID());
        assertFalse(MainApplication.loginSuccess);
        assertTrue(MainApplication.getApplication().getDeviceCache().isEmpty());
    }

    @Test
    public void refusalsReachOnFail() {
        cloud.addAccount(PHONE, "secret");
        // A wrong password must arrive as code 1001 together with the server's message text.
        Result<RegisterPhoneBean> wrongPassword = fail(r -> sso.doLoginByPhone(PHONE, "wrong", r));
        assertEquals(1001, wrongPassword.errCode);
        assertEquals("密码错误", wrongPassword.msg);
        assertEquals(1003, TestSupport.<RegisterPhoneBean>fail(r -> sso.doLoginByVerifyCode(PHONE, "000000", r)).errCode);
        // No login has succeeded in this test, so the token call is refused with 1005.
        assertEquals(1005, TestSupport.<TokenToMqttBean>fail(r -> sso.doTokenToMqtt(r)).errCode);
    }

    @Test
    public void unreachableServerReachesOnFail() {
        cloud.setReachable(false);
        Result<RegisterPhoneBean> result = fail(r -> sso.doLoginByPhone(PHONE, "secret", r));
        // When the server cannot be reached, errCode is -1 and the message comes from the app's
        // Service_Error string, not from the server.
        assertEquals(-1, result.errCode);
        assertEquals(MainApplication.getApplication().getString(R.string.Service_Error), result.msg);
    }

    public static class EventRecorder {
        public final List<DeviceEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(DeviceEvent event) {
            events.add(event);
        }
    }

    @Test
    public void cloudMessagesReachTheApp() {
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "d1", "ID_LF1", "", true);
        login();
        Map<String, Device> cache = MainApplication.getApplication().getDeviceCache();
        waitFor(() -> cache.containsKey("d1"));
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            waitFor(() -> {
                // The first report is repeated until something reaches the reported metadata,
                // since reports sent before the subscription is ready do not arrive.
                cloud.report("d1", JSON.parseObject("{\"Brightness\":{\"value\":60}}"));
                return cache.get("d1").getThingData().getProperties().getMetadata().getReported() != null;
            });
            // A second report with a different property: the merged JSON expected below shows
            // reports are merged into the stored metadata, not replacing it.
            cloud.report("d1", JSON.parseObject("{\"ColorTemp\":{\"value\":40}}"));
            waitFor(() -> cache.get("d1").getThingData().getProperties().getMetadata().getReported().contains("ColorTemp"));
            // Compared as parsed JSON so key order in the stored string does not matter.
            assertEquals(JSON.parseObject("{\"Brightness\":{\"value\":60},\"ColorTemp\":{\"value\":40}}"),
                    JSON.parseObject(cache.get("d1").getThingData().getProperties().getMetadata().getReported()));
            // The latest posted event must carry action 1 and the reported device.
            DeviceEvent event = recorder.events.get(recorder.events.size() - 1);
            assertEquals(1, event.action);
            assertEquals("d1", event.device.deviceId);

            cloud.setDeviceOnline("d1", false);
            waitFor(() -> !cache.get("d1").isOnLine());
            cloud.push(PHONE, "pushed");
            waitFor(() -> "pushed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Unregistered in finally so a failed assertion does not leave the recorder on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(recorder);
        }
    }
}
