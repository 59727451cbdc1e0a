/*
 * Hosts a StockRankingFragment as a child inside its own container and passes on refresh calls and
 * stock data to it. It loads no data of its own.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quoteui.R;

public class StockEmbedFragment extends BaseTabFragment {
    /**
     * Stays null until initView creates the child, so quotes set before then go only to this
     * fragment's stockData.
     */
    private StockRankingFragment childFragment;

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_embed_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_stock_embed_title);
    }

    @Override
    public void initView(View view) {
        // replace swaps out any fragment already in the container, so each call to initView
        // installs a new child and updates the reference.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.market_stock_embed_container, childFragment = new StockRankingFragment());
        transaction.commit();
    }

    /**
     * Loading is left to the child, which gets its refresh through startRefresh.
     */
    @Override
    public void loadData(int loadType) {

    }

    @Override
    public void startRefresh() {
        if (childFragment != null) {
            childFragment.startRefresh();
        }
    }

    @Override
    public void setStockData(StockQuote quoteData) {
        super.setStockData(quoteData);
        if (childFragment != null) {
            childFragment.setStockData(quoteData);
        }
    }

    @Override
    public void onStopped() {
    }
}
