/*
 * Lists MoneyRank rows from the pool request of type 1. Name and code sit in the fixed column,
 * followed by price and change ratio. The buy side's times, volume and total fill columns 3 to 5,
 * and the sell side's fill columns 6 to 8. onCreateView fixes the buy and sell columns' colours
 * once, while updateView colours price and change by each item's change ratio. Rows are sorted on
 * the device by sortData, and the top-level subclass reuses all of this with another request type.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.MoneyRank;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketL2TractorFragment extends MarketL2BaseFragment<MoneyRank> {

    @Override
    public void startRefreshData(int type) {
        StockQuery query = new StockQuery();
        query.setType(1);
        MarketApi.requestL2PoolData(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                setDataList(result.getL2PoolDataList(), result.isSuccessful());
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_l2_tractor_title);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_tractor_list_titles);
    }

    @Override
    public void updateView(View contentView, int position, MoneyRank item) {
        TextView textView = (TextView) contentView;
        Context context = getContext();
        if (position == 1) {
            textView.setText(FormatUtil.toString(item.nowPrice, 2));
            // Price takes the colour of the change ratio, so both cells show the same rise or fall
            // colour.
            textView.setTextColor(PriceColors.getTextColor(context, item.changeRatio));
        } else if (position == 2) {
            textView.setText(FormatUtil.toStringWithPercent(item.changeRatio, true));
            textView.setTextColor(PriceColors.getTextColor(context, item.changeRatio));
        } else if (position == 3) {
            // Columns 3 to 8 set only text; their colours come from onCreateView.
            textView.setText(String.valueOf(item.buyItem.times));
        } else if (position == 4) {
            textView.setText(String.valueOf(item.buyItem.volume));
        } else if (position == 5) {
            // Totals are shortened with a unit and one decimal, while times and volume are shown
            // in full.
            textView.setText(FormatUtil.toStringWithUnit(item.buyItem.total, 1));
        } else if (position == 6) {
            textView.setText(String.valueOf(item.sellItem.times));
        } else if (position == 7) {
            textView.setText(String.valueOf(item.sellItem.volume));
        } else if (position == 8) {
            textView.setText(FormatUtil.toStringWithUnit(item.sellItem.total, 1));
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, MoneyRank item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        float weight;
        // Columns 0 to 3 weigh 4, 3, 4 and 3.5, which add up to the 14.5 below and fill the screen
        // width. Each of columns 4 to 8 adds another 4.5 / 14.5, about 31% of the screen, so the
        // whole row is wider than the screen.
        switch (position) {
            case 0:
            case 2:
                weight = 4f;
                break;
            case 1:
                weight = 3f;
                break;
            case 3:
                weight = 3.5f;
                break;
            default:
                weight = 4.5f;
                break;
        }
        float weightSum = 14.5f;
        float widthPercent = weight / weightSum;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * widthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position) {
        // The cast holds only while the base view for these columns is a TextView, as updateView
        // also expects.
        TextView textView = (TextView) super.onCreateView(context, parent, position);
        switch (position) {
            case 3:
            case 4:
            case 5:
                // Buy columns always use the rise colour and sell columns the fall colour; other
                // columns keep the base colour until updateView sets one.
                textView.setTextColor(PriceColors.getRiseColor(context));
                break;
            case 6:
            case 7:
            case 8:
                textView.setTextColor(PriceColors.getFallColor(context));
                break;
        }
        return textView;
    }

    @Override
    public void sortData(List<MoneyRank> dataList, final int sortColumn, final int sortType) {
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new Comparator<MoneyRank>() {
            @Override
            public int compare(MoneyRank o1, MoneyRank o2) {
                int ret = 0;
                if (sortColumn == 1) {
                    ret = DoubleUtil.compare(o1.nowPrice, o2.nowPrice);
                } else if (sortColumn == 2) {
                    ret = DoubleUtil.compare(o1.changeRatio, o2.changeRatio);
                } else if (sortColumn == 3) {
                    // Trade counts are ints and compare by their difference; the other columns go
                    // through DoubleUtil.
                    ret = o1.buyItem.times - o2.buyItem.times;
                } else if (sortColumn == 4) {
                    ret = DoubleUtil.compare(o1.buyItem.volume, o2.buyItem.volume);
                } else if (sortColumn == 5) {
                    ret = DoubleUtil.compare(o1.buyItem.total, o2.buyItem.total);
                } else if (sortColumn == 6) {
                    ret = o1.sellItem.times - o2.sellItem.times;
                } else if (sortColumn == 7) {
                    ret = DoubleUtil.compare(o1.sellItem.volume, o2.sellItem.volume);
                } else if (sortColumn == 8) {
                    ret = DoubleUtil.compare(o1.sellItem.total, o2.sellItem.total);
                }
                // sortType 1 keeps the comparison's order; any other value reverses it, and an
                // unknown column leaves the order unchanged.
                return sortType == 1 ? ret : -ret;
            }
        });
    }
}
