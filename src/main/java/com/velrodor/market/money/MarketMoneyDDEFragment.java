/*
 * Ranks stocks by DDE figures in ten data columns, fetched once through MarketApi or continuously
 * through the shared MarketMonitor, depending on mKeepRefreshing. Access hangs on mIsL2: without
 * it, names and codes are masked and item clicks send the user to login or to a fixed web page. A
 * local broadcast re-reads the privilege and refreshes on change. getSortColumn, updateView and
 * getTitleLayoutParams all index the same column positions, so they must stay aligned.
 */
package com.velrodor.market.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.DDERankData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.UserApi;

import java.util.List;

/**
 * 主力资金异动
 *
 */
public class MarketMoneyDDEFragment extends MarketMoneyBaseFragment<DDERankData> {
    /**
     * Read once in onCreateView and updated only by onLocalReceive. It decides masking and click
     * handling.
     */
    private boolean mIsL2;

    /**
     * Tab factory: mKeepRefreshing stays false, so each refresh is a one-shot request.
     */
    public static MarketMoneyDDEFragment instance(int type, String title) {
        MarketMoneyDDEFragment fragment = new MarketMoneyDDEFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        return fragment;
    }

    /**
     * Leaves mType at TYPE_OPTIONAL and mTitle null, so the query is built from the optional list.
     */
    public static MarketMoneyDDEFragment instance(boolean keepRefreshing) {
        MarketMoneyDDEFragment fragment = new MarketMoneyDDEFragment();
        fragment.mKeepRefreshing = keepRefreshing;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mIsL2 = VipPrivileges.isL2(getContext());
        // Paired with the unregister in onDestroyView, so the receiver lives only as long as the
        // view.
        registerLocalReceiver(getContext(), "ACTION_USER_RIGHT_CHANGED");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalReceiver(getContext());
    }

    @Override
    void startRefreshData(StockQuery query) {
        if (mKeepRefreshing) {
            // The monitor is reused across refreshes. The base stopRefreshData has already stopped
            // id -1 before this restart.
            if (mMonitor == null) {
                mMonitor = new MarketMonitor(getContext());
            }
            mMonitor.startMonitorStockDDERankData(-1, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    // Both branches hand the list and the success flag to setDataList in the same
                    // way.
                    setDataList(result.getDDERankDataList(), result.isSuccessful());
                }
            });
        } else {
            MarketApi.requestStockDDERankData(getContext(), query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    setDataList(result.getDDERankDataList(), result.isSuccessful());
                }
            });
        }
    }

    @Override
    public void onItemClick(List<DDERankData> dataList, int position) {
        // Users without the privilege never reach the detail page. With no logged-in user they go
        // to login; otherwise a fixed URL opens through UrlNavigator.
        if (!mIsL2) {
            if (UserApi.getUser(getContext()) == null) {
                RouteUtils.gotoUserLoginActivity(getContext());
            } else {
                UrlNavigator.navigate(getContext(), "https://payment.example/unifiedpay/YOUR_PRODUCT_ID");
            }
            return;
        }
        super.onItemClick(dataList, position);
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_USER_RIGHT_CHANGED".equals(intent.getAction())) {
            boolean isL2 = VipPrivileges.isL2(getContext());
            // Refreshes only on an actual change, so the rows are fetched again and redrawn masked
            // or unmasked.
            if (isL2 != mIsL2) {
                mIsL2 = isL2;
                startRefreshData(0);
            }
        }
    }

    @Override
    public void updateMarketData(DDERankData data, UPMarketData mData) {
        // Copies only the market id and code; other fields of mData are left untouched.
        mData.marketId = data.marketId;
        mData.stockCode = data.stockCode;
    }

    @Override
    int getSortColumn(int dataPos) {
        if (dataPos == 1) {
            return 6;
        } else if (dataPos == 2) {
            return 1;
        } else if (dataPos == 3) {
            return 25;
        } else if (dataPos == 4) {
            return 26;
        } else if (dataPos == 5) {
            return 27;
        } else if (dataPos == 6) {
            return 28;
        } else if (dataPos == 7) {
            return 29;
        } else if (dataPos == 8) {
            return 30;
        } else if (dataPos == 9) {
            return 31;
        } else if (dataPos == 10) {
            return 32;
        }
        return 0;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_money_rank_list_titles);
    }

    @Override
    public void updateFixedView(TextView symbolView, TextView stockCodeView, DDERankData data) {
        // Both fixed cells show asterisks for users without the privilege, even though the data
        // holds the real values.
        if (mIsL2) {
            symbolView.setText(data.stockName);
            stockCodeView.setText(data.stockCode);
        } else {
            symbolView.setText("******");
            stockCodeView.setText("******");
        }
    }

    @Override
    public void updateView(View view, int position, DDERankData data) {
        TextView contentView = (TextView) view;
        // Positions match getSortColumn. The price has two decimals and, like the change ratio, is
        // colored by changeRatio. Positions 3 to 10 all go through setDDText.
        if (position == 1) {
            contentView.setText(FormatUtil.toString(data.price, 2));
            contentView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRatio));
            updateTextSize(contentView);
        } else if (position == 2) {
            contentView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
            contentView.setTextColor(PriceColors.getTextColor(getContext(), data.changeRatio));
        } else if (position == 3) {
            setDDText(contentView, data.bigInAmount);
        } else if (position == 4) {
            setDDText(contentView, data.bigOutAmount);
        } else if (position == 5) {
            setDDText(contentView, data.ddeAmount);
        } else if (position == 6) {
            setDDText(contentView, data.ddx);
        } else if (position == 7) {
            setDDText(contentView, data.ddy);
        } else if (position == 8) {
            setDDText(contentView, data.ddz);
        } else if (position == 9) {
            setDDText(contentView, data.ddn);
        } else if (position == 10) {
            setDDText(contentView, data.ddd);
        }
    }

    /**
     * Shows two decimals, colored by the value itself.
     */
    private void setDDText(TextView contentView, double value) {
        contentView.setText(FormatUtil.toString(value, 2));
        contentView.setTextColor(PriceColors.getTextColor(getContext(), value));
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int sortColumn) {
        float ratio;
        if (sortColumn == 0) {
            ratio = 0.32f;
        } else if (sortColumn == 1) {
            ratio = 0.22f;
        } else if (sortColumn == 2) {
            ratio = 0.28f;
        } else {
            ratio = 0.24f;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * ratio), ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
