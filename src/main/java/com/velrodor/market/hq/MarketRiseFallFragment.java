/*
 * Supplies the columns, formatting and server queries for a rise-and-fall ranking list built on
 * MarketListBaseFragment. Sorting is done by the server: each refresh maps the chosen column index
 * to a server sort column and sends it with the current order, and local sorting does nothing. A
 * fragment either fetches the whole list in one request or, when created with paging on, loads 30
 * rows from a start offset through a MarketMonitor that stopRefreshData stops. Business 5 and 6
 * never page and ask for 20 rows. Business 52, 82 and 79 get their own titles, full data and
 * narrower columns.
 */
package com.velrodor.market.hq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.list.MarketListBaseFragment;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 涨跌Fragment
 */
public class MarketRiseFallFragment extends MarketListBaseFragment<UPMarketData> {
    private int mBusiness = 0;

    private MarketMonitor mMonitor;
    /**
     * Whether rows load in pages through mMonitor; newInstance forces this off for business 5 and
     * 6.
     */
    private boolean mLoadByPage;

    /**
     * Used by MarketRiseFallActivity. Paging is off, so every refresh fetches one full list.
     */
    static MarketRiseFallFragment newInstance(int business) {
        return newInstance(business, false);
    }

    public static MarketRiseFallFragment newInstance(int business, boolean loadByPage) {
        MarketRiseFallFragment fragment = new MarketRiseFallFragment();
        fragment.mBusiness = business;
        fragment.mLoadByPage = isHKBusiness(business) ? false : loadByPage;
        return fragment;
    }

    static boolean isHKBusiness(int business) {
        return business == 5 || business == 6;
    }

    private boolean isKCBBusiness() {
        return mBusiness == 52 || mBusiness == 82 || mBusiness == 79;
    }

    /**
     * Turns on the mask, and with it the narrower columns in getTitleLayoutParams, only for
     * business 52, 82 or 79.
     */
    @Override
    public boolean isMaskEnable() {
        return isKCBBusiness();
    }

    @Override
    public String[] getListTitles() {
        if (isKCBBusiness()) {
            return getResources().getStringArray(R.array.up_market_rise_fall_list_kcb_titles);
        }
        return getResources().getStringArray(R.array.up_market_rise_fall_list_titles);
    }

    /**
     * Returning true while sortData does nothing leaves the row order entirely to the server's
     * sort.
     */
    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, UPMarketData data) {
        // A null row shows placeholders in both fixed columns.
        if (data == null) {
            nameView.setText("--");
            codeView.setText("--");
        } else {
            nameView.setText(data.name);
            codeView.setText(data.code);
        }
    }

    @Override
    public void updateView(View view, int position, UPMarketData data) {
        TextView textView = (TextView) view;
        // Positions follow the title array from getListTitles. Positions 1 to 3 and 8 get a color
        // from the value passed to PriceColors, and positions outside 1 to 15 leave the view's
        // text unchanged.
        if (position == 1) {
            textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
            textView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRatio));
        } else if (position == 2) {
            textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
            textView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRatio));
        } else if (position == 3) {
            textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
            textView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRatio));
        } else if (position == 4) {
            textView.setText(FormatUtil.toStringWithPercent(data.riseSpeed));
        } else if (position == 5) {
            textView.setText(FormatUtil.toString(data.volumeRatio, data.status2));
            textView.setTextColor(StockFormatUtils.getVolRatioTextColor(getContext(), data.volumeRatio));
        } else if (position == 6) {
            textView.setText(FormatUtil.toStringWithPercent(data.amplitude));
        } else if (position == 7) {
            textView.setText(FormatUtil.toStringWithPercent(data.turnoverRate));
        } else if (position == 8) {
            textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
            textView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRate2));
        } else if (position == 9) {
            textView.setText(FormatUtil.toStringWithUnit(data.volume));

        } else if (position == 10) {
            textView.setText(FormatUtil.toStringWithUnit(data.amount));

        } else if (position == 11) {
            textView.setText(FormatUtil.toStringWithUnit(data.nowVolume));
            textView.setTextColor(StockFormatUtils.getNowVolColor(getContext(), data.nowVolume, data.tradeStatus));
        } else if (position == 12) {
            textView.setText(StockFormatUtils.getPeRatioStr(getContext(), data.bidPrice));

        } else if (position == 13) {
            textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));

        } else if (position == 14) {
            textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));

        } else if (position == 15) {
            textView.setText(FormatUtil.toStringWithUnit(data.preClose));
        }
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Width is a fraction of the screen: 0.364 by default and 0.272 for columns 1 and 3,
        // divided by 1.18 when the mask is on. On a 1080-pixel screen that gives 393 and 293
        // pixels, or 333 and 248 when masked, because the cast drops the fraction.
        float scale = 0.364f;
        switch (position) {
            case 1:
            case 3:
                scale = 0.272f;
                break;
            default:
                break;
        }
        if (isMaskEnable()) {
            scale = scale / 1.18f;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * scale), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void sortData(List data, int sortColumn, int sortType) {
        // 服务器请求了，不需要本地排序了
    }

    @Override
    public void startRefreshData(int type) {
        // The type argument is ignored; a refresh reloads from the last requested start position.
        requestScrollData(mFromPosition);
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(0);
        }
    }

    @Override
    public void requestScrollData(final int fromPos) {
        // Stored so that a later startRefreshData reloads the same page.
        mFromPosition = fromPos;
        StockQuery stockQuery = new StockQuery();
        stockQuery.setType(mBusiness);
        stockQuery.setSortColumn(getSortColumn(mSortColumnIndex));
        stockQuery.setSortOrder(mSortType);
        // Non-paged requests ask for 20 rows for business 5 or 6 and 200 otherwise; the paged
        // branch below overrides this with 30.
        stockQuery.setWantNum(isHKBusiness(mBusiness) ? 20 : 200);
        // Business 52, 82 and 79 request full data rather than simple data.
        stockQuery.setSimpleData(!isKCBBusiness());
        if (mLoadByPage) {
            stockQuery.setStartNo(fromPos);
            stockQuery.setWantNum(30);
            // One monitor per fragment, created on the first paged request and reused afterwards;
            // stopRefreshData stops it with the same id 0.
            if (mMonitor == null) {
                mMonitor = new MarketMonitor(getContext());
            }
            mMonitor.startMonitorStockByType(0, stockQuery, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    // Unlike the one-shot branch, the paged result also passes on the start offset
                    // and the server's total row count.
                    setDataList(result.getDataList(), fromPos, result.getTotalNum(), result.isSuccessful());
                }
            });
        } else {
            MarketApi.requestStockByType(getContext(), stockQuery, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    setDataList(result.getDataList(), result.isSuccessful());
                }
            });
        }
    }

    /**
     * Maps a list column index to the server's sort column. Column 2 (change ratio) and any
     * unlisted index, including 0, fall to 1. For example, column 1 (price) gives 6 and column 9
     * (volume) gives 11.
     */
    private int getSortColumn(int columnId) {
        int sortColumn;

        if (columnId == 1) {
            sortColumn = 6;
        } else if (columnId == 3) {
            sortColumn = 10;
        } else if (columnId == 4) {
            sortColumn = 4;
        } else if (columnId == 5) {
            sortColumn = 3;
        } else if (columnId == 6) {
            sortColumn = 17;
        } else if (columnId == 7) {
            sortColumn = 2;
        } else if (columnId == 8) {
            sortColumn = 8;
        } else if (columnId == 9) {
            sortColumn = 11;
        } else if (columnId == 10) {
            sortColumn = 5;
        } else if (columnId == 11) {
            sortColumn = 12;
        } else if (columnId == 12) {
            sortColumn = 13;
        } else if (columnId == 13) {
            sortColumn = 14;
        } else if (columnId == 14) {
            sortColumn = 15;
        } else if (columnId == 15) {
            sortColumn = 16;
        } else{
            sortColumn = 1;
        }

        return sortColumn;
    }

}
