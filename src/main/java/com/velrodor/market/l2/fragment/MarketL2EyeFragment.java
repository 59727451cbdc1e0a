/*
 * Shows a sortable list of index quotes for one of two board lists chosen by mType, reading every
 * data column from each quote's volume block. newInstance stores the type in both the field and
 * the arguments, and onCreate reads it back from the arguments. startRefreshData picks the board
 * type from mType, requests the list and passes it to setDataList. updateFixedView fills name and
 * code, updateView fills columns 1–5, and sortData reorders rows by one column. onCreateView sets
 * the colour of columns 3 and 4 once, when they are created, from mType.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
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
 * 板块阵眼-阵地攻击/阵线退守，共用此fragment
 */
public class MarketL2EyeFragment extends MarketL2BaseFragment<IndexQuote> {
    /**
     * Selects the title, the colour of columns 3 and 4, and the board requested. Any value other
     * than TYPE_ATTACK is handled as TYPE_RETREAT everywhere except getFragmentTitle, which
     * returns null for it.
     */
    public static final int TYPE_ATTACK = 0; //阵地攻击
    public static final int TYPE_RETREAT = 1; //阵线退守
    private static final String ARG_TYPE = "type";
    /**
     * Set by newInstance and restored from the arguments in onCreate; without arguments it keeps
     * the int default 0, which is TYPE_ATTACK.
     */
    private int mType;

    public static MarketL2EyeFragment newInstance(int type) {
        MarketL2EyeFragment fragment = new MarketL2EyeFragment();
        fragment.mType = type;
        // The type also goes into the arguments because a fragment the system recreates gets its
        // arguments back but not field values set here. onCreate restores mType from them.
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE, TYPE_ATTACK);
        }
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_eye_list_titles);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int pos) {
        float weight;
        switch (pos) {
            case 0:
                weight = 4.0f;
                break;
            case 1:
                weight = 3.5f;
                break;
            case 2:
                weight = 3.5f;
                break;
            case 3:
                weight = 2.5f;
                break;
            case 4:
                weight = 3.0f;
                break;
            case 5:
                weight = 3.5f;
                break;
            default:
                weight = 3.0f;
                break;
        }

        // Each width is weight / 13.5 of the screen width, truncated to int. On a 1080-pixel
        // screen, column 0 gets about 1080 × 4 / 13.5 ≈ 320 px. The six listed weights add up to
        // 20, so together the columns span about 1.5 screen widths.
        final float total = 13.5f;
        weight /= total;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // The casts here and in updateView assume the base class builds a TextView for each of
        // these columns.
        TextView textView = (TextView) super.onCreateView(context, parent, column);
        // updateView sets the text of columns 3 and 4 but never their colour, so the colour chosen
        // here stays for the life of the view. Attack uses the rise colour and retreat uses the
        // fall colour.
        if (column == 3 || column == 4) {
            textView.setTextColor(mType == TYPE_ATTACK ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
        }
        return textView;
    }

    @Override
    public void updateView(View view, int pos, IndexQuote quote) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Columns 1 and 2 are recoloured from riseNow on every update, so a view reused for
        // another quote picks up that quote's colour.
        if (pos == 1) {
            textView.setText(FormatUtil.toString(quote.volume.priceNow, 2));
            textView.setTextColor(PriceColors.getTextColor(context, quote.volume.riseNow));
        } else if (pos == 2) {
            textView.setText(StockFormatUtils.getValidChangeRatio(quote.volume.riseNow, quote.volume.riseNow));
            textView.setTextColor(PriceColors.getTextColor(context, quote.volume.riseNow));
        } else if (pos == 3) {
            textView.setText(String.valueOf(quote.volume.xl));
        } else if (pos == 4) {
            textView.setText(FormatUtil.toString(quote.volume.qd, 0));
        } else if (pos == 5) {
            // A positive xg gets the rise colour. Zero or a negative value gets the fall colour.
            textView.setTextColor(quote.volume.xg > 0 ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
            textView.setText(FormatUtil.toString(quote.volume.xg, 2));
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
        // The list is sorted in place. For a column outside 1–5, every pair compares equal, and
        // because Collections.sort is stable the order is left unchanged.
        Collections.sort(list, new Comparator<IndexQuote>() {
            @Override
            public int compare(IndexQuote item1, IndexQuote item2) {
                int result = 0;
                if (colIndex == 1) {
                    result = DoubleUtil.compare(item1.volume.priceNow, item2.volume.priceNow);
                } else if (colIndex == 2) {
                    result = DoubleUtil.compare(item1.volume.riseNow, item2.volume.riseNow);
                } else if (colIndex == 3) {
                    result = DoubleUtil.compare(item1.volume.xl, item2.volume.xl);
                } else if (colIndex == 4) {
                    result = DoubleUtil.compare(item1.volume.qd, item2.volume.qd);
                } else if (colIndex == 5) {
                    result = DoubleUtil.compare(item1.volume.xg, item2.volume.xg);
                }

                // With orderType 1 the result of DoubleUtil.compare is kept as it is. Any other
                // value negates it, which reverses the order.
                if (orderType != 1) {
                    result = -result;
                }

                return result;
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mType == TYPE_ATTACK) {
            return context.getString(R.string.up_market_l2_hysz_attack_title);
        } else if (mType == TYPE_RETREAT) {
            return context.getString(R.string.up_market_l2_hysz_retreat_title);
        } else {
            return null;
        }
    }

    @Override
    public void startRefreshData(final int refreshType) {
        // A refresh is dropped while one is still in flight. The flag is cleared only in the
        // response callback below.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        //阵地攻击/阵线退守
        int boardType = mType == TYPE_ATTACK ? 15 : 16;
        // Board type 15 is used for attack and 16 for any other type.
        StockQuery query = new StockQuery();
        query.setType(boardType);
        MarketApi.requestIndexStockList(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // The guard is released before the list and its success flag are handed to
                // setDataList.
                mIsRequesting = false;
                setDataList(result.getIndexStockList(), result.isSuccessful());
            }
        });
    }
}
