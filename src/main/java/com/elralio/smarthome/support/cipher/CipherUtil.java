/*
 * Outgoing text becomes UTF-8 bytes, is AES encrypted, then Base64 encoded without line breaks;
 * parseCloudMessage undoes these steps in reverse order.
 */
package com.elralio.smarthome.support.cipher;

import android.util.Base64;

import com.elralio.smarthome.support.preference.Preference;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Messages to and from the cloud over MQTT are AES encrypted, with the key saved at login, and
 * Base64 encoded.
 */
public class CipherUtil {

    public static String createCloudMessage(String cmd) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, cmd.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String parseCloudMessage(String msg) {
        byte[] data = crypt(Cipher.DECRYPT_MODE, Base64.decode(msg, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            // The key is read from Preference on each call, so a key saved at login is used at
            // once; AES needs it to be 16, 24 or 32 bytes long.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Preference.getPreferences().getCloudAESKey(), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A bad key, or a message that fails padding on decrypt, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
