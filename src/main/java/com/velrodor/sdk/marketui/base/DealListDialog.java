/*
 * Shows a scrolling list of individual trade ticks for the current quote, along with empty,
 * loading and error states. When the host reports the fragment visible with flag 1, loadDeals asks
 * QuoteRequester, under request id 0, for up to 100 ticks. The response replaces the adapter's
 * rows and decides which state view is shown, and becoming invisible cancels that same id. The
 * inherited quote supplies the request codes, while DealAdapter keeps its own criteria quote that
 * every row is formatted against. DealViewHolder sets each row's text, colour, size and padding
 * from the pixel dimensions cached in onContentViewCreated.
 */
package com.velrodor.sdk.marketui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.TickData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.ResId;
import com.velrodor.sdk.marketui.ResLayout;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐笔成交列表的Fragment
 */
@SuppressLint("ClickableViewAccessibility")
public class DealListDialog extends UILazyFragment implements View.OnClickListener {
    /**
     * Optional; receives clicks on the retry view and stays null when newInstance was given null.
     */
    private OnRetryListener listener;

    private RecyclerView dealList;
    private LinearLayoutManager layoutManager;

    private View emptyView;
    private View loadingView;
    private View errorView;
    private View retryView;

    private DealAdapter adapter;

    private int paddingLeft;
    private int paddingRight;
    private int textSize;
    private int smallTextSize;

    /**
     * Created in onContentViewCreated; every load and cancel goes through it with request id 0.
     */
    private QuoteRequester requestManager;

    /**
     * Builds the fragment with the no-argument constructor and only attaches the retry listener.
     */
    public static DealListDialog newInstance(OnRetryListener listener) {
        DealListDialog dialog = new DealListDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return ResLayout.fragment_deal_list;
    }

    @Override
    public void onContentViewCreated(View view) {
        Context context = getContext();

        requestManager = new QuoteRequester(context);

        dealList = view.findViewById(ResId.deal_list);
        emptyView = view.findViewById(ResId.deal_empty);
        loadingView = view.findViewById(ResId.deal_loading);
        errorView = view.findViewById(ResId.deal_error);
        retryView = view.findViewById(ResId.deal_retry);

        loadingView.setOnClickListener(this);
        retryView.setOnClickListener(this);

        dealList.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        dealList.setAdapter(adapter = new DealAdapter());
        dealList.setNestedScrollingEnabled(false);
        // On ACTION_DOWN the parent is asked not to intercept the gesture, so a scrolling
        // container around the list does not take its vertical drags; returning false still lets
        // the RecyclerView handle the event itself.
        dealList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Cached as pixels so each bind can apply them with COMPLEX_UNIT_PX without a resource
        // lookup per row.
        Resources resources = context.getResources();
        paddingLeft = resources.getDimensionPixelSize(ResDimen.deal_price_padding_left);
        paddingRight = resources.getDimensionPixelSize(ResDimen.deal_change_padding_right);
        textSize = resources.getDimensionPixelSize(ResDimen.deal_text_size);
        smallTextSize = resources.getDimensionPixelSize(ResDimen.deal_small_text_size);
    }

    /**
     * Each show method leaves exactly one of list, empty, loading and error visible; the retry
     * view appears only together with the list.
     */
    private void showList() {
        dealList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        dealList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    private void showLoading() {
        dealList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    private void showError() {
        dealList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    private void loadDeals() {
        // Nothing is requested until a quote has been set, so a visible call before setQuote loads
        // nothing.
        if (null == quote) {
            return;
        }
        QuoteRequest request = new QuoteRequest(quote.setCode, quote.code);
        request.setCount(100);
        requestManager.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                // The response can arrive after the fragment is detached, when its views and
                // context no longer apply.
                if (!isAdded()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    // Measured before setDeals because replacing the data changes the item count.
                    // With 50 rows and row 49 visible, isLast is true, and 60 new rows scroll to
                    // 59. On the first load the list has no children, so lastPos is -1 and -1 >= 0
                    // - 1 holds, which also jumps to the newest row.
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    boolean isLast = lastPos >= adapter.getItemCount() - 1;
                    adapter.setDeals(quote, marketDataSet.getDealList());
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        // stay at the newest deal if the list was scrolled to its end
                        if (isLast) {
                            int pos = adapter.getItemCount() - 1;
                            if (lastPos != pos) {
                                dealList.scrollToPosition(pos);
                            }
                        }
                        showList();
                    }
                } else {
                    // A failed response keeps any rows already shown; only an empty list switches
                    // to the loading view.
                    if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                }
            }
        });
    }

    private void cancelLoad() {
        requestManager.cancel(0);
    }

    @Override
    public void onVisible(int flag) {
        // Only flag 1 starts a load; other flags leave any running request as it is.
        if (flag == 1) {
            loadDeals();
        }
    }

    @Override
    public void onInvisible() {
        cancelLoad();
    }

    @Override
    public void setQuote(StockQuote quote) {
        // adapter is null until the content view exists. Once the adapter holds a quote with a
        // non-zero previous close or base price, later quotes here are ignored and its criteria
        // change only through setDeals.
        super.setQuote(quote);
        if (null != adapter && !adapter.hasCriteria()) {
            adapter.updateCriteria(quote);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the loading view shows the error view, drops the pending request and sends a new
        // one; the next response then replaces the error view as loadDeals decides.
        if (id == ResId.deal_loading) {
            showError();
            cancelLoad();
            loadDeals();
        } else if (id == ResId.deal_retry) {
            if (null != listener) {
                listener.onRetry(getContext());
            }
        }
    }

    private class DealViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView priceView;
        private TextView changeView;
        private TextView directionView;

        DealViewHolder(View view) {
            super(view);
            timeView = view.findViewById(ResId.deal_item_time);
            priceView = view.findViewById(ResId.deal_item_price);
            changeView = view.findViewById(ResId.deal_item_change);
            directionView = view.findViewById(ResId.deal_item_direction);
        }

        public void bind(StockQuote quote, TickData deal) {
            // A null quote or deal fills every column with dashes and leaves colours, sizes and
            // visibility as the recycled view last had them.
            if (null == quote || null == deal) {
                timeView.setText("--");
                priceView.setText("--");
                changeView.setText("--");
                directionView.setText("-");
                return;
            }
            Context context = itemView.getContext();

            timeView.setText(MarketDrawUtils.formatTime(deal.minute));
            priceView.setText(NumberFormatter.formatPrice(deal.price, quote.precision));
            changeView.setText(NumberFormatter.formatVolume(deal.volume));
            // Volume colour: flag 0 uses the rise colour, and every other flag, including the
            // direction codes below, uses the fall colour.
            if (deal.inOutFlag == 0) {
                changeView.setTextColor(QuoteUtils.getRiseColor(context));
            } else {
                changeView.setTextColor(QuoteUtils.getFallColor(context));
            }
            // Shrinks both columns when their combined text is long: price "12.34" (5) and volume
            // "1500" (4) total 9, above 8, so both use smallTextSize.
            if (priceView.length() + changeView.length() > 8) {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // these quotes show a direction label for each deal
            if (quote.setCode == 8 || quote.category == 13) {
                // In this branch the price is coloured against basePrice instead of preClosePrice.
                // The size rule below overrides the one above and uses price length alone, so
                // "12.345" (6 characters) already gets the small size.
                priceView.setTextColor(QuoteUtils.getPriceColor(context, deal.price, quote.basePrice));
                // Prices longer than 7 characters drop the side paddings to leave room for the
                // text.
                if (priceView.length() > 7) {
                    priceView.setPadding(0, 0, 0, 0);
                    changeView.setPadding(0, 0, 0, 0);
                } else {
                    priceView.setPadding(paddingLeft, 0, 0, 0);
                    changeView.setPadding(0, 0, paddingRight, 0);
                }
                if (priceView.length() > 5) {
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                    changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                } else {
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // Flags 0, 1, 2 and 6 take the rise colour; 3, 4, 5 and any unknown flag take the
                // fall colour.
                if (deal.inOutFlag == 0) {
                    directionView.setText(ChartStrings.deal_type_0);
                    directionView.setTextColor(QuoteUtils.getRiseColor(context));
                } else if (deal.inOutFlag == 1) {
                    directionView.setText(ChartStrings.deal_type_1);
                    directionView.setTextColor(QuoteUtils.getRiseColor(context));
                } else if (deal.inOutFlag == 2) {
                    directionView.setText(ChartStrings.deal_type_2);
                    directionView.setTextColor(QuoteUtils.getRiseColor(context));
                } else if (deal.inOutFlag == 3) {
                    directionView.setText(ChartStrings.deal_type_3);
                    directionView.setTextColor(QuoteUtils.getFallColor(context));
                } else if (deal.inOutFlag == 4) {
                    directionView.setText(ChartStrings.deal_type_4);
                    directionView.setTextColor(QuoteUtils.getFallColor(context));
                } else if (deal.inOutFlag == 5) {
                    directionView.setText(ChartStrings.deal_type_5);
                    directionView.setTextColor(QuoteUtils.getFallColor(context));
                } else if (deal.inOutFlag == 6) {
                    directionView.setText(ChartStrings.deal_type_6);
                    directionView.setTextColor(QuoteUtils.getRiseColor(context));
                } else {
                    directionView.setText(ChartStrings.deal_type_other);
                    directionView.setTextColor(QuoteUtils.getFallColor(context));
                }
                directionView.setVisibility(View.VISIBLE);
            } else {
                // Other quotes are compared with the previous close, and the label is hidden with
                // INVISIBLE rather than GONE, so its column keeps its space.
                priceView.setTextColor(QuoteUtils.getPriceColor(context, deal.price, quote.preClosePrice));
                directionView.setText(null);
                directionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds its own copy of the latest tick list plus the quote every row is formatted against.
     */
    private class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private StockQuote criteria;
        private List<TickData> deals = new ArrayList<>();

        boolean hasCriteria() {
            // True once criteria can serve as a colour reference, meaning preClosePrice or
            // basePrice is non-zero as judged by MathUtil.isZero.
            return null != criteria && (!MathUtil.isZero(criteria.preClosePrice) || !MathUtil.isZero(criteria.basePrice));
        }

        public void updateCriteria(StockQuote quote) {
            if (quote == null) {
                return;
            }
            criteria = quote;
            notifyDataSetChanged();
        }

        public void setDeals(StockQuote quote, List<TickData> deals) {
            // A null quote returns before the list is touched, so the previous rows stay. A null
            // deal list clears all rows, which loadDeals then shows as the empty view. The
            // caller's elements are copied into this adapter's own list.
            if (null == quote) {
                return;
            }
            criteria = quote;
            this.deals.clear();
            if (null != deals) {
                this.deals.addAll(deals);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return deals.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((DealViewHolder) holder).bind(criteria, deals.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DealViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_deal_row, parent, false));
        }
    }

    public interface OnRetryListener {
        void onRetry(Context context);
    }
}
