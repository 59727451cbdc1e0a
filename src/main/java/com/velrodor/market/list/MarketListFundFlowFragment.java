/*
 * Shows a fund-flow ranking list whose rows are fetched and sorted on the server.
 * requestScrollData builds a StockQuery from the current sort column, sort order and start
 * position, then starts the MarketMonitor under id 0. Each response goes to setDataList, and
 * stopRefreshData stops that same monitor id. Column 0 is a fixed name/code column with a help
 * button in its title. Columns 1 to 10 show price, change ratio and four groups of main net inflow
 * and net ratio, and each column's width is a fixed fraction of the screen width.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.MoneyRankData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

public class MarketListFundFlowFragment extends MarketListBaseFragment<MoneyRankData> implements View.OnClickListener {
    /**
     * Created on the first request and reused after that; start and stop both use monitor id 0.
     */
    private MarketMonitor mMonitor;

    /**
     * Limits the network-error toast to one per request; requestScrollData resets it.
     */
    private boolean sIsToastNetError;

    @Override
    public void startRefreshData(int delay) {
        // Ignores the delay and restarts monitoring from the current mFromPosition.
        requestScrollData(mFromPosition);
    }

    @Override
    public void requestScrollData(int pos) {
        super.requestScrollData(pos);
        if (mMonitor == null) {
            mMonitor = new MarketMonitor(getContext());
        }
        // Asks for 30 simple rows starting at pos, sorted by the server column mapped from
        // mSortColumnIndex, in the order given by mSortType.
        StockQuery query = new StockQuery(0, null);
        query.setSortColumn(getSortColumn());
        query.setSortOrder(mSortType);
        query.setStartNo(pos);
        query.setWantNum(30);
        query.setSimpleData(true);

        sIsToastNetError = false;
        mMonitor.startMonitorMoneyRankData(0, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Shows the toast only when the result failed, the network is unavailable and no
                // toast has been shown for this request yet, so repeated failed pushes stay
                // silent.
                if (!sIsToastNetError && !result.isSuccessful() && !NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                // Reads mFromPosition when the response arrives, not the pos that was requested.
                // The list is passed on even when the request failed, together with the success
                // flag.
                setDataList(result.getMoneyRankDataList(), mFromPosition, result.getTotalNum(), result.isSuccessful());
                // If this fragment became inactive while the request was pending, the monitor is
                // stopped once this response has been delivered.
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(0);
        }
    }

    @Override
    public View onCreateTitleView(int position, String title) {
        // Only column 0 gets the custom title with the help icon; the other columns use the base
        // title view.
        if (position == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_list_detail_fixed_title, null);
            TextView nameTextView = (TextView) view.findViewById(R.id.up_market_list_detail_name);
            nameTextView.setText(title);

            View helpView = view.findViewById(R.id.up_market_list_detail_help);
            helpView.setOnClickListener(this);
            return view;
        }
        return super.onCreateTitleView(position, title);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_list_inflow_titles);
    }

    @Override
    public void updateView(View view, int position, MoneyRankData moneyRankData) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Column 0 is filled by updateFixedView, not here. From column 2 on, the columns pair up
        // by flow group: 2 and 4 show mainFlow1 inflow and ratio, 5 and 6 show mainFlow2, 7 and 8
        // mainFlow3, and 9 and 10 mainFlow4. Column 3 shows the change ratio.
        switch (position) {
            case 1:
                textView.setText(FormatUtil.toString(moneyRankData.nowPrice, 2));
                // The price is colored by changeValue, while column 3 is colored by changeRatio.
                textView.setTextColor(PriceColors.getTextColor(context, moneyRankData.changeValue));
                break;
            case 2:
                setMainNetInText(textView, moneyRankData.mainFlow1.netInflow);
                break;
            case 3: // 涨幅
                textView.setText(StockFormatUtils.getValidChangeRatio(moneyRankData.changeValue, moneyRankData.changeRatio));
                textView.setTextColor(PriceColors.getTextColor(getContext(), moneyRankData.changeRatio));
                break;
            case 4:
                setMainNetRatio(textView, moneyRankData.mainFlow1.netRatio);
                break;
            case 5:
                setMainNetInText(textView, moneyRankData.mainFlow2.netInflow);
                break;
            case 6:
                setMainNetRatio(textView, moneyRankData.mainFlow2.netRatio);
                break;
            case 7:
                setMainNetInText(textView, moneyRankData.mainFlow3.netInflow);
                break;
            case 8:
                setMainNetRatio(textView, moneyRankData.mainFlow3.netRatio);
                break;
            case 9:
                setMainNetInText(textView, moneyRankData.mainFlow4.netInflow);
                break;
            case 10:
                setMainNetRatio(textView, moneyRankData.mainFlow4.netRatio);
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, List<MoneyRankData> datas, int position) {

    }

    /**
     * PriceColors picks the text color from the value passed in; the text is the value formatted
     * with a unit.
     */
    private void setMainNetInText(TextView textView, double value) {
        textView.setTextColor(PriceColors.getTextColor(getContext(), value));
        textView.setText(FormatUtil.toStringWithUnit(value));
    }

    private void setMainNetRatio(TextView textView, double value) {
        textView.setTextColor(PriceColors.getTextColor(getContext(), value));
        textView.setText(FormatUtil.toStringWithPercent(value, true));
    }

    @Override
    public void updateFixedView(TextView nameTextView, TextView codeTextView, MoneyRankData moneyRankData) {
        // A missing row shows "--" and also clears the tag drawable, so a reused view doesn't keep
        // the previous stock's tag.
        if (moneyRankData == null) {
            nameTextView.setText("--");
            codeTextView.setText("--");
            codeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            nameTextView.setText(moneyRankData.name);
            codeTextView.setText(moneyRankData.code);
            codeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getStockTagDrawable(getContext(), moneyRankData.tag), null);
        }
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Positions outside 0 to 10 keep this default of 0.3.
        float weight = 0.3f;
        switch (position) {
            case 0:
                weight = 0.3f;
                break;
            case 1:
                weight = 0.22f;
                break;
            case 2:
                weight = 0.3f;
                break;
            case 3:
                weight = 0.24f;
                break;
            case 4:
                weight = 0.24f;
                break;
            case 5:
                weight = 0.3f;
                break;
            case 6:
                weight = 0.24f;
                break;
            case 7:
                weight = 0.3f;
                break;
            case 8:
                weight = 0.24f;
                break;
            case 9:
                weight = 0.3f;
                break;
            case 10:
                weight = 0.24f;
                break;
        }
        // The cast truncates; on a 1080-pixel-wide screen, weight 0.22 gives 237.6, which becomes
        // 237 pixels.
        int width = (int) (ScreenUtil.getScreenWidth(getContext()) * weight);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getDefaultSortColumnIndex() {
        // The list is sorted by column 2, mainFlow1 net inflow, by default.
        return 2;
    }

    public int getSortColumn() {
        return ListColumns.sortFundFlow(mSortColumnIndex);
    }

    @Override
    public void sortData(List<MoneyRankData> datas, int sortColumn, int sortOrder) {

    }


    @Override
    public void onClick(View v) {
        // Only the help icon in the column 0 title is handled; it opens the market help page
        // through UrlNavigator.
        if (v.getId() == R.id.up_market_list_detail_help) {
            UrlNavigator.navigate(getContext(), "https://help.example/help_market.html");
        }
    }
}
