/*
 * Dialog that hosts a StockRankFragment in contentContainer and shows that child's title. It
 * forwards a stock to it through bindStock. initView prefers a child the fragment manager
 * restored, and otherwise commits the field's own instance. showStockDialog binds the stock before
 * showing, and returns without showing once the manager has saved its state.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.R;

public class StockDialogFragment extends BaseDialogFragment {

    /**
     * Replaced in initView by a restored child, so bindStock reaches the fragment actually on
     * screen.
     */
    private StockRankFragment contentFragment = new StockRankFragment();

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_dialog_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.contentContainer);
        if (restored instanceof StockRankFragment) {
            contentFragment = (StockRankFragment) restored;
        }
        ((TextView)rootView.findViewById(R.id.titleView)).setText(contentFragment.getTitle(context));
        // A restored child is already in the container, so it is only added when none was found.
        if (!(restored instanceof StockRankFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.contentContainer, contentFragment);
            transaction.commit();
        }
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }

    public void bindStock(StockQuote stock) {
        contentFragment.onStockChanged(stock);
    }

    public void showStockDialog(FragmentManager fm, StockQuote stock, String tag) {
        // Showing commits a transaction, which FragmentManager rejects after state is saved, so
        // the call is dropped.
        if (fm.isStateSaved()) {
            return;
        }

        bindStock(stock);
        super.show(fm, tag);
    }

}
