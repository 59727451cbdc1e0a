/*
 * Shows a collapsible one-row quote (name, price, change, ratio) for the index chosen through
 * IndexRepository and fetches its data with a QuoteRequester. Three flags gate fetching:
 * requestData runs only when show() has made the view active, setVisible(true) has made it
 * visible, and a quote is set. A fourth flag drops any response that arrives while the view is
 * detached. Each state change cancels request id 1 before asking again with the same id.
 * Subclasses supply the layout and draw the expanded part from the last received quote.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.R;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.IndexRepository;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.List;

public abstract class BaseQuoteView extends LinearLayout implements View.OnClickListener, IndexRepository.IndexListener {
    /**
     * 自己的收缩状态
     */
    protected boolean expanded = false;

    /**
     * 是否有效（可以在外部调用show/hide）
     */
    private boolean active = false;
    /**
     * 是否显示（通过setVisible传来的值）
     */
    private boolean visible = false;
    /**
     * 是否在显示的Window中
     */
    private boolean attached = false;
    /**
     * 是否有待刷新的名称
     */
    private boolean pendingData = false;

    /**
     * The current selection; setHqData renders only data whose setCode and code match it.
     */
    private StockQuote quote;
    /**
     * The most recent value passed to setHqData, possibly null, which is handed to
     * updateExpandedView when the expand state flips.
     */
    private StockQuote lastQuote;

    private TextView nameView, priceView, changeView, amountView;
    protected ImageView arrowView;
    private ExpandListener callback;

    private QuoteRequester quoteFetcher;

    public BaseQuoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs here, before any subclass field initialisers, so implementations must
        // not depend on their own fields. The layout must contain the name, price, amount and
        // arrow views; the change view may be absent, as the null checks in setHqData allow.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        nameView = (TextView) findViewById(R.id.up_market_index_collapsed_title);
        priceView = (TextView) findViewById(R.id.up_market_index_collapsed_price);
        changeView = (TextView) findViewById(R.id.up_market_index_collapsed_change);
        amountView = (TextView) findViewById(R.id.up_market_index_collapsed_amount);
        arrowView = (ImageView) findViewById(R.id.up_market_index_expand_icon);
        // Registers this view so index selections arrive in onIndexSelected.
        IndexRepository.addListener(context, this);
        setOnClickListener(this);
        quoteFetcher = new QuoteRequester(context);
    }

    @Override
    public void onIndexSelected(StockQuote quote) {
        // This is a reference comparison: the same object selected again does nothing, while an
        // equal but distinct object restarts the request.
        if (this.quote == quote) {
            return;
        }
        // Only a view that could fetch now swaps the request. Otherwise the quote is just stored,
        // and show() or setVisible(true) requests it later.
        if (active && visible) {
            cancelRequest();
            this.quote = quote;
            requestData();
        } else {
            this.quote = quote;
        }
        // An active view resets the numbers to placeholders at once, so the old index's values
        // never sit beside the new name. An inactive view defers this to show() through
        // pendingData.
        if (active) {
            setNameText(this.quote.name);
            setHqData(null);
        } else {
            pendingData = true;
        }
    }

    /**
     * 显示View
     */
    public void show() {
        // active is set before requestData so its guard can pass; the fetch still waits if
        // setVisible(true) has not been called.
        active = true;
        requestData();
        if (pendingData) {
            setNameText(quote.name);
            setHqData(null);
            pendingData = false;
        }
    }

    /**
     * 隐藏View
     */
    public void hide() {
        active = false;
        // No new request starts until show() is called again.
        cancelRequest();
    }

    /**
     * 请求行情数据
     */
    public void requestData() {
        if (visible && active && quote != null) {
            QuoteRequest params = new QuoteRequest();
            // Collapsed views ask for simple data only, which is why setExpandStatus re-requests
            // after changing expanded.
            params.setSimpleData(!expanded);
            params.add(quote.setCode, quote.code);
            // Id 1 is the same id that cancelRequest cancels.
            quoteFetcher.request(1, params, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    // A reply that arrives after detach is ignored, so no view text changes off
                    // window.
                    if (!attached) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockQuote> list = dataSet.getIndexList();
                        if (list != null && !list.isEmpty()) {
                            // Only the first entry is used. The listener is told even when that
                            // entry is null, but the texts are only updated for a non-null entry.
                            StockQuote hqData = list.get(0);
                            if (hqData != null) {
                                setHqData(hqData);
                            }
                            if (callback != null) {
                                callback.onDataLoaded(hqData);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 取消行情数据请求
     */
    public void cancelRequest() {
        quoteFetcher.cancel(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onClick(View v) {
        setExpandStatus(!expanded);
        if (callback != null) {
            callback.onExpandStatusChanged(expanded);
        }
    }

    /**
     * 刷新行情数据的显示，数据为空时显示占位符
     *
     * @param quote 行情数据
     */
    private void setHqData(StockQuote quote) {
        Context context = getContext();
        lastQuote = quote;
        // color stays 0 when a non-null quote has a setCode or code that differs from the current
        // selection, for example a late reply for the previous index. Such data is not shown, and
        // the existing text colours are kept by the check below.
        int color = 0;
        if (quote == null) {
            priceView.setText("-");
            if (changeView != null) {
                changeView.setText("-");
            }
            amountView.setText("-");
            color = QuoteColorUtil.getFlatColor(context);
        } else if (quote.setCode == this.quote.setCode && TextUtils.equals(quote.code, this.quote.code)) {
            double nowVal = quote.nowPrice;
            priceView.setText(NumberFormatter.formatPrice(nowVal, quote.precision));
            double zdValue = quote.changeValue;
            if (changeView != null) {
                changeView.setText(NumberFormatter.formatChange(zdValue, quote.precision, true));
            }
            double amount = quote.changeRatio;
            amountView.setText(MarketFormatter.formatChangeRatio(amount, zdValue));
            color = QuoteColorUtil.getColorByValue(context, zdValue);
        }
        if (color != 0) {
            priceView.setTextColor(color);
            if (changeView != null) {
                changeView.setTextColor(color);
            }
            amountView.setTextColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * 设置状态监听器
     *
     * @param callback 状态监听器
     */
    public void setCallback(ExpandListener callback) {
        this.callback = callback;
    }

    /**
     * 设置自己的收缩状态
     *
     * @param expanded 自己的收缩状态
     */
    public void setExpandStatus(boolean expanded) {
        // A repeat of the current state returns without cancelling or fetching again.
        if (this.expanded == expanded) {
            return;
        }
        // The fetch restarts because the simple-data flag depends on expanded. The subclass then
        // redraws from lastQuote, which is null before any data arrives.
        cancelRequest();
        this.expanded = expanded;
        requestData();
        updateExpandedView(expanded, lastQuote);
    }

    /**
     * 刷新名称
     *
     * @param name 名称
     */
    protected void setNameText(String name) {
        nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
    }

    /**
     * 设置是否可见
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        // Only a real change cancels. Becoming visible while active fetches again, and becoming
        // hidden leaves no request running.
        if (this.visible != visible) {
            this.visible = visible;
            cancelRequest();
            if (active && visible) {
                requestData();
            }
        }
    }

    /**
     * 更新扩展View
     *
     * @param expand 是否是展开View
     * @param quote  行情数据
     */
    abstract public void updateExpandedView(boolean expand, StockQuote quote);

    /**
     * 获取继承类获得布局ID
     *
     * @return 布局ID
     */
    abstract public int getLayoutId();

    /**
     * 收缩状态发生变化后的监听器
     */
    public interface ExpandListener {
        /**
         * 收缩状态的监听器
         *
         * @param expand 是否是展开View
         */
        void onExpandStatusChanged(boolean expand);

        /**
         * 数据加载的回调
         *
         * @param quote 收到的数据
         */
        void onDataLoaded(StockQuote quote);
    }
}
