/*
 * One shared instance whose getters and setters each read or write a single key in the private
 * SharedPreferences file. That file is looked up again through the application on every call, so
 * this works only once the application exists. Writes use apply, so the in-memory value changes at
 * once and reaches disk later. The cloud AES key is kept as Base64 text and decoded back to bytes
 * when read.
 */
package com.elralio.smarthome.support.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elralio.smarthome.base.MainApplication;

/**
 * The login and terminal state, kept in the app's SharedPreferences.
 */
public class Preference {
    private static final String NAME = "smarthome";
    private static final String KEY_TERMINAL_ID = "terminal_id";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_APP_TOKEN = "app_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CLOUD_SECRET_KEY = "cloud_secret_key";
    private static final String KEY_CLOUD_AES_KEY = "cloud_aes_key";
    /**
     * It holds no state of its own, because every value lives in SharedPreferences.
     */
    private static final Preference instance = new Preference();

    public static Preference getPreferences() {
        return instance;
    }

    private SharedPreferences sp() {
        return MainApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveTerminalId(String terminalId) {
        sp().edit().putString(KEY_TERMINAL_ID, terminalId).apply();
    }

    public String getTerminalId() {
        // Null until a terminal ID has been saved, and the other string getters behave the same
        // way for their keys.
        return sp().getString(KEY_TERMINAL_ID, null);
    }

    public void saveIsLogin(boolean isLogin) {
        sp().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public void saveAppToken(String token) {
        sp().edit().putString(KEY_APP_TOKEN, token).apply();
    }

    public String getAppToken() {
        return sp().getString(KEY_APP_TOKEN, null);
    }

    public void saveUserID(String userId) {
        sp().edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserID() {
        return sp().getString(KEY_USER_ID, null);
    }

    /**
     * The account logged in, the user ID.
     */
    public String getCurrentAccountID() {
        return getUserID();
    }

    public void saveCloudSecretKey(String secretKey) {
        sp().edit().putString(KEY_CLOUD_SECRET_KEY, secretKey).apply();
    }

    public void saveCloudAESKey(byte[] key) {
        // NO_WRAP keeps the text on one line, and getCloudAESKey decodes it with the same flag.
        sp().edit().putString(KEY_CLOUD_AES_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
    }

    public byte[] getCloudAESKey() {
        return Base64.decode(sp().getString(KEY_CLOUD_AES_KEY, ""), Base64.NO_WRAP);
    }
}
