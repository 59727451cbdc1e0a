/*
 * Shows a theme's name above a list of stocks, a detail animation and a countdown label, and turns
 * taps into listener callbacks: the detail animation reports onThemeClick with the current theme
 * and the countdown label reports onSkip. The stock list is drawn by an adapter created in the
 * constructor, whose holder masks each stock name and formats its change ratio. As a
 * LifecycleObserver it cancels any countdown timer and stops the detail animation on pause, once
 * added to a Lifecycle.
 */
package com.velrodor.splash.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.velrodor.advisor.R;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页闪屏UI(新题材推荐)
 */
public class NewThemeSplashView extends FrameLayout implements View.OnClickListener, LifecycleObserver {

    /**
     * 闪屏互动监听器
     */
    public interface ActionListener {
        /**
         * 点击详情时回调
         *
         * @param theme 点击的材料
         */
        void onThemeClick(ThemeStock theme);

        /**
         * 点击跳过按钮回调
         */
        void onSkip();
    }

    private TextView mNameView;
    private UPAdapterListView mStockList;
    private LottieAnimationView mDetailAnimationView;
    private TextView mCountDownView;

    private CountDownTimer mCountDownTimer;

    private StockListAdapter mStockAdapter;

    private ActionListener mActionListener;
    private ThemeStock mTheme;

    public NewThemeSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewThemeSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.new_theme_splash_view, this);
        mNameView = findViewById(R.id.new_theme_splash_name);
        mStockList = findViewById(R.id.new_theme_splash_stock_list);
        mDetailAnimationView = findViewById(R.id.new_theme_splash_detail);
        mCountDownView = findViewById(R.id.new_theme_splash_count_down);

        // The adapter is created and attached once, here; it starts with an empty list, so
        // getItemCount returns 0 and no rows are drawn while that list stays empty.
        mStockAdapter = new StockListAdapter();
        mStockList.setAdapter(mStockAdapter);

        // Only the detail animation and the countdown label are clickable; taps on the name or the
        // stock rows reach no callback here.
        mDetailAnimationView.setOnClickListener(this);
        mCountDownView.setOnClickListener(this);
    }

    private void stopDetailAnimation() {
        // Cancels only while the animation is running, so repeated pauses do nothing extra.
        if (mDetailAnimationView != null && mDetailAnimationView.isAnimating()) {
            mDetailAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.new_theme_splash_detail) {
            if (mActionListener != null) {
                mActionListener.onThemeClick(mTheme);
            }
        } else if (view.getId() == R.id.new_theme_splash_count_down) {
            if (mActionListener != null) {
                mActionListener.onSkip();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // When no timer is set, the pause handler only stops the animation.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        stopDetailAnimation();
    }

    /**
     * 设置闪屏互动监听器
     *
     * @param listener 互动监听器
     */
    public void setActionListener(ActionListener listener) {
        // Replaces any earlier listener; null turns off both callbacks.
        mActionListener = listener;
    }


    /**
     * 股票hodler
     */
    private static class StockItemHolder extends UPAdapterListView.ViewHolder {
        private TextView mStockNameView;
        private TextView mStockChangeView;
        private TextView mStockTextView;

        public StockItemHolder(View itemView) {
            super(itemView);
            mStockNameView = itemView.findViewById(R.id.new_theme_splash_item_name);
            mStockChangeView = itemView.findViewById(R.id.new_theme_splash_item_chg);
            mStockTextView = itemView.findViewById(R.id.new_theme_splash_item_text);
        }

        /**
         * Masks the name to its first character plus ***, shows -- for each missing value, and
         * colours the change ratio through QuoteColorUtil according to its value.
         */
        public void bindStock(Stock2 stock) {
            Context context = itemView.getContext();
            String name = stock == null ? null : stock.name;
            // Example: a four-character name becomes its first character followed by ***, a
            // one-character name is shown unchanged, and a null or empty name falls through to --.
            if (!TextUtils.isEmpty(name) && name.length() > 1) {
                name = name.substring(0, 1) + "***";
            }
            mStockNameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            // A null stock gets -- and the flat quote colour instead of a formatted ratio.
            if (stock == null) {
                mStockChangeView.setText("--");
                mStockChangeView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                mStockChangeView.setText(NumberFormatter.formatPercent(stock.changeRatio, true));
                mStockChangeView.setTextColor(QuoteColorUtil.getColorByValue(context, stock.changeRatio));
            }
            String text = stock == null ? null : stock.text;
            mStockTextView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }

    private static class StockListAdapter extends UPAdapterListView.Adapter {
        /**
         * Initialised to an empty list, so getItemCount and binding never see null.
         */
        private List<Stock2> mStocks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mStocks.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the list view adds the row itself; the holder then
            // finds its three text views in the inflated row.
            return new StockItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_theme_splash_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder viewHolder, int position) {
            ((StockItemHolder) viewHolder).bindStock(mStocks.get(position));
        }
    }
}
