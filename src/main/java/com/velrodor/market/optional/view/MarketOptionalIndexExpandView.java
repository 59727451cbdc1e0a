package com.velrodor.market.optional.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;

/**
 * The watchlist's expanded index panel: the quote of the index selected in the index bar (price,
 * change, open, high, low, previous close, volume and amount). A tap opens the index's page. It
 * shows what the index bar loads (setHqData) while resumed.
 */
public class MarketOptionalIndexExpandView extends LinearLayout implements View.OnClickListener {
    private TextView nameText;
    private TextView priceText;
    private TextView changeText;
    private TextView openText;
    private TextView highText;
    private TextView lowText;
    private TextView preCloseText;
    private TextView volumeText;
    private TextView amountText;
    private StockQuote quote;
    private boolean resumed;

    public MarketOptionalIndexExpandView(Context context) {
        this(context, null);
    }

    public MarketOptionalIndexExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_optional_index_expand_view, this);
        nameText = findViewById(R.id.optional_index_expand_name);
        priceText = findViewById(R.id.optional_index_expand_price);
        changeText = findViewById(R.id.optional_index_expand_change);
        openText = findViewById(R.id.optional_index_expand_open);
        highText = findViewById(R.id.optional_index_expand_high);
        lowText = findViewById(R.id.optional_index_expand_low);
        preCloseText = findViewById(R.id.optional_index_expand_pre_close);
        volumeText = findViewById(R.id.optional_index_expand_volume);
        amountText = findViewById(R.id.optional_index_expand_amount);
        setOnClickListener(this);
    }

    public void resume() {
        resumed = true;
        bind();
    }

    public void pause() {
        resumed = false;
    }

    public void setHqData(StockQuote quote) {
        this.quote = quote;
        if (resumed) {
            bind();
        }
    }

    private void bind() {
        StockQuote q = quote;
        if (q == null) {
            nameText.setText("--");
            for (TextView view : new TextView[]{priceText, changeText, openText, highText, lowText, preCloseText, volumeText, amountText}) {
                view.setText("--");
            }
            return;
        }
        Context context = getContext();
        nameText.setText(TextUtils.isEmpty(q.name) ? q.code : q.name);
        priceText.setText(NumberFormatter.formatPrice(q.nowPrice, q.precision));
        changeText.setText(NumberFormatter.formatChange(q.changeValue, q.precision, true) + "  "
                + MarketFormatter.formatChangeRatio(q.changeRatio, q.changeValue));
        int color = QuoteColorUtil.getColorByValue(context, q.changeValue);
        priceText.setTextColor(color);
        changeText.setTextColor(color);
        openText.setText(NumberFormatter.formatPrice(q.openPrice, q.precision));
        highText.setText(NumberFormatter.formatPrice(q.highPrice, q.precision));
        lowText.setText(NumberFormatter.formatPrice(q.lowPrice, q.precision));
        preCloseText.setText(NumberFormatter.formatPrice(q.preClosePrice, q.precision));
        volumeText.setText(NumberFormatter.formatVolume(q.volume));
        amountText.setText(NumberFormatter.formatAmount(q.amount));
    }

    @Override
    public void onClick(View v) {
        if (quote != null) {
            MarketNavigator.openStockSingle(getContext(), quote);
        }
    }
}
