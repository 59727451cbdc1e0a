/*
 * Remembers, per ad position, which callback is waiting and whether the user closed that position,
 * and filters AdManager results before handing them on. request stores the caller's callback under
 * its position and asks the AdManager singleton for data, passing the shared responseHandler. When
 * results arrive, responseHandler records each material id in AdCache. It then delivers the
 * response only if some material is new or the position was never closed, and otherwise reports
 * failure. close writes the closed flag that both showStaticAd and this filter read.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告请求类
 *
 * 一次请求的结果为给定一个广告位，返回广告列表
 *
 */
public class AdController {

    private Context appContext;
    /**
     * Keyed by position; a second request for the same position before a response replaces the
     * earlier callback, so only the latest caller hears back.
     */
    private ConcurrentHashMap<String, AdCallback> pendingCallbacks = new ConcurrentHashMap<>();

    private static AdController instance;

    /**
     * Only the context passed on the first call is used; later contexts are ignored once the
     * singleton exists.
     */
    public static AdController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController(context);
                }
            }
        }
        return instance;
    }

    private AdController(Context context) {
        appContext = AppProcessUtils.getAppContext(context);
    }

    public void close(String position) {
        markClosed(position);
    }

    /**
     * Stays true until close is called for this position, since markClosed is the only writer here
     * and it stores 1.
     */
    public boolean showStaticAd(String position) {
        int close = AdCache.getInt(appContext, closeKey(position));
        return close == 0;
    }

    /**
     * 请求一次广告
     *
     * @param position 广告位置
     * @param callback 回调
     */
    public void request(String position, AdCallback callback) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        pendingCallbacks.put(position, callback);

        // responseHandler is a field of the static singleton, so it stays strongly reachable and
        // the SoftReference handed to AdManager keeps resolving; false asks for every material of
        // each ad.
        AdManager.getInstance(appContext).request(position, false, new SoftReference<>(responseHandler));
    }

    private AdCallback responseHandler = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // Unsuccessful or empty results are dropped without notifying anyone, and the pending
            // callback stays in the map.
            if (success && response != null && response.materials != null && !response.materials.isEmpty()) {
                boolean update = false;
                for (UPADMaterial material : response.materials) {
                    String lastModMat = AdCache.getString(appContext, materialKey(material));
                    // The key embeds the material id, so the stored value differs only when this
                    // material was never recorded; e.g. position P and id 7 read material_key_P_7,
                    // find nothing the first time, and flag an update.
                    if (!TextUtils.equals(material.id, lastModMat)) {
                        update = true;
                        AdCache.putString(appContext, materialKey(material), material.id);
                    }
                }


                int closed = AdCache.getInt(appContext, closeKey(response.position));

                AdCallback callback = pendingCallbacks.get(response.position);
                if (callback == null) {
                    return;
                }
                // A closed position (flag 1) still gets data when any material is new; with the
                // flag set and every material already recorded, the callback gets false and null.
                if (update || closed == 0) {
                    callback.onResponse(true, response);
                } else {
                    callback.onResponse(false, null);
                }
                // Removed only after delivery, and only if it is still the stored callback; runs
                // on the main looper because AdManager posts results there.
                pendingCallbacks.remove(response.position, callback);
            }
        }
    };

    private String materialKey(UPADMaterial material) {
        if (material == null) {
            return "";
        } else {
            return "material_key_" + material.position + "_" + material.id;
        }
    }

    private String closeKey(String position) {
        return "close_key_" + position;
    }

    private void markClosed(String position) {
        int closed = AdCache.getInt(appContext, closeKey(position));
        // Writes only while the flag is still 0, so repeated closes leave it at 1.
        if (closed == 0) {
            AdCache.putInt(appContext, closeKey(position), 1);
        }
    }
}
