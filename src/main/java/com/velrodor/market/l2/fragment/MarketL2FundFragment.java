/*
 * Shows a sortable list of index quotes for one of two fund boards chosen by mType, reading every
 * data column from each quote's amount block. newInstance sets mType directly. startRefreshData
 * turns it into a board type, requests the list and hands the result to setDataList.
 * updateFixedView writes name and code, updateView fills columns 1–5, and sortData reorders rows
 * by one column, ascending or reversed.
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
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 板块阵眼-资金金链/资金玄断，共用此fragment
 */
public class MarketL2FundFragment extends MarketL2BaseFragment<IndexQuote> {
    public static final int TYPE_GOLD = 0; //资金金链
    public static final int TYPE_DIE = 1; //资金玄断
    /**
     * Set only in newInstance. TYPE_GOLD requests board 17 and any other value requests 18, while
     * getFragmentTitle returns null for values other than the two constants.
     */
    private int mType;

    public static MarketL2FundFragment newInstance(int type) {
        MarketL2FundFragment fragment = new MarketL2FundFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_fund_list_titles);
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
                weight = 3.5f;
                break;
            case 3:
                weight = 4.0f;
                break;
            case 4:
                weight = 3.5f;
                break;
            case 5:
                weight = 3.5f;
                break;
            default:
                weight = 3.0f;
                break;
        }

        // Each width is weight / 14.5 of the screen width, truncated to int. On a 1080-pixel
        // screen, column 0 gets 1080 × 4 / 14.5 ≈ 297 px. The six listed weights sum to 21.5,
        // about 1.5 screen widths in all.
        final float total = 14.5f;
        weight /= total;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        TextView textView = (TextView) super.onCreateView(context, parent, column);
        // Columns 4 and 5 always use the rise colour. updateView sets only their text, so this
        // colour is never changed.
        if (column == 4 || column == 5) {
            textView.setTextColor(PriceColors.getRiseColor(context));
        }
        return textView;
    }

    @Override
    public void updateView(View view, int pos, IndexQuote quote) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Columns 1 and 2 take their colour from riseNow on each update, so a view reused for
        // another quote is recoloured.
        if (pos == 1) {
            textView.setText(FormatUtil.toString(quote.amount.priceNow, 2));
            textView.setTextColor(PriceColors.getTextColor(context, quote.amount.riseNow));
        } else if (pos == 2) {
            textView.setText(StockFormatUtils.getValidChangeRatio(quote.amount.riseNow, quote.amount.riseNow));
            textView.setTextColor(PriceColors.getTextColor(context, quote.amount.riseNow));
        } else if (pos == 3) {
            // A positive zjqd gets the rise colour and zero or a negative value the fall colour.
            // The text uses toStringWithUnit with one decimal.
            textView.setTextColor(quote.amount.zjqd > 0 ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
            textView.setText(FormatUtil.toStringWithUnit(quote.amount.zjqd, 1));
        } else if (pos == 4) {
            // Columns 4 and 5 are shown with two decimals and a literal percent sign appended.
            textView.setText(FormatUtil.toString(quote.amount.zlzb, 2) + "%");
        } else if (pos == 5) {
            textView.setText(FormatUtil.toString(quote.amount.shzb, 2) + "%");
        }
    }

    @Override
    public void updateFixedView(TextView tvName, TextView tvCode, IndexQuote quote) {
        tvName.setText(quote.name);
        tvCode.setText(quote.code);
    }

    @Override
    public void sortData(List<IndexQuote> list, final int colIndex, final int orderType) {
        if (list == null) {
            return;
        }
        // Columns 1–5 compare the same amount fields that updateView shows. Any other column
        // compares every pair as equal, so the stable sort leaves the list as it was.
        Collections.sort(list, new Comparator<IndexQuote>() {
            @Override
            public int compare(IndexQuote item1, IndexQuote item2) {
                int result = 0;
                if (colIndex == 1) {
                    result = DoubleUtil.compare(item1.amount.priceNow, item2.amount.priceNow);
                } else if (colIndex == 2) {
                    result = DoubleUtil.compare(item1.amount.riseNow, item2.amount.riseNow);
                } else if (colIndex == 3) {
                    result = DoubleUtil.compare(item1.amount.zjqd, item2.amount.zjqd);
                } else if (colIndex == 4) {
                    result = DoubleUtil.compare(item1.amount.zlzb, item2.amount.zlzb);
                } else if (colIndex == 5) {
                    result = DoubleUtil.compare(item1.amount.shzb, item2.amount.shzb);
                }

                // With orderType 1 the comparator result is kept. Any other value negates it and
                // reverses the order.
                if (orderType != 1) {
                    result = -result;
                }

                return result;
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        switch (mType) {
            case TYPE_GOLD:
                return context.getString(R.string.up_market_l2_zjxf_gold_title);
            case TYPE_DIE:
                return context.getString(R.string.up_market_l2_zjxf_die_title);
            default:
                return null;
        }
    }

    @Override
    public void startRefreshData(final int refreshType) {
        // A call is ignored while a request is outstanding. mIsRequesting is cleared only when the
        // callback runs.
        if (mIsRequesting) {
            return;
        }
        //资金金链/资金玄断
        int boardType = mType == TYPE_GOLD ? 17 : 18;
        mIsRequesting = true;
        StockQuery query = new StockQuery();
        // The board type chosen above is the only query parameter set before the request.
        query.setType(boardType);
        MarketApi.requestIndexStockList(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // The flag is cleared first so that setDataList receives the list and success flag
                // with the guard already released.
                mIsRequesting = false;
                setDataList(result.getIndexStockList(), result.isSuccessful());
            }
        });
    }
}
