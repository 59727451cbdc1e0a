/*
 * Fills a fixed grid of fourteen title and value label pairs for one stock. initView collects the
 * views, and bindData writes the titles from one string array and the values from another array
 * chosen by the stock's code, with the first value slot taking the stock name instead. Binding
 * happens once, when the first non-null stock arrives while the tab is in the foreground. It
 * happens again whenever loadData is called with state 1 and a stock is already held.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.resources.ArrayIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.LayoutIds;
import com.velrodor.market.dataset.StockQuote;

public class StockInfoFragment extends BaseTabFragment {

    /**
     * Index i of titleViews pairs with index i of valueViews. Both hold fourteen entries and stay
     * null until initView runs, so bindData must not be called before it.
     */
    private TextView[] titleViews;
    private TextView[] valueViews;

    @Override
    public int getLayoutId() {
        return LayoutIds.market_stock_info_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.market_stock_info_title);
    }

    @Override
    public void initView(View thisView) {
        titleViews = new TextView[]{
                thisView.findViewById(IdRes.stock_info_title_1),
                thisView.findViewById(IdRes.stock_info_title_2),
                thisView.findViewById(IdRes.stock_info_title_3),
                thisView.findViewById(IdRes.stock_info_title_4),
                thisView.findViewById(IdRes.stock_info_title_5),
                thisView.findViewById(IdRes.stock_info_title_6),
                thisView.findViewById(IdRes.stock_info_title_7),
                thisView.findViewById(IdRes.stock_info_title_8),
                thisView.findViewById(IdRes.stock_info_title_9),
                thisView.findViewById(IdRes.stock_info_title_10),
                thisView.findViewById(IdRes.stock_info_title_11),
                thisView.findViewById(IdRes.stock_info_title_12),
                thisView.findViewById(IdRes.stock_info_title_13),
                thisView.findViewById(IdRes.stock_info_title_14)
        };
        valueViews = new TextView[]{
                thisView.findViewById(IdRes.stock_info_value_1),
                thisView.findViewById(IdRes.stock_info_value_2),
                thisView.findViewById(IdRes.stock_info_value_3),
                thisView.findViewById(IdRes.stock_info_value_4),
                thisView.findViewById(IdRes.stock_info_value_5),
                thisView.findViewById(IdRes.stock_info_value_6),
                thisView.findViewById(IdRes.stock_info_value_7),
                thisView.findViewById(IdRes.stock_info_value_8),
                thisView.findViewById(IdRes.stock_info_value_9),
                thisView.findViewById(IdRes.stock_info_value_10),
                thisView.findViewById(IdRes.stock_info_value_11),
                thisView.findViewById(IdRes.stock_info_value_12),
                thisView.findViewById(IdRes.stock_info_value_13),
                thisView.findViewById(IdRes.stock_info_value_14)
        };
    }

    @Override
    public void onStockChanged(StockQuote stock) {
        // Evaluated before the base handler runs, so the test sees the stockData held before this
        // change. Only the switch from no stock to a stock binds here; later stock changes do not
        // rebind.
        boolean firstSet = this.stockData == null && stock != null;
        super.onStockChanged(stock);
        if (firstSet && isInForeground()) {
            bindData(stock);
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void loadData(int state) {
        // Only state 1 rebinds, reusing the stock already held. Other states, or a null stockData,
        // do nothing.
        if (state == 1 && stockData != null) {
            bindData(stockData);
        }
    }

    /**
     * 绑定数据
     */
    public void bindData(StockQuote stock) {
        // The titles array must hold at least as many entries as titleViews (fourteen), or the
        // loop throws ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(ArrayIds.stock_info_titles);
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setText(titles[i]);
        }

        String[] texts;
        // If the code matches none of these branches, the method returns after setting the titles
        // and leaves the value views as they were.
        if ("".equals(stock.code)) {
            texts = getResources().getStringArray(ArrayIds.stock_info_values_1);
        } else if ("".equals(stock.code)) {
            texts = getResources().getStringArray(ArrayIds.stock_info_values_2);
        } else if ("".equals(stock.code)) {
            texts = getResources().getStringArray(ArrayIds.stock_info_values_3);
        }else {
            return;
        }
        for (int i = 0; i < valueViews.length; i++) {
            // Slot 0 shows the stock name, so the chosen array's first entry is never read. The
            // array still needs fourteen entries to fill slots 1 to 13.
            if(i == 0){
                valueViews[i].setText(stock.name);
            }else {
                valueViews[i].setText(texts[i]);
            }
        }
    }
}
