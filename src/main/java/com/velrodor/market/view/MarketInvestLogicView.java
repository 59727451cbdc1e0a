/*
 * Shows a quote's name and change percentage, and for quotes whose category is 28 fetches an
 * investment-logic text into a summary line with an icon. onIntentReceived stores the quote taken
 * from the intent and fills the name and change fields, but starts no request itself. onStart sets
 * the attached flag and calls loadLogic when a quote of that category is already stored, and
 * onStop clears the flag. The response callback checks that flag and the stored quote, so results
 * that come back late or for a replaced quote never touch the views.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.TextConverter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.List;

public class MarketInvestLogicView extends FrameLayout implements ReceiverCallback {
    private TextView titleView;
    private TextView contentView;
    private TextView summaryView;
    private ImageView iconView;

    /**
     * Latest quote from the intent; loadLogic's callback compares it by reference with the quote
     * it captured, to drop stale responses.
     */
    private StockQuote quote;

    /**
     * Set only by onStart and onStop, and read by the response callback.
     */
    private boolean attached = false;

    public MarketInvestLogicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketInvestLogicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ResourceIds.market_invest_logic_view, this);

        titleView = (TextView) findViewById(IdRes.market_invest_logic_name);

        contentView = (TextView) findViewById(IdRes.market_invest_logic_change);

        summaryView = (TextView) findViewById(IdRes.market_invest_logic_summary);

        iconView = (ImageView) findViewById(IdRes.market_invest_logic_icon);
    }

    @Override
    public void onStart() {
        attached = true;
        // If the intent arrives after onStart, nothing is loaded here, and loadLogic has to be
        // called separately.
        if (quote != null && quote.category == 28) {
            loadLogic();
        }
    }

    @Override
    public void onStop() {
        attached = false;
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        // Replaces any earlier quote, and becomes null when the extra is missing; a request still
        // pending for the previous quote then fails the identity check.
        quote = intent.getParcelableExtra("data");
        String title = quote == null ? null : quote.name;
        titleView.setText(TextUtils.isEmpty(title) ? "--" : title);

        if (quote == null) {
            contentView.setText("--");
            contentView.setBackgroundColor(QuoteColorUtil.getFlatColor(context));
        } else {
            // The background colour is chosen from changeValue alone, while the text is formatted
            // from the ratio, value and price together.
            contentView.setText(MarketFormatter.formatChangePercentOrNA(quote.changeRatio, quote.changeValue, quote.nowPrice));
            contentView.setBackgroundColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
        }
    }

    /**
     * Does nothing unless a quote of category 28 is stored; the reply arrives later through the
     * callback, which fills only the summary and icon.
     */
    public void loadLogic() {
        if (quote != null && quote.category == 28) {
            // Captured so the callback can tell whether the view still shows the same quote
            // object.
            final StockQuote requestedQuote = quote;
            QuoteRequest request = new QuoteRequest(quote.setCode, quote.code);
            request.setQuoteHeads(5);
            request.setQueryKey("9999900000");
            request.setDataTypes(new int[]{50, 93, 91});
            KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet quoteData) {
                    // Responses that arrive after onStop, or for a quote that has since been
                    // replaced, are dropped.
                    if (!attached || quote != requestedQuote) {
                        return;
                    }
                    // On a failed response or an empty list, the summary and icon keep whatever
                    // they showed before.
                    if (quoteData.isSuccess()) {
                        List<Stock2> stockRankExtList = quoteData.getStockRankExtList();
                        if (stockRankExtList != null && !stockRankExtList.isEmpty()) {
                            Stock2 stock = stockRankExtList.get(0);
                            if (stock != null) {
                                // logicDetail.content wins over investLogic: with both present,
                                // investLogic is converted first, then overwritten by the
                                // converted detail text, and the icon ends as the special one;
                                // each text passes through TextConverter and then
                                // replaceMaskedWords.
                                String investLogic = null;
                                if (!TextUtils.isEmpty(stock.investLogic)) {
                                    investLogic = TextConverter.getInstance(getContext()).convert(stock.investLogic);
                                    investLogic = CommonUtils.replaceMaskedWords(getContext(), investLogic);
                                    iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), ImageIds.market_invest_logic_icon_normal));
                                }
                                if (stock.logicDetail != null && !TextUtils.isEmpty(stock.logicDetail.content)) {
                                    investLogic = TextConverter.getInstance(getContext()).convert(stock.logicDetail.content);
                                    investLogic = CommonUtils.replaceMaskedWords(getContext(), investLogic);
                                    iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), ImageIds.market_invest_logic_icon_special));
                                }
                                // With neither text present the summary shows "--" and the icon is
                                // left unchanged.
                                summaryView.setText(TextUtils.isEmpty(investLogic) ? "--" : investLogic);
                            } else {
                                summaryView.setText("--");
                            }
                        }
                    }
                }
            });
        }
    }
}
