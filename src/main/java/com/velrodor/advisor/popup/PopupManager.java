/*
 * Keeps at most one popup on screen by tracking the current PopupHost through a weak reference and
 * comparing integer levels, where 2 outranks 1. Hosts register through show when attached and
 * unregister through dismiss; canShowLevel lets callers check before building a popup. The ad path
 * pre-requests ad data, waits two seconds, then fetches the image through AdPopupTask. AdPopupTask
 * rechecks the level and the hourly and daily limits before showing.
 */
package com.velrodor.advisor.popup;

import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.image.AdImageCallback;
import com.velrodor.common.ad.image.AdImageTask;
import com.velrodor.common.ad.image.UPADImgData;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 弹窗管理
 */
public class PopupManager {
    static final int PRIORITY_HIGH = 2;
    static final int PRIORITY_NORMAL = 1;

    /**
     * The reference is weak, so a popup that went away without calling dismiss is not kept alive;
     * a cleared reference counts as no popup.
     */
    private static WeakReference<PopupHost> currentPopup;

    static boolean canShowLevel(int level) {
        if (currentPopup == null) {
            return true;
        }
        PopupHost current = currentPopup.get();
        if (current == null) {
            currentPopup = null;
            return true;
        }
        // An equal level passes. With current 1 and asked 1 the result is true; with current 2 and
        // asked 1 it is false.
        return current.getLevel() <= level;
    }

    public static boolean show(PopupHost popup) {
        boolean result = true;
        if (currentPopup != null) {
            PopupHost current = currentPopup.get();
            if (current != null) {
                if (current.getLevel() > popup.getLevel()) {
                    result = false;
                } else {
                    // The old popup is dismissed before the new one is stored. Its later dismiss
                    // call compares identity, so it cannot clear the new entry.
                    current.dismissExt();
                }
            }
        }
        if (result) {
            currentPopup = new WeakReference<>(popup);
        }
        return result;
    }

    public static void dismiss(PopupHost popup) {
        if (currentPopup != null) {
            PopupHost current = currentPopup.get();
            if (current == null) {
                currentPopup = null;
            } else if (current == popup) {
                currentPopup = null;
            }
        }
    }

    public static void showWXGPCFragment(FragmentManager fm) {
        if (canShowLevel(PRIORITY_HIGH)) {
            UTGPopupFragment.showWXGPCFragment(fm);
        }
    }

    public static void showADFragment(Context context, Fragment fragment, FragmentManager fm) {
        // The Handler created here binds to the calling thread's Looper, so this method must run
        // on a thread that has one.
        if (canShowLevel(PRIORITY_NORMAL)) {
            // 预请求弹窗广告
            AdImageTask.requestADData(context, AdManager.utgHomeImage);
            // 弹窗广告延迟2000ms
            new Handler().postDelayed(new AdPopupTask(context, fragment, fm), 2000);
        }
    }

    private static class AdPopupTask implements AdImageCallback, Runnable {
        private Context context;
        private Fragment fragment;
        private FragmentManager fm;

        AdPopupTask(Context context, Fragment fragment, FragmentManager fm) {
            this.context = context;
            this.fragment = fragment;
            this.fm = fm;
        }

        @Override
        public void run() {
            // Rechecked because a popup of higher level may have appeared during the two-second
            // delay.
            if (canShowLevel(PRIORITY_NORMAL)) {
                // The task hands itself over as a soft reference to serve as both the show filter
                // and the response callback.
                AdImageTask.getImgADImage(context, AdManager.utgHomeImage, new SoftReference<AdImageCallback>(this));
            }
        }

        @Override
        public void onResponse(UPADImgData adData) {
            // Shows the ad only while the fragment is still added, nothing higher is up and
            // retCode is 0. Both show times are then stamped with the same moment.
            if (fragment.isAdded() && canShowLevel(PRIORITY_NORMAL) && adData.getRetCode() == 0) {
                UTGPopupFragment.showADFragment(adData, fm);
                long now = System.currentTimeMillis();
                AdStorage.setADShowTime(context, adData, now);
                AdStorage.setContentShowTime(context, adData, now);
            }
        }

        @Override
        public boolean showCheck(UPADImgData adData) {
            if (!fragment.isAdded()) {
                return false;
            }
            long now = System.currentTimeMillis();
            long adLastShowTime = AdStorage.getADShowTime(context, adData);
            // 3600 * 1000 is one hour in milliseconds. An ad shown 30 minutes ago is therefore
            // refused.
            if (now - adLastShowTime < 3600 * 1000) {
                return false;
            }
            long lastShowTime = AdStorage.getContentShowTime(context, adData);
            // The content passes if it was never shown (stored time 0) or once now reaches
            // DateUtil.getDayEnd of the last show date.
            return lastShowTime == 0 || now >= DateUtil.getDayEnd(new Date(lastShowTime));
        }
    }


    public interface PopupHost {
        int getLevel();

        void dismissExt();
    }
}
