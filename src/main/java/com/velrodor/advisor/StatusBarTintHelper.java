/*
 * Lets an activity draw its content under a transparent status bar and keeps the status bar icons
 * readable against the chosen color. setupTranslucent must run first: it stores the window, sets
 * the layout flags and moves the given views down by the status bar height. Until it succeeds,
 * setStatusBarColor does nothing and getStatusBarOffset returns 0. Icon darkness comes from a
 * weighted brightness of the color. It is applied through the platform flag on API 23 and later,
 * or through reflection on MIUI and Flyme.
 */
package com.velrodor.advisor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.velrodor.Dimens;
import com.velrodor.common.util.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarTintHelper {
    private boolean enabled = false;
    private boolean lightMode = false;
    private Window window;

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to the app's own dimension when the system identifier lookup returns 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : resources.getDimensionPixelSize(Dimens.status_bar_height);
    }

    private boolean supportsStatusBarTint() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomUtils.isMIUI() || RomUtils.isFlyme();
    }

    // alpha 加权后的亮度低于 192 时返回 true
    private static boolean isLightColor(int color) {
        // Alpha is scaled to 0..1 and multiplies each channel before the luma weights 0.299, 0.587
        // and 0.114 are applied. Example: opaque white gives 255 and returns false, while any
        // color with alpha 0 gives 0 and returns true.
        float a = ((float) (color >> 24 & 0xFF)) / 255f;
        return Color.red(color) * a * 0.299 + Color.green(color) * a * 0.587 + Color.blue(color) * a * 0.114 < 192.0;
    }

    private void setLightStatusBarForM(boolean light) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            int flags = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled and all other visibility flags are kept;
            // the view is updated only if the value changed.
            int newFlags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (flags != newFlags) {
                decorView.setSystemUiVisibility(newFlags);
            }
        }
    }

    private void setMiuiDarkIcon(boolean darkmode) {
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkIconTypeField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkIconType = darkIconTypeField.getInt(layoutParamsClass);
            Method setExtraFlags = window.getClass().getDeclaredMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.setAccessible(true);
            if (darkmode) {
                // The same flag is passed as the second argument in both branches, while the first
                // argument is the flag to set it or 0 to clear it.
                setExtraFlags.invoke(window, darkIconType, darkIconType);
            } else {
                setExtraFlags.invoke(window, 0, darkIconType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMeizuDarkIcon(boolean darkmode) {
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Field darkIconFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIconFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkIconFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // The bit is changed on the attributes object and takes effect only once that object
            // is set back on the window.
            meizuFlags.setInt(layoutParams, value);
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyDarkMode(boolean light) {
        // A call that repeats the last applied state returns early; lightMode starts false, so a
        // first request for false changes nothing.
        if (window == null || lightMode == light) {
            return;
        }
        lightMode = light;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBarForM(light);
        } else if (RomUtils.isMIUI()) {
            setMiuiDarkIcon(light);
        } else if (RomUtils.isFlyme()) {
            setMeizuDarkIcon(light);
        }
    }

    /**
     * Only these three layout param types are adjusted, and the margin is added to rather than
     * replaced, so each call adds the height again.
     */
    private void addTopMargin(ViewGroup.LayoutParams params, int topMargin) {
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).topMargin += topMargin;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).topMargin += topMargin;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).topMargin += topMargin;
        }
    }

    public void setupTranslucent(Activity activity, View[] views) {
        if (!supportsStatusBarTint()) {
            return;
        }
        window = activity.getWindow();
        if (window != null) {
            // Replaces all existing system UI visibility flags and lets content extend under the
            // status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            enabled = true;

            // A null array still leaves the bar translucent and enabled, but no views are moved.
            if (views == null) {
                return;
            }
            int statusBarHeight = getStatusBarHeight(activity);
            for (View view : views) {
                addTopMargin(view.getLayoutParams(), statusBarHeight);
            }
        }
    }

    public int getStatusBarOffset(Context context) {
        return enabled ? getStatusBarHeight(context) : 0;
    }

    /**
     * 设置状态栏颜色，并根据 color 与 alpha 计算出的颜色切换状态栏文字及图标的明暗
     *
     * @param color 状态栏颜色
     * @param alpha 参与计算文字及图标明暗的 alpha 值
     */
    public void setStatusBarColor(int color, int alpha) {
        if (window != null) {
            window.setStatusBarColor(color);
            // The given alpha replaces the color's own alpha only for the brightness check, and
            // the window receives color unchanged. Example: white with alpha 255 is bright, so
            // applyDarkMode(true) asks for dark icons.
            applyDarkMode(!isLightColor(ColorUtils.setAlphaComponent(color, alpha)));
        }
    }
}
