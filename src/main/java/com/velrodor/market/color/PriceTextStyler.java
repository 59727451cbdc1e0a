package com.velrodor.market.color;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;

/**
 * 数值文字染色
 */
public class PriceTextStyler {

    /**
     * 按数值正负设置左侧箭头
     *
     * @param ctx     Context
     * @param tv      文字对象
     * @param presage 数值
     */
    public static void setChangeArrow(Context ctx, TextView tv, int presage) {
        // A positive value gets the up arrow, a negative one the down arrow and zero the flat
        // arrow. The arrow goes on the left and the other three drawable slots are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(presage > 0 ? ContextCompat.getDrawable(ctx, ImageIds.arrowUp) : presage < 0 ? ContextCompat.getDrawable(ctx, ImageIds.arrowDown) : ContextCompat.getDrawable(ctx, ImageIds.arrowFlat), null, null, null);
    }

    /**
     * 设置数值及两项计数文字
     *
     * @param ctx       Context
     * @param total     总数
     * @param presage   数值
     * @param buyAmount 买入数
     * @param sellSum   卖出数
     * @param trend     数值Text
     * @param buy       买入Text
     * @param sell      卖出Text
     */
    public static void bindQuote(Context ctx, int total, int presage, int buyAmount, int sellSum, TextView trend, TextView buy, TextView sell) {
        trend.setText(String.valueOf(presage));
        trend.setTextColor(QuoteColorUtil.getColorByValue(ctx, presage));
        setChangeArrow(ctx, trend, presage);
        int upColor = QuoteColorUtil.getUpColor(ctx);
        String buyStr = ctx.getString(InfoStrings.buyCountFormat, buyAmount);
        SpannableString buyStrColor = new SpannableString(buyStr + "/" + total);
        // The span runs to buyStr.length() + 1, so it colors the label and the "/" but leaves the
        // total in the default color. A 4-character label gets a span of [0, 5).
        buyStrColor.setSpan(new ForegroundColorSpan(upColor), 0, buyStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        buy.setText(buyStrColor);
        String sellStr = ctx.getString(InfoStrings.sellCountFormat, sellSum);
        SpannableString sellStrColor = new SpannableString(sellStr + "/" + total);
        // This uses the same layout as the buy line: the label and slash are colored with the down
        // color and the total is not.
        sellStrColor.setSpan(new ForegroundColorSpan(QuoteColorUtil.getDownColor(ctx)), 0, sellStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sell.setText(sellStrColor);
    }
}
