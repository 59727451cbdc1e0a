/*
 * Fetches board-stock groups and shows them in the plot view, switching among content, error and
 * empty layouts. loadData requests the data under request id 0; its callback copies the non-empty
 * groups into dataMap, hands dataMap to the plot, and picks which layout is visible. The lifecycle
 * callbacks start and cancel that request, and setLifeCycle supplies the validity check that gates
 * every response.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.util.AppRouter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.Stock2;

import java.util.List;

public class MarketLbMakeMoneyView extends FrameLayout implements LifecycleOwner, View.OnClickListener {

    /**
     * Consulted at the start of each response to drop results that are no longer wanted; it must
     * be set before a response arrives.
     */
    private Validatable lifeCycle;

    private QuoteRequester request;
    /**
     * The same instance is passed to the plot view, so it is cleared and refilled in place on each
     * successful load.
     */
    private SparseArray<List<Stock2.BoardStock>> dataMap = new SparseArray<>();

    private View contentView;
    private MarketLbMakeMoneyPlotView plotView;
    private View moreButton;

    private View errorView;
    private ImageView errorImage;
    private TextView errorText;

    private View emptyView;

    public MarketLbMakeMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLbMakeMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        request = new QuoteRequester(context, 15000);

        LayoutInflater.from(context).inflate(ResourceIds.makeMoneyView, this);

        contentView = findViewById(IdRes.contentLayout);
        errorView = findViewById(IdRes.stateLayout);
        emptyView = findViewById(IdRes.emptyLayout);

        plotView = contentView.findViewById(IdRes.plotView);
        moreButton = contentView.findViewById(IdRes.moreButton);
        moreButton.setOnClickListener(this);

        errorImage = errorView.findViewById(IdRes.stateImage);
        errorText = errorView.findViewById(IdRes.stateText);
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Differs from showNoNetwork only in the message text shown.
     */
    private void showLoadError() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        errorImage.setImageResource(ImageIds.stateIcon);
        errorText.setText(InfoStrings.noData);
        emptyView.setVisibility(View.GONE);
    }

    private void showNoNetwork() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        errorImage.setImageResource(ImageIds.stateIcon);
        errorText.setText(InfoStrings.loadFailed);
        emptyView.setVisibility(View.GONE);
    }

    private void loadData() {
        QuoteRequest quoteRequest = new QuoteRequest();
        quoteRequest.setStart(0);
        // Requests starting at position 0 with a count of 3.
        quoteRequest.setCount(3);

        // Uses id 0, the same id that cancelLoad cancels.
        request.requestBoardStocks(0, quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!lifeCycle.isValid()) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    // A successful response replaces all earlier groups; empty or null lists are
                    // not copied.
                    dataMap.clear();

                    boolean hasRewardValue = false;
                    SparseArray<List<Stock2.BoardStock>> ds = dataSet.getBoardStocks();
                    if (ds != null && ds.size() > 0) {
                        for (int i = 0; i < ds.size(); ++i) {
                            List<Stock2.BoardStock> list = ds.valueAt(i);
                            if (list != null && !list.isEmpty()) {
                                dataMap.put(ds.keyAt(i), list);
                                hasRewardValue = true;
                            }
                        }
                    }

                    // Ends up true exactly when at least one group was copied, so the more button
                    // shows only when there is content.
                    plotView.setData(dataMap);
                    if (hasRewardValue) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }

                    // A successful but empty result shows the no-data message instead of the plot.
                    if (dataMap.size() == 0) {
                        showLoadError();
                    } else {
                        showContent();
                    }
                    // When the lifecycle object is a MarketLbEffectView, its visibility follows
                    // whether any data arrived.
                    if (lifeCycle instanceof MarketLbEffectView) {
                        ((MarketLbEffectView) lifeCycle).setVisibility(dataMap.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // On failure, data already on screen stays visible; the error state appears
                    // only if nothing has been loaded.
                    if (dataMap.size() == 0) {
                        showNoNetwork();
                    }
                }
            }
        });
    }

    private void cancelLoad() {
        request.cancel(0);
    }

    /**
     * Cancels any request under id 0.
     */
    @Override
    public void onStart() {
        cancelLoad();
    }

    /**
     * Starts a fresh load under id 0.
     */
    @Override
    public void onStop() {
        loadData();
    }

    @Override
    public void onClick(View view) {
        Context ctx = view.getContext();
        int id = view.getId();
        if (id == IdRes.moreButton) {
            AppRouter.openEarnEffect(ctx);
        }
    }

    /**
     * Supplies the validity check used by the load callback.
     */
    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        this.lifeCycle = lifeCycle;
    }
}
