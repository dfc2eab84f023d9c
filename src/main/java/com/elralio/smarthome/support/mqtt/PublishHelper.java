/*
 * Builds the user's request topic and publishes the encrypted command through the application's
 * MQTT manager.
 */
package com.elralio.smarthome.support.mqtt;

import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.cipher.CipherUtil;
import com.elralio.smarthome.support.preference.Preference;

public class PublishHelper {

    /**
     * Sends a command, encrypted, to the user's request topic.
     */
    public static void publishRequest(String cmd) {
        // The topic is built from the stored user ID, so it follows whichever user is logged in.
        String topic = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/request";
        MainApplication.getApplication().getMqttManager().publish(topic, CipherUtil.createCloudMessage(cmd));
    }
}
