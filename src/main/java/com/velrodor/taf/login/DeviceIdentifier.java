/*
 * Produces a per-install device identifier as a hex string and caches it in a static field after
 * the first call. It first tries a saved value from an internal file, then from a copy on external
 * storage. Only when that load yields null does it gather build fields, system ids, a MAC address
 * and clock readings, hash them with SHA-1 and write the digest to both files. The returned value
 * is then read back from disk, so if saving throws, the result stays null and the next call tries
 * again.
 */
package com.velrodor.taf.login;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrodor.taf.util.CompressUtils;
import com.velrodor.taf.util.StringUtils;
import com.velrodor.taf.util.SystemInfoUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

public final class DeviceIdentifier {
    /**
     * Cached result; once it is non-null, later calls return it without touching disk.
     */
    private static String mDeviceID = null;

    public static String getDeviceID(Context context) {
        if (mDeviceID == null) {
            try {
                mDeviceID = loadDeviceId(context);
            } catch (Exception e) {
                // A read failure is handled like missing files, so a new id is generated.
                mDeviceID = null;
            }
            if (mDeviceID == null) {
                String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
                String product = Build.PRODUCT != null ? Build.PRODUCT : "";
                String model = Build.MODEL != null ? Build.MODEL : "";
                String serial = Build.SERIAL;
                // A missing serial or the literal "unknown" is replaced by 32 random bits in hex,
                // at most 8 digits because leading zeros are dropped.
                if (TextUtils.isEmpty(serial) || serial.equals("unknown")) {
                    serial = new BigInteger(32, new SecureRandom()).toString(16);
                }
                String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
                String androidId = null;
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                }
                // The Android id is rejected when it is empty, shorter than 16 characters or equal
                // to the fixed value listed, and 64 random bits in hex take its place.
                if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c") || androidId.length() < 16) {
                    androidId = new BigInteger(64, new SecureRandom()).toString(16);
                }
                String imei = SystemInfoUtils.getDeviceId(context);
                if (TextUtils.isEmpty(imei)) {
                    imei = new BigInteger(64, new SecureRandom()).toString(16);
                }
                String mac = readMacAddress();
                if (TextUtils.isEmpty(mac)) {
                    mac = new BigInteger(64, new SecureRandom()).toString(16);
                }
                // The random UUID and the two clock readings make each generated id differ even on
                // identical hardware, so the id cannot be rebuilt later and has to be persisted.
                String uuid = UUID.randomUUID().toString();
                String elapsedRealtime = String.valueOf(SystemClock.elapsedRealtime());
                String uptime = String.valueOf(SystemClock.uptimeMillis());
                try {
                    // The digest depends on the exact order of these updates; getBytes uses the
                    // platform default charset.
                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                    md.update(manufacturer.getBytes());
                    md.update(product.getBytes());
                    md.update(model.getBytes());
                    md.update(serial.getBytes());
                    md.update(sdkInt.getBytes());
                    md.update(androidId.getBytes());
                    md.update(imei.getBytes());
                    md.update(mac.getBytes());
                    md.update(uuid.getBytes());
                    md.update(elapsedRealtime.getBytes());
                    md.update(uptime.getBytes());
                    byte[] hash = md.digest();
                    saveDeviceId(context, hash);
                    // Reloading from disk instead of hex-encoding hash directly means the cached
                    // value is the same one that later processes will read.
                    mDeviceID = loadDeviceId(context);
                } catch (Exception e) {
                }
            }
        }
        return mDeviceID;
    }

    /**
     * The internal copy is preferred; the external one is read only when the internal file is
     * absent or yields no bytes.
     */
    private static String loadDeviceId(Context context) throws IOException {
        byte[] bytes = null;

        File internalFile = internalIdFile(context);
        if (internalFile.exists()) {
            bytes = CompressUtils.toBytes(internalFile, 1024);
        }
        if (bytes == null || bytes.length == 0) {
            File externalFile = externalIdFile(context);
            if (externalFile.exists()) {
                bytes = CompressUtils.toBytes(externalFile, 1024);
            }
        }
        return StringUtils.toHexString(bytes);
    }

    /**
     * The same digest is written to both locations, so either one can restore the id.
     */
    private static void saveDeviceId(Context context, byte[] hash) throws IOException {
        CompressUtils.toFile(hash, internalIdFile(context));
        CompressUtils.toFile(hash, externalIdFile(context));
    }

    private static File internalIdFile(Context context) {
        File dir = new File(context.getFilesDir(), "com.velrodor.taf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "taf_local.dat");
    }

    /**
     * The directory is only created when external storage is available; the file name includes the
     * package name, giving each app its own file in the shared directory.
     */
    private static File externalIdFile(Context context) {
        File dir = new File(SystemInfoUtils.getExternalStoragePath(), "com.velrodor.taf");
        if (SystemInfoUtils.externalStorageAvailable(context) && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, context.getPackageName() + ".local");
    }

    private static String readMacAddress() {
        // Reads the wlan0 address from sysfs and falls back to eth0; an empty result is replaced
        // by random bits in the caller.
        byte[] data = CompressUtils.toBytes(new File("/sys/class/net/wlan0/address"), 1024);
        if (data == null || data.length == 0) {
            data = CompressUtils.toBytes(new File("/sys/class/net/eth0/address"), 1024);
        }
        return (data != null && data.length > 0) ? new String(data) : "";
    }
}
