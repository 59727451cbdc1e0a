/*
 * Allows one popup at a time: showPopup admits an item whose priority is at least the current
 * one's, dismisses the previous item and holds the new one weakly, so a collected popup no longer
 * blocks others. dismissPopup clears the slot only for the item currently held.
 */
package com.velrodor.common;

import java.lang.ref.WeakReference;

public class PopupManager {

    private static WeakReference<PopupItem> currentPopup;

    public interface PopupItem {

        int getPriority();

        void dismissPopup();

    }

    public static boolean canShow(int priority) {
        PopupItem pi = null;
        if (currentPopup != null) pi = currentPopup.get();

        int phighest = 0;   // 优先级最高的popup 默认值设为0
        if (pi != null) {
            phighest = pi.getPriority();
        }

        // With no live popup the bar is 0, so a negative priority is refused; equal priorities
        // replace each other, e.g. 3 over 3.
        return priority >= phighest;
    }

    public static boolean showPopup(PopupItem popupItem) {
        if (popupItem == null) return false;

        boolean canShow = canShow(popupItem.getPriority());
        if (canShow) {
            if (currentPopup != null && currentPopup.get() != null && currentPopup.get() != popupItem) {
                currentPopup.get().dismissPopup();
            }
            currentPopup = new WeakReference<>(popupItem);
        }

        return canShow;
    }

    public static void dismissPopup(PopupItem popupItem) {
        if (currentPopup != null && currentPopup.get() == popupItem) {
            currentPopup = null;
        }
    }
}
