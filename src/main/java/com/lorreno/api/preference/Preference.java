/*
 * Stores one AccessTokenBean as a fastjson string under a single key of the private "lorreno"
 * SharedPreferences file and parses it back on read. Saving overwrites any earlier token.
 */
package com.lorreno.api.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lorreno.api.entity.AccessTokenBean;

/**
 * The open API's access token, kept in SharedPreferences.
 */
public class Preference {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private final SharedPreferences sp;

    private Preference(Context context) {
        sp = context.getSharedPreferences("lorreno", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but all of them share the same file, so no instance needs to
     * be kept.
     */
    public static Preference getPreferences(Context context) {
        return new Preference(context);
    }

    public void saveAccessToken(AccessTokenBean bean) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getAccessToken sees the new token.
        sp.edit().putString(KEY_ACCESS_TOKEN, JSON.toJSONString(bean)).apply();
    }

    /**
     * An empty bean when none is saved, never null.
     */
    public AccessTokenBean getAccessToken() {
        String json = sp.getString(KEY_ACCESS_TOKEN, null);
        return json == null ? new AccessTokenBean() : JSON.parseObject(json, AccessTokenBean.class);
    }
}
