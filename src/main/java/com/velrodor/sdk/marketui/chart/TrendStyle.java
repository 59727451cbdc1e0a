/*
 * Supplies the colors, pixel sizes and bitmaps used to draw trend and candlestick charts, loading
 * each from app resources on first request and caching it. Colors and bitmaps are cached in
 * instance fields, so each TrendStyle object loads them once for itself. Dimensions are cached in
 * static fields and are therefore shared by every instance in the process. Each getter uses its
 * Context only to reach resources, and once a value is cached, later calls return it whatever
 * Context they pass. A field value of 0, or a null bitmap, means "not loaded yet".
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.content.ContextCompat;

import com.velrodor.sdk.marketui.R;

/**
 * Only the default constructor exists, so a new instance starts with nothing loaded; no resource
 * is read until a getter runs.
 */
public final class TrendStyle {
    /**
     * Per-instance color cache holding ARGB ints from ContextCompat.getColor, with 0 marking an
     * entry not yet fetched. A fully transparent color also has the value 0, so a resource that
     * resolves to 0 is fetched again on every call.
     */
    private int riseColor;
    private int equalColor;
    private int fallColor;

    private int baseTextColor;
    private int lightTextColor;

    private int indexNameColor;
    private int indexNameRectColor;
    private int lockViewBgColor;
    private int lockTextColor;

    private int borderColor;
    private int crossColor;
    private int crossRectColor;
    private int axisLineColor;

    private int avgPriceLineColor;
    private int nowPriceLineColor;
    private int nowPriceShaderStartColor;
    private int nowPriceShaderEndColor;

    private int ma1Color;
    private int ma2Color;
    private int ma3Color;
    private int ma4Color;

    private int dd1Color;
    private int dd2Color;
    private int dd3Color;
    private int dd4Color;

    private int maskLineColor;
    private int maskCandleColor;

    /**
     * Static, so each pixel size is computed once per process and shared by all instances. Nothing
     * in this class resets these fields, so each keeps the size from the resources of the first
     * Context that loaded it.
     */
    private static int indexNameTextSize;
    private static int baseTextSize;
    private static int baseTextMargin;
    private static int smallTextSize;
    private static int small2TextSize;
    private static int small3TextSize;
    private static int small4TextSize;
    private static int small5TextSize;
    private static int qkjcyTextSize;
    private static int titleIconRadius;
    private static int titleIconTextMargin;
    private static int titleIconItemMargin;

    private static int axisTextSize;

    private static int indexNameRectWidth;
    private static int indexNameRectHeight;
    private static int lockViewWidth;
    private static int lockTextSize;

    /**
     * Also static, although it is read through the instance method getKLineItemMargin.
     */
    private static int klineItemMargin;

    private static int candleArrowMargin;
    private static int candleArrowWidth;
    private static int candleArrowRadiusWidth;
    private static int candleArrowRadiusHeight;

    /**
     * Decoded bitmaps cached per instance; each stays null until its getter first runs.
     */
    private Bitmap settingIcon;
    private Bitmap lockIcon;
    private Bitmap riseArrowIcon;
    private Bitmap fallArrowIcon;

    /**
     * Decodes the resource with BitmapFactory once, then returns the same Bitmap object on later
     * calls, so every caller of this instance shares it. It is package-private, so only code in
     * this package can ask for it.
     */
    Bitmap getSettingIcon(Context context) {
        if (settingIcon == null) {
            settingIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_trend_setting_icon);
        }
        return settingIcon;
    }

    Bitmap getLockIcon(Context context) {
        if (lockIcon == null) {
            lockIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_trend_lock_icon);
        }
        return lockIcon;
    }

    /**
     * Public, unlike the setting and lock icons, so code outside this package can draw the arrows
     * too.
     */
    public Bitmap getRiseArrowIcon(Context context) {
        if (riseArrowIcon == null) {
            riseArrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_index_rise_arrow);
        }
        return riseArrowIcon;
    }

    public Bitmap getFallArrowIcon(Context context) {
        if (fallArrowIcon == null) {
            fallArrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_index_fall_arrow);
        }
        return fallArrowIcon;
    }

    /**
     * ContextCompat.getColor resolves the color through the given Context, including its theme
     * where the platform supports that. The first Context used fixes the cached value for this
     * instance.
     */
    public int getRiseColor(Context context) {
        if (riseColor == 0) {
            riseColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_rise_color);
        }
        return riseColor;
    }

    public int getEqualColor(Context context) {
        if (equalColor == 0) {
            equalColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_equal_color);
        }
        return equalColor;
    }

    public int getFallColor(Context context) {
        if (fallColor == 0) {
            fallColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_fall_color);
        }
        return fallColor;
    }

    public int getBaseTextColor(Context context) {
        if (baseTextColor == 0) {
            baseTextColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_base_text_color);
        }
        return baseTextColor;
    }

    public int getLightTextColor(Context context) {
        if (lightTextColor == 0) {
            lightTextColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_light_text_color);
        }
        return lightTextColor;
    }

    public int getBorderColor(Context context) {
        if (borderColor == 0) {
            borderColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_border_color);
        }
        return borderColor;
    }

    public int getCrossColor(Context context) {
        if (crossColor == 0) {
            crossColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_cross_color);
        }
        return crossColor;
    }

    /**
     * Package-private, like the index-name and lock colors further down, so only drawing code in
     * this package reads it.
     */
    int getCrossRectColor(Context context) {
        if (crossRectColor == 0) {
            crossRectColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_cross_rect_color);
        }
        return crossRectColor;
    }

    public int getAxisLineColor(Context context) {
        if (axisLineColor == 0) {
            axisLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_axis_line_color);
        }
        return axisLineColor;
    }

    public int getAvgPriceLineColor(Context context) {
        if (avgPriceLineColor == 0) {
            avgPriceLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_avg_price_line_color);
        }
        return avgPriceLineColor;
    }

    public int getNowPriceLineColor(Context context) {
        if (nowPriceLineColor == 0) {
            nowPriceLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_now_price_line_color);
        }
        return nowPriceLineColor;
    }

    public int getNowPriceShaderStartColor(Context context) {
        if (nowPriceShaderStartColor == 0) {
            nowPriceShaderStartColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_now_price_shader_start_color);
        }
        return nowPriceShaderStartColor;
    }

    public int getNowPriceShaderEndColor(Context context) {
        if (nowPriceShaderEndColor == 0) {
            nowPriceShaderEndColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_now_price_shader_end_color);
        }
        return nowPriceShaderEndColor;
    }

    /**
     * Each of the ma1 to ma4 colors has its own cache, so asking for one does not load the others.
     */
    public int getMA1Color(Context context) {
        if (ma1Color == 0) {
            ma1Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_ma1_color);
        }
        return ma1Color;
    }

    public int getMA2Color(Context context) {
        if (ma2Color == 0) {
            ma2Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_ma2_color);
        }
        return ma2Color;
    }

    public int getMA3Color(Context context) {
        if (ma3Color == 0) {
            ma3Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_ma3_color);
        }
        return ma3Color;
    }

    public int getMA4Color(Context context) {
        if (ma4Color == 0) {
            ma4Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_ma4_color);
        }
        return ma4Color;
    }

    /**
     * The four dd colors are loaded the same way as the ma colors, one cache field each.
     */
    public int getDD1Color(Context context) {
        if (dd1Color == 0) {
            dd1Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_dd1_color);
        }
        return dd1Color;
    }

    public int getDD2Color(Context context) {
        if (dd2Color == 0) {
            dd2Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_dd2_color);
        }
        return dd2Color;
    }

    public int getDD3Color(Context context) {
        if (dd3Color == 0) {
            dd3Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_dd3_color);
        }
        return dd3Color;
    }

    public int getDD4Color(Context context) {
        if (dd4Color == 0) {
            dd4Color = ContextCompat.getColor(context, R.color.up_marketui_sdk_dd4_color);
        }
        return dd4Color;
    }

    /**
     * The two mask colors follow the same 0-means-unloaded rule as every other color here.
     */
    public int getMaskLineColor(Context context) {
        if (maskLineColor == 0) {
            maskLineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_mask_line_color);
        }
        return maskLineColor;
    }

    public int getMaskCandleColor(Context context) {
        if (maskCandleColor == 0) {
            maskCandleColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_mask_candle_color);
        }
        return maskCandleColor;
    }

    /**
     * Package-private like getCrossRectColor.
     */
    int getIndexNameColor(Context context) {
        if (indexNameColor == 0) {
            indexNameColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_index_name_color);
        }
        return indexNameColor;
    }

    int getIndexNameRectColor(Context context) {
        if (indexNameRectColor == 0) {
            indexNameRectColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_index_name_rect_color);
        }
        return indexNameRectColor;
    }

    int getLockViewBgColor(Context context) {
        if (lockViewBgColor == 0) {
            lockViewBgColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_lock_view_bg_color);
        }
        return lockViewBgColor;
    }

    int getLockTextColor(Context context) {
        if (lockTextColor == 0) {
            lockTextColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_trend_lock_text_color);
        }
        return lockTextColor;
    }

    /**
     * Static, so callers need no instance. getDimensionPixelSize converts the dimension to whole
     * pixels for the display density, rounding and raising any nonzero size to at least 1 pixel.
     */
    public static int getBaseTextMargin(Context context) {
        // A dimension that resolves to 0 is read again on each call, because 0 is also the unset
        // marker.
        if (baseTextMargin == 0) {
            baseTextMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_base_text_margin);
        }
        return baseTextMargin;
    }

    public static int getBaseTextSize(Context context) {
        if (baseTextSize == 0) {
            baseTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_base_text_size);
        }
        return baseTextSize;
    }

    public static int getSmallTextSize(Context context) {
        if (smallTextSize == 0) {
            smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_small_text_size);
        }
        return smallTextSize;
    }

    public static int getSmall2TextSize(Context context) {
        if (small2TextSize == 0) {
            small2TextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_small_2_text_size);
        }
        return small2TextSize;
    }

    public static int getSmall3TextSize(Context context) {
        if (small3TextSize == 0) {
            small3TextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_small_3_text_size);
        }
        return small3TextSize;
    }

    public static int getSmall4TextSize(Context context) {
        if (small4TextSize == 0) {
            small4TextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_small_4_text_size);
        }
        return small4TextSize;
    }

    public static int getSmall5TextSize(Context context) {
        if (small5TextSize == 0) {
            small5TextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_small_5_text_size);
        }
        return small5TextSize;
    }

    /**
     * Loaded lazily like the other text sizes, from the qkjcy dimension resource.
     */
    public static int getQKJCYTextSize(Context context) {
        if(qkjcyTextSize == 0){
            qkjcyTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_qkjcy_text_size);
        }
        return qkjcyTextSize;
    }

    public static int getTitleIconRadius(Context context) {
        if (titleIconRadius == 0) {
            titleIconRadius = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_title_icon_radius);
        }
        return titleIconRadius;
    }

    public static int getTitleIconTextMargin(Context context) {
        if (titleIconTextMargin == 0) {
            titleIconTextMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_title_icon_text_margin);
        }
        return titleIconTextMargin;
    }

    public static int getTitleIconItemMargin(Context context) {
        if (titleIconItemMargin == 0) {
            titleIconItemMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_title_icon_item_margin);
        }
        return titleIconItemMargin;
    }

    public static int getAxisTextSize(Context context) {
        if (axisTextSize == 0) {
            axisTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_axis_text_size);
        }
        return axisTextSize;
    }

    /**
     * This size, and the index-name rectangle and lock view sizes below, are package-private, so
     * only this package can query them.
     */
    static int getIndexNameTextSize(Context context) {
        if (indexNameTextSize == 0) {
            indexNameTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_index_name_text_size);
        }
        return indexNameTextSize;
    }

    static int getIndexNameRectWidth(Context context) {
        if (indexNameRectWidth == 0) {
            indexNameRectWidth = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_index_name_rect_width);
        }
        return indexNameRectWidth;
    }

    static int getIndexNameRectHeight(Context context) {
        if (indexNameRectHeight == 0) {
            indexNameRectHeight = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_index_name_rect_height);
        }
        return indexNameRectHeight;
    }

    static int getLockViewWidth(Context context) {
        if (lockViewWidth == 0) {
            lockViewWidth = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_lock_view_width);
        }
        return lockViewWidth;
    }

    static int getLockTextSize(Context context) {
        if (lockTextSize == 0) {
            lockTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trend_lock_text_size);
        }
        return lockTextSize;
    }

    /**
     * An instance method over a static field, so its value is shared by all instances. It returns
     * the whole-pixel int widened to float, so the result never has a fractional part.
     */
    public float getKLineItemMargin(Context context) {
        if (klineItemMargin == 0) {
            klineItemMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_kline_item_margin);
        }
        return klineItemMargin;
    }

    /**
     * The candle arrow margin, width and radius sizes are separate caches, each loaded on its own
     * first request.
     */
    public static int getCandleArrowMargin(Context context) {
        if (candleArrowMargin == 0) {
            candleArrowMargin = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_candle_arrow_margin);
        }
        return candleArrowMargin;
    }

    public static int getCandleArrowWidth(Context context) {
        if (candleArrowWidth == 0) {
            candleArrowWidth = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_candle_arrow_width);
        }
        return candleArrowWidth;
    }

    public static int getCandleArrowRadiusWidth(Context context) {
        if (candleArrowRadiusWidth == 0) {
            candleArrowRadiusWidth = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_candle_arrow_radius_width);
        }
        return candleArrowRadiusWidth;
    }

    /**
     * As with every dimension here, the first Context passed sets the cached pixel value for the
     * whole process.
     */
    public static int getCandleArrowRadiusHeight(Context context) {
        if (candleArrowRadiusHeight == 0) {
            candleArrowRadiusHeight = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_candle_arrow_radius_height);
        }
        return candleArrowRadiusHeight;
    }
}
