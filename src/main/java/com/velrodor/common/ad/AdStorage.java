/*
 * Persists ad show times and serialized ad objects in the ad_config SharedPreferences file. Ad
 * show times are keyed by position alone, content show times by position, id, image and link, and
 * objects by position. Objects are stored as Base64 text of their Java serialization. Every method
 * swallows exceptions, so reads fall back to 0 or null and writes may silently not happen.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.velrodor.common.ad.image.UPADImgData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 广告数据存储类
 *
 */
public class AdStorage {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * 对应广告位上次展示的时间
     *
     * @param context 上下文
     * @param data    广告数据
     * @param time    时间戳
     */
    public static void setADShowTime(Context context, UPADImgData data, long time) {
        if (data == null) {
            return;
        }
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so getADShowTime sees the value immediately.
            getPreferences(context).edit().putLong(adShowTimeKey(data), time).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取对应广告位上次展示的时间
     *
     * @param context 上下文
     * @param data    广告数据
     */
    public static long getADShowTime(Context context, UPADImgData data) {
        if (data != null) {
            try {
                // 0 means no show time has been recorded for this position.
                return getPreferences(context).getLong(adShowTimeKey(data), 0L);
            } catch (Exception e) {
                // ignore
            }
        }
        return 0;
    }

    private static String adShowTimeKey(UPADImgData data) {
        return "showtime_ad_" + data.position;
    }

    /**
     * 对应内容展示的时间
     *
     * @param context 上下文
     * @param data    广告数据
     * @param time    时间戳
     */
    public static void setContentShowTime(Context context, UPADImgData data, long time) {
        if (data == null) {
            return;
        }
        try {
            getPreferences(context).edit().putLong(contentShowTimeKey(data), time).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取对应内容上次展示的时间
     *
     * @param context 上下文
     * @param data    广告数据
     */
    public static long getContentShowTime(Context context, UPADImgData data) {
        if (data != null) {
            try {
                return getPreferences(context).getLong(contentShowTimeKey(data), 0L);
            } catch (Exception e) {
                // ignore
            }
        }
        return 0;
    }

    private static String contentShowTimeKey(UPADImgData data) {
        // Hash codes of image and url, or 0 when empty, make a changed picture or link a new key
        // whose time reads as 0; e.g. position P and id 9 with no image or url give
        // showtime_content_P_9_0_0.
        int image = !TextUtils.isEmpty(data.image) ? data.image.hashCode() : 0;
        int url = !TextUtils.isEmpty(data.url) ? data.url.hashCode() : 0;
        return "showtime_content_" + data.position + "_" + data.id + "_" + image + "_" + url;
    }

    /**
     * setADData and setMaterial share this key per position, so storing one kind of object
     * overwrites the other.
     */
    private static String objectKey(String name) {
        return "object_" + name;
    }

    /**
     * 缓存广告数据
     *
     * @param context 上下文
     * @param data    广告数据
     */
    public static void setADData(Context context, UPADImgData data) {
        if (data == null) {
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            String content = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            baos.close();
            // An empty encoding is not stored, so the previous object for the position stays.
            if (!TextUtils.isEmpty(content)) {
                getPreferences(context).edit().putString(objectKey(data.position), content).apply();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取广告数据
     *
     * @param context  上下文
     * @param position 广告位ID
     */
    public static UPADImgData getADData(Context context, String position) {
        try {
            String content = getPreferences(context).getString(objectKey(position), null);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            byte[] data = Base64.decode(content.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            bais.close();
            // Returns null when the position holds a UPADMaterial written by setMaterial, since
            // the key is shared.
            if (object != null && (object instanceof UPADImgData)) {
                return (UPADImgData) object;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 删除广告缓存数据
     *
     * @param context  上下文
     * @param position 广告位ID
     */
    public static void removeADData(Context context, String position) {
        try {
            // Because the key is shared, this also removes a material stored by setMaterial for
            // the same position.
            getPreferences(context).edit().remove(objectKey(position)).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 缓存广告素材
     *
     * @param context  上下文
     * @param material 广告数据素材
     */
    public static void setMaterial(Context context, UPADMaterial material) {
        if (material == null) {
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(material);
            String content = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            baos.close();
            if (!TextUtils.isEmpty(content)) {
                getPreferences(context).edit().putString(objectKey(material.position), content).apply();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取广告素材
     *
     * @param context  上下文
     * @param position 广告位ID
     */
    public static UPADMaterial getMaterial(Context context, String position) {
        try {
            String content = getPreferences(context).getString(objectKey(position), null);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            byte[] data = Base64.decode(content.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            bais.close();
            // Returns null when the position holds a UPADImgData written by setADData.
            if (object != null && (object instanceof UPADMaterial)) {
                return (UPADMaterial) object;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
