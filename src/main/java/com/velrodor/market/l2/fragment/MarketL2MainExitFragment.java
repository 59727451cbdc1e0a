/*
 * Shows a sortable list of MoneyRank rows: price, change ratio, and a count and total for each of
 * buyItem and sellItem. startRefreshData requests pool data with query type 3 and passes the list
 * to setDataList. updateFixedView writes name and code and updateView fills columns 1–6. Colours
 * of the buy and sell columns are fixed in onCreateView. sortData reorders rows in place by one
 * column.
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

public class MarketL2MainExitFragment extends MarketL2BaseFragment<MoneyRank> {

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_main_force_list_titles);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int pos) {
        float weight;
        switch (pos) {
            case 0:
                weight = 4.0f;
                break;
            case 1:
                weight = 3.0f;
                break;
            case 2:
                weight = 4.0f;
                break;
            case 3:
                weight = 3.5f;
                break;
            default:
                weight = 4.5f;
                break;
        }

        // Each width is weight / 14.5 of the screen width, truncated to int. Columns 4–6 fall to
        // the default 4.5, so on a 1080-pixel screen each of them gets 1080 × 4.5 / 14.5 ≈ 335 px.
        // Across columns 0–6 the weights sum to 28, nearly two screen widths.
        final float total = 14.5f;
        weight /= total;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // Columns 3–4 (buyItem) always use the rise colour and columns 5–6 (sellItem) the fall
        // colour. updateView never recolours them.
        TextView textView = (TextView) super.onCreateView(context, parent, column);
        switch (column) {
            case 3:
            case 4:
                textView.setTextColor(PriceColors.getRiseColor(context));
                break;
            case 5:
            case 6:
                textView.setTextColor(PriceColors.getFallColor(context));
                break;
        }
        return textView;
    }

    @Override
    public void updateView(View view, int pos, MoneyRank data) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Both price and change ratio are coloured from changeRatio on every update, so a reused
        // view takes the new row's colour.
        if (pos == 1) {
            textView.setText(FormatUtil.toString(data.nowPrice, 2));
            textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
        } else if (pos == 2) {
            // The change ratio is shown with toStringWithPercent, passing true as its second
            // argument.
            textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
            textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
        } else if (pos == 3) {
            // Counts and totals are shown with String.valueOf, so no rounding or unit is applied
            // to them.
            textView.setText(String.valueOf(data.buyItem.times));
        } else if (pos == 4) {
            textView.setText(String.valueOf(data.buyItem.total));
        } else if (pos == 5) {
            textView.setText(String.valueOf(data.sellItem.times));
        } else if (pos == 6) {
            textView.setText(String.valueOf(data.sellItem.total));
        }
    }

    @Override
    public void updateFixedView(TextView tvName, TextView tvCode, MoneyRank data) {
        tvName.setText(data.name);
        tvCode.setText(data.code);
    }

    @Override
    public void sortData(List<MoneyRank> list, final int colIndex, final int orderType) {
        if (list == null) {
            return;
        }
        // Columns 3 and 5 compare int counts by subtraction, so a positive result means item1 has
        // more. The other columns use DoubleUtil.compare. Columns outside 1–6 compare as equal,
        // and the stable sort leaves those lists unchanged.
        Collections.sort(list, new Comparator<MoneyRank>() {
            @Override
            public int compare(MoneyRank item1, MoneyRank item2) {
                int result = 0;
                if (colIndex == 1) {
                    result = DoubleUtil.compare(item1.nowPrice, item2.nowPrice);
                } else if (colIndex == 2) {
                    result = DoubleUtil.compare(item1.changeRatio, item2.changeRatio);
                } else if (colIndex == 3) {
                    result = item1.buyItem.times - item2.buyItem.times;
                } else if (colIndex == 4) {
                    result = DoubleUtil.compare(item1.buyItem.total, item2.buyItem.total);
                } else if (colIndex == 5) {
                    result = item1.sellItem.times - item2.sellItem.times;
                } else if (colIndex == 6) {
                    result = DoubleUtil.compare(item1.sellItem.total, item2.sellItem.total);
                }

                // With orderType 1 the result is kept as computed. Any other value negates it,
                // reversing the order.
                if (orderType != 1) {
                    result = -result;
                }

                return result;
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title is the same resource for every instance, since this class has no type field.
        return context.getString(R.string.up_market_l2_main_force_title);
    }

    @Override
    public void startRefreshData(int refreshType) {
        // Each call sends a new pool-data request with query type 3. The callback passes the pool
        // list and the success flag to setDataList.
        StockQuery query = new StockQuery();
        query.setType(3);
        MarketApi.requestL2PoolData(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                setDataList(result.getL2PoolDataList(), result.isSuccessful());
            }
        });
    }
}
