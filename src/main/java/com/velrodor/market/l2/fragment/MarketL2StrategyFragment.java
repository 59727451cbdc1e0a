/*
 * Shows a list of IndexQuote rows requested by type and subtype, with name and code in the fixed
 * column and three data columns: high ratio over the change ratio now, date over time, and a
 * status. Each onResume calls startRefreshData. It sends one request at a time, guarded by
 * mIsRequesting, and hands the result to the base class's setDataList only while the fragment is
 * attached. Rows are sorted on the device by sortData, starting with column 1, and the column
 * widths come from weights that together fill the screen.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.DateFormatter;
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
import java.util.Locale;

public class MarketL2StrategyFragment extends MarketL2BaseFragment<IndexQuote> {
    /**
     * Bundle keys under which newInstance stores its values so onCreate can read them back.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_SUB_TYPE = "sub_type";
    private static final String ARG_TITLE = "title";
    private int mType;
    private int mSubType;
    private String mTitle;

    /**
     * The values are assigned straight to fields and also kept in fragment arguments.
     */
    public static MarketL2StrategyFragment newInstance(int type, int subType, String title) {
        MarketL2StrategyFragment fragment = new MarketL2StrategyFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        fragment.mSubType = subType;
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_SUB_TYPE, subType);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set in newInstance are lost when the system recreates the fragment through its
        // empty constructor, so they are read again from the arguments, which survive recreation.
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(ARG_TYPE);
            mSubType = args.getInt(ARG_SUB_TYPE);
            mTitle = args.getString(ARG_TITLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new request runs on every resume; startRefreshData does not read its argument here.
        startRefreshData(0);
    }

    @Override
    public void startRefreshData(final int type) {
        // Skips the call while a request is still pending, so repeated resumes do not stack
        // requests.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        StockQuery query = new StockQuery();
        query.setType(mType);
        query.setSubType(mSubType);
        MarketApi.requestIndexStockList(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Cleared before the isAdded check, so a response that arrives after detaching
                // still lets the next refresh run.
                mIsRequesting = false;
                if (isAdded()) {
                    // The list and the success flag are passed as they are; the base class decides
                    // what to show for each.
                    setDataList(result.getIndexStockList(), result.isSuccessful());
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {}

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_strategy_list_titles);
    }

    @Override
    public void updateView(View contentView, int position, IndexQuote item) {
        Context context = getContext();
        // Columns 1 and 2 use the two-line item view from onCreateView. Here the title is
        // the high ratio and the subtitle is the change ratio now.
        if (position == 1) {
            TextView titleView = (TextView) contentView.findViewById(R.id.up_market_l2_strategy_item_title);
            TextView subtitleView = (TextView) contentView.findViewById(R.id.up_market_l2_strategy_item_subtitle);
            // -1 means the value is not available
            if (item.detail.riseNow == -1) {
                subtitleView.setText("--");
                subtitleView.setTextColor(PriceColors.getEqualColor(context));
            } else {
                subtitleView.setText(StockFormatUtils.getValidChangeRatio(item.detail.riseNow, item.detail.riseNow));
                subtitleView.setTextColor(PriceColors.getTextColor(context, item.detail.riseNow));
            }

            titleView.setText(StockFormatUtils.getValidChangeRatio(item.detail.highRatio, item.detail.highRatio));
            titleView.setTextColor(PriceColors.getTextColor(context, item.detail.highRatio));
        } else if (position == 2) {
            TextView titleView = (TextView) contentView.findViewById(R.id.up_market_l2_strategy_item_title);
            TextView subtitleView = (TextView) contentView.findViewById(R.id.up_market_l2_strategy_item_subtitle);
            titleView.setText(DateFormatter.coverDate(item.date));
            // time is read as a count of minutes and split into hours and minutes; for example 570
            // gives 09:30.
            subtitleView.setText(String.format(Locale.US, "%02d:%02d", item.detail.time / 60, item.detail.time % 60));
        } else if (position == 3) {
            TextView textView = (TextView) contentView;
            // A status of 2 selects the established colour and text; every other value shows not
            // established.
            int status = item.detail.value;
            textView.setTextColor(ContextCompat.getColor(context, status == 2 ? R.color.up_market_l2_strategy_established_color : R.color.up_market_l2_strategy_not_established_color));
            textView.setText(status == 2 ? R.string.up_market_l2_strategy_status_established : R.string.up_market_l2_strategy_status_not_established);
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, IndexQuote item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position) {
        // Only columns 1 and 2 need the two-line view; column 3 uses the base view, which
        // updateView casts to TextView.
        if (position == 1 || position == 2) {
            return LayoutInflater.from(context).inflate(R.layout.up_market_l2_strategy_item_view, parent, false);
        }
        return super.onCreateView(context, parent, position);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        float weight;
        // Weights 1.6, 1.9, 1.6 and 1.5 for columns 0 to 3 add up to the 6.6 below, so the four
        // columns fill the screen width. On a 1080-pixel screen, column 1 gets 1080 * 1.9 / 6.6,
        // about 310 pixels. Any other position gets zero width.
        switch (position) {
            case 0:
            case 2:
                weight = 1.6f;
                break;
            case 1:
                weight = 1.9f;
                break;
            case 3:
                weight = 1.5f;
                break;
            default:
                weight = 0f;
                break;
        }
        float weightSum = 6.6f;
        float widthPercent = weight / weightSum;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * widthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    @Override
    public void sortData(List<IndexQuote> dataList, final int sortColumn, final int sortType) {
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new Comparator<IndexQuote>() {
            @Override
            public int compare(IndexQuote o1, IndexQuote o2) {
                int ret = 0;
                if (sortColumn == 1) {
                    ret = DoubleUtil.compare(o1.detail.highRatio, o2.detail.highRatio);
                } else if (sortColumn == 2) {
                    // Date and time are joined into one key, so rows order by date first and by
                    // time within a date, which holds while time stays below 10000.
                    ret = DoubleUtil.compare(o1.date * 10000 + o1.detail.time, o2.date * 10000 + o2.detail.time);
                } else if (sortColumn == 3) {
                    ret = DoubleUtil.compare(o1.detail.value, o2.detail.value);
                }
                // sortType 1 keeps the comparison's order; any other value reverses it, and an
                // unknown column leaves the order unchanged.
                return sortType == 1 ? ret : -ret;
            }
        });
    }

    @Override
    public int getDefaultSortColumnIndex() {
        // Rows start sorted by the high-ratio column.
        return 1;
    }

    @Override
    public boolean isMaskEnable() {
        return false;
    }
}
