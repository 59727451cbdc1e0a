/*
 * A collapsible panel that shows up to three recommended quotes and reports user actions to a host
 * through OptionalListener. After XML inflation, setData rebuilds the rows from the first three
 * IndexQuote entries, and the items list and the itemContainer children are kept in step so that a
 * row's position tag indexes both. removeItem keeps that alignment by retagging later rows before
 * removing one, and updateChange later refreshes the change text of rows matched by name. Tapping
 * the top bar shows or hides hideLayout and shadeView together, and updateHeader switches the
 * title between a fixed heading and a summary of the first item.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketOptionalRecommendView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor for inflation and resources; addItem and updateHeader return early
     * when it is null.
     */
    private Context context;
    private View shadeView;
    private RelativeLayout topView;
    private RelativeLayout bottomView;
    private LinearLayout hideLayout;
    private LinearLayout itemContainer;
    private TextView titleTv;
    private TextView expandTv;
    private TextView emptyTv;
    private TextView exchangeTv;
    private TextView moreTv;

    private OptionalListener listener;
    /**
     * Parallel to the children of itemContainer: entry i belongs to child i, and the int tags on
     * each row and its tv_4 hold that i.
     */
    private List<IndexQuote> items = new ArrayList<>();

    public MarketOptionalRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MarketOptionalRecommendView(Context context) {
        this(context, null);
    }

    public void setListener(OptionalListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to this view makes the layout's views children of the panel, so findViewById
        // in initViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.up_market_optional_recommend_view, this, true);
        initViews();
    }

    private void initViews() {
        shadeView = findViewById(R.id.up_market_optional_recommend_shade);
        topView = (RelativeLayout) findViewById(R.id.up_market_optional_recommend_top_view);
        bottomView = (RelativeLayout) findViewById(R.id.up_matket_optional_recommend_bottom_view);
        hideLayout = (LinearLayout) findViewById(R.id.up_market_optional_recommend_hide_layout);
        itemContainer = (LinearLayout) findViewById(R.id.up_matket_optional_recommend_item_container);
        titleTv = (TextView) findViewById(R.id.up_market_optional_recommend_title_tv);
        expandTv = (TextView) findViewById(R.id.up_market_optional_recommend_expand_tv);
        emptyTv = (TextView) findViewById(R.id.up_matket_optional_recommend_empty_tv);
        exchangeTv = (TextView) findViewById(R.id.up_matket_optional_recommend_exchange_tv);
        moreTv = (TextView) findViewById(R.id.up_matket_optional_recommend_more_tv);

        // Row and tv_4 listeners are set per row in addItem; these four are the fixed controls.
        shadeView.setOnClickListener(this);
        topView.setOnClickListener(this);
        exchangeTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
    }

    public void setData(List<IndexQuote> list) {
        // A null or empty list changes nothing, so old rows and the current empty or filled state
        // stay as they were.
        if (null == list || list.isEmpty()) {
            return;
        }
        emptyTv.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);
        items.clear();
        itemContainer.removeAllViews();
        // Caps the rows at three; for example a five-entry list yields rows for entries 0, 1 and 2
        // only.
        final int count = list.size() <= 3 ? list.size() : 3;
        for (int i = 0; i < count; i++) {
            addItem(list.get(i));
        }
        // Runs after the rows are added so the collapsed title reads the new first item.
        updateHeader();
    }

    /**
     * Updates rows in place without rebuilding them. Only the first three entries are read, and an
     * entry whose name matches no row's tv_1 text is ignored.
     */
    public void updateChange(List<UPMarketData> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        final int count = list.size() <= 3 ? list.size() : 3;
        for (int i = 0; i < count; i++) {
            UPMarketData data = list.get(i);
            for (int j = 0; j < itemContainer.getChildCount(); j++) {
                TextView tv1 = (TextView) itemContainer.getChildAt(j).findViewById(R.id.up_matket_optional_recommend_tv_1);
                TextView tv2 = (TextView) itemContainer.getChildAt(j).findViewById(R.id.up_matket_optional_recommend_tv_2);
                // The first row whose name equals the entry's name wins, so with duplicate names
                // only the first such row is updated.
                if (TextUtils.equals("" + tv1.getText(), data.name)) {
                    // Only this method writes tv_2; addItem leaves it as the layout defines it
                    // until a change update arrives.
                    tv2.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
                    tv2.setTextColor(PriceColors.getTextColor(getContext(), data.changeValue));
                    break;
                }
            }
        }
    }

    public void addItem(IndexQuote data) {
        // Nothing is added on null, so items and the container children stay aligned.
        if (null == data || null == context) {
            return;
        }
        items.add(data);
        // Inflated without attaching so the row can be set up fully before addView places it last.
        View view = LayoutInflater.from(context).inflate(R.layout.up_market_optional_recommend_item, itemContainer, false);
        View item = view.findViewById(R.id.up_matket_optional_recommend_item);
        TextView tv1 = (TextView) view.findViewById(R.id.up_matket_optional_recommend_tv_1);
        // These locals map to the ids tv_3 and tv_4, not tv_2 and tv_3.
        TextView tv2 = (TextView) view.findViewById(R.id.up_matket_optional_recommend_tv_3);
        TextView tv3 = (TextView) view.findViewById(R.id.up_matket_optional_recommend_tv_4);
        tv1.setText(data.name);
        tv2.setText(null == data.reason ? "" : data.reason.content);
        // The new row's position, e.g. 2 for the third row added; onClick reads it back from the
        // tag.
        int index = items.size() - 1;
        item.setTag(index);
        item.setOnClickListener(this);
        tv3.setTag(index);
        tv3.setOnClickListener(this);
        itemContainer.addView(view);
    }

    public void removeItem(int index) {
        // Tags must be rewritten before the removal, because updateItemTags reads the children at
        // their current positions 1 and 2. Example with three rows and index 0: old child 1 is
        // tagged 0, old child 2 is tagged 1, then child 0 is removed.
        if (itemContainer.getChildCount() > index && items.size() > index) {
            updateItemTags(index);
            items.remove(index);
            itemContainer.removeViewAt(index);
            updateHeader();
        }
        // Checked even when the index was out of range, so an already empty panel still shows its
        // empty state.
        if (itemContainer.getChildCount() == 0) {
            emptyTv.setVisibility(VISIBLE);
            bottomView.setVisibility(GONE);
        }
    }

    public View getItemView(int index) {
        if (itemContainer.getChildCount() > index) {
            return itemContainer.getChildAt(index);
        }
        return null;
    }

    /**
     * Handles only positions 0 and 1, matching the three-row cap; removing position 2 leaves no
     * later row to retag.
     */
    private void updateItemTags(int position) {
        if (position == 0) {
            final View v2 = itemContainer.getChildAt(1);
            if (null != v2) {
                v2.setTag(0);
                v2.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(0);
            }
            final View v3 = itemContainer.getChildAt(2);
            if (null != v3) {
                v3.setTag(1);
                v3.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(1);
            }
        } else if (position == 1) {
            final View v3 = itemContainer.getChildAt(2);
            if (null != v3) {
                v3.setTag(1);
                v3.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(1);
            }
        }
    }

    private void updateHeader() {
        if (null == context) {
            return;
        }
        // Expanded shows the fixed heading with the collapse label; collapsed shows "name: reason"
        // of the first item, e.g. "A: " when reason is null, or "--" when the name is empty.
        if (hideLayout.getVisibility() == VISIBLE) {
            titleTv.setText(context.getString(R.string.up_market_option_hot_recommend));
            titleTv.setTextColor(context.getResources().getColor(R.color.up_market_optional_recommend_expand_title_color));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            expandTv.setText(context.getString(R.string.up_market_stock_trade_collapse));
            Drawable drawable = getResources().getDrawable(R.drawable.up_market_option_recommend_collect_ic);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            expandTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            if (null != items && !items.isEmpty()) {
                IndexQuote data = items.get(0);
                titleTv.setText(TextUtils.isEmpty(data.name) ? "--" : data.name + ": " + (null == data.reason ? "" : "" + data.reason.content));
                titleTv.setTextColor(context.getResources().getColor(R.color.up_common_brand_color));
                titleTv.setTypeface(Typeface.DEFAULT);
            }
            expandTv.setText(context.getString(R.string.up_market_stock_trade_expand));
            Drawable drawable = getResources().getDrawable(R.drawable.up_market_option_recommend_expand_ic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            expandTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Rapid repeat clicks are dropped before any dispatch, including the performClick from
        // checkIfNeedCollapse.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (id == R.id.up_market_optional_recommend_shade) {
            setExpand(false);
        } else if (id == R.id.up_market_optional_recommend_top_view) {
            // Acts as a toggle; the stats event is logged only when expanding.
            if (hideLayout.getVisibility() == VISIBLE) {
                setExpand(false);
            } else {
                setExpand(true);
                StatsManager.uiClick("1001008");
            }
        } else if (id == R.id.up_matket_optional_recommend_tv_4) {
            // The tag is the row index from addItem, possibly rewritten by updateItemTags.
            addOptionalAt((TextView) v, (int) v.getTag());
        } else if (id == R.id.up_matket_optional_recommend_exchange_tv) {
            if (null != listener) {
                listener.exchange();
            }
        } else if (id == R.id.up_matket_optional_recommend_more_tv) {
            if (null != listener) {
                listener.goMore();
            }
            StatsManager.uiClick("1001009");
        } else if (id == R.id.up_matket_optional_recommend_item) {
            goStockAt((int) v.getTag());
        }
    }

    /**
     * Shade and hideLayout always change together, so the shade's visibility doubles as the
     * expanded flag that checkIfNeedCollapse reads.
     */
    private void setExpand(boolean expand) {
        hideLayout.setVisibility(expand ? VISIBLE : GONE);
        shadeView.setVisibility(expand ? VISIBLE : GONE);
        updateHeader();
        if (null != listener) {
            listener.isExpand(expand);
        }
    }

    public void checkIfNeedCollapse() {
        if (shadeView.getVisibility() == VISIBLE) {
            // Goes through onClick, so the fast-click check can swallow this collapse.
            shadeView.performClick();
        }
    }

    private void addOptionalAt(TextView tv, int index) {
        // The bounds check turns a tag that no longer fits items into a no-op.
        if (null != listener && null != items && items.size() > index) {
            listener.addOptional(tv, items.get(index));
            StatsManager.uiClick("1001011");
        }
    }

    private void goStockAt(int index) {
        if (null != listener && null != items && items.size() > index) {
            listener.goStock(items.get(index));
            StatsManager.uiClick("1001010");
        }
    }

    /**
     * Callbacks for the panel's actions; every call site checks for a null listener first.
     */
    public interface OptionalListener {
        void addOptional(TextView tv, IndexQuote data);

        void exchange();

        void goMore();

        void goStock(IndexQuote data);

        void isExpand(boolean isExpand);
    }
}
