/*
 * Shows the quote summary panel for one security: name and code, current price with change value
 * and ratio, and a grid of six title/value pairs chosen by setCode and category. initWithData sets
 * up the whole panel, and setData then does less work. It rebuilds the titles and the AI bar only
 * when category changes and switches label icons when their flags change. It refreshes the values
 * on every call and also pushes them into the detail dialog while that dialog is visible. The
 * title ids picked in initBaseTitles are stored as tags on the value views, and updateBaseValues
 * reads those tags to decide what each slot shows, so titles must be set before values. In
 * portrait, a remote label request fills the label icons and the items of the popup opened from
 * the change area; landscape uses another layout and skips labels.
 */
package com.velrodor.market.stock.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.UPStateImageView;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.fupan.model.StockBrief;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.theme.StockLabel2;
import com.velrodor.common.theme.StockLabelApi;
import com.velrodor.common.theme.StockLabelResponse;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.BoardUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

public class MarketStockHandicapFragment extends MarketBaseFragment implements View.OnClickListener {

    private TextView mNameView;
    private TextView mCodeView;

    private RelativeLayout mChangeLayout;
    private TextView mNowPriceView;
    private TextView mChangeValueView;
    private TextView mChangeRatioView;

    /**
     * Shown only when StockUtils.isHSABGroup accepts the category; the same test makes the change
     * area open the AI bar popup.
     */
    private UPStateImageView mAIBarView;
    private View mMoreIconView;

    /**
     * Read once in onCreate; it picks the layout, decides whether label icons are looked up, and
     * turns off every label method.
     */
    private boolean mIsLandscape;
    /**
     * Four icons whose index equals a label's count minus one; null in landscape, because initView
     * only builds the array in portrait.
     */
    private ImageView[] mStockLabelIvs;

    /**
     * Index-aligned with mBaseValueViews: slot i of both arrays forms one title/value pair, and
     * each array holds six views.
     */
    private TextView[] mBaseTitleViews;
    /**
     * Each value view's tag holds the title id assigned in initBaseTitles, which updateBaseValues
     * uses to pick the content.
     */
    private TextView[] mBaseValueViews;

    /**
     * Built lazily by showAIBarPopWindow and set back to null by dismissAIBarPopWindow, so the
     * next show inflates a fresh view.
     */
    private FocusPopupWindow mAIBarPopWindow;

    /**
     * Last list from a successful label response; showAIBarPopWindow reads it each time the popup
     * opens.
     */
    private List<StockBrief> mStockLabelList;
    /**
     * These three arrays point into the current popup view; they stay null until the popup is
     * first built and are replaced each time a new one is inflated.
     */
    private View[] mStockLabelLine;
    private TextView[] mStockLabelTv;
    private RelativeLayout[] mStockLabelItem;

    /**
     * Created on the first tap of the content area and reused afterwards.
     */
    private MarketStockHandicapMoreFragment mMoreWindow;

    /**
     * Maps each grid row id to the string resource shown as its title.
     */
    private static final SparseIntArray sTitleMap = new SparseIntArray();

    static {
        // Every id placed in a title array in initBaseTitles needs an entry here, because
        // SparseIntArray.get returns 0 for a missing key and getString(0) throws
        // Resources.NotFoundException.
        sTitleMap.put(R.id.up_market_handicap_open_price, R.string.up_market_handicap_open_price);
        sTitleMap.put(R.id.up_market_handicap_yclose_price, R.string.up_market_handicap_yclose_price);
        sTitleMap.put(R.id.up_market_handicap_ysettlement_price, R.string.up_market_handicap_ysettlement_price);
        sTitleMap.put(R.id.up_market_handicap_high_price, R.string.up_market_handicap_high_price);
        sTitleMap.put(R.id.up_market_handicap_low_price, R.string.up_market_handicap_low_price);
        sTitleMap.put(R.id.up_market_handicap_deal_amount, R.string.up_market_handicap_deal_amount);
        sTitleMap.put(R.id.up_market_handicap_deal_vol, R.string.up_market_handicap_deal_vol);
        sTitleMap.put(R.id.up_market_handicap_deal_vol_shj, R.string.up_market_handicap_deal_vol_shj);
        sTitleMap.put(R.id.up_market_handicap_turnover_rate, R.string.up_market_handicap_turnover_rate);
        sTitleMap.put(R.id.up_market_handicap_rise_count, R.string.up_market_handicap_rise_count);
        sTitleMap.put(R.id.up_market_handicap_equal_count, R.string.up_market_handicap_equal_count);
        sTitleMap.put(R.id.up_market_handicap_fall_count, R.string.up_market_handicap_fall_count);
        sTitleMap.put(R.id.up_market_handicap_buy_price, R.string.up_market_handicap_buy_price);
        sTitleMap.put(R.id.up_market_handicap_sell_price, R.string.up_market_handicap_sell_price);
        sTitleMap.put(R.id.up_market_handicap_buy_1_price, R.string.up_market_handicap_buy_1_price);
        sTitleMap.put(R.id.up_market_handicap_sell_1_price, R.string.up_market_handicap_sell_1_price);
        sTitleMap.put(R.id.up_market_handicap_wei_bi, R.string.up_market_handicap_wei_bi);
        sTitleMap.put(R.id.up_market_handicap_wei_cha, R.string.up_market_handicap_wei_cha);
        sTitleMap.put(R.id.up_market_handicap_swing_ratio, R.string.up_market_handicap_swing_ratio);
    }

    @Override
    public void setData(UPMarketData data) {
        // Old values are read before super.setData so the comparisons below use the state from
        // before this call. With no previous data they default to 0 and false, so a first call
        // with category 0 and all flags clear refreshes only the values.
        UPMarketData oldMarketData = mData;
        int oldTradeCount = oldMarketData != null ? oldMarketData.category : 0;
        int oldSuspend = oldMarketData != null ? oldMarketData.suspendFlag : 0;
        boolean oldIsEtf = oldMarketData != null && oldMarketData.isEtf;
        boolean oldIsNew = oldMarketData != null && oldMarketData.isNew;

        super.setData(data);

        // Before the fragment is started, the data still reaches the superclass, but no view is
        // touched.
        if (data == null || !mIsStarted) {
            return;
        }
        if (data.category != oldTradeCount) {
            // The title layout and the AI bar depend on category, so they are rebuilt only when
            // it changes. Values are refreshed on every call.
            initBaseTitles(mRootView, data);
            setAIBarViewVisibility(data);
        }
        // Each label method only ever makes its icon visible, so these calls show labels and never
        // hide them.
        if (data.suspendFlag != oldSuspend) {
            setKCBLabelVisibility(data);
        }
        if (data.isEtf != oldIsEtf) {
            setCDRLabelVisibility(data);
        }
        if (data.isNew != oldIsNew) {
            setGDRLabelVisibility(data);
        }
        updateBaseValues(data);
        updatePopupValues(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read only here; a rotation handled without recreating the fragment keeps
        // the earlier layout choice.
        mIsLandscape = StockFormatUtils.isLandscape(getContext());
    }

    @Override
    public int getFragmentLayoutId() {
        return mIsLandscape? R.layout.up_market_stock_handicap_fragment_land : R.layout.up_market_stock_handicap_fragment;
    }

    @Override
    public void initView(View rootView) {
        mNameView = rootView.findViewById(R.id.up_market_stock_name);
        mCodeView = rootView.findViewById(R.id.up_market_stock_code);

        mChangeLayout = rootView.findViewById(R.id.up_market_handicap_change_layout);
        mNowPriceView = rootView.findViewById(R.id.up_market_now_price);
        mChangeValueView = rootView.findViewById(R.id.up_market_change_value);
        mChangeRatioView = rootView.findViewById(R.id.up_market_change_ratio);

        mAIBarView = rootView.findViewById(R.id.up_market_stock_ai_iv);
        mMoreIconView = rootView.findViewById(R.id.up_market_show_more);

        // initBaseTitles and updateBaseValues both loop over these arrays and expect every id to
        // resolve to a view.
        mBaseTitleViews = new TextView[]{rootView.findViewById(R.id.up_market_title_1), rootView.findViewById(R.id.up_market_title_2), rootView.findViewById(R.id.up_market_title_3), rootView.findViewById(R.id.up_market_title_4), rootView.findViewById(R.id.up_market_title_5), rootView.findViewById(R.id.up_market_title_6)};
        mBaseValueViews = new TextView[]{rootView.findViewById(R.id.up_market_value_1), rootView.findViewById(R.id.up_market_value_2), rootView.findViewById(R.id.up_market_value_3), rootView.findViewById(R.id.up_market_value_4), rootView.findViewById(R.id.up_market_value_5), rootView.findViewById(R.id.up_market_value_6)};

        if (!mIsLandscape) {
            // The icon order matches counts 1 to 4 in setStockLabelVisibility and
            // setStockLabelItem.
            mStockLabelIvs = new ImageView[]{rootView.findViewById(R.id.up_market_stock_label_rzrq_iv), rootView.findViewById(R.id.up_market_stock_label_xg_iv), rootView.findViewById(R.id.up_market_stock_label_cxg_iv), rootView.findViewById(R.id.up_market_stock_label_gzy_iv)};
        }
    }

    @Override
    public void initWithData(View rootView, @NonNull UPMarketData data) {
        // Titles must come first: updateBaseValues unboxes each value view's tag, which only
        // initBaseTitles sets, so an untagged view would throw a NullPointerException.
        initBaseTitles(rootView, data);

        setAIBarViewVisibility(data);
        updateBaseValues(data);
        updatePopupValues(data);
        setKCBLabelVisibility(data);
        setCDRLabelVisibility(data);
        setGDRLabelVisibility(data);

        // Labels are requested only from here, not from setData.
        requestStockLabel(data);
    }

    /**
     * Picks six title ids for the grid and decides whether tapping the panel opens the detail
     * dialog; the first matching branch wins, so the order of the tests decides the layout when
     * several would match.
     */
    private void initBaseTitles(View rootView, @NonNull UPMarketData data) {
        boolean isMoreShow = true;
        int[] titleResIds;
        // The setCode check comes before every category branch, so setCode 8 picks this layout
        // whatever category is. The 13 and 14 branches are likewise tested before
        // isHSIndexBlock.
        if (data.setCode == 8) {
            titleResIds = new int[]{R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_ysettlement_price,
                    R.id.up_market_handicap_yclose_price,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_deal_vol_shj};
            // The setCode 8 layout and the category 5, 15 and 18 layouts never offer the detail
            // dialog.
            isMoreShow = false;
        } else if (data.category == 13) {
            titleResIds = new int[]{R.id.up_market_handicap_wei_bi,
                    R.id.up_market_handicap_wei_cha,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_ysettlement_price,
                    R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price};
        } else if (data.category == 14) {
            titleResIds = new int[]{R.id.up_market_handicap_wei_bi,
                    R.id.up_market_handicap_wei_cha,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_yclose_price,
                    R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price};
        } else if (StockUtils.isHSIndexBlock(data.setCode, data.category)) {
            titleResIds = new int[]{R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_rise_count,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_equal_count,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_fall_count};
        } else if (data.category == 5) {
            titleResIds = new int[]{R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_yclose_price,
                    R.id.up_market_handicap_deal_amount,
                    R.id.up_market_handicap_swing_ratio};
            isMoreShow = false;
        } else if (data.category == 15) {
            titleResIds = new int[]{R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_yclose_price,
                    R.id.up_market_handicap_buy_price,
                    R.id.up_market_handicap_sell_price};
            isMoreShow = false;
        } else if (data.category == 18) {
            titleResIds = new int[]{R.id.up_market_handicap_buy_1_price,
                    R.id.up_market_handicap_sell_1_price,
                    R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_deal_vol,
                    R.id.up_market_handicap_deal_amount};
            isMoreShow = false;
        } else {
            // For the default layout the detail window is offered only when category is
            // non-zero.
            isMoreShow = data.category != 0;
            titleResIds = new int[]{R.id.up_market_handicap_high_price,
                    R.id.up_market_handicap_low_price,
                    R.id.up_market_handicap_open_price,
                    R.id.up_market_handicap_yclose_price,
                    R.id.up_market_handicap_deal_amount,
                    R.id.up_market_handicap_turnover_rate};
        }

        // When the more icon is missing from the layout, neither the icon nor the content listener
        // is changed. Otherwise the listener is set or cleared together with the icon, so the tap
        // does nothing when the dialog is not offered.
        if (mMoreIconView != null) {
            if (isMoreShow) {
                mMoreIconView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.up_market_handicap_content).setOnClickListener(this);
            } else {
                mMoreIconView.setVisibility(View.GONE);
                rootView.findViewById(R.id.up_market_handicap_content).setOnClickListener(null);
            }
        }

        // Each title array has exactly six entries to match the six views. Example: for category
        // 5, slot 5 gets the swing ratio title and value view 5 is tagged with its id, so
        // updateBaseValues fills it from amplitude.
        for (int i = 0; i < mBaseTitleViews.length; i++) {
            mBaseTitleViews[i].setText(getString(sTitleMap.get(titleResIds[i])));
            mBaseValueViews[i].setTag(titleResIds[i]);
        }
    }

    private void setAIBarViewVisibility(UPMarketData data)
    {
        if (mChangeLayout != null && mAIBarView != null)
        {
            // INVISIBLE keeps the bar's space in the layout, and the click listener is removed so
            // the popup cannot open for categories outside the group.
            if (StockUtils.isHSABGroup(data.category))
            {
                mChangeLayout.setOnClickListener(this);
                mAIBarView.setVisibility(View.VISIBLE);
            }
            else
            {
                mChangeLayout.setOnClickListener(null);
                mAIBarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click this fragment registers. Each popup navigation entry navigates
        // with mData, closes the popup and logs a stats event; the four label items navigate but
        // leave the popup open.
        if (v.getId() == R.id.up_market_handicap_content) {
            // mData may still be null here, in which case showMoreWindow returns without doing
            // anything.
            showMoreWindow(mData);
        } else if (v.getId() == R.id.up_market_handicap_change_layout) {
            showAIBarPopWindow();
            StatsManager.uiClick("1016062");
        } else if (v.getId() == R.id.up_market_ai_bar_shader) {
            dismissAIBarPopWindow();
        } else if (v.getId() == R.id.up_market_ai_bar_zncm) {
            MarketNavigator.gotoStockZncm(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016066");
        } else if (v.getId() == R.id.up_market_ai_bar_znzg) {
            MarketNavigator.gotoStockZnzg(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016063");
        } else if (v.getId() == R.id.up_market_ai_bar_znkx) {
            MarketNavigator.gotoStockZnkx(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016065");
        } else if (v.getId() == R.id.up_market_ai_bar_gjyc) {
            MarketNavigator.gotoStockGjyc(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016064");
        } else if (v.getId() == R.id.up_market_ai_bar_dzjy) {
            MarketNavigator.gotoStockDzjy(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016213");
        } else if (v.getId() == R.id.up_market_ai_bar_gqzy) {
            MarketNavigator.gotoStockGqzy(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016214");
        } else if (v.getId() == R.id.up_market_ai_bar_gzld) {
            MarketNavigator.gotoStockGzld(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016216");
        } else if (v.getId() == R.id.up_market_ai_bar_xsjj) {
            MarketNavigator.gotoStockXsjj(getContext(), mData);
            dismissAIBarPopWindow();
            StatsManager.uiClick("1016215");
        } else if (v.getId() == R.id.up_market_ai_bar_item1) {
            // The tag is the remark stored by setStockLabelItem; concatenating an empty string
            // turns it into text for the navigator.
            UrlNavigator.navigate(getContext(), v.getTag() + "");
            StatsManager.uiClick("1016087");
        } else if (v.getId() == R.id.up_market_ai_bar_item2) {
            UrlNavigator.navigate(getContext(), v.getTag() + "");
            StatsManager.uiClick("1016088");
        } else if (v.getId() == R.id.up_market_ai_bar_item3) {
            UrlNavigator.navigate(getContext(), v.getTag() + "");
            StatsManager.uiClick("1016089");
        } else if (v.getId() == R.id.up_market_ai_bar_item4) {
            UrlNavigator.navigate(getContext(), v.getTag() + "");
            StatsManager.uiClick("1016090");
        }
    }

    private void updateBaseValues(@NonNull UPMarketData data) {
        // isStop decides whether the change and ratio show market figures or a status text, and
        // whether amount and turnover show "--".
        boolean isStop = isStopStatus(data.tradeStatus);
        // Color comes from the sign of changeValue and is shared by the price, change value and
        // ratio.
        int newTextColor = PriceColors.getTextColor(getContext(), data.changeValue);

        if (mNameView != null) {
            mNameView.setText(data.name);
            mCodeView.setText(data.code);
        }

        mNowPriceView.setText(PriceColors.getValidText(data.nowPrice, data.status2));
        mNowPriceView.setTextColor(newTextColor);
        // When stopped, the change value view shows the status text in the neutral color, and the
        // ratio is removed from the layout until trading resumes.
        if (isStop) {
            mChangeValueView.setText(StockFormatUtils.getTradeStatusStr(getContext(), data.tradeStatus));
            mChangeValueView.setTextColor(PriceColors.getEqualColor(getContext()));
            mChangeRatioView.setVisibility(View.GONE);
        } else {
            mChangeValueView.setText(StockFormatUtils.getValidChangeValue(data.changeValue, data.status2, data.nowPrice));
            mChangeValueView.setTextColor(newTextColor);
            mChangeRatioView.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
            mChangeRatioView.setTextColor(newTextColor);
            mChangeRatioView.setVisibility(View.VISIBLE);
        }

        // Used only by the open, high and low rows; the buy and sell rows compare against
        // closePrice regardless.
        double referPrice = data.closePrice;
        // The same condition that puts the ysettlement row in the title list also switches the
        // reference price to preSettlementPrice. The colors of the open, high and low rows are then
        // measured against that row rather than against closePrice.
        if (data.setCode == 8 || data.category == 13) {
            referPrice = data.preSettlementPrice;
        }

        for (TextView textView : mBaseValueViews) {
            // The tag was set in initBaseTitles, so the slot's content follows the layout picked
            // there rather than the slot's position.
            int titleId = (int) textView.getTag();
            if (titleId == R.id.up_market_handicap_open_price) {
                textView.setText(PriceColors.getValidText(data.openPrice, data.status2));
                textView.setTextColor(PriceColors.getValidTextColor(getContext(), data.openPrice, referPrice));
            } else if (titleId == R.id.up_market_handicap_yclose_price) {
                textView.setText(PriceColors.getValidText(data.closePrice, data.status2));
            } else if (titleId == R.id.up_market_handicap_ysettlement_price) {
                textView.setText(PriceColors.getValidText(data.preSettlementPrice, data.status2));
            } else if (titleId == R.id.up_market_handicap_high_price) {
                textView.setText(PriceColors.getValidText(data.highPrice, data.status2));
                textView.setTextColor(PriceColors.getValidTextColor(getContext(), data.highPrice, referPrice));
            } else if (titleId == R.id.up_market_handicap_low_price) {
                textView.setText(PriceColors.getValidText(data.lowPrice, data.status2));
                textView.setTextColor(PriceColors.getValidTextColor(getContext(), data.lowPrice, referPrice));
            } else if (titleId == R.id.up_market_handicap_deal_amount) {
                // Amount shows "--" while stopped, but the volume rows below are still shown.
                textView.setText(isStop ? "--" : FormatUtil.toStringWithUnit(data.amount));
            } else if (titleId == R.id.up_market_handicap_deal_vol || titleId == R.id.up_market_handicap_deal_vol_shj) {
                textView.setText(FormatUtil.toStringWithUnit(data.volume));
            } else if (titleId == R.id.up_market_handicap_turnover_rate) {
                textView.setText(isStop ? "--" : FormatUtil.toStringWithPercent(data.turnoverRate));
            } else if (titleId == R.id.up_market_handicap_rise_count) {
                textView.setText(String.valueOf(data.upNum));
                textView.setTextColor(PriceColors.getRiseColor(getContext()));
            } else if (titleId == R.id.up_market_handicap_equal_count) {
                textView.setText(String.valueOf(data.equalNum));
                textView.setTextColor(PriceColors.getEqualColor(getContext()));
            } else if (titleId == R.id.up_market_handicap_fall_count) {
                textView.setText(String.valueOf(data.downNum));
                textView.setTextColor(PriceColors.getFallColor(getContext()));
            } else if (titleId == R.id.up_market_handicap_buy_price || titleId == R.id.up_market_handicap_buy_1_price) {
                // Only the first depth level is read. Missing factor data or an empty array shows
                // 0, colored against closePrice.
                double buyPrice = 0;
                if (data.factorData != null && data.factorData.buyPrices != null && data.factorData.buyPrices.length > 0) {
                    buyPrice = data.factorData.buyPrices[0];
                }
                textView.setText(FormatUtil.toString(buyPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(getContext(), buyPrice, data.closePrice));
            } else if (titleId == R.id.up_market_handicap_sell_price || titleId == R.id.up_market_handicap_sell_1_price) {
                double sellPrice = 0;
                if (data.factorData != null && data.factorData.sellPrices != null && data.factorData.sellPrices.length > 0) {
                    sellPrice = data.factorData.sellPrices[0];
                }
                textView.setText(FormatUtil.toString(sellPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(getContext(), sellPrice, data.closePrice));
            } else if (titleId == R.id.up_market_handicap_wei_bi) {
                // Both the wei_bi and wei_cha rows show "--" when factor data is absent or
                // totalOrderVolume is 0. They are colored by the sign of orderRatio, which counts
                // as 0 without factor data.
                textView.setText(data.factorData == null || data.factorData.totalOrderVolume == 0 ? "--" : FormatUtil.toStringWithPercent(data.factorData.orderRatio));
                textView.setTextColor(PriceColors.getTextColor(getContext(), data.factorData == null ? 0 : data.factorData.orderRatio));
            } else if (titleId == R.id.up_market_handicap_wei_cha) {
                // Example: totalOrderVolume 20000 and orderRatio 0.15 give 3000 before unit
                // formatting.
                textView.setText(data.factorData == null || data.factorData.totalOrderVolume == 0 ? "--" : FormatUtil.toStringWithUnit(data.factorData.totalOrderVolume * data.factorData.orderRatio));
                textView.setTextColor(PriceColors.getTextColor(getContext(), data.factorData == null ? 0 : data.factorData.orderRatio));
            } else if (titleId == R.id.up_market_handicap_swing_ratio) {
                textView.setText(FormatUtil.toStringWithPercent(data.amplitude));
            }
        }

        // 横屏下数值过长时隐藏最后两项
        int lastTwoVisibility = mIsLandscape && data.category == 18
                && (mBaseValueViews[0].getText().length() > 8 || mBaseValueViews[2].getText().length() > 8) ? View.GONE : View.VISIBLE;
        // In the category 18 layout, slots 0 and 2 are the buy 1 price and the high price, and
        // slots 4 and 5 are volume and amount. Example: a high price text nine characters long
        // hides both volume and amount. A later call whose texts are eight characters or fewer
        // shows them again, since visibility is recomputed every time.
        mBaseTitleViews[4].setVisibility(lastTwoVisibility);
        mBaseTitleViews[5].setVisibility(lastTwoVisibility);
        mBaseValueViews[4].setVisibility(lastTwoVisibility);
        mBaseValueViews[5].setVisibility(lastTwoVisibility);
    }

    /**
     * Both refresh hooks are empty; the panel changes only through setData and initWithData.
     */
    @Override
    public void stopRefreshData() {
    }

    @Override
    public void startRefreshData(int now) {
    }

    private void requestStockLabel(UPMarketData data) {
        // Labels are fetched only in portrait, where the icon views exist.
        if (data == null || mIsLandscape) {
            return;
        }
        StockLabelApi.requestStockLabel(getContext(), data.setCode, data.code, new StockLabel2() {
            @Override
            public void onResponse(StockLabelResponse msg) {
                List<StockBrief> list = msg.getStockLabelList();
                // A failed response or a null list leaves the stored list and the icons as they
                // were.
                if (!msg.isSuccess() || list == null) {
                    return;
                }
                // Stored so a popup opened later can fill its items; the icons are updated right
                // away.
                mStockLabelList = list;
                setStockLabelVisibility(list);
            }
        });
    }

    private void showMoreWindow(UPMarketData data) {
        if (data == null) {
            return;
        }

        // One dialog instance is reused. Data is set before showing so it opens with current
        // values, and show is skipped when the dialog is already on screen so it is not added a
        // second time.
        if (mMoreWindow == null) {
            mMoreWindow = new MarketStockHandicapMoreFragment();
        }
        mMoreWindow.setData(data);
        if (!mMoreWindow.isShowing()) {
            mMoreWindow.show(getChildFragmentManager(), "");
        }

        // Logged on every tap that reaches this point, whether or not the dialog was already
        // showing.
        StatsManager.uiClick("1016204");
    }

    private void updatePopupValues(UPMarketData data) {
        // Only a visible dialog gets live updates; a dismissed one gets fresh data from the next
        // showMoreWindow call.
        if (mMoreWindow != null && mMoreWindow.isVisible()) {
            mMoreWindow.setData(data);
        }
    }

    private void dismissAIBarPopWindow() {
        // Dropping the reference makes the next show inflate a new view and rebind its listeners.
        // A popup closed by an outside touch does not pass through here, so its instance is kept
        // and reused.
        if (mAIBarPopWindow != null && mAIBarPopWindow.isShowing()) {
            mAIBarPopWindow.dismiss();
            mAIBarPopWindow = null;
        }
    }

    private void showAIBarPopWindow() {
        // The popup is inflated on first use; all later shows reuse it until dismissAIBarPopWindow
        // drops it.
        if (mAIBarPopWindow == null) {
            View popContentView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_ai_bar_popup_view, null);
            mStockLabelLine = new View[]{popContentView.findViewById(R.id.up_market_ai_bar_line1), popContentView.findViewById(R.id.up_market_ai_bar_line2), popContentView.findViewById(R.id.up_market_ai_bar_line3), popContentView.findViewById(R.id.up_market_ai_bar_line4)};
            mStockLabelTv = new TextView[]{popContentView.findViewById(R.id.up_market_ai_bar_item_tv1), popContentView.findViewById(R.id.up_market_ai_bar_item_tv2), popContentView.findViewById(R.id.up_market_ai_bar_item_tv3), popContentView.findViewById(R.id.up_market_ai_bar_item_tv4)};
            mStockLabelItem = new RelativeLayout[]{popContentView.findViewById(R.id.up_market_ai_bar_item1), popContentView.findViewById(R.id.up_market_ai_bar_item2), popContentView.findViewById(R.id.up_market_ai_bar_item3), popContentView.findViewById(R.id.up_market_ai_bar_item4)};
            // Label items and navigation entries all route back to onClick; the shader entry only
            // closes the popup.
            for(RelativeLayout r : mStockLabelItem)
            {
                r.setOnClickListener(this);
            }
            popContentView.findViewById(R.id.up_market_ai_bar_zncm).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_znzg).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_znkx).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_gjyc).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_dzjy).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_gqzy).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_gzld).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_xsjj).setOnClickListener(this);
            popContentView.findViewById(R.id.up_market_ai_bar_shader).setOnClickListener(this);

            mAIBarPopWindow = new FocusPopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mAIBarPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mAIBarPopWindow.setOutsideTouchable(true);
            mAIBarPopWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        }
        // Items are filled on every show from the last stored list. With no list yet,
        // setStockLabelItem returns and the items keep their inflated state.
        setStockLabelItem(mStockLabelList);
        // The popup opens as a drop-down below the change area that was tapped.
        mAIBarPopWindow.showAsDropDown(mChangeLayout);
    }

    private void setKCBLabelVisibility(UPMarketData data)
    {
        if (mIsLandscape)
        {
            return;
        }
        // BoardUtils.isKCB is given suspendFlag, which is also the field setData watches before
        // calling this method.
        if (BoardUtils.isKCB(data.suspendFlag))
        {
            mRootView.findViewById(R.id.up_market_stock_label_kcb_iv).setVisibility(View.VISIBLE);
        }
    }

    private void setCDRLabelVisibility(UPMarketData data)
    {
        if (mIsLandscape)
        {
            return;
        }

        if(data.isEtf)
        {
            mRootView.findViewById(R.id.up_market_stock_label_cdr_iv).setVisibility(View.VISIBLE);
        }
    }

    private void setGDRLabelVisibility(UPMarketData data)
    {
        if (mIsLandscape)
        {
            return;
        }
        if (data.isNew)
        {
            mRootView.findViewById(R.id.up_market_stock_label_gdr_iv).setVisibility(View.VISIBLE);
        }
    }

    private void setStockLabelVisibility(List<StockBrief> blockIds) {
        if (blockIds == null || blockIds.isEmpty()) {
            return;
        }
        // mData is read when the response arrives, so the category test uses the data current at
        // that moment rather than at request time.
        if (!StockUtils.isHSABGroup(mData.category)) {
            return;
        }
        // Example: six labels are capped at four, so only the first four entries are examined; two
        // labels give two.
        int length = 0;
        if (blockIds.size() > 4) {
            length = 4;
        } else {
            length = blockIds.size();
        }
        // In landscape the array is null, so nothing is shown.
        if (mStockLabelIvs == null || mStockLabelIvs.length < length) {
            return;
        }
        // The icon is chosen by each entry's count, not by its position. An entry with count 3
        // shows icon 2 wherever it sits in the list, and counts outside 1 to 4 show nothing.
        for (int i = 0; i < length; i++) {
            StockBrief brief = blockIds.get(i);
            if (brief.count == 1) {
                mStockLabelIvs[0].setVisibility(View.VISIBLE);
            }
            if (brief.count == 2) {
                mStockLabelIvs[1].setVisibility(View.VISIBLE);
            } else if (brief.count == 3) {
                mStockLabelIvs[2].setVisibility(View.VISIBLE);
            }
            if (brief.count == 4) {
                mStockLabelIvs[3].setVisibility(View.VISIBLE);
            }
        }
    }

    private void setStockLabelItem(List<StockBrief> blockIds) {
        if (blockIds == null || blockIds.isEmpty()) {
            return;
        }
        int length = 0;
        if (blockIds.size() > 4) {
            length = 4;
        } else {
            length = blockIds.size();
        }
        // mStockLabelIvs is null in landscape, so no popup item is filled there. The popup arrays
        // are non-null once showAIBarPopWindow has built the popup.
        if (mStockLabelIvs == null || mStockLabelIvs.length < length || mStockLabelLine == null || mStockLabelLine.length < length || mStockLabelTv == null
                || mStockLabelTv.length < length || mStockLabelItem == null || mStockLabelItem.length < length) {
            return;
        }
        // The same count-to-slot rule applies as in setStockLabelVisibility. Each matching slot
        // also gets its divider, its sector text and the remark as the tag that onClick navigates
        // to. Two entries with the same count write the same slot, and the later entry wins.
        for (int i = 0; i < length; i++) {
            StockBrief brief = blockIds.get(i);
            if (brief.count == 1) {
                mStockLabelIvs[0].setVisibility(View.VISIBLE);
                mStockLabelLine[0].setVisibility(View.VISIBLE);
                mStockLabelItem[0].setVisibility(View.VISIBLE);
                mStockLabelTv[0].setText(brief.sector);
                mStockLabelItem[0].setTag(brief.remark);
            }
            if (brief.count == 2) {
                mStockLabelIvs[1].setVisibility(View.VISIBLE);
                mStockLabelLine[1].setVisibility(View.VISIBLE);
                mStockLabelItem[1].setVisibility(View.VISIBLE);
                mStockLabelTv[1].setText(brief.sector);
                mStockLabelItem[1].setTag(brief.remark);
            } else if (brief.count == 3) {
                mStockLabelIvs[2].setVisibility(View.VISIBLE);
                mStockLabelLine[2].setVisibility(View.VISIBLE);
                mStockLabelItem[2].setVisibility(View.VISIBLE);
                mStockLabelTv[2].setText(brief.sector);
                mStockLabelItem[2].setTag(brief.remark);
            }
            if (brief.count == 4) {
                mStockLabelIvs[3].setVisibility(View.VISIBLE);
                mStockLabelLine[3].setVisibility(View.VISIBLE);
                mStockLabelItem[3].setVisibility(View.VISIBLE);
                mStockLabelTv[3].setText(brief.sector);
                mStockLabelItem[3].setTag(brief.remark);
            }
        }
    }

    /**
     * 是否为停牌状态
     *
     * @param stOpenMarket 交易状态
     * @return true 为停牌状态 false 不是停牌状态
     */
    private static boolean isStopStatus(int stOpenMarket) {
        // Only these four codes count as stopped; any other value, including 0, is treated as
        // trading.
        return stOpenMarket == 3 || stOpenMarket == 100 || stOpenMarket == 101 || stOpenMarket == 102;
    }
}
