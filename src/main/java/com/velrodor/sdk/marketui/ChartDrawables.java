/*
 * Exposes drawable resource ids as public int constants, so renderers can pass them to resource
 * APIs without importing R. The class holds no state. Upper-case and camel-case names follow the
 * same file naming: markerDownIcon maps to chart_marker_down_icon, and ICON_DROP_OPEN maps to
 * chart_icon_drop_open.
 */
package com.velrodor.sdk.marketui;

/**
 * Icons of the chart renderers (the generated R.drawable fields; file names are lower case with a chart_ prefix).
 */
public final class ChartDrawables {
    /**
     * Each constant holds an int id, not a drawable. Resolve it through Resources or ContextCompat
     * against this module's own resources, since an id taken from another package's R does not
     * match.
     */
    public static final int ICON_DOWN = R.drawable.chart_icon_down;
    public static final int ICON_DROP_CLOSED = R.drawable.chart_icon_drop_closed;
    public static final int ICON_DROP_OPEN = R.drawable.chart_icon_drop_open;
    public static final int ICON_UP = R.drawable.chart_icon_up;
    public static final int MARK_ICON = R.drawable.chart_mark_icon;
    public static final int PRESSURE_ICON = R.drawable.chart_pressure_icon;
    public static final int SUPPORT_ICON = R.drawable.chart_support_icon;
    public static final int calloutIcon = R.drawable.chart_callout_icon;
    public static final int columnMarker = R.drawable.chart_column_marker;
    public static final int downSignalIcon = R.drawable.chart_down_signal_icon;
    /**
     * ic_picker_checked and ic_picker_unchecked keep their ic_ prefix after the chart_ prefix,
     * giving chart_ic_picker_checked and chart_ic_picker_unchecked.
     */
    public static final int ic_picker_checked = R.drawable.chart_ic_picker_checked;
    public static final int ic_picker_unchecked = R.drawable.chart_ic_picker_unchecked;
    public static final int iconCollapsed = R.drawable.chart_icon_collapsed;
    public static final int iconExpanded = R.drawable.chart_icon_expanded;
    public static final int lineMarkerIcon = R.drawable.chart_line_marker_icon;
    public static final int mark_bottom = R.drawable.chart_mark_bottom;
    public static final int mark_corner = R.drawable.chart_mark_corner;
    public static final int mark_previous = R.drawable.chart_mark_previous;
    public static final int mark_toggle_off = R.drawable.chart_mark_toggle_off;
    public static final int mark_toggle_on = R.drawable.chart_mark_toggle_on;
    public static final int mark_top = R.drawable.chart_mark_top;
    /**
     * markerDown and markerDownIcon are two different drawables with different ids, as are
     * markerUp and markerUpIcon, so swapping one name for the other changes the image drawn.
     */
    public static final int markerDown = R.drawable.chart_marker_down;
    public static final int markerDownIcon = R.drawable.chart_marker_down_icon;
    public static final int markerUp = R.drawable.chart_marker_up;
    public static final int markerUpIcon = R.drawable.chart_marker_up_icon;
    public static final int rangeMarker = R.drawable.chart_range_marker;
    public static final int rsiDownIcon = R.drawable.chart_rsi_down_icon;
    public static final int rsiUpIcon = R.drawable.chart_rsi_up_icon;
    public static final int shadowDownMarker = R.drawable.chart_shadow_down_marker;
    public static final int shadowUpMarker = R.drawable.chart_shadow_up_marker;
    public static final int signAlert = R.drawable.chart_sign_alert;
    public static final int signBuy = R.drawable.chart_sign_buy;
    public static final int signSell = R.drawable.chart_sign_sell;
    public static final int signalDownLargeIcon = R.drawable.chart_signal_down_large_icon;
    public static final int signalDownSmallIcon = R.drawable.chart_signal_down_small_icon;
    public static final int signalFlag = R.drawable.chart_signal_flag;
    public static final int signalUpLargeIcon = R.drawable.chart_signal_up_large_icon;
    public static final int signalUpSmallIcon = R.drawable.chart_signal_up_small_icon;
    public static final int signal_down = R.drawable.chart_signal_down;
    /**
     * The ten numbered signal icons are separate constants in name order, with 10 sorted right
     * after 1. Nothing here maps a number to an id, so a caller that picks an icon by index needs
     * its own table.
     */
    public static final int signal_icon_1 = R.drawable.chart_signal_icon_1;
    public static final int signal_icon_10 = R.drawable.chart_signal_icon_10;
    public static final int signal_icon_2 = R.drawable.chart_signal_icon_2;
    public static final int signal_icon_3 = R.drawable.chart_signal_icon_3;
    public static final int signal_icon_4 = R.drawable.chart_signal_icon_4;
    public static final int signal_icon_5 = R.drawable.chart_signal_icon_5;
    public static final int signal_icon_6 = R.drawable.chart_signal_icon_6;
    public static final int signal_icon_7 = R.drawable.chart_signal_icon_7;
    public static final int signal_icon_8 = R.drawable.chart_signal_icon_8;
    public static final int signal_icon_9 = R.drawable.chart_signal_icon_9;
    public static final int signal_up = R.drawable.chart_signal_up;
    /**
     * sort_asc, sort_desc and sort_none are three separate ids; nothing in this class records
     * which one is current.
     */
    public static final int sort_asc = R.drawable.chart_sort_asc;
    public static final int sort_desc = R.drawable.chart_sort_desc;
    public static final int sort_none = R.drawable.chart_sort_none;
    public static final int tcqdFlag = R.drawable.chart_tcqd_flag;
    public static final int upSignalIcon = R.drawable.chart_up_signal_icon;

    /**
     * The private constructor keeps the class from being instantiated, leaving only the static ids
     * to read.
     */
    private ChartDrawables() {
    }
}
