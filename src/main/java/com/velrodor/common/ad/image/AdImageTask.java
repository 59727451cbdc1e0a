/*
 * Drives a three-step image ad flow; every step runs as a task posted to the main looper and is
 * picked by type. Type 1 clears stored data for a position and asks AdManager for an ad. A usable
 * response becomes a type 2 task, which stores the ad and downloads its image. When the download
 * reports back, success or not, a type 3 task reads and removes the stored ad, checks its time
 * window and the caller's showCheck, attaches the cached bitmap and hands the data to the
 * callback. Failed requests skip ahead and send only a return code.
 */
package com.velrodor.common.ad.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.UPADResponse;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AdImageTask implements Runnable {

    /**
     * Maps a position to its request callback. This keeps the callback strongly reachable while
     * AdManager holds only a SoftReference to it, and the entry is removed when the response
     * arrives. A second request for the same position replaces the entry.
     */
    private static HashMap<String, AdCallback> pendingRequests = new HashMap<>();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With no callback the ad is still fetched, stored and its image downloaded. The type 3 step
     * then returns early, so the stored data stays for a later getImgADImage.
     */
    public static void requestADData(Context context, String positionId) {
        requestADData(context, positionId, null);
    }

    public static void requestADData(Context context, String positionId, SoftReference<AdImageCallback> callback) {
        mainHandler.post(new AdImageTask(context, positionId, 1, null, callback));
    }

    public static void getImgADImage(Context context, String positionId, SoftReference<AdImageCallback> callback) {
        mainHandler.post(new AdImageTask(context, positionId, 3, null, callback));
    }

    private Context context;
    private SoftReference<AdImageCallback> callback;
    private String position;
    private int type;
    private UPADImgData imageData;

    private AdImageTask(Context context, String position, int type, UPADImgData imageData, SoftReference<AdImageCallback> callback) {
        this.context = context;
        this.position = position;
        this.type = type;
        this.imageData = imageData;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d("UPADImageTask", "position : " + position + " type : " + type);
        if (context == null) {
            return;
        }
        if (type == 1) {
            // Clearing stored data first means a later type 3 step cannot pick up an ad from an
            // earlier request.
            AdStorage.removeADData(context, position);
            pendingRequests.put(position, requestCallback);
            AdManager.getInstance(context).request(position, false, new SoftReference<>(requestCallback));
        } else if (type == 2) {
            if (imageData != null) {
                AdStorage.setADData(context, imageData);
                // The listener fires whether the image was already cached or just downloaded,
                // which starts the type 3 step.
                AdImageLoader.getInstance(context).loadImage(imageData.image, imageLoadListener);
            }
        } else if (type == 3) {
            // A missing or cleared callback returns before storage is read, so the stored ad is
            // left in place.
            if (callback == null) return;
            final AdImageCallback cb = callback.get();
            if (cb == null) return;
            UPADImgData adImageData = AdStorage.getADData(context, position);
            // A stored ad is delivered once; a second type 3 call for the same position finds
            // nothing and gets an empty UPADImgData.
            AdStorage.removeADData(context, position);
            if (adImageData == null) {
                adImageData = new UPADImgData();
            } else {
                final long currentTime = System.currentTimeMillis();
                // Both bounds are inclusive. With start 100 and end 200, a time of 200 passes the
                // check, but 201 does not, and then showCheck is never asked.
                boolean needShow = adImageData.start <= currentTime && adImageData.end >= currentTime;
                if (needShow) {
                    needShow = cb.showCheck(adImageData);
                }
                if (needShow) {
                    adImageData.bitmap = AdImageLoader.getInstance(context).getBitmap(adImageData.image);
                    // The return code is set to 0 only when a bitmap was found; otherwise the data
                    // goes to the callback with its return code unchanged.
                    if (adImageData.bitmap != null) {
                        adImageData.setRetCode(0);
                    }
                }
            }
            cb.onResponse(adImageData);
        }
    }

    /**
     * Handles the AdManager reply for type 1. Only the first material is used, with the response's
     * start and end times copied onto it; an empty material list reports -2 and a failed or null
     * response reports -1.
     */
    private AdCallback requestCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            pendingRequests.remove(position);
            if (success && response != null) {
                if (!response.materials.isEmpty()) {
                    UPADImgData data = new UPADImgData(response.materials.get(0));
                    data.start = response.startTime;
                    data.end = response.endTime;
                    // The next step is posted to the main looper, carrying the new data and the
                    // same callback.
                    mainHandler.post(new AdImageTask(context, position, 2, data, callback));
                } else {
                    notifyRetCode(-2);
                }
            } else {
                notifyRetCode(-1);
            }
        }
    };

    private final AdImageLoader.OnImageLoadListener imageLoadListener = new AdImageLoader.OnImageLoadListener() {
        @Override
        public void onResponse(boolean success, String url, File file) {
            // Runs whether or not the download succeeded; after a failure the type 3 step finds no
            // bitmap.
            getImgADImage(context, position, callback);
        }
    };

    /**
     * Sends the caller a fresh UPADImgData that carries only the given code, and does nothing if
     * the callback reference is null or cleared.
     */
    private void notifyRetCode(int retCode) {
        if (callback != null) {
            AdImageCallback cb = callback.get();
            if (cb != null) {
                UPADImgData data = new UPADImgData();
                data.setRetCode(retCode);
                cb.onResponse(data);
            }
        }
    }
}
