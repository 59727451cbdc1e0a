/*
 * Shows a hot-stocks card of exactly three IndexQuote rows. Each row has price, change ratio, name
 * and reason, plus a button to add the stock to the watchlist. A fourth hidden row serves only as
 * the incoming row during update(), which flips one row out, slides the rows below it up and
 * slides the new row in, then rebinds from the next list. mIsAnimationRunning is shared by the add
 * request, the animation and bindView. While it is set, add clicks are ignored and rows are not
 * rebound, although new data is still stored. A successful add reports the row position to the
 * callback; a failed one shows a toast and rebinds the current data.
 */
package com.velrodor.news.recomm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.news.R;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 推荐页-热门股票列表项ViewHolder
 */
public class RecommHotStockViewHolder extends RecommViewHolder implements View.OnClickListener {
    /**
     * The three visible rows; their count sets the minimum list size needed to show the card.
     */
    private HotStockItemHolder[] mItemHolders = new HotStockItemHolder[3]; // 热门股票item ViewHolder

    /**
     * Extra row at position 3, shown only while update() animates a replacement in.
     */
    private HotStockItemHolder mAnimatorHolder; // 执行动画的ViewHolder

    /**
     * Last list accepted by bindView; it is reused by the title click and by the rebind after a
     * failed add.
     */
    private List<IndexQuote> mDataList = new ArrayList<>();

    /**
     * Set during a watchlist add request and during update()'s animation.
     */
    private boolean mIsAnimationRunning; // 动画是否正在执行

    /**
     * Price-box background colours chosen by the sign of changeRatio.
     */
    private int mRiseBgColor;
    private int mFallBgColor;
    private int mEqualBgColor;

    public RecommHotStockViewHolder(final Context context, View itemView, RecommViewHolder.RecommItemCallback callback) {
        super(context, itemView, callback);

        mItemHolders[0] = new HotStockItemHolder(0, itemView.findViewById(R.id.up_news_recomm_hot_stock_item_1));
        mItemHolders[1] = new HotStockItemHolder(1, itemView.findViewById(R.id.up_news_recomm_hot_stock_item_2));
        mItemHolders[2] = new HotStockItemHolder(2, itemView.findViewById(R.id.up_news_recomm_hot_stock_item_3));
        mAnimatorHolder = new HotStockItemHolder(3, itemView.findViewById(R.id.up_news_recomm_hot_stock_item_4));


        View recommTitleBtn = itemView.findViewById(R.id.up_news_recomm_hot_stock_title);
        recommTitleBtn.setOnClickListener(this);

        mRiseBgColor = ContextCompat.getColor(mContext, R.color.up_news_recomm_hot_stock_rise_bg_color);
        mFallBgColor = ContextCompat.getColor(mContext, R.color.up_news_recomm_hot_stock_fall_bg_color);
        mEqualBgColor = ContextCompat.getColor(mContext, R.color.up_news_recomm_hot_stock_equal_bg_color);
        // Clears any click listener on the card's root view, so only the title and the rows react
        // to taps.
        itemView.setOnClickListener(null);
    }

    /**
     * Empty, because this card is bound through bindView(List<IndexQuote>) instead.
     */
    @Override
    public void bindView(NewsItem newsItem, Set<String> existsUrl, Set<String> existsTitle) {

    }

    /**
     * Fewer than three quotes (including null) hides the card and leaves mDataList empty. Only the
     * first three quotes are shown; any extras are kept for the hot page.
     */
    public void bindView(List<IndexQuote> items) {
        mDataList.clear();
        int itemSize = items == null ? 0 : items.size();
        boolean visible = itemSize >= mItemHolders.length;
        // 不足三条时不显示
        setVisible(visible);
        if (!visible) {
            return;
        }

        mDataList.addAll(items); // 数据源

        itemView.setVisibility(View.VISIBLE); // 至少3条才显示

        // During an animation the new list is stored, but the rows are left alone; onAnimationEnd
        // rebinds them from nextList.
        if (mIsAnimationRunning) {
            return;
        }

        for (int i = 0; i < mItemHolders.length; ++i) {
            mItemHolders[i].bind(mDataList.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_news_recomm_hot_stock_title) {
            StockRecommendManager.gotoHotPage(mContext, mDataList);
            StatsManager.uiClick("1028001");
        }
    }

    /**
     * updatePosition must be 0 to 2. height is the row's laid-out height, so a row that has not
     * yet been measured moves by 0. For example, with position 1 and height 60, row 1 flips to 90
     * degrees while rising 60px, row 2 rises 60px, and the spare row rises from +60 to 0.
     */
    public void update(final int updatePosition, final IndexQuote nextItem, final List<IndexQuote> nextList) {
        // The incoming quote is bound to the spare row before it becomes visible at animation
        // start.
        mAnimatorHolder.bind(nextItem);
        mIsAnimationRunning = true;
        final View updateView = mItemHolders[updatePosition].rootView;
        final int height = updateView.getHeight();
        final AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        final float endY = -height;
        animators.add(
                ObjectAnimator.ofPropertyValuesHolder(updateView, PropertyValuesHolder.ofFloat("rotationX", 0, 90),
                        PropertyValuesHolder.ofFloat("translationY", new float[]{0, endY})));

        for (int i = updatePosition + 1; i < mItemHolders.length; ++i) {
            animators.add(ObjectAnimator.ofFloat(mItemHolders[i].rootView, "translationY", new float[]{0, endY}));
        }

        animators.add(ObjectAnimator.ofFloat(mAnimatorHolder.rootView, "translationY", new float[]{height, 0}));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimatorHolder.rootView.setVisibility(View.VISIBLE);
                // The last visible row has its divider hidden by bind, so it is shown here to
                // separate it from the incoming row.
                mItemHolders[mItemHolders.length - 1].dividerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateView.setRotationX(0);
                mAnimatorHolder.rootView.setVisibility(View.GONE);
                // Rows above updatePosition never moved, so only this row and those below it are
                // reset.
                for (int i = updatePosition; i < mItemHolders.length; ++i) {
                    mItemHolders[i].rootView.setTranslationY(0);
                }
                mIsAnimationRunning = false;
                // The flag is cleared first, or bindView would skip rebinding the rows.
                bindView(nextList);
            }
        });
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animators);
        set.start();
    }

    /**
     * item ViewHolder
     */
    private class HotStockItemHolder implements View.OnClickListener {
        int position;
        View rootView;
        View priceContainer;
        TextView priceView;
        TextView changeRatioView;
        TextView nameView;
        TextView reasonView;
        TextView addButton;
        View dividerView;

        private HotStockItemHolder(int position, View view) {
            this.rootView = view;
            this.position = position;
            rootView.setOnClickListener(this);

            priceContainer = view.findViewById(R.id.up_news_recomm_hot_stocks_price);
            priceView = view.findViewById(R.id.up_news_recomm_hot_stock_price);
            changeRatioView = view.findViewById(R.id.up_news_recomm_hot_stock_change_ratio);
            nameView = view.findViewById(R.id.up_news_recomm_hot_stock_name);
            reasonView = view.findViewById(R.id.up_news_recomm_hot_stock_reason);
            addButton = view.findViewById(R.id.up_news_recomm_hot_stock_add_btn);
            addButton.setOnClickListener(this);

            dividerView = view.findViewById(R.id.up_news_recomm_hot_stock_line);
        }

        /**
         * The text colour comes from StockUtils, and the price-box colour from the sign of
         * changeRatio, where zero uses the equal colour. A price of 0 or below shows "--" for both
         * price and ratio.
         */
        void bind(IndexQuote item) {
            rootView.setTag(item);
            int colorRes = StockUtils.getTextColor(mContext, item.hotInfo.changeRatio);
            GradientDrawable background = (GradientDrawable) priceContainer.getBackground();
            if (item.hotInfo.changeRatio > 0) {
                background.setColor(mRiseBgColor);
            } else if (item.hotInfo.changeRatio < 0) {
                background.setColor(mFallBgColor);
            } else {
                background.setColor(mEqualBgColor);
            }
            priceView.setTextColor(colorRes);
            priceView.setText(item.hotInfo.price > 0 ? FormatUtil.toString(item.hotInfo.price, 2) : "--");
            changeRatioView.setText(item.hotInfo.price > 0 ? FormatUtil.toStringWithPercent(item.hotInfo.changeRatio, true) : "--");
            changeRatioView.setTextColor(colorRes);
            nameView.setText(item.name);
            reasonView.setText(item.hotInfo.reason);
            // A stock already in the watchlist gets the "added" label and a disabled button.
            boolean inOptional = OptionalHelper.isInOptional(mContext, item.setCode, item.code);
            addButton.setText(inOptional ? R.string.up_news_recomm_hot_stock_has_add : R.string.up_news_recomm_hot_stock_add_btn);
            addButton.setEnabled(!inOptional);

            // Only position 2 hides its divider; the spare row at position 3 leaves its own as it
            // is.
            if (position == mItemHolders.length - 1) {
                dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is read from rootView instead of v, so the add button's clicks find the
            // row's quote too.
            IndexQuote item = (IndexQuote) rootView.getTag();
            if (item == null) {
                return;
            }

            if (v.getId() == R.id.up_news_recomm_hot_stock_add_btn) {
                // Ignores taps while a request or animation is running, and ignores the spare row
                // (position 3).
                if (mIsAnimationRunning || position > mItemHolders.length - 1) {
                    return;
                }
                StatsManager.uiClick("1028002");
                // Set before the asynchronous add, so a second tap cannot start another request.
                mIsAnimationRunning = true;
                OptionalHelper.addOptional(mContext, item.setCode, item.code, item.name, new OptionalCallbacks.OptionalOperatedCallback() {
                    @Override
                    public void onOptionalOperated(int code) {
                        mIsAnimationRunning = false;
                        if (code == 0) {
                            addButton.setEnabled(false);
                            addButton.setText(R.string.up_news_recomm_hot_stock_has_add);
                            // Code 0 means success; the host is told which row was added and
                            // receives this holder.
                            mCallback.onHotStockItemClick(position, RecommHotStockViewHolder.this);
                        } else {
                            ToastUtil.makeText(mContext, R.string.up_news_recomm_add_optional_falied, Toast.LENGTH_SHORT).show();
                            // A copy is passed because bindView clears mDataList before adding
                            // from the argument; passing mDataList itself would empty it and hide
                            // the card.
                            bindView(new ArrayList<>(mDataList));
                        }
                    }
                });
            } else {
                // A tap anywhere else on the row opens that stock's page.
                RouteUtils.gotoStockActivity(mContext, item.setCode, item.code);
            }
        }
    }
}
