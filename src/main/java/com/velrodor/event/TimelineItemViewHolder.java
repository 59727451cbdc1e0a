/*
 * Base alarm row shared by the current and history lists. bind fills the name, the colored change
 * and period change, the period text, a trigger message and a tip. It then styles the card and
 * icons by mode, with 100 for current and anything else for history. The bound AlarmConfig is kept
 * as the root view's tag, and onClick reads it back to open the stock page from its market, code
 * and name.
 */
package com.velrodor.event;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;

class TimelineItemViewHolder extends SimpleViewHolder implements View.OnClickListener {
    /**
     * Public so subclasses can hide or show the whole card.
     */
    public View rootView;
    private ConstraintLayout cardLayout;

    private View divider;
    private TextView titleText;
    private TextView priceText;
    private TextView tipText;
    private TextView changeText;
    private TextView volumeText;
    private TextView messageText;
    private ImageView arrowIcon;
    private LinearLayout actionLayout;
    private ImageView actionIcon;

    /**
     * arrowIcon 使用的图标
     */
    public int[] primaryIconRes = new int []{
            ImageIds.alarm_arrow_triggered,
            ImageIds.alarm_arrow_current,
            ImageIds.alarm_arrow_history,
    };

    /**
     * actionIcon 使用的图标
     */
    public int[] secondaryIconRes = new int[]{
            ImageIds.alarm_action_current,
            ImageIds.alarm_action_history
    };

    TimelineItemViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView.findViewById(IdRes.alarm_item_root);
        // Clicks are registered on rootView, not itemView, so onClick compares the clicked view
        // with rootView.
        this.rootView.setOnClickListener(this);

        this.cardLayout = this.rootView.findViewById(IdRes.alarm_item_card);
        this.divider = this.rootView.findViewById(IdRes.alarm_item_divider);
        this.titleText = this.rootView.findViewById(IdRes.alarm_item_title);
        this.priceText = this.rootView.findViewById(IdRes.alarm_item_price);
        this.changeText = this.rootView.findViewById(IdRes.alarm_item_change);
        this.volumeText = this.rootView.findViewById(IdRes.alarm_item_volume);
        this.messageText = this.rootView.findViewById(IdRes.alarm_item_message);
        this.arrowIcon = this.rootView.findViewById(IdRes.alarm_item_arrow);

        this.tipText = this.rootView.findViewById(IdRes.alarm_item_tip);
        this.actionLayout = this.rootView.findViewById(IdRes.alarm_item_action_layout);
        this.actionIcon = this.rootView.findViewById(IdRes.alarm_item_action_icon);

    }

    public void bind(AlarmConfig config, int mode, boolean last, int position) {
        final Context ctx = rootView.getContext();
        // A null config returns early and leaves the previous texts and tag in place, so a tap
        // still opens the previously bound stock.
        if (config == null) {
            return;
        }

        // The tag is onClick's only link to the data, and it is rewritten on every non-null bind.
        this.rootView.setTag(config);

        this.titleText.setText(config.name);
        // Both numeric fields follow the same pattern: they are formatted with the false flag,
        // then colored by getColorByValue on the same value.
        String changeStr = NumberFormatter.format(config.change, false);
        int changeColor = QuoteColorUtil.getColorByValue(ctx, config.change);
        this.priceText.setText(changeStr);
        this.priceText.setTextColor(changeColor);

        this.changeText.setText(ctx.getResources().getString(InfoStrings.alarm_period_format,config.period));

        String volumeStr = NumberFormatter.format(config.periodChange, false);
        int volumeColor = QuoteColorUtil.getColorByValue(ctx, config.periodChange);
        this.volumeText.setText(volumeStr);
        this.volumeText.setTextColor(volumeColor);

        // A triggered alarm shows a fixed resource message. Otherwise the message is built from
        // closeThreshold.
        if (config.triggered){
            this.messageText.setText(ctx.getResources().getString(InfoStrings.alarm_triggered));
            this.messageText.setTextColor(0xffff353e);

        } else {
            String openUpStr = NumberFormatter.format(config.closeThreshold, false);
            int openUpColor = QuoteColorUtil.getColorByValue(ctx, config.closeThreshold);

            // Only the formatted threshold gets the value color, with the span covering exactly
            // its characters. The surrounding text uses the alarm_message_text color set below.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("收盘涨幅达到");
            SpannableString ss = new SpannableString(openUpStr);
            ForegroundColorSpan fcs = new ForegroundColorSpan(openUpColor);
            ss.setSpan(fcs, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            ssb.append("将触发严重异动");

            this.messageText.setText(ssb);
            this.messageText.setTextColor(ctx.getResources().getColor(ColorIds.alarm_message_text));
        }

        // Mode 100 picks the current card backgrounds and icons, and any other mode picks the
        // history ones. Triggered alarms use primaryIconRes[0] in both modes. Otherwise current
        // uses index 1 and history uses index 2.
        if (mode == 100 ) {
            this.cardLayout.setBackground(config.triggered ? ContextCompat.getDrawable(ctx, ImageIds.alarm_card_current_triggered) : ContextCompat.getDrawable(ctx, ImageIds.alarm_card_current));
            this.arrowIcon.setImageResource(config.triggered ? primaryIconRes[0] : primaryIconRes[1]);
            this.actionIcon.setImageResource(secondaryIconRes[0]);
        } else {
            this.cardLayout.setBackground(config.triggered ? ContextCompat.getDrawable(ctx, ImageIds.alarm_card_history_triggered) : ContextCompat.getDrawable(ctx, ImageIds.alarm_card_history));
            this.arrowIcon.setImageResource(config.triggered ? primaryIconRes[0] : primaryIconRes[2]);
            this.actionIcon.setImageResource(secondaryIconRes[1]);
        }

        this.tipText.setText(ctx.getResources().getString(InfoStrings.alarm_tip_format,config.description));
        // Only the last row shows the action area, and it hides its divider. For example, with 3
        // rows position 2 does both and positions 0 and 1 show dividers.
        this.actionLayout.setVisibility(last ? View.VISIBLE : View.GONE);
        this.divider.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        if (v == this.rootView) {
            // Cast back from the tag set in bind. It is null if no non-null config has been bound
            // yet.
            AlarmConfig config = (AlarmConfig)rootView.getTag();
            if (config != null) {
                StockQuote stockQuote = new StockQuote();
                stockQuote.market = config.market;
                stockQuote.code = config.code;
                stockQuote.name = config.name;

                MarketNavigator.openStockSingle(ctx, stockQuote);
            }
        }
    }
}
