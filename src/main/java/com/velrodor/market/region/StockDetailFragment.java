/*
 * A bottom dialog that shows one quote's summary (name, change, rate, volume and turnover) above a
 * list of its sub-items. The sub-items are sorted by volume, largest first. setStockData stores
 * the quote, sorts its item list in place and redraws only when isInForeground() is true.
 * Otherwise initView draws from the stored quote when it builds the views. refreshView copies the
 * sorted items into mItems, which DetailAdapter reads. Each row hides its content behind a lock
 * background unless the user has one of the default auth ids. Tapping a row either opens an auth
 * URL or the item's stock info.
 */
package com.velrodor.market.region;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.AlarmUtils;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockDetailFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * The quote on display. It may be null, in which case every summary field shows a placeholder
     * and the list is empty.
     */
    private QuoteItem mStockData;

    private TextView mNameView;
    private TextView mChangeView;
    private TextView mRateView;
    private TextView mVolumeView;
    private TextView mTurnoverView;
    private DetailAdapter mAdapter;
    /**
     * Row snapshot read by DetailAdapter. It is refilled by refreshView, so it keeps the order set
     * by the sort in setStockData.
     */
    private List<QuoteItem.Item> mItems = new ArrayList<>();

    // Sorts items by volume, largest first
    private Comparator<QuoteItem.Item> mSortComparator = new Comparator<QuoteItem.Item>() {
        @Override
        public int compare(QuoteItem.Item o1, QuoteItem.Item o2) {
            return CommonUtils.compareWithEpsilon(o2.volume, o1.volume);
        }
    };

    @Override
    public int getLayoutId() {
        return ResourceIds.stock_detail_fragment;
    }

    @Override
    public void initView(View view) {
        Context ctx = getContext();
        // The close button and the outside area both just dismiss, while the more button also
        // routes to stock info.
        view.findViewById(IdRes.stock_detail_close).setOnClickListener(this);
        view.findViewById(IdRes.stock_detail_outside).setOnClickListener(this);
        view.findViewById(IdRes.stock_detail_more).setOnClickListener(this);
        mNameView = view.findViewById(IdRes.stock_detail_name);
        mChangeView = view.findViewById(IdRes.stock_detail_change);
        mRateView = view.findViewById(IdRes.stock_detail_rate);
        mVolumeView = view.findViewById(IdRes.stock_detail_volume);
        mTurnoverView = view.findViewById(IdRes.stock_detail_turnover);
        RecyclerView mListView = view.findViewById(IdRes.stock_detail_list);
        mListView.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = new DetailAdapter();
        mListView.setAdapter(mAdapter);
        // Draws from whatever quote is already stored, so data set before the views existed still
        // appears.
        refreshView(ctx);
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.stock_detail_close || id == IdRes.stock_detail_outside) {
            dismiss();
        } else if (id == IdRes.stock_detail_more) {
            // Stock info opens only when data is set, but dismiss() runs either way.
            if (mStockData != null) {
                AppRouter.openStockInfo(view.getContext(), mStockData.setCode, mStockData.code);
            }
            dismiss();
        }
    }

    public QuoteItem getStockData() {
        return mStockData;
    }

    /**
     * Sorting mutates the caller's itemList itself, not a copy. A null or empty list is left
     * alone.
     */
    public void setStockData(QuoteItem stockData) {
        mStockData = stockData;
        if (stockData != null && stockData.itemList != null && !stockData.itemList.isEmpty()) {
            Collections.sort(stockData.itemList, mSortComparator);
        }
        // Skipped when not in the foreground; the next initView call redraws from mStockData
        // instead.
        if (isInForeground()) {
            refreshView(getContext());
        }
    }

    /**
     * Fills the summary views and the list from mStockData. Each field falls back to a placeholder
     * and the flat color when the quote is null, for example a null or empty name shows as "--"
     * inside the title string.
     */
    private void refreshView(Context context) {
        QuoteItem stockData = mStockData;
        String name = stockData == null ? null : stockData.name;
        name = TextUtils.isEmpty(name) ? "--" : name;
        // A null or empty name becomes "--" before it is placed in the title string.
        mNameView.setText(context.getString(InfoStrings.stock_detail_title, name));

        int changeColor = QuoteColorUtil.getFlatColor(context);
        String changeText = "-";
        if (stockData != null) {
            changeText = MarketFormatter.formatChangePercent(stockData.changeValue, stockData.changeValue);
            changeColor = QuoteColorUtil.getColorByValue(context, stockData.changeValue);
        }
        mChangeView.setTextColor(changeColor);
        mChangeView.setText(changeText);

        int rateColor = QuoteColorUtil.getFlatColor(context);
        String rateText = "-";
        if (stockData != null) {
            rateText = MarketFormatter.formatChangePercent(stockData.rate, stockData.rate);
            rateColor = QuoteColorUtil.getColorByValue(context, stockData.rate);
        }
        mRateView.setTextColor(rateColor);
        mRateView.setText(rateText);

        // A null quote gives "-" inside the count string; the turnover line below works the same
        // way.
        String volume = stockData == null ? null : String.valueOf(stockData.volume);
        volume = TextUtils.isEmpty(volume) ? "-" : volume;
        mVolumeView.setText(context.getString(InfoStrings.stock_detail_count, volume));

        String turnover = stockData == null ? null : String.valueOf(stockData.turnover);
        turnover = TextUtils.isEmpty(turnover) ? "-" : turnover;
        mTurnoverView.setText(context.getString(InfoStrings.stock_detail_count, turnover));

        // Clearing first means rows from a previous quote never linger. A null item list leaves
        // the list empty. notifyDataSetChanged rebinds every row.
        mItems.clear();
        if (stockData != null && stockData.itemList != null) {
            mItems.addAll(stockData.itemList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Has a single view type and reads mItems directly, so its count tracks the last refreshView.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DetailItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.stock_detail_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates DetailItemHolder.
            DetailItemHolder viewHolder = (DetailItemHolder) holder;
            QuoteItem.Item item = mItems.get(position);
            viewHolder.bind(item);
        }
    }

    /**
     * One list row. bind fills its views and keeps the item for onClick, which checks auth again
     * on every tap.
     */
    private class DetailItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mRootView;
        private UPAutoSizeTextView mCodeView;
        private TextView mNameView;
        private TextView mTagView;
        private TextView mRatioView;
        private TextView mVolumeView;
        private TextView mAmountView;
        private TextView mTurnoverRateView;

        /**
         * Set by bind and read by onClick. It can be null if a null item was bound.
         */
        private QuoteItem.Item mItem;

        DetailItemHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(IdRes.stock_detail_item_root);
            mCodeView = itemView.findViewById(IdRes.stock_detail_item_code);
            mNameView = itemView.findViewById(IdRes.stock_detail_item_name);
            mTagView = itemView.findViewById(IdRes.stock_detail_item_tag);
            mRatioView = itemView.findViewById(IdRes.stock_detail_item_ratio);
            mVolumeView = itemView.findViewById(IdRes.stock_detail_item_volume);
            mAmountView = itemView.findViewById(IdRes.stock_detail_item_amount);
            mTurnoverRateView = itemView.findViewById(IdRes.stock_detail_item_turnover_rate);
            itemView.setOnClickListener(this);
        }

        void bind(QuoteItem.Item item) {
            mItem = item;

            Context ctx = itemView.getContext();
            // Auth is read on each bind, so a rebind after the auth state changes updates the lock
            // state.
            boolean hasAuth = AuthIdGroups.hasAnyAuth(ctx, AuthIdGroups.defaultAuthIds);

            // Without auth the row gets the lock background, and the code and name texts are
            // blanked below.
            mRootView.setBackground(hasAuth ? null : ContextCompat.getDrawable(ctx, ImageIds.stock_detail_item_lock_bg));

            String code = CommonUtils.maskText(item == null ? null : item.name);
            mCodeView.setText(hasAuth ? (TextUtils.isEmpty(code) ? "--" : code) : "");

            String name = item == null ? null : item.code;
            // When hideStockName is set, the asterisks win regardless of auth.
            mNameView.setText(SecretConfig.hideStockName ? "******" : (hasAuth ? (TextUtils.isEmpty(name) ? "--" : name) : ""));

            int tagColor = QuoteColorUtil.getFlatColor(ctx);
            // A background resource of 0 clears the tag background, so a null item shows "--" with
            // no badge.
            int tagBg = 0;
            String tagText = "--";
            if (item != null) {
                tagText = AlarmUtils.getAlarmTypeName(ctx, item.alarmType);
                // Opaque white text in night mode and near-black text otherwise, replacing the
                // flat color once an item exists.
                tagColor = AppConfig.isNightMode(ctx) ? 0xFFFFFFFF : 0xFF111111;
                tagBg = AlarmUtils.getAlarmTypeIcon(item.alarmType);
            }
            mTagView.setTextColor(tagColor);
            mTagView.setText(tagText);
            mTagView.setBackgroundResource(tagBg);

            int ratioColor = QuoteColorUtil.getFlatColor(ctx);
            String ratioText = "-";
            if (item != null) {
                ratioText = MarketFormatter.formatChangePercent(item.ratio, item.ratio);
                ratioColor = QuoteColorUtil.getColorByValue(ctx, item.ratio);
            }
            mRatioView.setTextColor(ratioColor);
            mRatioView.setText(ratioText);

            // The volume keeps the flat color; only the ratio gets a color from its value.
            int volumeColor = QuoteColorUtil.getFlatColor(ctx);
            String volumeText = "-";
            if (item != null) {
                volumeText = NumberFormatter.formatVolume(item.volume);
            }
            mVolumeView.setTextColor(volumeColor);
            mVolumeView.setText(volumeText);

            String amountText = "-";
            // Infinite or NaN amounts show "-" instead of being passed to the formatter.
            if (item != null && !Double.isInfinite(item.amount) && !Double.isNaN(item.amount)) {
                amountText = NumberFormatter.formatAmount(item.amount, false);
            }
            mAmountView.setText(amountText);

            String turnoverRateText = item == null ? "-" : NumberFormatter.formatRate(item.turnoverRate);
            mTurnoverRateView.setText(turnoverRateText);
        }

        @Override
        public void onClick(View view) {
            // Uses the fragment's context, not the row view's.
            Context ctx = getContext();
            if (!AuthIdGroups.hasAnyAuth(ctx, AuthIdGroups.defaultAuthIds)) {
                // Without auth, the URL comes from getAuthAccountOrDefault with buildTqlqUrl("3")
                // as its fallback. Returning here means stock info is never opened in that case.
                String tqlqUrl = AuthIdGroups.getAuthAccountOrDefault(ctx, AuthIdGroups.authIds, AppRouter.buildTqlqUrl("3"));
                UrlSchemeUtils.startUrl(ctx, tqlqUrl);
                return;
            }

            // With auth, opens the stock info for the bound item's setCode and code. Nothing
            // happens if no item is bound.
            if (mItem != null) {
                AppRouter.openStockInfo(ctx, mItem.setCode, mItem.code);
            }
        }
    }
}
