/*
 * Stand-in for the camera cloud's open API (LorrenoBusiness, https://AppConfig.HOST/openapi/), part
 * of the cloud stand-in: CloudStandIn starts it over https on localhost with a self-signed
 * certificate that the run trusts. It answers from state kept in memory: it checks each body's
 * signature and token, issues access tokens that expire, keeps sub-accounts with their openid and
 * tokens, the policies granted, the cameras that exist and which are bound, and reports a bound
 * camera's info to a sub-account allowed to control it. It accepts the controls and keeps what it
 * was told, so a run can read it back. Refusals carry its code and msg.
 */
package com.elralio.smarthome.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class CameraCloudStandIn extends Dispatcher {
    static final String APP_ID = "standin-app";
    static final String APP_SECRET = UUID.randomUUID().toString();
    private static final long TOKEN_LIFETIME = 7200;

    private volatile boolean reachable = true;
    private int tokensIssued;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> subAccounts = new HashMap<>();
    private final Map<String, String> subTokens = new HashMap<>();
    private final Map<String, List<String>> policies = new HashMap<>();
    private final Map<String, Camera> cameras = new HashMap<>();

    private static class Camera {
        final String code;
        boolean bound;
        final JSONObject info = new JSONObject();
        final JSONObject told = new JSONObject();
        final List<JSONObject> ptz = new ArrayList<>();

        Camera(String code) {
            this.code = code;
        }
    }

    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public synchronized void reset() {
        reachable = true;
        tokensIssued = 0;
        tokens.clear();
        subAccounts.clear();
        subTokens.clear();
        policies.clear();
        cameras.clear();
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * How many access tokens it has issued since the last reset.
     */
    public synchronized int tokensIssued() {
        return tokensIssued;
    }

    /**
     * A camera that exists, not yet bound; code is what binding it takes, catalog its kind.
     */
    public synchronized void addCamera(String deviceId, String code, String catalog, boolean online) {
        Camera camera = new Camera(code);
        camera.info.put("deviceId", deviceId);
        camera.info.put("catalog", catalog);
        camera.info.put("status", online ? "online" : "offline");
        camera.info.put("playToken", "play-" + deviceId);
        camera.info.put("checkedChannel", 0);
        JSONObject channel = new JSONObject();
        channel.put("channelId", "0");
        JSONArray channels = new JSONArray();
        channels.add(channel);
        camera.info.put("channels", channels);
        cameras.put(deviceId, camera);
    }

    /**
     * A sub-account allowed to control the cameras, which are bound; gives its openid.
     */
    public synchronized String addSubAccount(String account, String... deviceIds) {
        String openid = "open-" + UUID.randomUUID();
        subAccounts.put(account, openid);
        policies.put(openid, new ArrayList<String>());
        for (String deviceId : deviceIds) {
            cameras.get(deviceId).bound = true;
            policies.get(openid).add("dev:" + deviceId);
        }
        return openid;
    }

    public synchronized boolean isBound(String deviceId) {
        return cameras.get(deviceId).bound;
    }

    /**
     * The settings a camera was told (wifi, camera status, frame reverse, alarm), by name.
     */
    public synchronized JSONObject told(String deviceId) {
        return (JSONObject) cameras.get(deviceId).told.clone();
    }

    /**
     * The PTZ moves a camera was sent, oldest first.
     */
    public synchronized List<JSONObject> ptzMoves(String deviceId) {
        return new ArrayList<>(cameras.get(deviceId).ptz);
    }

    @Override
    public MockResponse peek() {
        return reachable ? super.peek() : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!reachable) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String path = request.getRequestUrl().encodedPath();
        if (!path.startsWith("/openapi/")) {
            return new MockResponse().setResponseCode(404);
        }
        JSONObject body = JSON.parseObject(request.getBody().readUtf8());
        JSONObject out = new JSONObject();
        try {
            checkSign(body.getJSONObject("system"));
            synchronized (this) {
                out.put("data", answer(path.substring("/openapi/".length()), body.getJSONObject("params")));
            }
            out.put("code", "0");
            out.put("msg", "success");
        } catch (Refusal refusal) {
            out.put("code", refusal.code);
            out.put("msg", refusal.getMessage());
        } catch (UnsupportedOperationException e) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(out.toJSONString());
    }

    private Object answer(String method, JSONObject params) {
        if (method.equals("accessToken")) {
            String token = "at-" + UUID.randomUUID();
            tokens.put(token, System.currentTimeMillis() + TOKEN_LIFETIME * 1000);
            tokensIssued++;
            JSONObject answer = new JSONObject();
            answer.put("accessToken", token);
            answer.put("expireTime", TOKEN_LIFETIME);
            return answer;
        }
        if (method.equals("subAccountDeviceInfo")) {
            String openid = subTokens.get(params.getString("token"));
            if (openid == null) {
                throw new Refusal("TK1002", "token无效");
            }
            JSONArray list = new JSONArray();
            for (Object item : params.getJSONArray("deviceList")) {
                String deviceId = ((JSONObject) item).getString("deviceId");
                Camera camera = cameras.get(deviceId);
                if (camera != null && camera.bound && policies.get(openid).contains("dev:" + deviceId)) {
                    list.add(camera.info);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("deviceList", list);
            return answer;
        }
        Long expiry = tokens.get(params.getString("token"));
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new Refusal("TK1002", "token无效");
        }
        switch (method) {
            case "createSubAccount": {
                String account = params.getString("account");
                if (subAccounts.containsKey(account)) {
                    throw new Refusal("SA1001", "子账户已存在");
                }
                subAccounts.put(account, "open-" + UUID.randomUUID());
                policies.put(subAccounts.get(account), new ArrayList<String>());
                return object("openid", subAccounts.get(account));
            }
            case "getOpenIdByAccount":
                return object("openid", openid(params.getString("account")));
            case "subAccountToken": {
                String openid = params.getString("openid");
                if (!policies.containsKey(openid)) {
                    throw new Refusal("SA1002", "子账户不存在");
                }
                String token = "st-" + UUID.randomUUID();
                subTokens.put(token, openid);
                JSONObject answer = object("accessToken", token);
                answer.put("expireTime", TOKEN_LIFETIME);
                return answer;
            }
            case "addPolicy": {
                List<String> granted = policies.get(params.getString("openid"));
                if (granted == null) {
                    throw new Refusal("SA1002", "子账户不存在");
                }
                for (Object statement : params.getJSONObject("policy").getJSONArray("statement")) {
                    for (Object resource : ((JSONObject) statement).getJSONArray("resource")) {
                        granted.add((String) resource);
                    }
                }
                return null;
            }
            case "unBindDeviceInfo": {
                Camera camera = camera(params, false);
                JSONObject answer = object("deviceId", camera.info.getString("deviceId"));
                answer.put("catalog", camera.info.getString("catalog"));
                answer.put("bound", camera.bound);
                return answer;
            }
            case "bindDevice": {
                Camera camera = camera(params, false);
                if (!camera.code.equals(params.getString("code"))) {
                    throw new Refusal("DV1003", "设备验证码错误");
                }
                camera.bound = true;
                return null;
            }
            case "unBindDevice":
                camera(params, true).bound = false;
                return null;
            case "deviceOnline":
                return object("onLine", "online".equals(camera(params, true).info.getString("status")) ? "1" : "0");
            case "controlMovePTZ":
                camera(params, true).ptz.add(params);
                return null;
            case "controlDeviceWifi":
                camera(params, true).told.put("wifi", params.getString("ssid"));
                return null;
            case "getDeviceCameraStatus": {
                Object enable = camera(params, true).told.get("camera:" + params.getString("enableType"));
                JSONObject answer = object("enableType", params.getString("enableType"));
                answer.put("status", Boolean.FALSE.equals(enable) ? "off" : "on");
                return answer;
            }
            case "setDeviceCameraStatus":
                camera(params, true).told.put("camera:" + params.getString("enableType"), params.getBooleanValue("enable"));
                return null;
            case "frameReverseStatus": {
                String direction = camera(params, true).told.getString("frameReverse");
                return object("direction", direction == null ? "normal" : direction);
            }
            case "modifyFrameReverseStatus":
                camera(params, true).told.put("frameReverse", params.getString("direction"));
                return null;
            case "modifyDeviceAlarmStatus":
                camera(params, true).told.put("alarm", params.getBooleanValue("enable"));
                return null;
            default:
                throw new UnsupportedOperationException(method);
        }
    }

    private String openid(String account) {
        String openid = subAccounts.get(account);
        if (openid == null) {
            throw new Refusal("SA1002", "子账户不存在");
        }
        return openid;
    }

    private Camera camera(JSONObject params, boolean mustBeBound) {
        Camera camera = cameras.get(params.getString("deviceId"));
        if (camera == null) {
            throw new Refusal("DV1001", "设备不存在");
        }
        if (mustBeBound && !camera.bound) {
            throw new Refusal("DV1002", "设备未绑定");
        }
        return camera;
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject();
        object.put(key, value);
        return object;
    }

    private static void checkSign(JSONObject system) {
        try {
            String text = system.getString("appId") + system.getString("time") + system.getString("nonce") + APP_SECRET;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            if (!APP_ID.equals(system.getString("appId")) || !Base64.getEncoder().encodeToString(digest).equals(system.getString("sign"))) {
                throw new Refusal("SN1001", "签名错误");
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
