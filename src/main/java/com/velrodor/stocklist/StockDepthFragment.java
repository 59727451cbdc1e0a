/*
 * Shows a stock's order-book depth as one five-row list of sell levels and one of buy levels, with
 * a bar of total buy versus sell volume and a six-row panel of limit-up seal figures. The host
 * pushes quotes through setPresenter. Until the views are loaded it only sets two pending flags,
 * and onShow with source 1 applies them, refreshes the toggle text and starts two seal requests.
 * Those requests use ids 1 and 2, which onHide cancels, and their responses feed OrderInfoAdapter.
 * Tapping the toggle label flips a persisted amount/volume setting that VolumeViewHolder reads on
 * every bind.
 */
package com.velrodor.stocklist;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.AppSettings;
import com.velrodor.common.LazyFragment;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.sdk.marketui.widget.UPMarketUIBuySellVolView;

/**
 * 股票档盘口
 *
 */
public class StockDepthFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Bound to the depthToggle view. It shows the amount/volume toggle text, a click on it flips
     * that setting, and updateHaltVisibility decides whether it is shown.
     */
    private TextView haltLabel;
    private View detailButton;
    private View topPanel;
    private View reasonView;

    private UPMarketUIBuySellVolView buySellVolView;
    private OrderInfoAdapter orderInfoAdapter;
    /**
     * The adapter built with side 1 holds the sell levels and sits in the sell list;
     * sellVolumeAdapter, built with side 2, holds the buy levels and sits in the buy list.
     */
    private VolumeAdapter buyVolumeAdapter;
    private VolumeAdapter sellVolumeAdapter;

    /**
     * Created in initViews. Request ids 1 and 2 must stay the same in requestData and
     * cancelRequests, or hidden fragments keep receiving responses.
     */
    private RequestManager requestManager;

    /**
     * Pixel sizes read once in initViews; VolumeViewHolder switches the price text between them
     * depending on how long the row's text is.
     */
    private int largeTextSize;
    private int smallTextSize;

    /**
     * Set when setPresenter runs before the views exist, so the matching refresh is deferred to
     * the next onShow with source 1, which clears the flag.
     */
    private boolean pendingTradeRefresh = false;
    private boolean pendingHaltRefresh = false;

    private OnDetailClickListener detailListener;

    /**
     * Shows the label only for index types or category 27; with no presenter or any other category
     * it is hidden.
     */
    private void updateHaltVisibility() {
        if (presenter != null && (QuoteUtils.isIndexType(presenter.category) || presenter.category == 27)) {
            haltLabel.setVisibility(View.VISIBLE);
        } else {
            haltLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Each adapter gets the arrays for the side it labels: the side-1 adapter takes the sell
     * arrays and the side-2 adapter the buy arrays. Without a presenter or its buySellInfo nothing
     * is rebound, so the previous rows stay on screen.
     */
    private void refreshTradeInfo() {
        if (presenter != null && presenter.buySellInfo != null) {
            buyVolumeAdapter.setData(presenter.buySellInfo.sellPrices, presenter.buySellInfo.sellVolumes);
            sellVolumeAdapter.setData(presenter.buySellInfo.buyPrices, presenter.buySellInfo.buyVolumes);
            updateVolumes(presenter);
        }
    }

    /**
     * The reason text is kept in the view's tag, where onClick reads it to fill the dialog; a null
     * quote or an empty reason hides the view.
     */
    private void bindReason(final QuoteItem quote) {
        if (quote == null || TextUtils.isEmpty(quote.limitUpReason)) {
            reasonView.setVisibility(View.GONE);
        } else {
            reasonView.setTag(quote.limitUpReason);
            reasonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the detail listener on the new instance; onClick calls it when the detail button is
     * tapped.
     */
    public static StockDepthFragment newInstance(OnDetailClickListener l) {
        StockDepthFragment f = new StockDepthFragment();
        f.detailListener = l;
        return f;
    }

    /**
     * Shown through the child fragment manager with a fixed title, the given message and a single
     * confirm button.
     */
    private void showReasonDialog(Context context, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("涨停原因");
        dialog.setMessage(message);
        dialog.setPositiveText(InfoStrings.dialogConfirm);
        dialog.show(getChildFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stockDepthFragment;
    }

    @Override
    public void initViews(View view) {
        largeTextSize = getResources().getDimensionPixelSize(DrawableIds.depthTextLarge); // 盘口大字体
        smallTextSize = getResources().getDimensionPixelSize(DrawableIds.depthTextSmall); // 盘口小字体

        requestManager = new RequestManager(getContext(), 5000);

        haltLabel = (TextView) view.findViewById(IdRes.depthToggle);
        detailButton = view.findViewById(IdRes.depthDetail);
        topPanel = view.findViewById(IdRes.depthTopPanel);
        reasonView = view.findViewById(IdRes.depthReason);

        UPAdapterListView orderInfoListView = (UPAdapterListView) view.findViewById(IdRes.depthOrderList);
        UPAdapterListView buyVolumeListView = (UPAdapterListView) view.findViewById(IdRes.depthSellList);
        UPAdapterListView sellVolumeListView = (UPAdapterListView) view.findViewById(IdRes.depthBuyList);
        buySellVolView = (UPMarketUIBuySellVolView) view.findViewById(IdRes.depthBuySellVol);

        haltLabel.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        reasonView.setOnClickListener(this);

        orderInfoAdapter = new OrderInfoAdapter();
        orderInfoListView.setAdapter(orderInfoAdapter);
        // Side 1 makes VolumeViewHolder print sell labels in reversed order, and side 2 prints buy
        // labels top-down.
        buyVolumeAdapter = new VolumeAdapter(1);
        buyVolumeListView.setAdapter(buyVolumeAdapter);
        sellVolumeAdapter = new VolumeAdapter(2);
        sellVolumeListView.setAdapter(sellVolumeAdapter);

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(IdRes.depthScroll);
        scrollView.setNestedScrollingEnabled(false);
        // On each touch-down the parent is asked not to intercept the gesture, so it stays with
        // this scroll view; returning false still lets the scroll view handle the event itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onShow(int source) {
        // Only source 1 does any work. Deferred halt and trade refreshes run first so the lists
        // match the current presenter before new seal data is requested.
        if (source == 1) {
            if (pendingHaltRefresh) {
                updateHaltVisibility();
                pendingHaltRefresh = false;
            }
            updateToggleText();
            if (pendingTradeRefresh) {
                refreshTradeInfo();
                pendingTradeRefresh = false;
            }
            requestData();
        }
    }

    @Override
    public void onHide() {
        // Cancels both seal requests so no responses are handled while hidden; the next onShow
        // with source 1 starts them again.
        cancelRequests();
    }

    @Override
    public void setPresenter(StockQuote presenter) {
        // Categories are read before super.setPresenter replaces the field. A null presenter
        // counts as category 0, so going from null to null never touches the label.
        int oldMarketSubType = (this.presenter == null ? 0 : this.presenter.category);
        int newMarketSubType = (presenter == null ? 0 : presenter.category);
        super.setPresenter(presenter);
        if (oldMarketSubType != newMarketSubType) {
            if (isLoaded()) {
                updateHaltVisibility();
            } else {
                pendingHaltRefresh = true;
            }
        }
        // Unlike the label, the depth lists are refreshed, or deferred, on every call, whether or
        // not the category changed.
        if (isLoaded()) {
            refreshTradeInfo();
        } else {
            pendingTradeRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == IdRes.depthToggle) {
            // Flips the stored preference. Rebinding through refreshTradeInfo makes every depth
            // row redraw its extra column in the new mode.
            AppSettings.setShowAmount(context, !AppSettings.isShowAmount(context));

            updateToggleText();
            refreshTradeInfo();
        } else if (v.getId() == IdRes.depthDetail) {
            if (detailListener != null) {
                detailListener.onOpen(context);
            }
        } else if (v.getId() == IdRes.depthReason) {
            // The tag was filled by bindReason; an empty or missing tag opens no dialog.
            String message = (String) v.getTag();
            if (!TextUtils.isEmpty(message)) {
                showReasonDialog(context, message);
            }
        }
    }

    private void requestData() {
        // With no presenter there is no code to query, so neither request is sent.
        if (presenter == null) {
            return;
        }
        requestManager.requestSealData(1, new QuoteRequest(presenter.setCode, presenter.code), new ResponseListener() {

            @Override
            public void onResponse(RequestContext c) {
                // Responses that arrive after the views are gone are dropped.
                if (!isLoaded()) {
                    return;
                }
                if (c.isSuccess()) {
                    QuoteItem q = null;
                    if (presenter != null) {
                        // Seal data comes from the extra sparse list, keyed by the cache key built
                        // from the set code and code. A failed request leaves the panel as it was,
                        // while a success without that key hides it.
                        SparseArray<QuoteItem> items = c.getExtraSparseList();
                        if (items != null) {
                            q = items.get(UPMarketDataCache.getCacheKey(presenter.setCode, presenter.code));
                        }
                    }
                    if (q == null) {
                        topPanel.setVisibility(View.GONE);
                    } else {
                        bindReason(q);

                        orderInfoAdapter.setQuote(q);
                        topPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The second request supplies the first and last seal times from the plain sparse list. A
        // missing entry passes null, which shows both time rows with placeholders.
        requestManager.requestSealTime(2, new QuoteRequest(presenter.setCode, presenter.code), new ResponseListener() {

            @Override
            public void onResponse(RequestContext c) {
                if (!isLoaded()) {
                    return;
                }
                if (c.isSuccess() && presenter != null) {
                    SparseArray<QuoteItem> items = c.getSparseList();
                    if (items != null) {
                        orderInfoAdapter.setSecondQuote(items.get(UPMarketDataCache.getCacheKey(presenter.setCode, presenter.code)));
                    }
                }
            }
        });
    }

    /**
     * Same ids as the two requests in requestData.
     */
    private void cancelRequests() {
        requestManager.cancelRequest(1);
        requestManager.cancelRequest(2);
    }

    /**
     * Sums every level on each side, and a null array counts as zero. For buy volumes {100, 200,
     * 0, 0, 0} and null sell volumes, the bar gets 300 and 0.
     */
    private void updateVolumes(StockQuote presenter) {
        long totalBuyVolume = 0;
        long totalSellVolume = 0;
        if (presenter.buySellInfo.buyVolumes != null) {
            for (long vol : presenter.buySellInfo.buyVolumes) {
                totalBuyVolume += vol;
            }
        }
        if (presenter.buySellInfo.sellVolumes != null) {
            for (long vol : presenter.buySellInfo.sellVolumes) {
                totalSellVolume += vol;
            }
        }
        buySellVolView.setVolume(totalBuyVolume, totalSellVolume);
    }

    /**
     * Reads the persisted mode on each call, so the label follows the setting whenever the
     * fragment is shown or toggled.
     */
    private void updateToggleText() {
        if (AppSettings.isShowAmount(getContext())) {
            haltLabel.setText(InfoStrings.depthToggleAmount);
        } else {
            haltLabel.setText(InfoStrings.depthToggleVolume);
        }
    }

    /**
     * Always six rows: rows 0 to 3 come from the seal-data quote and rows 4 and 5 from the
     * seal-time quote. Each quote is set by its own request, and a null quote shows placeholders.
     */
    private static class OrderInfoAdapter extends UPAdapterListView.Adapter {
        private QuoteItem quote;
        private QuoteItem secondQuote;

        @Override
        public int getItemCount() {
            return 6;
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((OrderInfoViewHolder)holder).bind(quote, secondQuote, position);
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.stockDepthOrderItem, parent, false));
        }

        /**
         * Each setter rebinds every row, since rows 0 to 3 and 4 to 5 depend on different quotes.
         */
        public void setQuote(QuoteItem quote) {
            this.quote = quote;
            notifyDataSetChanged();
        }

        public void setSecondQuote(QuoteItem secondQuote) {
            this.secondQuote = secondQuote;
            notifyDataSetChanged();
        }
    }

    private static class OrderInfoViewHolder extends UPAdapterListView.ViewHolder {
        private TextView textView;
        /**
         * Resolved once per holder in the constructor and used to color the value part of each
         * row.
         */
        private int highlightColor;

        public OrderInfoViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(IdRes.depthOrderItemText);
            highlightColor = ContextCompat.getColor(itemView.getContext(), ColorIds.depthOrderHighlight);
        }

        public void bind(QuoteItem quote, QuoteItem secondQuote, int position) {
            String title = null;
            String text = null;
            if (position == 0) {
                title = "封单金额：";
                if (quote != null) {
                    text = NumberFormatter.formatUnit(quote.sealAmount);
                }
            } else if (position == 1) {
                title = "封单占成交：";
                if (quote != null) {
                    text = NumberFormatter.formatPercent(quote.sealRatio);
                }
            } else if (position == 2) {
                title = "最高封单额：";
                if (quote != null) {
                    text = NumberFormatter.formatUnit(quote.maxSealAmount);
                }
            } else if (position == 3) {
                title = "涨停成交额：";
                if (quote != null) {
                    text = NumberFormatter.formatUnit(quote.limitUpTurnover);
                }
            } else if (position == 4) {
                title = "首次封板：";
                // A time of zero or below is treated as absent and shown as a placeholder.
                if (secondQuote != null && secondQuote.firstSealTime > 0) {
                    text = CommonUtils.formatTimeOfDay(secondQuote.firstSealTime);
                }
            } else if (position == 5) {
                title = "最后封板：";
                if (secondQuote != null && secondQuote.lastSealTime > 0) {
                    text = CommonUtils.formatTimeOfDay(secondQuote.lastSealTime);
                }
            }
            // A null title happens only for a position outside 0 to 5; a title with no value
            // prints the title followed by "--".
            if (TextUtils.isEmpty(title)) {
                textView.setText("--");
            } else if (TextUtils.isEmpty(text)) {
                textView.setText(title + "--");
            } else {
                Spannable sp = new SpannableString(title + text);
                // Only the value after the title is colored. With the five-character title "封单金额："
                // the span runs from index 5 to the end of the string.
                sp.setSpan(new ForegroundColorSpan(highlightColor), title.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }
        }
    }

    /**
     * Non-static so its holders can read the fragment's presenter and text sizes. It always has
     * five rows, and array entries that are missing render as placeholders.
     */
    private class VolumeAdapter extends UPAdapterListView.Adapter {
        private int side;
        private double[] values;
        private long[] volumes;

        public VolumeAdapter(int side) {
            this.side = side;
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((VolumeViewHolder)holder).bind(side, values, volumes, getItemCount(), position);
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VolumeViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.stockDepthVolumeItem, parent, false));
        }

        /**
         * Arrays are kept as given and may be null or shorter than five.
         */
        public void setData(double[] values, long[] volumes) {
            this.values = values;
            this.volumes = volumes;
            notifyDataSetChanged();
        }
    }

    private class VolumeViewHolder extends UPAdapterListView.ViewHolder {
        private TextView labelView;
        private TextView valueView;
        private TextView extraView;

        public VolumeViewHolder(View itemView) {
            super(itemView);

            labelView = (TextView) itemView.findViewById(IdRes.depthItemLabel);
            valueView = (TextView) itemView.findViewById(IdRes.depthItemPrice);
            extraView = (TextView) itemView.findViewById(IdRes.depthItemVolume);
        }

        public void bind(int side, double[] values, long[] volumes, int count, int position) {
            Context v = itemView.getContext();
            if (side == 1) {
                // Side 1 counts from the bottom. With count 5, row 0 becomes position 4, labelled
                // "卖5" and reading index 4, and row 4 becomes "卖1". Side 2 keeps row order, so row
                // 0 is "买1".
                position = count - 1 - position;
            }
            if (position == 0) {
                labelView.setText(side == 1 ? "卖1" : "买1");
            } else if (position == 1) {
                labelView.setText(side == 1 ? "卖2" : "买2");
            } else if (position == 2) {
                labelView.setText(side == 1 ? "卖3" : "买3");
            } else if (position == 3) {
                labelView.setText(side == 1 ? "卖4" : "买4");
            } else if (position == 4) {
                labelView.setText(side == 1 ? "卖5" : "买5");
            }
            // Prices use the presenter's precision, or 2 decimals when there is no presenter.
            int digit = (presenter != null ? presenter.precision : 2);
            // value保留股票的digit位
            double value = (values != null && position < values.length ? values[position] : 0);
            long vol = (volumes != null && position < volumes.length ? volumes[position] : 0);

            if (MathUtil.isZero(value)) {
                valueView.setText("--");
                valueView.setTextColor(QuoteUtils.getFlatColor(v));
            } else {
                valueView.setText(NumberFormatter.formatNumber(value, digit));
                if (presenter != null) {
                    // Set code 8 or category 13 is colored against the previous settlement price;
                    // every other quote is colored against the previous close.
                    if (presenter.setCode == 8 || presenter.category == 13) {
                        valueView.setTextColor(QuoteUtils.getColorForChange(v, value, presenter.preSettlementPrice));
                    } else {
                        valueView.setTextColor(QuoteUtils.getColorForChange(v, value, presenter.preClosePrice));
                    }
                } else {
                    valueView.setTextColor(QuoteUtils.getFlatColor(v));
                }
            }

            if (AppSettings.isShowAmount(v)) { // 显示额
                // With no price but a volume, the volume is shown even in amount mode; with no
                // volume the column shows "--".
                if (MathUtil.isZero(value) || vol == 0) {
                    if (vol == 0) {
                        extraView.setText("--");
                    } else {
                        extraView.setText(NumberFormatter.formatUnit(vol));
                    }
                } else {
                    // vol * 100L is computed as a long before being multiplied by the price. For
                    // vol 50 at 10.5 the amount is 52,500 and uses the stock's decimals; for vol
                    // 1,000 at 20.0 it is 2,000,000, above 1,000,000, so it uses zero decimals.
                    double amount = vol * 100L * value;
                    if (amount > 1000000) {
                        extraView.setText(NumberFormatter.formatAmount(amount, 0));
                    } else {
                        extraView.setText(NumberFormatter.formatAmount(amount, digit));
                    }
                }
            } else { // 显示量
                if (vol == 0) {
                    extraView.setText("--");
                } else {
                    extraView.setText(NumberFormatter.formatUnit(vol));
                }
            }
            CharSequence valueText = valueView.getText();
            CharSequence extraText = extraView.getText();
            // The length counts both columns, but only the price text is resized. A 5-character
            // price with a 6-character volume totals 11, above 10, so the small size applies. Both
            // branches set a size, so recycled rows reset.
            int length = (valueText == null ? 0 : valueText.length()) + (extraText == null ? 0 : extraText.length());
            if (length > 10) { // 手动适配大字体
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
            }
        }
    }

    /**
     * Callback for the detail button; it receives the fragment's context at the moment of the tap.
     */
    public interface OnDetailClickListener {
        void onOpen(Context context);
    }
}
