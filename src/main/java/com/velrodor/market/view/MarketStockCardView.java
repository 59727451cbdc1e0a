/*
 * Shows one stock quote as a card with name, price, change and change percent, coloured and
 * backgrounded by the sign of the change, and opens the stock's detail page when tapped. bind
 * keeps the passed quote and looks up a cached copy keyed by set code and code. The name can come
 * from either quote, but every number comes only from the cached copy. onClick uses whatever quote
 * the last bind stored, so a card bound to null does nothing on tap.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPStateLinearLayout;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

/**
 * 市场行情界面,个股卡片View
 */
public class MarketStockCardView extends UPStateLinearLayout implements View.OnClickListener {

    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView volumeView;

    /**
     * Quote from the last bind call, read by onClick; it becomes null when bind is given null.
     */
    private StockQuote stock;

    public MarketStockCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view itself, so the findViewById calls below find its
     * children, and the card listens to clicks on itself.
     */
    public MarketStockCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(ResourceIds.stockCardLayout, this);
        nameView = (TextView) findViewById(IdRes.stockCardName);
        priceView = (TextView) findViewById(IdRes.stockCardPrice);
        changeView = (TextView) findViewById(IdRes.stockCardChange);
        volumeView = (TextView) findViewById(IdRes.stockCardVolume);

        setOnClickListener(this);
    }

    /**
     * A null quote hides the card with INVISIBLE, which keeps its layout space. When the quote is
     * non-null, cachedQuotes must be non-null because it is read unconditionally.
     */
    public void bind(Context context, StockQuote stockQuote, SparseArray<StockQuote> cachedQuotes) {
        this.stock = stockQuote;
        if (stockQuote == null) {
            setVisibility(INVISIBLE);
        } else {
            // The cached entry, not stockQuote, supplies price, change and ratio, so a quote
            // missing from the cache shows "--" for all three numbers.
            StockQuote info = cachedQuotes.get(UPMarketDataCache.buildKey(stockQuote.setCode, stockQuote.code));
            String name = (info == null ? null : info.name);
            if (TextUtils.isEmpty(name)) {
                name = stockQuote.name;
            }
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            // A current price that MathUtil.isZero treats as zero counts as no data. For example,
            // a cached entry with nowPrice 0 and changeValue 1.5 still shows "--" for price,
            // change and percent.
            String price = (info == null || MathUtil.isZero(info.nowPrice) ? null : NumberFormatter.formatPriceValue(info.nowPrice, info.precision));
            priceView.setText(TextUtils.isEmpty(price) ? "--" : price);
            String change = (info == null || MathUtil.isZero(info.nowPrice) ? null : NumberFormatter.formatChange(info.changeValue, info.precision, true));
            changeView.setText(TextUtils.isEmpty(change) ? "--" : change);
            // This view is filled with the formatted change ratio, not a volume.
            String volume = (info == null || MathUtil.isZero(info.nowPrice) ? null : MarketFormatter.formatChangePercent(info.changeRatio, info.changeValue));
            volumeView.setText(TextUtils.isEmpty(volume) ? "--" : volume);

            // With no cached entry the change is taken as 0, which gives the flat colour and the
            // flat background.
            double changeValue = (info == null ? 0 : info.changeValue);
            int color = QuoteColorUtil.getColorByValue(context, changeValue);
            priceView.setTextColor(color);
            changeView.setTextColor(color);
            volumeView.setTextColor(color);

            // The sign from the epsilon compare picks the background: 0.12 gives the up image,
            // -0.05 the down image, and a value within epsilon of zero the flat image.
            int compValue = CommonUtils.compareWithEpsilon(changeValue, 0);
            if (compValue > 0) {
                setBackgroundResource(ImageIds.stockCardUpBg);
            } else if (compValue < 0) {
                setBackgroundResource(ImageIds.stockCardDownBg);
            } else {
                setBackgroundResource(ImageIds.stockCardFlatBg);
            }
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (stock != null) {
            AppRouter.openStockInfo(context, stock.setCode, stock.code);
        }
    }
}
