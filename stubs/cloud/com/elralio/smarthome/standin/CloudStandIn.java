/*
 * Stand-in for the home cloud: the HTTP API behind ApiConstant and the *ApiUnit classes, and the
 * MQTT broker its login answer points at. It runs on this machine for the tests and the start
 * command: an HTTP server (okhttp's MockWebServer) that answers from state kept in memory, and an
 * embedded Moquette broker. It registers terminals, keeps accounts with their MD5 passwords, "sends"
 * verification codes that the caller can read back, issues and checks tokens, and keeps third-party
 * bindings, areas, alarm records and devices per account with what each device last reported, the
 * newest app version and the home banners, whose images it serves. It refuses a wrong password, a
 * wrong or missing code and an unknown token with its result code and text. Over MQTT it passes on
 * what a device reports, encrypted with the account's key as the app expects, and keeps the
 * commands the app sends. It also starts the camera cloud's stand-in (CameraCloudStandIn) over
 * https, and makes this JVM trust its self-signed certificate.
 */
package com.elralio.smarthome.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class CloudStandIn extends Dispatcher {
    private static final String TOPIC_PREFIX = "biz/user/junyiSmart_app/";
    private static final AtomicInteger ids = new AtomicInteger();
    private static CloudStandIn instance;

    private final SecureRandom random = new SecureRandom();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final CameraCloudStandIn camera = new CameraCloudStandIn();
    private final Server broker = new Server();
    private MqttClient cloudClient;
    private int mqttPort;
    private volatile boolean reachable = true;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> terminals = new HashMap<>();
    private final Map<String, Thing> things = new LinkedHashMap<>();
    private JSONObject appVersion;
    private List<JSONObject> banners;

    private static class Account {
        final String uid = "u" + ids.incrementAndGet();
        final String phone;
        String password;
        final String secretKey;
        final Map<String, String> thirdParty = new HashMap<>();
        final List<JSONObject> areas = new ArrayList<>();
        final List<String> appIds = new ArrayList<>();
        final List<JSONObject> requests = new ArrayList<>();
        final List<JSONObject> alarmRecords = new ArrayList<>();

        Account(String phone, String secretKey) {
            this.phone = phone;
            this.secretKey = secretKey;
        }
    }

    private static class Thing {
        final JSONObject info = new JSONObject();
        final Account owner;
        final JSONObject reported = new JSONObject();

        Thing(Account owner) {
            this.owner = owner;
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /**
     * Starts the stand-in once and points the app's settings at it; call it before the app's
     * classes that read the settings load.
     */
    public static synchronized CloudStandIn get() throws IOException {
        if (instance == null) {
            instance = new CloudStandIn();
            instance.reset();
            instance.start();
        }
        return instance;
    }

    private void start() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(mqttPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(properties));
        try {
            cloudClient = new MqttClient("tcp://127.0.0.1:" + mqttPort, "home-cloud", new MemoryPersistence());
            cloudClient.connect();
            cloudClient.subscribe(TOPIC_PREFIX + "+/request", 1, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    onRequest(topic.split("/")[3], new String(message.getPayload(), StandardCharsets.UTF_8));
                }
            });
        } catch (MqttException e) {
            throw new IOException(e);
        }
        http.setDispatcher(this);
        http.start();
        System.setProperty("smarthome.api.base", http.url("/").toString());

        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        https.setDispatcher(camera);
        https.start();
        trust(certificate);
        System.setProperty("lorreno.host", "localhost:" + https.getPort());
        System.setProperty("lorreno.appId", CameraCloudStandIn.APP_ID);
        System.setProperty("lorreno.appSecret", CameraCloudStandIn.APP_SECRET);
    }

    /**
     * Makes the certificate the JVM's trust store; clients built afterwards with default settings
     * trust it.
     */
    private static void trust(HeldCertificate certificate) throws IOException {
        File file = File.createTempFile("standin", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("standin", certificate.certificate());
            store.store(out, "standin".toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public CameraCloudStandIn camera() {
        return camera;
    }

    /**
     * Forgets every account, token, code, terminal and device, here and at the camera cloud, and
     * answers again.
     */
    public synchronized void reset() {
        camera.reset();
        setAppVersion(1, "1.0", null);
        banners = null;
        accounts.clear();
        tokens.clear();
        codes.clear();
        terminals.clear();
        things.clear();
        reachable = true;
    }

    /**
     * false: every request's connection is dropped, here and at the camera cloud, as when the
     * servers can't be reached.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
        camera.setReachable(reachable);
    }

    /**
     * The newest version of the app that it tells of; at first 1, "1.0".
     */
    public synchronized void setAppVersion(int versionCode, String versionName, String url) {
        appVersion = object("versionCode", versionCode);
        appVersion.put("versionName", versionName);
        appVersion.put("url", url);
    }

    /**
     * The home page banners it gives, as image URLs; at first none.
     */
    public synchronized void setBanners(String... imageUrls) {
        banners = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            banners.add(object("imageUrl", imageUrl));
        }
    }

    /**
     * Where it serves a PNG of one colour (0xRRGGBB), for a banner.
     */
    public String imageUrl(int rgb) {
        return http.url(String.format("/image/%06x.png", rgb)).toString();
    }

    public synchronized String addAccount(String phone, String password) {
        Account account = new Account(phone, randomKey());
        account.password = md5(password);
        accounts.put(phone, account);
        return account.uid;
    }

    /**
     * The verification code last "sent" to this phone.
     */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String boundOpenId(String phone, String thirdCode) {
        return account(phone).thirdParty.get(thirdCode);
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.containsKey(token);
    }

    public synchronized void addArea(String phone, String name) {
        JSONObject area = new JSONObject();
        area.put("areaId", "a" + ids.incrementAndGet());
        area.put("name", name);
        account(phone).areas.add(area);
    }

    public synchronized void addDevice(String phone, String deviceId, String type, String name, boolean online) {
        Thing thing = new Thing(account(phone));
        thing.info.put("deviceId", deviceId);
        thing.info.put("type", type);
        thing.info.put("name", name);
        thing.info.put("online", online);
        things.put(deviceId, thing);
    }

    public synchronized void addAlarmRecord(String phone, String deviceId, String text) {
        JSONObject record = object("deviceId", deviceId);
        record.put("text", text);
        account(phone).alarmRecords.add(record);
    }

    /**
     * A device reports its state: the cloud keeps it and passes it on to the owner's data topic.
     */
    public synchronized void report(String deviceId, JSONObject reported) {
        Thing thing = things.get(deviceId);
        thing.reported.putAll(reported);
        JSONObject message = new JSONObject();
        message.put("thingId", deviceId);
        message.put("reported", reported);
        publish(thing.owner, "data", message);
    }

    /**
     * A device goes on or off line: the owner's status topic hears of it.
     */
    public synchronized void setDeviceOnline(String deviceId, boolean online) {
        Thing thing = things.get(deviceId);
        thing.info.put("online", online);
        JSONObject message = new JSONObject();
        message.put("thingId", deviceId);
        message.put("online", online);
        publish(thing.owner, "status", message);
    }

    /**
     * A message to the user's push topic.
     */
    public synchronized void push(String phone, String text) {
        publish(account(phone), "push", object("message", text));
    }

    /**
     * A notice to each app that logged in to the account from a registered terminal.
     */
    public synchronized void notice(String phone, String text) {
        Account account = account(phone);
        for (String appId : account.appIds) {
            publish(account, appId + "/notice", object("message", text));
        }
    }

    /**
     * The commands the app sent to the account's request topic, decrypted, oldest first.
     */
    public synchronized List<JSONObject> requests(String phone) {
        return new ArrayList<>(account(phone).requests);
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
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().startsWith("/image/")) {
            return image(Integer.parseInt(url.encodedPath().substring(7, 13), 16));
        }
        JSONObject in = new JSONObject();
        for (String name : url.queryParameterNames()) {
            in.put(name, url.queryParameter(name));
        }
        if (request.getBodySize() > 0) {
            in.putAll(JSON.parseObject(request.getBody().readUtf8()));
        }
        JSONObject out = new JSONObject();
        try {
            synchronized (this) {
                out.put("data", answer(url.encodedPath(), in, request));
            }
            out.put("resultCode", 0);
            out.put("resultDesc", "success");
        } catch (Refusal refusal) {
            out.put("resultCode", refusal.code);
            out.put("resultDesc", refusal.getMessage());
        } catch (UnsupportedOperationException e) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(out.toJSONString());
    }

    private Object answer(String path, JSONObject in, RecordedRequest request) {
        String phone = in.getString("phone");
        switch (path) {
            case "/sso/terminal": {
                String terminalId = "t" + ids.incrementAndGet();
                terminals.put(terminalId, in.getString("deviceId"));
                return object("terminalId", terminalId);
            }
            case "/sso/login/phone": {
                Account account = account(phone);
                if (!in.getString("password").equals(account.password)) {
                    throw new Refusal(1001, "密码错误");
                }
                return login(account, request);
            }
            case "/sso/login/code":
                checkCode(in);
                return login(account(phone), request);
            case "/sso/login/third":
                return login(boundAccount(in.getString("openId")), request);
            case "/sso/code/login":
            case "/sso/code/register":
            case "/sso/code/password":
            case "/sso/code/third":
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return null;
            case "/sso/register/check":
            case "/sso/password/check":
                checkCode(in);
                return null;
            case "/sso/register": {
                checkCode(in);
                if (accounts.containsKey(phone)) {
                    throw new Refusal(1004, "账号已存在");
                }
                Account account = new Account(phone, randomKey());
                account.password = in.getString("password");
                accounts.put(phone, account);
                return login(account, request);
            }
            case "/sso/password/reset": {
                checkCode(in);
                Account account = account(phone);
                account.password = in.getString("password");
                return login(account, request);
            }
            case "/sso/third/checkphone": {
                Account account = accounts.get(phone);
                return object("bind", account != null && account.thirdParty.containsKey(in.getString("thirdCode")));
            }
            case "/sso/third/checkopenid":
                return object("bind", findBound(in.getString("openId")) != null);
            case "/sso/third/bindphone": {
                checkCode(in);
                Account account = accounts.get(phone);
                if (account == null) {
                    account = new Account(phone, randomKey());
                    accounts.put(phone, account);
                }
                account.thirdParty.put(in.getString("thirdType"), in.getString("openId"));
                return login(account, request);
            }
            case "/sso/third/bind":
                user(request).thirdParty.put(in.getString("thirdCode"), in.getString("openId"));
                return null;
            case "/sso/third/unbind":
                user(request).thirdParty.remove(in.getString("thirdCode"));
                return null;
            case "/sso/mqtt":
                return mqttInfo(byToken(in.getString("token")), in.getString("token"));
            case "/sso/logout":
                byToken(in.getString("token"));
                tokens.remove(in.getString("token"));
                return null;
            case "/app/version":
                return appVersion;
            case "/app/banner":
                return object("advs", banners);
            case "/area/list":
                return user(request).areas;
            case "/device/list": {
                Account account = user(request);
                List<JSONObject> list = new ArrayList<>();
                for (Thing thing : things.values()) {
                    if (thing.owner == account) {
                        list.add(thing.info);
                    }
                }
                return list;
            }
            case "/record/alarm": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject record : user(request).alarmRecords) {
                    if (things.containsKey(record.getString("deviceId"))) {
                        list.add(record);
                    }
                }
                return list;
            }
            case "/device/properties": {
                JSONObject reported = owned(request, in.getString("deviceId")).reported;
                JSONObject metadata = object("reported", reported.isEmpty() ? null : reported.toJSONString());
                return object("properties", object("metadata", metadata));
            }
            case "/device/bind": {
                if (in.getString("deviceId").isEmpty()) {
                    throw new Refusal(1008, "设备ID不能为空");
                }
                Thing thing = new Thing(user(request));
                thing.info.put("deviceId", in.getString("deviceId"));
                thing.info.put("type", in.getString("type"));
                thing.info.put("online", true);
                things.put(in.getString("deviceId"), thing);
                return null;
            }
            case "/device/unbind":
                things.remove(owned(request, in.getString("deviceId")).info.getString("deviceId"));
                return null;
            default:
                throw new UnsupportedOperationException(path);
        }
    }

    private static MockResponse image(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private Account account(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new Refusal(1002, "账号不存在");
        }
        return account;
    }

    private Account byToken(String token) {
        Account account = tokens.get(token);
        if (account == null) {
            throw new Refusal(1005, "token无效");
        }
        return account;
    }

    private Account user(RecordedRequest request) {
        return byToken(request.getHeader("W-TOKEN"));
    }

    private Thing owned(RecordedRequest request, String deviceId) {
        Thing thing = things.get(deviceId);
        if (thing == null || thing.owner != user(request)) {
            throw new Refusal(1007, "设备不存在");
        }
        return thing;
    }

    private Account findBound(String openId) {
        for (Account account : accounts.values()) {
            if (openId != null && account.thirdParty.containsValue(openId)) {
                return account;
            }
        }
        return null;
    }

    private Account boundAccount(String openId) {
        Account account = findBound(openId);
        if (account == null) {
            throw new Refusal(1006, "第三方账号未绑定");
        }
        return account;
    }

    private void checkCode(JSONObject in) {
        String code = in.containsKey("authCode") ? in.getString("authCode") : in.getString("code");
        if (code == null || !code.equals(codes.get(in.getString("phone")))) {
            throw new Refusal(1003, "验证码错误");
        }
    }

    private JSONObject login(Account account, RecordedRequest request) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        String appId = terminals.get(request.getHeader("W-TID"));
        if (appId != null && !account.appIds.contains(appId)) {
            account.appIds.add(appId);
        }
        JSONObject answer = object("token", token);
        answer.put("uId", account.uid);
        answer.put("secretKey", account.secretKey);
        answer.put("mqttInfo", mqttInfo(account, token));
        return answer;
    }

    private JSONObject mqttInfo(Account account, String token) {
        JSONObject info = object("host", "127.0.0.1");
        info.put("port", mqttPort);
        info.put("protocal", "tcp");
        info.put("user", account.uid);
        info.put("passwd", token);
        return info;
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject();
        object.put(key, value);
        return object;
    }

    private String randomKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }

    private void publish(Account account, String kind, JSONObject message) {
        try {
            byte[] payload = crypt(account, Cipher.ENCRYPT_MODE, message.toJSONString());
            cloudClient.publish(TOPIC_PREFIX + account.uid + "/" + kind, payload, 0, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void onRequest(String uid, String payload) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                account.requests.add(JSON.parseObject(new String(crypt(account, Cipher.DECRYPT_MODE, payload), StandardCharsets.UTF_8)));
            }
        }
    }

    /**
     * The app's cipher: AES with the key made from secretKey and the MD5 of the user id, the message
     * Base64 encoded.
     */
    private static byte[] crypt(Account account, int mode, String message) {
        try {
            String md5 = md5(account.uid);
            byte[] key = Base64.getDecoder().decode(account.secretKey + md5.substring(md5.length() - 16) + "==");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encode(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)));
            }
            return cipher.doFinal(Base64.getDecoder().decode(message));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
