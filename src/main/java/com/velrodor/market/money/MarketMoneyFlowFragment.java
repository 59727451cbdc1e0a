/*
 * Ranks stocks by money-flow figures, fetched once through MarketApi or continuously through the
 * shared MarketMonitor, depending on mKeepRefreshing. TYPE_OPTIONAL and TYPE_HS use a long layout
 * of 14 data columns: four size-group net inflows, then main net inflow amount and ratio for four
 * periods. Other types use a short layout of 10 columns without the size groups. getSortColumn,
 * getListTitles, updateView and getTitleLayoutParams each branch on that same condition, so a
 * column change must be made in all four. onActive reports a statistics event chosen by mType.
 */
package com.velrodor.market.money;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.MoneyRankData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 资金流向fragment
 *
 */
public class MarketMoneyFlowFragment extends MarketMoneyBaseFragment<MoneyRankData> {
    /**
     * Tab factory: mKeepRefreshing stays false, so each refresh is a one-shot request.
     */
    public static MarketMoneyFlowFragment instance(int type, String title) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        return fragment;
    }

    /**
     * Leaves mType at TYPE_OPTIONAL and mTitle null, so the long layout and the optional list are
     * used.
     */
    public static MarketMoneyFlowFragment instance(boolean keepRefreshing) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mKeepRefreshing = keepRefreshing;
        return fragment;
    }

    @Override
    public void onActive() {
        // Each of the five known types sends its own event id; any other mType, such as 0 or 4,
        // sends nothing.
        if (mType == TYPE_OPTIONAL) {
            StatsManager.uiEnter("1018001");
        } else if (mType == TYPE_HS) {
            StatsManager.uiEnter("1018002");
        } else if (mType == 1) {
            StatsManager.uiEnter("1018003");
        } else if (mType == 2) {
            StatsManager.uiEnter("1018004");
        } else if (mType == 3) {
            StatsManager.uiEnter("1018005");
        }
    }

    @Override
    void startRefreshData(StockQuery query) {
        if (mKeepRefreshing) {
            // The monitor is reused across refreshes. The base stopRefreshData has already stopped
            // id -1 before this restart.
            if (mMonitor == null) {
                mMonitor = new MarketMonitor(getContext());
            }
            mMonitor.startMonitorMoneyRankData(-1, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    // Both branches hand the list and the success flag to setDataList in the same
                    // way.
                    setDataList(result.getMoneyRankDataList(), result.isSuccessful());
                }
            });
        } else {
            MarketApi.requestStockMoneyRankData(getContext(), query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    setDataList(result.getMoneyRankDataList(), result.isSuccessful());
                }
            });
        }
    }

    @Override
    public void updateMarketData(MoneyRankData data, UPMarketData mData) {
        // Copies only the market id and code; other fields of mData are left untouched.
        mData.marketId = data.marketId;
        mData.stockCode = data.stockCode;
    }

    @Override
    int getSortColumn(int dataPos) {
        // Long layout: indexes 3 to 6 map to 108, 110, 112 and 114, and indexes 7 to 14 map to 100
        // to 107.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (dataPos == 1) {
                return 6;
            } else if (dataPos == 2) {
                return 1;
            } else if (dataPos == 3) {
                return 108;
            } else if (dataPos == 4) {
                return 110;
            } else if (dataPos == 5) {
                return 112;
            } else if (dataPos == 6) {
                return 114;
            } else if (dataPos == 7) {
                return 100;
            } else if (dataPos == 8) {
                return 101;
            } else if (dataPos == 9) {
                return 102;
            } else if (dataPos == 10) {
                return 103;
            } else if (dataPos == 11) {
                return 104;
            } else if (dataPos == 12) {
                return 105;
            } else if (dataPos == 13) {
                return 106;
            } else if (dataPos == 14) {
                return 107;
            }
        } else {
            // Short layout: indexes 3 to 10 map to 100 to 107. Short index 3 and long index 7 both
            // give 100, and both show mainNetIn.netIn in updateView, so the ids stay consistent
            // across layouts.
            if (dataPos == 1) {
                return 6;
            } else if (dataPos == 2) {
                return 1;
            } else if (dataPos == 3) {
                return 100;
            } else if (dataPos == 4) {
                return 101;
            } else if (dataPos == 5) {
                return 102;
            } else if (dataPos == 6) {
                return 103;
            } else if (dataPos == 7) {
                return 104;
            } else if (dataPos == 8) {
                return 105;
            } else if (dataPos == 9) {
                return 106;
            } else if (dataPos == 10) {
                return 107;
            }
        }
        // Indexes that are not listed, including 0, give column 0.
        return 0;
    }

    @Override
    public String[] getListTitles() {
        // The choice of title array must follow the same branch as updateView, or headers and
        // cells drift apart.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            return getResources().getStringArray(R.array.up_market_money_flow_list_long_titles);
        } else {
            return getResources().getStringArray(R.array.up_market_money_flow_list_titles);
        }
    }

    @Override
    public void updateFixedView(TextView symbolView, TextView stockCodeView, MoneyRankData data) {
        symbolView.setText(data.stockName);
        stockCodeView.setText(data.stockCode);
    }

    @Override
    public void updateView(View view, int position, MoneyRankData data) {
        TextView contentView = (TextView) view;
        // In both layouts each net-inflow group may be null and is then shown as 0.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (position == 1) {
                // Price has two decimals and is colored by change, not changeRatio, unlike the DDE
                // list.
                contentView.setText(FormatUtil.toString(data.price, 2));
                contentView.setTextColor(PriceColors.getTextColor(getContext(), data.change));
                updateTextSize(contentView);
            } else if (position == 2) {
                // The ratio text comes from StockFormatUtils, which is given both the ratio and
                // the absolute change.
                contentView.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.change));
                contentView.setTextColor(PriceColors.getTextColor(getContext(), data.change));
            } else if (position == 3) {
                // Positions 3 to 6 are the size-group net inflows, shown only in the long layout.
                setMainNetInText(contentView, data.superLargeNetIn != null ? data.superLargeNetIn.netIn : 0);
            } else if (position == 4) {
                setMainNetInText(contentView, data.largeNetIn != null ? data.largeNetIn.netIn : 0);
            } else if (position == 5) {
                setMainNetInText(contentView, data.mediumNetIn != null ? data.mediumNetIn.netIn : 0);
            } else if (position == 6) {
                setMainNetInText(contentView, data.smallNetIn != null ? data.smallNetIn.netIn : 0);
            } else if (position == 7) {
                // From 7 on, odd positions are amounts and even positions are ratios, across four
                // periods: the current one, then 3, 5 and 10 days.
                setMainNetInText(contentView, data.mainNetIn != null ? data.mainNetIn.netIn : 0);
            } else if (position == 8) {
                setMainNetRatio(contentView, data.mainNetIn != null ? data.mainNetIn.netInRatio : 0);
            } else if (position == 9) {
                setMainNetInText(contentView, data.mainNetIn3Days != null ? data.mainNetIn3Days.netIn : 0);
            } else if (position == 10) {
                setMainNetRatio(contentView, data.mainNetIn3Days != null ? data.mainNetIn3Days.netInRatio : 0);
            } else if (position == 11) {
                setMainNetInText(contentView, data.mainNetIn5Days != null ? data.mainNetIn5Days.netIn : 0);
            } else if (position == 12) {
                setMainNetRatio(contentView, data.mainNetIn5Days != null ? data.mainNetIn5Days.netInRatio : 0);
            } else if (position == 13) {
                setMainNetInText(contentView, data.mainNetIn10Days != null ? data.mainNetIn10Days.netIn : 0);
            } else if (position == 14) {
                setMainNetRatio(contentView, data.mainNetIn10Days != null ? data.mainNetIn10Days.netInRatio : 0);
            }
        } else {
            if (position == 1) {
                contentView.setText(FormatUtil.toString(data.price, 2));
                contentView.setTextColor(PriceColors.getTextColor(getContext(), data.change));
                updateTextSize(contentView);
            } else if (position == 2) {
                contentView.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.change));
                contentView.setTextColor(PriceColors.getTextColor(getContext(), data.change));
            } else if (position == 3) {
                // Same pattern shifted down by four: odd positions 3 to 9 are amounts, even
                // positions 4 to 10 are ratios.
                setMainNetInText(contentView, data.mainNetIn != null ? data.mainNetIn.netIn : 0);
            } else if (position == 4) {
                setMainNetRatio(contentView, data.mainNetIn != null ? data.mainNetIn.netInRatio : 0);
            } else if (position == 5) {
                setMainNetInText(contentView, data.mainNetIn3Days != null ? data.mainNetIn3Days.netIn : 0);
            } else if (position == 6) {
                setMainNetRatio(contentView, data.mainNetIn3Days != null ? data.mainNetIn3Days.netInRatio : 0);
            } else if (position == 7) {
                setMainNetInText(contentView, data.mainNetIn5Days != null ? data.mainNetIn5Days.netIn : 0);
            } else if (position == 8) {
                setMainNetRatio(contentView, data.mainNetIn5Days != null ? data.mainNetIn5Days.netInRatio : 0);
            } else if (position == 9) {
                setMainNetInText(contentView, data.mainNetIn10Days != null ? data.mainNetIn10Days.netIn : 0);
            } else if (position == 10) {
                setMainNetRatio(contentView, data.mainNetIn10Days != null ? data.mainNetIn10Days.netInRatio : 0);
            }
        }
    }

    private void setMainNetInText(TextView contentView, double value) {
        // The amount is formatted with a unit suffix and colored by its own value.
        contentView.setText(FormatUtil.toStringWithUnit(value));
        contentView.setTextColor(PriceColors.getTextColor(getContext(), value));
    }

    private void setMainNetRatio(TextView contentView, double value) {
        // The ratio is formatted as a percentage and colored by its own value.
        contentView.setText(FormatUtil.toStringWithPercent(value, true));
        contentView.setTextColor(PriceColors.getTextColor(getContext(), value));
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int sortColumn) {
        float ratio;
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (sortColumn == 0) {
                ratio = 0.32f;
            } else if (sortColumn == 1) {
                ratio = 0.22f;
            } else if (sortColumn == 2) {
                ratio = 0.28f;
            } else if (sortColumn == 3 || sortColumn == 4 || sortColumn == 5 || sortColumn == 6 || sortColumn == 7
                    || sortColumn == 9 || sortColumn == 11 || sortColumn == 13) {
                ratio = 0.3f;
            } else if (sortColumn == 8 || sortColumn == 10 || sortColumn == 12 || sortColumn == 14) {
                ratio = 0.24f;
            } else {
                ratio = 0f;
            }
        } else {
            if (sortColumn == 0) {
                ratio = 0.32f;
            } else if (sortColumn == 1) {
                ratio = 0.22f;
            } else if (sortColumn == 2) {
                ratio = 0.28f;
            } else if (sortColumn == 3 || sortColumn == 5 || sortColumn == 7 || sortColumn == 9) {
                ratio = 0.3f;
            } else if (sortColumn == 4 || sortColumn == 6 || sortColumn == 8 || sortColumn == 10) {
                ratio = 0.24f;
            } else {
                ratio = 0f;
            }
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * ratio), ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
