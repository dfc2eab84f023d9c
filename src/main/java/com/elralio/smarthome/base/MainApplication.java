/*
 * Holds the process-wide state. In onCreate it stores itself for getApplication(), builds
 * LocalInfo from the package info and system settings, and starts tracking activities through
 * AppLifecycleManager. The MQTT manager and the device cache live here for the whole process and
 * are shared with the API classes, which refill the cache; logout() resets them together with the
 * saved login.
 */
package com.elralio.smarthome.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.elralio.smarthome.entity.LocalInfo;
import com.elralio.smarthome.lifecycle.AppLifecycleManager;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.mqtt.MQTTManager;
import com.elralio.smarthome.support.preference.Preference;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MainApplication extends Application {
    /**
     * Set in onCreate, so getApplication() returns null before the application is created.
     */
    private static MainApplication application;
    public static boolean loginSuccess = false;

    private LocalInfo localInfo;
    private final MQTTManager mqttManager = new MQTTManager();
    /**
     * deviceId to Device, in the order the cloud lists them.
     */
    private final Map<String, Device> deviceCache = new LinkedHashMap<>();

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        localInfo = createLocalInfo();
        registerActivityLifecycleCallbacks(new AppLifecycleManager());
    }

    private LocalInfo createLocalInfo() {
        LocalInfo info = new LocalInfo();
        info.appID = getPackageName();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            info.appVersion = packageInfo.versionName;
            info.appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is of the app's own package; a NameNotFoundException is rethrown
            // unchecked and stops onCreate.
            throw new IllegalStateException(e);
        }
        info.appLang = Locale.getDefault().getLanguage();
        info.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // AppApiUnit sends this value as the os parameter of the version check.
        info.os = "android";
        info.osVersion = Build.VERSION.RELEASE;
        info.market = "official";
        return info;
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    public MQTTManager getMqttManager() {
        return mqttManager;
    }

    public Map<String, Device> getDeviceCache() {
        return deviceCache;
    }

    /**
     * Clears the local login: the token and user, the MQTT connection and the device cache; with
     * finishActivities, the screens that close on logout close.
     */
    public void logout(boolean finishActivities) {
        loginSuccess = false;
        Preference.getPreferences().saveIsLogin(false);
        Preference.getPreferences().saveAppToken(null);
        Preference.getPreferences().saveUserID(null);
        mqttManager.disconnect();
        deviceCache.clear();
        // Posted after the cache is cleared; refreshDeviceCacheNet posts the same event after
        // refilling it, so subscribers that read the cache see it empty here.
        EventBus.getDefault().post(new DeviceEvent(0, null));
        if (finishActivities) {
            AppLifecycleManager.finishActivitiesOnLogout();
        }
    }
}
