/*
 * A paged market list whose variant, one of list types 0 and 2 to 9, picks the column titles, cell
 * formatting and sort column through ListColumns, and for types 6 to 9 also the query type.
 * requestScrollData records the window start, builds a query for REQUEST_NUMBER rows with the
 * current sort column and order, and starts a MarketMonitor for this list type. Each response goes
 * to the base setDataList with the window start and total. Sorting is carried in the query, so
 * sortData does nothing. stopRefreshData stops the monitor, which also happens after any response
 * that arrives while the fragment is inactive.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.List;

public class MarketListDetailFragment extends MarketListBaseFragment<UPMarketData> implements View.OnClickListener {
    /**
     * Limits the network error toast to once per request; it is reset each time requestScrollData
     * runs.
     */
    private boolean sIsToastNetError;

    /**
     * Set only by instance, so the variant stays fixed for the fragment's life.
     */
    private int mListType;
    /**
     * Created on the first request and reused after that; monitoring is started and stopped by
     * list type.
     */
    private MarketMonitor mMonitor;

    public static MarketListDetailFragment instance(int listType) {
        MarketListDetailFragment fragment = new MarketListDetailFragment();
        fragment.mListType = listType;
        // Starting sort order, sent with each query.
        fragment.mSortType = 2;
        return fragment;
    }

    public int getListType() {
        return mListType;
    }

    @Override
    public void startRefreshData(int type) {
        // A refresh asks again for the window already shown.
        requestScrollData(mFromPosition);
    }

    @Override
    public void requestScrollData(int fromPosition) {
        // Recorded first so the callback below reads the new start.
        super.requestScrollData(fromPosition);
        if (mMonitor == null) {
            mMonitor = new MarketMonitor(getContext());
        }
        StockQuery query = new StockQuery(0, null);
        query.setSortColumn(getSortColumn());
        query.setSortOrder(mSortType);
        query.setStartNo(fromPosition);
        query.setWantNum(REQUEST_NUMBER);
        query.setSimpleData(false);
        // Only list types 6 to 9 set a query type; the others keep the type given to the
        // constructor.
        if (mListType == 6) {
            query.setType(41);
        } else if (mListType == 7) {
            query.setType(42);
        } else if (mListType == 8) {
            query.setType(43);
        } else if (mListType == 9) {
            query.setType(81);
        }
        sIsToastNetError = false;
        mMonitor.startMonitorStockByType(mListType, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Shows the toast only for a failed response while no network is available, and
                // only once until the next request.
                if (!sIsToastNetError && !result.isSuccessful() && !NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                // mFromPosition is read when the response arrives, so it holds the start of the
                // latest request.
                setDataList(result.getDataList(), mFromPosition, result.getTotalNum(), result.isSuccessful());
                // When the fragment is no longer active, monitoring stops after this response.
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(mListType);
        }
    }

    @Override
    public View onCreateTitleView(int position, String column) {
        if (position == 0) {
            // Column 0's heading carries a help button, handled by onClick.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_list_detail_fixed_title, null);
            ((TextView) view.findViewById(R.id.up_market_list_detail_name)).setText(column);
            view.findViewById(R.id.up_market_list_detail_help).setOnClickListener(this);
            return view;
        }
        return super.onCreateTitleView(position, column);
    }

    @Override
    public String[] getListTitles() {
        // List type 1 and any unknown type leave the titles null.
        String[] titles = null;
        switch (mListType) {
            case 0:
                titles = getResources().getStringArray(R.array.up_market_list_rise_titles);
                break;
            case 2:
                titles = getResources().getStringArray(R.array.up_market_list_upspeed_titles);
                break;
            case 3:
                titles = getResources().getStringArray(R.array.up_market_list_turnover_titles);
                break;
            case 4:
                titles = getResources().getStringArray(R.array.up_market_list_vol_ratio_titles);
                break;
            case 5:
                titles = getResources().getStringArray(R.array.up_market_list_deal_titles);
                break;
            case 6:
                titles = getResources().getStringArray(R.array.up_market_list_horse_titles);
                break;
            case 7:
                titles = getResources().getStringArray(R.array.up_market_list_national_titles);
                break;
            case 8:
                titles = getResources().getStringArray(R.array.up_market_list_weight_titles);
                break;
            case 9:
                titles = getResources().getStringArray(R.array.up_market_list_gdr_titles);
                break;
        }
        return titles;
    }

    @Override
    public void updateView(View contentView, int position, UPMarketData item) {
        TextView textView = (TextView) contentView;
        Context context = getContext();
        // Each list type formats its cells through its own ListColumns method; an unknown type
        // leaves the cell untouched.
        if (mListType == 0) {
            ListColumns.setItemForRise(textView, context, position, item);
        } else if (mListType == 2) {
            ListColumns.setItemForUpSpeed(textView, context, position, item);
        } else if (mListType == 3) {
            ListColumns.setItemForTurnover(textView, context, position, item);
        } else if (mListType == 4) {
            ListColumns.setItemForVolRatio(textView, context, position, item);
        } else if (mListType == 5) {
            ListColumns.setItemForDeal(textView, context, position, item);
        } else if (mListType == 6) {
            ListColumns.setItemForHorse(textView, context, position, item);
        } else if (mListType == 7) {
            ListColumns.setItemForNational(textView, context, position, item);
        } else if (mListType == 8) {
            ListColumns.setItemForWeight(textView, context, position, item);
        } else if (mListType == 9) {
            ListColumns.setItemForGDR(textView, context, position, item);
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, UPMarketData item) {
        // Placeholder row; the drawable is also cleared so a reused view does not keep the tag of
        // an earlier stock.
        if (item == null) {
            nameView.setText("--");
            codeView.setText("--");
            codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            nameView.setText(item.name);
            codeView.setText(item.symbol);
            // The tag drawable to the right of the code comes from getStockTagDrawable with
            // item.amount.
            codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getStockTagDrawable(getContext(), item.amount), null);
        }
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Columns 0, 2 and 3 keep 4 and column 1 takes 3, so on a 1080-pixel screen column 1 is
        // 1080 * 3 / 14.5, about 223 pixels. Columns from 4 on take 4.5, or 5.4 for list type 6,
        // which is about 402 pixels on that screen.
        float weight = 4f;
        float weightSum = 14.5f;
        switch (position) {
            case 0:
            case 2:
            case 3:
                break;
            case 1:
                weight = 3f;
                break;
            default:
                weight = mListType == 6 ? 5.4f : 4.5f;
                break;
        }

        float widthPercent = weight / weightSum;
        return new ViewGroup.LayoutParams((int) (ScreenUtil.getScreenWidth(getContext()) * widthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void sortData(List<UPMarketData> dataList, final int sortColumn, final int sortType) {}

    /**
     * Maps mSortColumnIndex to the column code sent in the query for this list type; an unknown
     * type gives 0.
     */
    public int getSortColumn() {
        int column = 0;
        if (mListType == 0) {
            column = ListColumns.sortRiseFall(mSortColumnIndex);
        } else if (mListType == 2) {
            column = ListColumns.sortUpSpeed(mSortColumnIndex);
        } else if (mListType == 3) {
            column = ListColumns.sortTurnover(mSortColumnIndex);
        } else if (mListType == 4) {
            column = ListColumns.sortVolRatio(mSortColumnIndex);
        } else if (mListType == 5) {
            column = ListColumns.sortDeal(mSortColumnIndex);
        } else if (mListType == 6) {
            column = ListColumns.sortHorse(mSortColumnIndex);
        } else if (mListType == 7) {
            column = ListColumns.sortNational(mSortColumnIndex);
        } else if (mListType == 8) {
            column = ListColumns.sortWeight(mSortColumnIndex);
        } else if (mListType == 9) {
            column = ListColumns.sortGDR(mSortColumnIndex);
        }
        return column;
    }

    @Override
    public void onClick(View v) {
        // Only the help button in the heading is handled; it opens the market help page.
        if (v.getId() == R.id.up_market_list_detail_help) {
            UrlNavigator.navigate(getContext(), "https://cdn.helpcenter.example/project/AppHelpCenter/help_market.html");
        }
    }

    @Override
    public void onItemLongClick(View viewHolder, List<UPMarketData> dataList, int pos) {}
}
