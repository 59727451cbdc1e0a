/*
 * Shows the price and change percentage of one fixed index quote, but only while the host's
 * current quote, set through setData, is one of three specific index codes. Lifecycle callbacks
 * set the resumed flag, and requests are issued only while it is set; onResume, setEnabled and a
 * change of quote id all lead to requestQuote. requestQuote first decides visibility, then
 * requests the fixed quote through the QuoteRequester and paints the views in its callback. A
 * click opens the last quote received.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.DataSink;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Toggleable;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPStateRelativeLayout;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.List;

/**
 * a50行情view.
 *
 */
public class MarketFTSEChinaA50View extends UPStateRelativeLayout implements Consumer<BaseRefreshFragment>, Toggleable, LifecycleObserver, DataSink<StockQuote>, View.OnClickListener {

    /**
     * Last successful response; stays null until one arrives, which keeps onClick inert.
     */
    protected StockQuote quote;

    /**
     * Fixed code and type sent with every request, regardless of which quote setData supplies.
     */
    private final String indexCode = "XIN9";
    private final int type = 54;
    private TextView priceView;

    private TextView changeView;

    @Override
    public void accept(BaseRefreshFragment fragment) {
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Enabling only re-requests while resumed, and disabling issues no stop here.
        if (!enable || !resumed) {
            return;
        }
        requestQuote();
    }

    /**
     * The host's current quote; its code decides visibility, and only the quote fetched into quote
     * is displayed.
     */
    private StockQuote data;

    private QuoteRequester requester;

    public MarketFTSEChinaA50View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketFTSEChinaA50View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIds.ftse_a50_view, this);
        priceView = (TextView) findViewById(IdRes.a50_price);
        changeView = (TextView) findViewById(IdRes.a50_change);

        requester = new QuoteRequester(getContext(), 6000);
        // The whole view is the click target, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }

    /**
     * Gates both issuing requests and handling responses; onResume and onPause are the only code
     * that changes it.
     */
    private boolean resumed = false;

    @Override
    public void setData(StockQuote data) {
        // A null quote counts as id 0, so going from null to a quote with id 0 triggers no
        // request. A request follows only when the id changes while resumed.
        int oldId = this.data == null ? 0 : this.data.id;
        int newId = data != null ? data.id : 0;
        this.data = data;
        if (oldId != newId && resumed) {
            requestQuote();
        }
    }

    // Only shown for the main Shanghai, Shenzhen and ChiNext indexes.
    private void requestQuote() {
        if (data != null) {
            final String cur = data.code;
            if (cur.equals("000001") || cur.equals("399001") || cur.equals("399006")) {
                setVisibility(VISIBLE);
                // Stops whatever runs under request key 0 before a new request reuses that key.
                requester.stop(0);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
        // Hidden covers both a null quote and any other code; then nothing is requested.
        if (getVisibility() != VISIBLE) {
            return;
        }
        QuoteRequest qRequest = new QuoteRequest(type, indexCode);
        qRequest.setFields(new int[]{7});
        requester.request(0, qRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses arriving after onPause are dropped without touching the views.
                if (!resumed) {
                    return;
                }
                StockQuote q = null;
                // A failed or empty response returns early, leaving the previous price and change
                // on screen.
                if (dataSet.isSuccessful()) {
                    List<StockQuote> quoteList = dataSet.getStockList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        q = quoteList.get(0);
                    }
                }
                if (q == null) {
                    return;
                }
                quote = q;
                String price = QuoteColorUtil.formatValue(quote.nowPrice, quote.precision);
                // Price and change are both coloured by changeRatio, so they always share a
                // colour.
                int color = QuoteColorUtil.getColorByValue(getContext(), quote.changeRatio);
                priceView.setText(price);
                priceView.setTextColor(color);

                String percent = MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeRatio);
                int changeColor = QuoteColorUtil.getColorByValue(getContext(), quote.changeRatio);
                changeView.setText(percent);
                changeView.setTextColor(changeColor);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (quote != null) {
            MarketNavigator.openStockSingle(v.getContext(), quote);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Stops the running request and clears the flag so any late callback is ignored.
        requester.stop(0);
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The flag must be set before requestQuote, which returns a callback that checks it.
        resumed = true;
        requestQuote();
    }
}
