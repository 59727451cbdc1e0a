/*
 * Resolves chart sizes in pixels, ARGB colours and decoded bitmaps from the module's resources on
 * the first request, then returns the stored value on later calls without touching the Context
 * again. Each getter treats 0, or null for a bitmap, as not yet loaded, so a resource that truly
 * resolves to 0 is looked up again on every call. The static sizes are filled from whichever
 * Context asks first, so a later change of density or font scale never reaches them. A fresh
 * instance does reload its colours and bitmaps.
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import com.velrodor.sdk.marketui.R;

/**
 * Sizes, colours and icons of the chart renderers (the newer framework's TrendStyle). Sizes are
 * static and shared; colours and icons are loaded per instance on first use.
 */
public final class ChartDimens {
    /**
     * One static size cache per dimension, shared by every ChartDimens and every caller in the
     * process. 0 means not yet read, and getDimensionPixelSize never turns a nonzero dimension
     * into 0, so only a dimension declared as 0 is read again each time.
     */
    private static int actionButtonWidth;
    private static int actionTextSize;
    private static int arrowHalfHeight;
    private static int arrowHeadHalfHeight;
    private static int arrowHeadLength;
    private static int arrowLength;
    private static int axisLabelPadding;
    private static int axisPadding;
    private static int axisTagTextSize;
    private static int axisTextMargin;
    private static int axisTextPadding;
    private static int axisTextSize;
    private static int bottomOffset;
    private static int calloutTextSize;
    private static int circleLabelTextSize;
    private static int emptyTextSize;
    private static int extremeLabelPadding;
    private static int extremeTextSize;
    private static int gap;
    private static int labelMargin;
    private static int labelSpacing;
    private static int labelTextSize;
    private static int legendDotRadius;
    private static int legendItemSpacing;
    private static int legendSmallTextSize;
    private static int legendTextSize;
    private static int legendTextSpacing;
    private static int markerSize;
    private static int padding;
    private static int rightIconMargin;
    private static int selectorTextSize;
    private static int smallLabelTextSize;
    private static int smallTextSize;
    private static int tagLabelIconGap;
    private static int tagLabelSpacing;
    private static int tagLabelTextSize;
    private static int textMargin;
    private static int textPadding;
    private static int textSize;
    private static int textSizeLevel0;
    private static int textSizeLevel1;
    private static int textSizeLevel2;
    private static int textSizeLevel3;
    private static int textSizeLevel4;
    private static int textSizeLevel5;
    private static int titleTextSize;
    private static int valueTagHeight;
    private static int valueTagMaxTextWidth;
    private static int valueTagMinWidth;
    private static int valueTagPadding;
    private static int valueTagTextSize;
    private static int valueTextOffset;
    private static int valueTextSize;
    /**
     * Instance caches for colours, bitmaps and the two float gaps. Each BaseIndicator creates its
     * own ChartDimens, so every overlay resolves these once for itself and keeps its own copies.
     */
    private int actionBackgroundColor;
    private Bitmap actionButtonBitmap;
    private int actionTextColor;
    private int averageColor;
    private int averageLineColor;
    private int avgLineColor;
    private int axisColor;
    private int axisLineColor;
    private int axisTagBackgroundColor;
    private int axisTagBorderColor;
    private int axisTextColor;
    /**
     * barGap and barOffset are floats filled from getDimensionPixelSize, so they always hold whole
     * pixel counts such as 3.0f, never fractions.
     */
    private float barGap;
    private float barOffset;
    private int bollLowerColor;
    private int bollMidColor;
    private int bollUpperColor;
    private int boxColor;
    private int color1;
    private int color2;
    private int color3;
    private int color4;
    private int color5;
    private int compareColor;
    private int compareLineColor;
    private int coordinateTextColor;
    private int dColor;
    private int ddxAverageColor;
    private int ddxColor;
    /**
     * The bitmap caches use null as not loaded. decodeResource returns null when a resource cannot
     * be decoded, so a failed decode is tried again on the next call.
     */
    private Bitmap downArrow;
    private int downColor;
    private Bitmap downIcon;
    private Bitmap downMarkBitmap;
    private Bitmap emptyBackground;
    private Bitmap emptyIcon;
    private int emptyTextColor;
    private int equalColor;
    private int extremeTextColor;
    private int fallColor;
    private Bitmap fallIcon;
    private int firstLabelColor;
    private int firstLineColor;
    private int firstRatioColor;
    private int flatColor;
    private int fourthRatioColor;
    private int gridColor;
    private int gridLineColor;
    private int highColor;
    private int jColor;
    private int kColor;
    private int labelColor;
    private int labelTextColor;
    private int lineColor1;
    private int lineColor2;
    private int lineColor3;
    private int lineColor4;
    private int lineUpColor;
    private int lowColor;
    private int ma10Color;
    private int ma120Color;
    private int ma1Color;
    private int ma20Color;
    private int ma2Color;
    private int ma30Color;
    private int ma5Color;
    private int ma60Color;
    private int midColor;
    private int netColor;
    private int pressureColor;
    private int priceColor;
    private int priceLineColor;
    private int primaryColor;
    private int primaryLineColor;
    private int primaryValueColor;
    private Bitmap rightIcon;
    private int riseColor;
    private Bitmap riseIcon;
    private int secondLabelColor;
    private int secondLineColor;
    private int secondRatioColor;
    private int secondaryColor;
    private int secondaryLineColor;
    private int secondaryValueColor;
    private int signalColor;
    private int splitBackgroundColor;
    private int supportColor;
    private int tagLabelTextColor;
    private int textColor;
    private int thirdLabelColor;
    private int thirdRatioColor;
    private int titleColor;
    private int tooltipBorderColor;
    private int tooltipTextColor;
    private Bitmap upArrow;
    private int upColor;
    private Bitmap upIcon;
    private Bitmap upMarkBitmap;
    private int valueColor;
    private Bitmap valueTagArrow;
    private Bitmap valueTagArrowHighlighted;
    private int valueTagBackgroundColor;
    private int valueTagTextColor;
    private int viceAxisTextColor;
    private int volumeLineColor;

    /**
     * Resolves the width on the first call only: getDimensionPixelSize converts the dimension to
     * pixels and rounds half up, so 40dp at density 2.75 gives 110, and 5dp at density 2.625
     * (13.125) gives 13. Later calls return the stored value and ignore their Context.
     */
    public static int getActionButtonWidth(Context context) {
        if (actionButtonWidth == 0) {
            actionButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.chart_action_button_width);
        }
        return actionButtonWidth;
    }

    /**
     * A text size declared in sp includes the first Context's font scale. For example, 12sp at
     * density 2 with font scale 1.3 is 31.2, stored as 31, and a later change of the system font
     * scale leaves 31 in place for the rest of the process.
     */
    public static int getActionTextSize(Context context) {
        if (actionTextSize == 0) {
            actionTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_action_text_size);
        }
        return actionTextSize;
    }

    /**
     * A nonzero dimension never comes back as 0. For example, 0.3dp at density 1 is 0.3, which
     * would round to 0, but getDimensionPixelSize returns 1 instead, so the check above treats it
     * as loaded.
     */
    public static int getArrowHalfHeight(Context context) {
        if (arrowHalfHeight == 0) {
            arrowHalfHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_arrow_half_height);
        }
        return arrowHalfHeight;
    }

    /**
     * The arrow head's half-height is its own resource, not derived from getArrowHeadLength or
     * getArrowHalfHeight, so resizing one of them leaves the others as they are.
     */
    public static int getArrowHeadHalfHeight(Context context) {
        if (arrowHeadHalfHeight == 0) {
            arrowHeadHalfHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_arrow_head_half_height);
        }
        return arrowHeadHalfHeight;
    }

    /**
     * If the id does not resolve, getDimensionPixelSize throws Resources.NotFoundException before
     * the store, so the field stays 0 and the next call tries again.
     */
    public static int getArrowHeadLength(Context context) {
        if (arrowHeadLength == 0) {
            arrowHeadLength = context.getResources().getDimensionPixelSize(R.dimen.chart_arrow_head_length);
        }
        return arrowHeadLength;
    }

    /**
     * Returned as a whole pixel count; a caller drawing with float coordinates widens it without
     * loss, so 24 becomes 24.0f.
     */
    public static int getArrowLength(Context context) {
        if (arrowLength == 0) {
            arrowLength = context.getResources().getDimensionPixelSize(R.dimen.chart_arrow_length);
        }
        return arrowLength;
    }

    /**
     * Rounding is applied per dimension, so two paddings of 0.5dp at density 1 each become 1 px
     * and add up to 2 px, whereas a single 1dp padding gives 1 px.
     */
    public static int getAxisLabelPadding(Context context) {
        if (axisLabelPadding == 0) {
            axisLabelPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_label_padding);
        }
        return axisLabelPadding;
    }

    /**
     * A dimension declared in px is only rounded, not scaled, so 10px stays 10 on every screen
     * density.
     */
    public static int getAxisPadding(Context context) {
        if (axisPadding == 0) {
            axisPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_padding);
        }
        return axisPadding;
    }

    /**
     * Kept apart from getAxisTextSize: each reads its own resource into its own field, so the two
     * sizes change independently.
     */
    public static int getAxisTagTextSize(Context context) {
        if (axisTagTextSize == 0) {
            axisTagTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_tag_text_size);
        }
        return axisTagTextSize;
    }

    public static int getAxisTextMargin(Context context) {
        if (axisTextMargin == 0) {
            axisTextMargin = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_text_margin);
        }
        return axisTextMargin;
    }

    /**
     * The static field is shared by every ChartDimens, including the one each BaseIndicator
     * creates, so once any overlay has loaded this padding, all overlays read the same value.
     */
    public static int getAxisTextPadding(Context context) {
        if (axisTextPadding == 0) {
            axisTextPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_text_padding);
        }
        return axisTextPadding;
    }

    public static int getAxisTextSize(Context context) {
        if (axisTextSize == 0) {
            axisTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_axis_text_size);
        }
        return axisTextSize;
    }

    /**
     * 16dp at density 3 gives 48 px. Once stored, a later Context with another density, such as
     * one for a different display, still gets 48.
     */
    public static int getBottomOffset(Context context) {
        if (bottomOffset == 0) {
            bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.chart_bottom_offset);
        }
        return bottomOffset;
    }

    /**
     * A callout text size of 11sp at density 3 with font scale 1 gives exactly 33 px; the font
     * scale only matters when the dimension is declared in sp.
     */
    public static int getCalloutTextSize(Context context) {
        if (calloutTextSize == 0) {
            calloutTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_callout_text_size);
        }
        return calloutTextSize;
    }

    public static int getCircleLabelTextSize(Context context) {
        if (circleLabelTextSize == 0) {
            circleLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_circle_label_text_size);
        }
        return circleLabelTextSize;
    }

    public static int getEmptyTextSize(Context context) {
        if (emptyTextSize == 0) {
            emptyTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_empty_text_size);
        }
        return emptyTextSize;
    }

    public static int getExtremeLabelPadding(Context context) {
        if (extremeLabelPadding == 0) {
            extremeLabelPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_extreme_label_padding);
        }
        return extremeLabelPadding;
    }

    public static int getExtremeTextSize(Context context) {
        if (extremeTextSize == 0) {
            extremeTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_extreme_text_size);
        }
        return extremeTextSize;
    }

    /**
     * Returns an int from its own resource, while the instance method getBarGap returns a float
     * from a different resource; neither value depends on the other.
     */
    public static int getGap(Context context) {
        if (gap == 0) {
            gap = context.getResources().getDimensionPixelSize(R.dimen.chart_gap);
        }
        return gap;
    }

    /**
     * getLabelMargin, getTextMargin and getAxisTextMargin read three different resources into
     * three fields, so one margin never follows another.
     */
    public static int getLabelMargin(Context context) {
        if (labelMargin == 0) {
            labelMargin = context.getResources().getDimensionPixelSize(R.dimen.chart_label_margin);
        }
        return labelMargin;
    }

    public static int getLabelSpacing(Context context) {
        if (labelSpacing == 0) {
            labelSpacing = context.getResources().getDimensionPixelSize(R.dimen.chart_label_spacing);
        }
        return labelSpacing;
    }

    public static int getLabelTextSize(Context context) {
        if (labelTextSize == 0) {
            labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_label_text_size);
        }
        return labelTextSize;
    }

    /**
     * 3dp at density 2.625 is 7.875, rounded to 8 px; twice that radius is 16 px.
     */
    public static int getLegendDotRadius(Context context) {
        if (legendDotRadius == 0) {
            legendDotRadius = context.getResources().getDimensionPixelSize(R.dimen.chart_legend_dot_radius);
        }
        return legendDotRadius;
    }

    public static int getLegendItemSpacing(Context context) {
        if (legendItemSpacing == 0) {
            legendItemSpacing = context.getResources().getDimensionPixelSize(R.dimen.chart_legend_item_spacing);
        }
        return legendItemSpacing;
    }

    /**
     * The small legend text size and getLegendTextSize come from two resources; nothing here keeps
     * the small one below the other.
     */
    public static int getLegendSmallTextSize(Context context) {
        if (legendSmallTextSize == 0) {
            legendSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_legend_small_text_size);
        }
        return legendSmallTextSize;
    }

    public static int getLegendTextSize(Context context) {
        if (legendTextSize == 0) {
            legendTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_legend_text_size);
        }
        return legendTextSize;
    }

    public static int getLegendTextSpacing(Context context) {
        if (legendTextSpacing == 0) {
            legendTextSpacing = context.getResources().getDimensionPixelSize(R.dimen.chart_legend_text_spacing);
        }
        return legendTextSpacing;
    }

    public static int getMarkerSize(Context context) {
        if (markerSize == 0) {
            markerSize = context.getResources().getDimensionPixelSize(R.dimen.chart_marker_size);
        }
        return markerSize;
    }

    /**
     * getPadding, getTextPadding, getAxisPadding and getAxisTextPadding are four separate caches
     * over four resources.
     */
    public static int getPadding(Context context) {
        if (padding == 0) {
            padding = context.getResources().getDimensionPixelSize(R.dimen.chart_padding);
        }
        return padding;
    }

    public static int getRightIconMargin(Context context) {
        if (rightIconMargin == 0) {
            rightIconMargin = context.getResources().getDimensionPixelSize(R.dimen.chart_right_icon_margin);
        }
        return rightIconMargin;
    }

    public static int getSelectorTextSize(Context context) {
        if (selectorTextSize == 0) {
            selectorTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_selector_text_size);
        }
        return selectorTextSize;
    }

    public static int getSmallLabelTextSize(Context context) {
        if (smallLabelTextSize == 0) {
            smallLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_small_label_text_size);
        }
        return smallLabelTextSize;
    }

    public static int getSmallTextSize(Context context) {
        if (smallTextSize == 0) {
            smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_small_text_size);
        }
        return smallTextSize;
    }

    public static int getTagLabelIconGap(Context context) {
        if (tagLabelIconGap == 0) {
            tagLabelIconGap = context.getResources().getDimensionPixelSize(R.dimen.chart_tag_label_icon_gap);
        }
        return tagLabelIconGap;
    }

    public static int getTagLabelSpacing(Context context) {
        if (tagLabelSpacing == 0) {
            tagLabelSpacing = context.getResources().getDimensionPixelSize(R.dimen.chart_tag_label_spacing);
        }
        return tagLabelSpacing;
    }

    /**
     * The tag label text size, spacing and icon gap are three independent resources, each stored
     * on its own first call.
     */
    public static int getTagLabelTextSize(Context context) {
        if (tagLabelTextSize == 0) {
            tagLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_tag_label_text_size);
        }
        return tagLabelTextSize;
    }

    public static int getTextMargin(Context context) {
        if (textMargin == 0) {
            textMargin = context.getResources().getDimensionPixelSize(R.dimen.chart_text_margin);
        }
        return textMargin;
    }

    public static int getTextPadding(Context context) {
        if (textPadding == 0) {
            textPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_text_padding);
        }
        return textPadding;
    }

    /**
     * Each text size here has its own resource and none is computed from another, so they keep
     * their relative sizes only through the resource values.
     */
    public static int getTextSize(Context context) {
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size);
        }
        return textSize;
    }

    /**
     * getTextSizeLevel0 to getTextSizeLevel5 are six independent caches; whether level 5 is larger
     * than level 0 depends only on the resource values, not on this code.
     */
    public static int getTextSizeLevel0(Context context) {
        if (textSizeLevel0 == 0) {
            textSizeLevel0 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level0);
        }
        return textSizeLevel0;
    }

    public static int getTextSizeLevel1(Context context) {
        if (textSizeLevel1 == 0) {
            textSizeLevel1 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level1);
        }
        return textSizeLevel1;
    }

    public static int getTextSizeLevel2(Context context) {
        if (textSizeLevel2 == 0) {
            textSizeLevel2 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level2);
        }
        return textSizeLevel2;
    }

    public static int getTextSizeLevel3(Context context) {
        if (textSizeLevel3 == 0) {
            textSizeLevel3 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level3);
        }
        return textSizeLevel3;
    }

    public static int getTextSizeLevel4(Context context) {
        if (textSizeLevel4 == 0) {
            textSizeLevel4 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level4);
        }
        return textSizeLevel4;
    }

    public static int getTextSizeLevel5(Context context) {
        if (textSizeLevel5 == 0) {
            textSizeLevel5 = context.getResources().getDimensionPixelSize(R.dimen.chart_text_size_level5);
        }
        return textSizeLevel5;
    }

    public static int getTitleTextSize(Context context) {
        if (titleTextSize == 0) {
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_title_text_size);
        }
        return titleTextSize;
    }

    /**
     * 20dp at density 2.75 is exactly 55 px, so no rounding applies to that case.
     */
    public static int getValueTagHeight(Context context) {
        if (valueTagHeight == 0) {
            valueTagHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_value_tag_height);
        }
        return valueTagHeight;
    }

    /**
     * getValueTagMaxTextWidth and getValueTagMinWidth read separate resources; nothing here keeps
     * the minimum width below the maximum text width.
     */
    public static int getValueTagMaxTextWidth(Context context) {
        if (valueTagMaxTextWidth == 0) {
            valueTagMaxTextWidth = context.getResources().getDimensionPixelSize(R.dimen.chart_value_tag_max_text_width);
        }
        return valueTagMaxTextWidth;
    }

    public static int getValueTagMinWidth(Context context) {
        if (valueTagMinWidth == 0) {
            valueTagMinWidth = context.getResources().getDimensionPixelSize(R.dimen.chart_value_tag_min_width);
        }
        return valueTagMinWidth;
    }

    public static int getValueTagPadding(Context context) {
        if (valueTagPadding == 0) {
            valueTagPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_value_tag_padding);
        }
        return valueTagPadding;
    }

    public static int getValueTagTextSize(Context context) {
        if (valueTagTextSize == 0) {
            valueTagTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_value_tag_text_size);
        }
        return valueTagTextSize;
    }

    public static int getValueTextOffset(Context context) {
        if (valueTextOffset == 0) {
            valueTextOffset = context.getResources().getDimensionPixelSize(R.dimen.chart_value_text_offset);
        }
        return valueTextOffset;
    }

    /**
     * Like the other static sizes, this value stays until the process ends, since no method here
     * clears the static fields.
     */
    public static int getValueTextSize(Context context) {
        if (valueTextSize == 0) {
            valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.chart_value_text_size);
        }
        return valueTextSize;
    }

    /**
     * ContextCompat.getColor returns an ARGB int, and any opaque colour has alpha 0xFF, so it is
     * never 0. Opaque white, 0xFFFFFFFF, is -1 as an int and is cached after one read.
     */
    public int getActionBackgroundColor(Context context) {
        if (actionBackgroundColor == 0) {
            actionBackgroundColor = ContextCompat.getColor(context, R.color.chart_action_background_color);
        }
        return actionBackgroundColor;
    }

    /**
     * decodeResource scales the image from the density of its drawable folder to the screen
     * density, so the bitmap is already in device pixels. Every later call returns the same
     * object, so callers must not recycle it.
     */
    public Bitmap getActionButtonBitmap(Context context) {
        if (actionButtonBitmap == null) {
            actionButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_action_button_bitmap);
        }
        return actionButtonBitmap;
    }

    /**
     * Only a colour equal to 0, fully transparent black #00000000, is resolved again on each call;
     * #00FFFFFF is just as transparent but nonzero, so it is cached.
     */
    public int getActionTextColor(Context context) {
        if (actionTextColor == 0) {
            actionTextColor = ContextCompat.getColor(context, R.color.chart_action_text_color);
        }
        return actionTextColor;
    }

    /**
     * The colour is fixed by the Context of the first call on this instance: a values-night
     * variant is picked by that Context's configuration and is not updated if night mode changes
     * later.
     */
    public int getAverageColor(Context context) {
        if (averageColor == 0) {
            averageColor = ContextCompat.getColor(context, R.color.chart_average_color);
        }
        return averageColor;
    }

    public int getAverageLineColor(Context context) {
        if (averageLineColor == 0) {
            averageLineColor = ContextCompat.getColor(context, R.color.chart_average_line_color);
        }
        return averageLineColor;
    }

    /**
     * Reads chart_avg_line_color, a different resource from the one getAverageLineColor reads, so
     * the two getters do not share a value.
     */
    public int getAvgLineColor(Context context) {
        if (avgLineColor == 0) {
            avgLineColor = ContextCompat.getColor(context, R.color.chart_avg_line_color);
        }
        return avgLineColor;
    }

    /**
     * getAxisColor, getAxisLineColor and getAxisTextColor are three caches over three resources
     * and can each hold a different colour.
     */
    public int getAxisColor(Context context) {
        if (axisColor == 0) {
            axisColor = ContextCompat.getColor(context, R.color.chart_axis_color);
        }
        return axisColor;
    }

    public int getAxisLineColor(Context context) {
        if (axisLineColor == 0) {
            axisLineColor = ContextCompat.getColor(context, R.color.chart_axis_line_color);
        }
        return axisLineColor;
    }

    public int getAxisTagBackgroundColor(Context context) {
        if (axisTagBackgroundColor == 0) {
            axisTagBackgroundColor = ContextCompat.getColor(context, R.color.chart_axis_tag_background_color);
        }
        return axisTagBackgroundColor;
    }

    public int getAxisTagBorderColor(Context context) {
        if (axisTagBorderColor == 0) {
            axisTagBorderColor = ContextCompat.getColor(context, R.color.chart_axis_tag_border_color);
        }
        return axisTagBorderColor;
    }

    public int getAxisTextColor(Context context) {
        if (axisTextColor == 0) {
            axisTextColor = ContextCompat.getColor(context, R.color.chart_axis_text_color);
        }
        return axisTextColor;
    }

    /**
     * The int from getDimensionPixelSize is widened to float, so 3 px is stored as 3.0f. Because
     * the stored value is always whole, the check against 0 behaves like the int checks.
     */
    public float getBarGap(Context context) {
        if (barGap == 0) {
            barGap = context.getResources().getDimensionPixelSize(R.dimen.chart_bar_gap);
        }
        return barGap;
    }

    /**
     * Unlike the static sizes, this offset is per instance, so every new ChartDimens reads the
     * resource again on its first call.
     */
    public float getBarOffset(Context context) {
        if (barOffset == 0) {
            barOffset = context.getResources().getDimensionPixelSize(R.dimen.chart_bar_offset);
        }
        return barOffset;
    }

    /**
     * getBollUpperColor, getBollMidColor and getBollLowerColor are three independent colours;
     * nothing here ties one to another.
     */
    public int getBollLowerColor(Context context) {
        if (bollLowerColor == 0) {
            bollLowerColor = ContextCompat.getColor(context, R.color.chart_boll_lower_color);
        }
        return bollLowerColor;
    }

    public int getBollMidColor(Context context) {
        if (bollMidColor == 0) {
            bollMidColor = ContextCompat.getColor(context, R.color.chart_boll_mid_color);
        }
        return bollMidColor;
    }

    public int getBollUpperColor(Context context) {
        if (bollUpperColor == 0) {
            bollUpperColor = ContextCompat.getColor(context, R.color.chart_boll_upper_color);
        }
        return bollUpperColor;
    }

    public int getBoxColor(Context context) {
        if (boxColor == 0) {
            boxColor = ContextCompat.getColor(context, R.color.chart_box_color);
        }
        return boxColor;
    }

    /**
     * getColor1 to getColor5 are five separate caches. Nothing here chooses one by index, so a
     * caller cycling through them keeps its own order.
     */
    public int getColor1(Context context) {
        if (color1 == 0) {
            color1 = ContextCompat.getColor(context, R.color.chart_color1_color);
        }
        return color1;
    }

    public int getColor2(Context context) {
        if (color2 == 0) {
            color2 = ContextCompat.getColor(context, R.color.chart_color2_color);
        }
        return color2;
    }

    public int getColor3(Context context) {
        if (color3 == 0) {
            color3 = ContextCompat.getColor(context, R.color.chart_color3_color);
        }
        return color3;
    }

    public int getColor4(Context context) {
        if (color4 == 0) {
            color4 = ContextCompat.getColor(context, R.color.chart_color4_color);
        }
        return color4;
    }

    public int getColor5(Context context) {
        if (color5 == 0) {
            color5 = ContextCompat.getColor(context, R.color.chart_color5_color);
        }
        return color5;
    }

    /**
     * getCompareColor and getCompareLineColor read separate resources and may differ.
     */
    public int getCompareColor(Context context) {
        if (compareColor == 0) {
            compareColor = ContextCompat.getColor(context, R.color.chart_compare_color);
        }
        return compareColor;
    }

    public int getCompareLineColor(Context context) {
        if (compareLineColor == 0) {
            compareLineColor = ContextCompat.getColor(context, R.color.chart_compare_line_color);
        }
        return compareLineColor;
    }

    public int getCoordinateTextColor(Context context) {
        if (coordinateTextColor == 0) {
            coordinateTextColor = ContextCompat.getColor(context, R.color.chart_coordinate_text_color);
        }
        return coordinateTextColor;
    }

    public int getDColor(Context context) {
        if (dColor == 0) {
            dColor = ContextCompat.getColor(context, R.color.chart_d_color);
        }
        return dColor;
    }

    public int getDdxAverageColor(Context context) {
        if (ddxAverageColor == 0) {
            ddxAverageColor = ContextCompat.getColor(context, R.color.chart_ddx_average_color);
        }
        return ddxAverageColor;
    }

    public int getDdxColor(Context context) {
        if (ddxColor == 0) {
            ddxColor = ContextCompat.getColor(context, R.color.chart_ddx_color);
        }
        return ddxColor;
    }

    /**
     * Decoding runs on the calling thread at first use, so the first call pays the decode cost and
     * later calls only return the field.
     */
    public Bitmap getDownArrow(Context context) {
        if (downArrow == null) {
            downArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_down_arrow);
        }
        return downArrow;
    }

    /**
     * BaseIndicator.Colors.downColor asks the ChartDimens that each overlay creates as its theme,
     * so each overlay resolves this colour once for itself.
     */
    public int getDownColor(Context context) {
        if (downColor == 0) {
            downColor = ContextCompat.getColor(context, R.color.chart_down_color);
        }
        return downColor;
    }

    public Bitmap getDownIcon(Context context) {
        if (downIcon == null) {
            downIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_down_icon);
        }
        return downIcon;
    }

    /**
     * getDownMarkBitmap and getUpMarkBitmap decode different drawables into separate fields, so
     * using both keeps two bitmaps for the life of this instance.
     */
    public Bitmap getDownMarkBitmap(Context context) {
        if (downMarkBitmap == null) {
            downMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_down_mark_bitmap);
        }
        return downMarkBitmap;
    }

    /**
     * A bitmap held here stays referenced while its ChartDimens lives. BaseIndicator keeps its
     * ChartDimens in a final field, so the bitmap lives as long as that overlay.
     */
    public Bitmap getEmptyBackground(Context context) {
        if (emptyBackground == null) {
            emptyBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_empty_background);
        }
        return emptyBackground;
    }

    public Bitmap getEmptyIcon(Context context) {
        if (emptyIcon == null) {
            emptyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_empty_icon);
        }
        return emptyIcon;
    }

    public int getEmptyTextColor(Context context) {
        if (emptyTextColor == 0) {
            emptyTextColor = ContextCompat.getColor(context, R.color.chart_empty_text_color);
        }
        return emptyTextColor;
    }

    /**
     * getEqualColor and getFlatColor come from different resources, so the two can differ.
     */
    public int getEqualColor(Context context) {
        if (equalColor == 0) {
            equalColor = ContextCompat.getColor(context, R.color.chart_equal_color);
        }
        return equalColor;
    }

    public int getExtremeTextColor(Context context) {
        if (extremeTextColor == 0) {
            extremeTextColor = ContextCompat.getColor(context, R.color.chart_extreme_text_color);
        }
        return extremeTextColor;
    }

    /**
     * getFallColor and getRiseColor read their own resources, distinct from getDownColor and
     * getUpColor, so changing the up and down colours does not recolour anything drawn with rise
     * and fall.
     */
    public int getFallColor(Context context) {
        if (fallColor == 0) {
            fallColor = ContextCompat.getColor(context, R.color.chart_fall_color);
        }
        return fallColor;
    }

    /**
     * BitmapFactory cannot decode an XML drawable such as a vector. In that case decodeResource
     * returns null, this getter returns null, and the decode is tried again on the next call.
     */
    public Bitmap getFallIcon(Context context) {
        if (fallIcon == null) {
            fallIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_fall_icon);
        }
        return fallIcon;
    }

    public int getFirstLabelColor(Context context) {
        if (firstLabelColor == 0) {
            firstLabelColor = ContextCompat.getColor(context, R.color.chart_first_label_color);
        }
        return firstLabelColor;
    }

    public int getFirstLineColor(Context context) {
        if (firstLineColor == 0) {
            firstLineColor = ContextCompat.getColor(context, R.color.chart_first_line_color);
        }
        return firstLineColor;
    }

    public int getFirstRatioColor(Context context) {
        if (firstRatioColor == 0) {
            firstRatioColor = ContextCompat.getColor(context, R.color.chart_first_ratio_color);
        }
        return firstRatioColor;
    }

    public int getFlatColor(Context context) {
        if (flatColor == 0) {
            flatColor = ContextCompat.getColor(context, R.color.chart_flat_color);
        }
        return flatColor;
    }

    public int getFourthRatioColor(Context context) {
        if (fourthRatioColor == 0) {
            fourthRatioColor = ContextCompat.getColor(context, R.color.chart_fourth_ratio_color);
        }
        return fourthRatioColor;
    }

    /**
     * getGridColor and getGridLineColor have separate resources and separate caches.
     */
    public int getGridColor(Context context) {
        if (gridColor == 0) {
            gridColor = ContextCompat.getColor(context, R.color.chart_grid_color);
        }
        return gridColor;
    }

    public int getGridLineColor(Context context) {
        if (gridLineColor == 0) {
            gridLineColor = ContextCompat.getColor(context, R.color.chart_grid_line_color);
        }
        return gridLineColor;
    }

    public int getHighColor(Context context) {
        if (highColor == 0) {
            highColor = ContextCompat.getColor(context, R.color.chart_high_color);
        }
        return highColor;
    }

    public int getJColor(Context context) {
        if (jColor == 0) {
            jColor = ContextCompat.getColor(context, R.color.chart_j_color);
        }
        return jColor;
    }

    public int getKColor(Context context) {
        if (kColor == 0) {
            kColor = ContextCompat.getColor(context, R.color.chart_k_color);
        }
        return kColor;
    }

    public int getLabelColor(Context context) {
        if (labelColor == 0) {
            labelColor = ContextCompat.getColor(context, R.color.chart_label_color);
        }
        return labelColor;
    }

    public int getLabelTextColor(Context context) {
        if (labelTextColor == 0) {
            labelTextColor = ContextCompat.getColor(context, R.color.chart_label_text_color);
        }
        return labelTextColor;
    }

    /**
     * getLineColor1 to getLineColor4 are independent of getColor1 to getColor5; the two sets read
     * different resources.
     */
    public int getLineColor1(Context context) {
        if (lineColor1 == 0) {
            lineColor1 = ContextCompat.getColor(context, R.color.chart_line_color1_color);
        }
        return lineColor1;
    }

    public int getLineColor2(Context context) {
        if (lineColor2 == 0) {
            lineColor2 = ContextCompat.getColor(context, R.color.chart_line_color2_color);
        }
        return lineColor2;
    }

    public int getLineColor3(Context context) {
        if (lineColor3 == 0) {
            lineColor3 = ContextCompat.getColor(context, R.color.chart_line_color3_color);
        }
        return lineColor3;
    }

    public int getLineColor4(Context context) {
        if (lineColor4 == 0) {
            lineColor4 = ContextCompat.getColor(context, R.color.chart_line_color4_color);
        }
        return lineColor4;
    }

    public int getLineUpColor(Context context) {
        if (lineUpColor == 0) {
            lineUpColor = ContextCompat.getColor(context, R.color.chart_line_up_color);
        }
        return lineUpColor;
    }

    public int getLowColor(Context context) {
        if (lowColor == 0) {
            lowColor = ContextCompat.getColor(context, R.color.chart_low_color);
        }
        return lowColor;
    }

    /**
     * The eight ma colour getters, numbered 1, 2, 5, 10, 20, 30, 60 and 120, each cache one
     * colour. Nothing here maps a number to its getter, so a caller choosing by number needs its
     * own mapping.
     */
    public int getMa10Color(Context context) {
        if (ma10Color == 0) {
            ma10Color = ContextCompat.getColor(context, R.color.chart_ma10_color);
        }
        return ma10Color;
    }

    public int getMa120Color(Context context) {
        if (ma120Color == 0) {
            ma120Color = ContextCompat.getColor(context, R.color.chart_ma120_color);
        }
        return ma120Color;
    }

    public int getMa1Color(Context context) {
        if (ma1Color == 0) {
            ma1Color = ContextCompat.getColor(context, R.color.chart_ma1_color);
        }
        return ma1Color;
    }

    public int getMa20Color(Context context) {
        if (ma20Color == 0) {
            ma20Color = ContextCompat.getColor(context, R.color.chart_ma20_color);
        }
        return ma20Color;
    }

    public int getMa2Color(Context context) {
        if (ma2Color == 0) {
            ma2Color = ContextCompat.getColor(context, R.color.chart_ma2_color);
        }
        return ma2Color;
    }

    public int getMa30Color(Context context) {
        if (ma30Color == 0) {
            ma30Color = ContextCompat.getColor(context, R.color.chart_ma30_color);
        }
        return ma30Color;
    }

    public int getMa5Color(Context context) {
        if (ma5Color == 0) {
            ma5Color = ContextCompat.getColor(context, R.color.chart_ma5_color);
        }
        return ma5Color;
    }

    public int getMa60Color(Context context) {
        if (ma60Color == 0) {
            ma60Color = ContextCompat.getColor(context, R.color.chart_ma60_color);
        }
        return ma60Color;
    }

    public int getMidColor(Context context) {
        if (midColor == 0) {
            midColor = ContextCompat.getColor(context, R.color.chart_mid_color);
        }
        return midColor;
    }

    public int getNetColor(Context context) {
        if (netColor == 0) {
            netColor = ContextCompat.getColor(context, R.color.chart_net_color);
        }
        return netColor;
    }

    public int getPressureColor(Context context) {
        if (pressureColor == 0) {
            pressureColor = ContextCompat.getColor(context, R.color.chart_pressure_color);
        }
        return pressureColor;
    }

    /**
     * getPriceColor and getPriceLineColor read two resources and cache them apart.
     */
    public int getPriceColor(Context context) {
        if (priceColor == 0) {
            priceColor = ContextCompat.getColor(context, R.color.chart_price_color);
        }
        return priceColor;
    }

    public int getPriceLineColor(Context context) {
        if (priceLineColor == 0) {
            priceLineColor = ContextCompat.getColor(context, R.color.chart_price_line_color);
        }
        return priceLineColor;
    }

    /**
     * getPrimaryColor, getPrimaryLineColor and getPrimaryValueColor read three separate resources,
     * as do the three secondary getters below.
     */
    public int getPrimaryColor(Context context) {
        if (primaryColor == 0) {
            primaryColor = ContextCompat.getColor(context, R.color.chart_primary_color);
        }
        return primaryColor;
    }

    public int getPrimaryLineColor(Context context) {
        if (primaryLineColor == 0) {
            primaryLineColor = ContextCompat.getColor(context, R.color.chart_primary_line_color);
        }
        return primaryLineColor;
    }

    public int getPrimaryValueColor(Context context) {
        if (primaryValueColor == 0) {
            primaryValueColor = ContextCompat.getColor(context, R.color.chart_primary_value_color);
        }
        return primaryValueColor;
    }

    /**
     * As with every bitmap getter here, the icon's pixel width and height follow the density
     * scaling done by decodeResource, so they vary with the screen.
     */
    public Bitmap getRightIcon(Context context) {
        if (rightIcon == null) {
            rightIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_right_icon);
        }
        return rightIcon;
    }

    public int getRiseColor(Context context) {
        if (riseColor == 0) {
            riseColor = ContextCompat.getColor(context, R.color.chart_rise_color);
        }
        return riseColor;
    }

    /**
     * getRiseIcon and getFallIcon are separate decodes, as are the up and down icons, arrows and
     * mark bitmaps; each stays null until its own getter is first called.
     */
    public Bitmap getRiseIcon(Context context) {
        if (riseIcon == null) {
            riseIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_rise_icon);
        }
        return riseIcon;
    }

    public int getSecondLabelColor(Context context) {
        if (secondLabelColor == 0) {
            secondLabelColor = ContextCompat.getColor(context, R.color.chart_second_label_color);
        }
        return secondLabelColor;
    }

    public int getSecondLineColor(Context context) {
        if (secondLineColor == 0) {
            secondLineColor = ContextCompat.getColor(context, R.color.chart_second_line_color);
        }
        return secondLineColor;
    }

    public int getSecondRatioColor(Context context) {
        if (secondRatioColor == 0) {
            secondRatioColor = ContextCompat.getColor(context, R.color.chart_second_ratio_color);
        }
        return secondRatioColor;
    }

    public int getSecondaryColor(Context context) {
        if (secondaryColor == 0) {
            secondaryColor = ContextCompat.getColor(context, R.color.chart_secondary_color);
        }
        return secondaryColor;
    }

    public int getSecondaryLineColor(Context context) {
        if (secondaryLineColor == 0) {
            secondaryLineColor = ContextCompat.getColor(context, R.color.chart_secondary_line_color);
        }
        return secondaryLineColor;
    }

    public int getSecondaryValueColor(Context context) {
        if (secondaryValueColor == 0) {
            secondaryValueColor = ContextCompat.getColor(context, R.color.chart_secondary_value_color);
        }
        return secondaryValueColor;
    }

    public int getSignalColor(Context context) {
        if (signalColor == 0) {
            signalColor = ContextCompat.getColor(context, R.color.chart_signal_color);
        }
        return signalColor;
    }

    public int getSplitBackgroundColor(Context context) {
        if (splitBackgroundColor == 0) {
            splitBackgroundColor = ContextCompat.getColor(context, R.color.chart_split_background_color);
        }
        return splitBackgroundColor;
    }

    public int getSupportColor(Context context) {
        if (supportColor == 0) {
            supportColor = ContextCompat.getColor(context, R.color.chart_support_color);
        }
        return supportColor;
    }

    public int getTagLabelTextColor(Context context) {
        if (tagLabelTextColor == 0) {
            tagLabelTextColor = ContextCompat.getColor(context, R.color.chart_tag_label_text_color);
        }
        return tagLabelTextColor;
    }

    public int getTextColor(Context context) {
        if (textColor == 0) {
            textColor = ContextCompat.getColor(context, R.color.chart_text_color);
        }
        return textColor;
    }

    public int getThirdLabelColor(Context context) {
        if (thirdLabelColor == 0) {
            thirdLabelColor = ContextCompat.getColor(context, R.color.chart_third_label_color);
        }
        return thirdLabelColor;
    }

    public int getThirdRatioColor(Context context) {
        if (thirdRatioColor == 0) {
            thirdRatioColor = ContextCompat.getColor(context, R.color.chart_third_ratio_color);
        }
        return thirdRatioColor;
    }

    public int getTitleColor(Context context) {
        if (titleColor == 0) {
            titleColor = ContextCompat.getColor(context, R.color.chart_title_color);
        }
        return titleColor;
    }

    /**
     * getTooltipBorderColor and getTooltipTextColor read two resources, each cached on its own
     * first call.
     */
    public int getTooltipBorderColor(Context context) {
        if (tooltipBorderColor == 0) {
            tooltipBorderColor = ContextCompat.getColor(context, R.color.chart_tooltip_border_color);
        }
        return tooltipBorderColor;
    }

    public int getTooltipTextColor(Context context) {
        if (tooltipTextColor == 0) {
            tooltipTextColor = ContextCompat.getColor(context, R.color.chart_tooltip_text_color);
        }
        return tooltipTextColor;
    }

    public Bitmap getUpArrow(Context context) {
        if (upArrow == null) {
            upArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_up_arrow);
        }
        return upArrow;
    }

    /**
     * BaseIndicator.Colors.upColor returns this value from the overlay's own theme instance, so
     * all up-coloured drawing in one overlay shares one resolved colour.
     */
    public int getUpColor(Context context) {
        if (upColor == 0) {
            upColor = ContextCompat.getColor(context, R.color.chart_up_color);
        }
        return upColor;
    }

    public Bitmap getUpIcon(Context context) {
        if (upIcon == null) {
            upIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_up_icon);
        }
        return upIcon;
    }

    public Bitmap getUpMarkBitmap(Context context) {
        if (upMarkBitmap == null) {
            upMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_up_mark_bitmap);
        }
        return upMarkBitmap;
    }

    public int getValueColor(Context context) {
        if (valueColor == 0) {
            valueColor = ContextCompat.getColor(context, R.color.chart_value_color);
        }
        return valueColor;
    }

    /**
     * getValueTagArrow and getValueTagArrowHighlighted decode two bitmaps, each on its own first
     * call, so once both are used this instance holds both in memory.
     */
    public Bitmap getValueTagArrow(Context context) {
        if (valueTagArrow == null) {
            valueTagArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_value_tag_arrow);
        }
        return valueTagArrow;
    }

    public Bitmap getValueTagArrowHighlighted(Context context) {
        if (valueTagArrowHighlighted == null) {
            valueTagArrowHighlighted = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_value_tag_arrow_highlighted);
        }
        return valueTagArrowHighlighted;
    }

    public int getValueTagBackgroundColor(Context context) {
        if (valueTagBackgroundColor == 0) {
            valueTagBackgroundColor = ContextCompat.getColor(context, R.color.chart_value_tag_background_color);
        }
        return valueTagBackgroundColor;
    }

    public int getValueTagTextColor(Context context) {
        if (valueTagTextColor == 0) {
            valueTagTextColor = ContextCompat.getColor(context, R.color.chart_value_tag_text_color);
        }
        return valueTagTextColor;
    }

    /**
     * The vice axis text colour is its own resource, separate from getAxisTextColor and
     * getCoordinateTextColor.
     */
    public int getViceAxisTextColor(Context context) {
        if (viceAxisTextColor == 0) {
            viceAxisTextColor = ContextCompat.getColor(context, R.color.chart_vice_axis_text_color);
        }
        return viceAxisTextColor;
    }

    /**
     * Like every instance getter here, the colour lives as long as this ChartDimens; creating a
     * new instance is the only way in this class to read the resource again.
     */
    public int getVolumeLineColor(Context context) {
        if (volumeLineColor == 0) {
            volumeLineColor = ContextCompat.getColor(context, R.color.chart_volume_line_color);
        }
        return volumeLineColor;
    }
}
