/*
 * Caches ad responses in the private SharedPreferences file "ad_config". save turns a UPADResponse
 * into Java-serialized bytes, Base64-encodes them and stores the text under the caller's key, and
 * restore reverses those steps. The plain put/get helpers write to the same file, so their keys
 * share one namespace with cached responses. Every public method catches its exceptions and prints
 * the stack trace; those that return a value then fall back to a default.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 功 能：广告本地缓存
 */
public class AdCache {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, UPADResponse response) {
        try {
            writeResponse(context, key, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, when decoding or deserialization fails, or when the
     * stored object is not a UPADResponse.
     */
    public static UPADResponse restore(Context context, String key) {
        try {
            Object object = readResponse(context, key);
            if (object != null && object instanceof UPADResponse) {
                return (UPADResponse) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void writeResponse(Context context, String key, UPADResponse response) throws IOException {
        // A null response writes nothing, so any entry already under key stays in place.
        if (response == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(response);
        byte[] byteArray = baos.toByteArray();
        // Base64 output is ASCII, so the platform charset used by new String does not alter it;
        // Base64.DEFAULT inserts line breaks, which the DEFAULT decode in readResponse accepts.
        String base64AppInfo = new String(Base64.encode(byteArray, Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(context, key, base64AppInfo);
    }

    public static void putString(Context context, String key, String value) {
        try {
            getPrefs(context).edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object readResponse(Context context, String key) throws IOException, ClassNotFoundException {
        String data = getString(context, key);
        // An absent key yields "" from getString, which ends the read here with null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] decodedData = Base64.decode(data.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(decodedData);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object object = ois.readObject();
        bais.close();
        ois.close();
        return object;
    }

    public static String getString(Context context, String key) {
        try {
            return getPrefs(context).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Clears any stored value under key, whether a cached response or a plain helper value.
     */
    public static void remove(Context context, String key) {
        try {
            getPrefs(context).edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            getPrefs(context).edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(Context context, String key) {
        try {
            // getLong and getInt both default to 0, so a stored 0 and a missing key look the same
            // to callers.
            return getPrefs(context).getLong(key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static void putInt(Context context, String key, int value) {
        try {
            getPrefs(context).edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(Context context, String key) {
        try {
            return getPrefs(context).getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
