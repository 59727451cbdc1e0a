/*
 * Shows a full-screen popup for editing a ValueRange filter: a type selector plus two seek views,
 * one for the rangeMin/rangeMax pair and one for the limitMin/limitMax pair. Two ValueRange
 * objects are kept: a working copy that the view listeners edit, and the last confirmed copy.
 * showAt copies the confirmed values into the working copy and pushes them into the views. Each
 * listener writes its values back and refreshes the Reset and Confirm buttons. Confirm copies the
 * working values into the confirmed copy and reports them to the registered listener.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.UPRegionSeekView;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stock.model.quote.ValueRange;

public class OptionalFilterPopup extends FocusPopupWindow implements View.OnClickListener {
    private MarketOptionalTypeView typeView;
    private UPRegionSeekView priceSeekView;
    private UPRegionSeekView changeSeekView;
    /**
     * Last confirmed filter. Each showAt copies it over filter, so closing without Confirm drops
     * any edits made since the last Confirm.
     */
    private ValueRange savedFilter = new ValueRange();
    /**
     * Working copy edited by the view listeners; getFilter and onConfirm hand out this same object
     * rather than a copy.
     */
    private ValueRange filter = new ValueRange();
    private TextView resetButton;
    private TextView confirmButton;
    private TextView priceRangeText;
    private TextView changeRangeText;
    private OnFilterConfirmListener filterListener;

    public OptionalFilterPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceIds.optional_filter_popup, null);
        contentView.findViewById(IdRes.filter_close).setOnClickListener(this);
        contentView.findViewById(IdRes.filter_course).setOnClickListener(this);
        contentView.findViewById(IdRes.filter_price_help).setOnClickListener(this);
        contentView.findViewById(IdRes.filter_change_help).setOnClickListener(this);
        typeView = (MarketOptionalTypeView) contentView.findViewById(IdRes.filter_type_view);
        typeView.setOptionalTypeChangeListener(new MarketOptionalTypeView.OptionalTypeChangeListener() {
            @Override
            public void onTypeChanged(int type) {
                // Any type change re-evaluates the buttons, so choosing the saved type again
                // disables Confirm.
                filter.type = type;
                updateButtonStates();
            }
        });

        priceRangeText = (TextView) contentView.findViewById(IdRes.filter_price_text);
        priceSeekView = (UPRegionSeekView) contentView.findViewById(IdRes.filter_price_seek);
        priceSeekView.setSeekChangeListener(new UPRegionSeekView.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(UPRegionSeekView view, int minValue, int maxValue) {
                Context context = view.getContext();
                filter.rangeMin = minValue;
                filter.rangeMax = maxValue;

                // When ValueRange reports no range, the label shows a placeholder instead of the
                // formatted min and max.
                if (filter.hasNoRange()) {
                    priceRangeText.setText("--");
                } else {
                    priceRangeText.setText(context.getString(InfoStrings.filter_range_format, minValue, maxValue));
                }
                updateButtonStates();
            }
        });

        changeRangeText = (TextView) contentView.findViewById(IdRes.filter_change_text);
        changeSeekView = (UPRegionSeekView) contentView.findViewById(IdRes.filter_change_seek);
        changeSeekView.setSeekChangeListener(new UPRegionSeekView.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(UPRegionSeekView view, int minValue, int maxValue) {
                Context context = view.getContext();
                filter.limitMin = minValue;
                filter.limitMax = maxValue;

                // This seek view writes the limit pair, so the placeholder depends on
                // hasNoPriceLimit rather than hasNoRange.
                if (filter.hasNoPriceLimit()) {
                    changeRangeText.setText("--");
                } else {
                    changeRangeText.setText(context.getString(InfoStrings.filter_range_format, minValue, maxValue));
                }
                updateButtonStates();
            }
        });

        resetButton = (TextView) contentView.findViewById(IdRes.filter_reset);
        confirmButton = (TextView) contentView.findViewById(IdRes.filter_confirm);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Background is transparent (color 0), so only the inflated layout is drawn over the
        // screen.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(ExtraResourceIds.popup_animation);
    }

    public ValueRange getFilter() {
        return filter;
    }

    public void setFilterListener(OnFilterConfirmListener listener) {
        filterListener = listener;
    }

    public void showAt(View anchor) {
        // Order matters: the committed values are restored first so the views and the button
        // states both start from them, leaving Confirm disabled until something changes.
        filter.copyFrom(savedFilter);
        applyFilterToViews(filter);
        updateButtonStates();
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // The course and help rows each open a page through UrlSchemeUtils and then close the
        // popup, leaving the working filter unconfirmed.
        if (id == IdRes.filter_close) {
            dismiss();
        } else if (id == IdRes.filter_course) {
            UrlSchemeUtils.startUrl(context, "https://learn.example/course/index?id=43");
            dismiss();
        } else if (id == IdRes.filter_price_help) {
            UrlSchemeUtils.startUrl(context, "https://learn.example/course/detail/video?id=847");
            dismiss();
        } else if (id == IdRes.filter_change_help) {
            UrlSchemeUtils.startUrl(context, "https://learn.example/course/detail/video?id=848");
            dismiss();
        } else if (id == IdRes.filter_reset) {
            resetFilter();
        } else if (id == IdRes.filter_confirm) {
            // The saved copy is updated before the listener runs, so a later showAt restores
            // exactly what was reported.
            savedFilter.copyFrom(filter);
            if (filterListener != null) {
                filterListener.onConfirm(filter);
            }
            dismiss();
        }
    }

    // Only resets the views; their listeners write the values back into the filter.
    private void resetFilter() {
        applyFilterToViews(new ValueRange());
    }

    /**
     * Writes only the three views; the range labels and the filter fields change through the seek
     * and type listeners.
     */
    private void applyFilterToViews(ValueRange range) {
        typeView.setSelectedType(range.type);
        priceSeekView.setRegion(range.rangeMin, range.rangeMax);
        changeSeekView.setRegion(range.limitMin, range.limitMax);
    }

    /**
     * Reset is enabled while any filter is set, and Confirm only while the edits differ from the
     * saved copy. For example, if the saved filter is empty and the price seek is moved, both
     * buttons become enabled; moving it back disables both.
     */
    private void updateButtonStates() {
        resetButton.setEnabled(!filter.isEmpty());
        confirmButton.setEnabled(filter.isDifferent(savedFilter));
    }

    public interface OnFilterConfirmListener {
        void onConfirm(ValueRange filter);
    }
}
