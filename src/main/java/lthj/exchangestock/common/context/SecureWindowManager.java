/*
 * Wraps another WindowManager and forwards every call to it. Before adding a view or updating its
 * layout, it sets FLAG_SECURE on the parameters, which Android uses to keep the window's content
 * out of screenshots and screen recording. The other methods pass straight through to the wrapped
 * manager.
 */
package lthj.exchangestock.common.context;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 为添加和更新的窗口设置FLAG_SECURE，防止截屏
 */
public class SecureWindowManager implements WindowManager {
    /**
     * Receives every call; this class keeps no state of its own.
     */
    private final WindowManager delegate;

    public SecureWindowManager(WindowManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public Display getDefaultDisplay() {
        return delegate.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        delegate.removeViewImmediate(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        delegate.addView(view, addSecureFlag(params));
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        delegate.updateViewLayout(view, addSecureFlag(params));
    }

    @Override
    public void removeView(View view) {
        delegate.removeView(view);
    }

    /**
     * Changes the given object in place and returns it, so the caller's params keep the flag too;
     * parameters of any other LayoutParams type pass through unchanged.
     */
    private ViewGroup.LayoutParams addSecureFlag(ViewGroup.LayoutParams params) {
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        return params;
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        delegate.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public Region getCurrentImeTouchRegion() {
        return delegate.getCurrentImeTouchRegion();
    }
}
