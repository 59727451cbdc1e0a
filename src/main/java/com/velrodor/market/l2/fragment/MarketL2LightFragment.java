/*
 * Shows a sortable list of index quotes for the up or down alert list, chosen by mType, reading
 * every data column from each quote's flags block. Columns 1–5 are text views and columns 6–9 are
 * rating bars. onCreateView and updateView must agree on which columns hold which kind of view,
 * because updateView casts each view by column. startRefreshData requests the board matching mType
 * and passes the list to setDataList. sortData reorders rows by any of columns 1–9.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.l2.view.MarketL2RatingBar;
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
 * 上涨异动/下跌异动，共用此fragment
 */
public class MarketL2LightFragment extends MarketL2BaseFragment<IndexQuote> {
    /**
     * Set only by newInstance. TYPE_UP selects the up alert strings and board 19. Any other value
     * selects the down strings and board 20, while getFragmentTitle returns null for values other
     * than the two constants.
     */
    private int mType;

    public static final int TYPE_UP = 0;
    public static final int TYPE_DOWN = 1;


    public static MarketL2LightFragment newInstance(int type) {
        MarketL2LightFragment fragment = new MarketL2LightFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_light_list_titles);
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
                weight = 3.5f;
                break;
            case 4:
                weight = 4.0f;
                break;
            case 5:
                weight = 3.5f;
                break;
            default:
                weight = 3.5f;
                break;
        }

        // Each width is weight / 14 of the screen width, truncated to int. On a 1080-pixel screen,
        // column 4 gets 1080 × 4 / 14 ≈ 308 px. With columns 0–9 the weights sum to 35.5, so the
        // row is about 2.5 screen widths wide.
        final float total = 14f;
        weight /= total;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // Columns 6–9 get right-aligned rating bars with end padding, and all other columns use
        // the base view. updateView casts exactly these four columns to MarketL2RatingBar, so
        // changing this set means changing updateView too.
        switch (column) {
            case 6:
            case 7:
            case 8:
            case 9:
                MarketL2RatingBar starBar = new MarketL2RatingBar(context);
                starBar.setGravity(Gravity.RIGHT);
                starBar.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.up_market_base_item_padding), 0);
                return starBar;
            default:
                return super.onCreateView(context, parent, column);
        }
    }

    @Override
    public void updateView(View view, int pos, IndexQuote quote) {
        Context context = getContext();
        // Positions 1–5 are cast to TextView, relying on the base onCreateView returning one for
        // every column outside 6–9.
        if (pos == 1) {
            TextView textView = (TextView) view;
            textView.setText(FormatUtil.toString(quote.flags.priceNow, 2));
            textView.setTextColor(PriceColors.getTextColor(context, quote.flags.riseNow));
        } else if (pos == 2) {
            TextView textView = (TextView) view;
            textView.setText(StockFormatUtils.getValidChangeRatio(quote.flags.riseNow, quote.flags.riseNow));
            textView.setTextColor(PriceColors.getTextColor(context, quote.flags.riseNow));
        } else if (pos == 3) {
            //补齐为四位并插入冒号，显示为HH:mm
            StringBuilder sb = new StringBuilder(String.valueOf(quote.flags.time));
            // Pads a time to four digits: 930 becomes "0930", then "09:30"; 1455
            // becomes "14:55". Shorter times are padded the same way: 0 becomes "00:00".
            while (sb.length() < 4) {
                sb.insert(0, "0");
            }
            sb.insert(2, ":");
            ((TextView) view).setText(sb.toString());
        } else if (pos == 4) {
            // The string is picked by both mType and flag. A flag equal to 1 gives the first
            // warning of each pair, and any other flag value gives the second.
            int resId;
            if (mType == TYPE_UP) {
                resId = quote.flags.flag == 1 ? R.string.up_market_l2_sdtj_up_warning : R.string.up_market_l2_sdtj_rocket_warning;
            } else {
                resId = quote.flags.flag == 1 ? R.string.up_market_l2_sdtj_down_warning : R.string.up_market_l2_sdtj_high_down_warning;
            }
            ((TextView) view).setText(resId);
        } else if (pos == 5) {
            ((TextView) view).setText(String.valueOf(quote.flags.count));
        } else if (pos == 6) {
            ((MarketL2RatingBar) view).setStarNumber(quote.flags.tjsd);
        } else if (pos == 7) {
            ((MarketL2RatingBar) view).setStarNumber(quote.flags.cjqd);
        } else if (pos == 8) {
            ((MarketL2RatingBar) view).setStarNumber(quote.flags.tjnl);
        } else if (pos == 9) {
            ((MarketL2RatingBar) view).setStarNumber(quote.flags.tjzl);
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
        // Column 3 compares the raw numeric time rather than the formatted text, so 930 sorts
        // before 1455, matching the display order 09:30 before 14:55. Column 4 compares flag
        // values, so rows are grouped by warning kind, not by the shown text. Columns outside 1–9
        // compare as equal, and the stable sort keeps their order.
        Collections.sort(list, new Comparator<IndexQuote>() {
            @Override
            public int compare(IndexQuote item1, IndexQuote item2) {
                int result = 0;
                if (colIndex == 1) {
                    result = DoubleUtil.compare(item1.flags.priceNow, item2.flags.priceNow);
                } else if (colIndex == 2) {
                    result = DoubleUtil.compare(item1.flags.riseNow, item2.flags.riseNow);
                } else if (colIndex == 3) {
                    result = DoubleUtil.compare(item1.flags.time, item2.flags.time);
                } else if (colIndex == 4) {
                    result = DoubleUtil.compare(item1.flags.flag, item2.flags.flag);
                } else if (colIndex == 5) {
                    result = DoubleUtil.compare(item1.flags.count, item2.flags.count);
                } else if (colIndex == 6) {
                    result = DoubleUtil.compare(item1.flags.tjsd, item2.flags.tjsd);
                } else if (colIndex == 7) {
                    result = DoubleUtil.compare(item1.flags.cjqd, item2.flags.cjqd);
                } else if (colIndex == 8) {
                    result = DoubleUtil.compare(item1.flags.tjnl, item2.flags.tjnl);
                } else if (colIndex == 9) {
                    result = DoubleUtil.compare(item1.flags.tjzl, item2.flags.tjzl);
                }

                // With orderType 1 the comparator result is kept. Any other value negates it,
                // which reverses the order.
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
            case TYPE_UP:
                return context.getString(R.string.up_market_l2_sdtj_up_title);
            case TYPE_DOWN:
                return context.getString(R.string.up_market_l2_sdtj_down_title);
            default:
                return null;
        }
    }

    @Override
    public void startRefreshData(final int refreshType) {
        // A new request is skipped while one is pending. The callback below is the only place that
        // clears the flag.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        //上涨异动/下跌异动
        int boardType = mType == TYPE_UP ? 19 : 20;
        // Board 19 is used for TYPE_UP and 20 for any other type. The query carries only this
        // type.
        StockQuery query = new StockQuery();
        query.setType(boardType);
        MarketApi.requestIndexStockList(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // The guard is reset before setDataList so the list and its success flag arrive
                // with requesting already off.
                mIsRequesting = false;
                setDataList(result.getIndexStockList(), result.isSuccessful());
            }
        });
    }
}
