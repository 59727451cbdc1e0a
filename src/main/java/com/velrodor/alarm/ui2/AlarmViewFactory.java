/*
 * Builds the alarm-setting rows for a stock and styles the tip banner shown with them.
 * getAlarmTypes picks which type codes apply to an alarm, and createAlarmView turns each code into
 * either a numeric input row or a checkbox row. Every code getAlarmTypes can return is one
 * createAlarmView handles, so feeding one into the other yields no null views. bindTipView works
 * on its own, showing or hiding a given TextView from a tip's text and level.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.resources.ColorIds;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.alarm.model.AlarmTipInfo;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.alarm.view.AlarmInputView;
import com.velrodor.market.alarm.view.CheckItemView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.model.StockInfo2;

public final class AlarmViewFactory {

    /**
     * Codes 1 to 4 build an AlarmInputView and the rest a CheckItemView. Any code not matched here
     * returns null, so callers passing other codes must check for it.
     */
    public static View createAlarmView(Context context, int type) {
        View view = null;
        if (type == 1) {
            AlarmInputView inputView = new AlarmInputView(context);
            inputView.setType(type);
            inputView.setHeaderText(InfoStrings.priceUpTitle);
            inputView.setHintText(InfoStrings.priceHint);
            // Price-up and rise rows take the up colour, while the down and fall rows take the
            // down colour; both are read from QuoteColorUtil for this context.
            inputView.setTextColor(QuoteColorUtil.getUpColor(context));
            view = inputView;
        } else if (type == 2) {
            AlarmInputView inputView = new AlarmInputView(context);
            inputView.setType(type);
            inputView.setHeaderText(InfoStrings.priceDownTitle);
            inputView.setHintText(InfoStrings.priceHint);
            inputView.setTextColor(QuoteColorUtil.getDownColor(context));
            view = inputView;
        } else if (type == 3) {
            AlarmInputView inputView = new AlarmInputView(context);
            inputView.setType(type);
            inputView.setHeaderText(InfoStrings.risePercentTitle);
            inputView.setHintText(InfoStrings.risePercentHint);
            inputView.setTextColor(QuoteColorUtil.getUpColor(context));
            // Percent rows add a % unit and cap input at 100.0, while the two absolute price rows
            // set no cap.
            inputView.setUnitText("%");
            inputView.setMaxValue(100.0);
            view = inputView;
        } else if (type == 4) {
            AlarmInputView inputView = new AlarmInputView(context);
            inputView.setType(type);
            inputView.setHeaderText(InfoStrings.fallPercentTitle);
            inputView.setHintText(InfoStrings.fallPercentHint);
            inputView.setTextColor(QuoteColorUtil.getDownColor(context));
            inputView.setUnitText("%");
            inputView.setMaxValue(100.0);
            view = inputView;
        } else if (type == 22) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle22);
            view = itemView;
        } else if (type == 23) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle23);
            view = itemView;
        } else if (type == 24) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle24);
            view = itemView;
        } else if (type == 25) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle25);
            view = itemView;
        } else if (type == 5) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle5);
            view = itemView;
        } else if (type == 1005) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle1005);
            // Only codes 1005 and 1006 carry the badge icon.
            itemView.setIcon(ImageIds.alarmOptionBadge);
            view = itemView;
        } else if (type == 1006) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle1006);
            itemView.setIcon(ImageIds.alarmOptionBadge);
            view = itemView;
        } else if (type == 75) {
            CheckItemView itemView = new CheckItemView(context);
            itemView.setType(type);
            itemView.setTitle(InfoStrings.alarmOptionTitle75);
            view = itemView;
        }
        return view;
    }

    /**
     * A null alarm gives an empty array rather than null, so callers can loop over the result
     * without a check.
     */
    public static int[] getAlarmTypes(Context context, AlarmSet alarm) {
        int[] types;
        if (alarm == null) {
            types = new int[0];
        } else {
            int sFlag = alarm.category;
            int sStatus = alarm.subCategory;
            // A stored category of 0 is filled from the stock info looked up by index and code,
            // and stays 0 if that lookup returns null. A zero subCategory alone also triggers the
            // lookup, but only the category is ever replaced.
            if (sFlag == 0 || sStatus == 0) {
                StockInfo2 stock = KLineApi.getStockInfo(context, alarm.index, alarm.code);
                if (stock != null) {
                    if (sFlag == 0) {
                        sFlag = stock.category;
                    }
                }
            }
            // Stocks that match either QuoteColorUtil check get just the four price and percent
            // codes. All others get twelve codes in the order listed below, with 1005 and 1006
            // ahead of the price rows.
            if (QuoteColorUtil.isTypeZeroOneWithFive(alarm.index, sFlag) || QuoteColorUtil.isLimitUpOrDown(alarm.index, sFlag)) {
                types = new int[]{1, 2, 3, 4};
            } else {
                types = new int[]{1005, 1006, 1, 2,
                        3, 4, 22, 23,
                        24, 25, 5, 75};
            }
        }
        return types;
    }

    public static void bindTipView(Context context, TextView view, AlarmTipInfo info) {
        // A null tip or empty text hides the view without touching its text or colours.
        if (info == null || TextUtils.isEmpty(info.text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(info.text);
            int level = info.level;
            int textColor;
            int tipBg;
            // Levels 1 and 2 each have their own text colour and background; any other level,
            // including 0 or a negative one, uses the default pair.
            if (level == 1) {
                textColor = ColorIds.tipTextLevel1;
                tipBg = ImageIds.tipBackgroundLevel1;
            } else if (level == 2) {
                textColor = ColorIds.tipTextLevel2;
                tipBg = ImageIds.tipBackgroundLevel2;
            } else {
                textColor = ColorIds.tipTextDefault;
                tipBg = ImageIds.tipBackgroundDefault;
            }
            // The colour id has to be resolved to a colour value through ContextCompat before
            // setTextColor, whereas setBackgroundResource takes the drawable id directly.
            view.setTextColor(ContextCompat.getColor(context, textColor));
            view.setBackgroundResource(tipBg);
            // Set last so that a view hidden by an earlier empty tip becomes visible again.
            view.setVisibility(View.VISIBLE);
        }
    }
}
