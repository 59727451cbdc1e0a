/*
 * Detects the soft keyboard on every global layout pass by comparing the root view's height with
 * the visible display frame, and notifies listeners only when the state flips. The constructor
 * registers the observer with the view tree, and the observer tracks the current state in
 * keyboardShown.
 */
package lthj.exchangestock.trade.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private boolean keyboardShown;
    /**
     * Duplicates are kept, so a listener added twice is called twice; null entries are skipped
     * when notifying.
     */
    private final List<OnKeyboardVisibilityListener> listeners = new LinkedList<OnKeyboardVisibilityListener>();
    private int keyboardHeight;
    
    public KeyboardVisibilityObserver(View rootView, boolean defaultKeyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = defaultKeyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    public KeyboardVisibilityObserver(View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: a root 1920 tall with a visible frame 1080 tall gives 840, which exceeds 100
        // and so counts as shown.
        final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // A difference of exactly 100 changes nothing either way. Repeated layouts in the same
        // state send no further callbacks.
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void addListener(OnKeyboardVisibilityListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int heightDiff) {
    	// This keeps the height from the most recent show notification.
    	this.keyboardHeight = heightDiff;
        for (OnKeyboardVisibilityListener li: listeners)
        	if (li != null) li.onKeyboardShown(heightDiff);
    }

    private void notifyKeyboardHidden() {
        for (OnKeyboardVisibilityListener li: listeners)
        	if (li != null) li.onKeyboardHidden();
    }

    public static interface OnKeyboardVisibilityListener {
    	void onKeyboardShown(int heightDiff);
        void onKeyboardHidden();
    }
}
