/*
 * Lets the user pick one security from two tabs, shown as a three-column grid. The first tab holds
 * a fixed list built from resource arrays in the constructor, and the second holds a list supplied
 * later through setBlockData. The views and the adapter exist only after onCreate, which runs on
 * the first show, so refreshTabs, the adapter and the view arrays must not be used before then.
 * currentTab chooses the list and selectedData drives the highlighted cell. Tapping a cell stores
 * the choice, reports it through MaskChooseListener and closes the dialog, while the search entry
 * only forwards to the listener.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

public class MarketStockMaskChooseDialog extends Dialog implements View.OnClickListener {

    private MaskChooseListener listener;
    /**
     * Index 0 is the fixed-list tab and index 1 the tab fed by setBlockData, matching both
     * currentTab and the keys of dataByTab.
     */
    private TextView[] tabTexts = new TextView[2];
    private View[] tabLines = new View[2];
    private View emptyView;
    private SparseArray<List<UPMarketData>> dataByTab = new SparseArray<>(2);
    private ChooseAdapter adapter;
    private int currentTab = 0;
    private UPMarketData selectedData;

    /**
     * Set by setBlockData even when the list is empty or null, so shouldLoadBlockData returns
     * false after the first delivery.
     */
    private boolean blockDataLoaded;

    public MarketStockMaskChooseDialog(Context context, MaskChooseListener listener) {
        super(context, R.style.UPCommonDialogStyle);
        // Tab 0 is filled once here from three parallel resource arrays of set codes, codes and
        // names.
        dataByTab.put(0, MarketDataUtils.makeDataList(context.getResources().getIntArray(R.array.up_market_mask_index_setCodes),
            context.getResources().getStringArray(R.array.up_market_mask_index_codes),
            context.getResources().getStringArray(R.array.up_market_mask_index_names),
            5));
        this.listener = listener;
    }

    public void setBlockData(List<UPMarketData> blockDataList) {
        blockDataLoaded = true;
        dataByTab.put(1, blockDataList);
        // The adapter exists only after onCreate, which runs on the first show. isShowing ensures
        // it is not null. refreshTabs updates the empty view and the adapter for the new list.
        if (isShowing() && currentTab == 1) {
            refreshTabs();
        }
    }

    public void setSelectedData(UPMarketData data) {
        // Only stores the value; cells pick it up on the next bind, which the show override
        // forces.
        selectedData = data;
    }

    public boolean shouldLoadBlockData() {
        return !blockDataLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_stock_choose_mask_dialog);

        emptyView = findViewById(R.id.up_market_choose_mask_dialog_empty_view);

        tabTexts[0] = (TextView) findViewById(R.id.up_market_stock_choose_mask_index_tv);
        tabLines[0] = findViewById(R.id.up_market_stock_choose_mask_index_line);
        tabTexts[1] = (TextView) findViewById(R.id.up_market_stock_choose_mask_subject_tv);
        tabLines[1] = findViewById(R.id.up_market_stock_choose_mask_subject_line);

        adapter = new ChooseAdapter(getContext());
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.up_market_choose_mask_dialog_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        // 布局完成后才能拿到宽度，用来计算每列的间距
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the decoration is added exactly once, on
                // the first layout pass.
                AppProcessUtils.removeOnGlobalLayoutListener(recyclerView, this);
                adapter.addItemDecoration(recyclerView);
            }
        });

        findViewById(R.id.up_market_stock_choose_mask_index).setOnClickListener(this);
        findViewById(R.id.up_market_stock_choose_mask_subject).setOnClickListener(this);
        findViewById(R.id.up_market_stock_choose_mask_search).setOnClickListener(this);

        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(i == currentTab);
            tabLines[i].setVisibility(i == currentTab ? View.VISIBLE : View.GONE);
        }

        List<UPMarketData> dataList = dataByTab.get(currentTab);

        // An empty or null list shows the empty view only on tab 1; tab 0 never shows it.
        if (currentTab == 1 && (dataList == null || dataList.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setDataList(dataList);
    }

    @Override
    public void show() {
        super.show();
        // Rebinds every cell on each show, so the highlight follows a selectedData set while the
        // dialog was hidden. The adapter exists here because super.show has already run onCreate
        // on the first call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_stock_choose_mask_index) {
            currentTab = 0;
            refreshTabs();
        } else if (v.getId() == R.id.up_market_stock_choose_mask_subject) {
            currentTab = 1;
            refreshTabs();
        } else if (v.getId() == R.id.up_market_stock_choose_mask_search) {
            if (listener != null) {
                listener.onSearchClicked();
            }
        }
    }

    private class ChooseAdapter extends RecyclerView.Adapter<ChooseHolder> implements View.OnClickListener {
        /**
         * Holds its own copy of the items, so later changes to the list passed to setDataList do
         * not alter the grid until it is called again.
         */
        private List<UPMarketData> dataList = new ArrayList<>();
        private int mLargeTextSize;
        private int mSmallTextSize;
        int itemWidth;

        ChooseAdapter(Context context) {
            mLargeTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_text_large_size);
            mSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_text_small_size);
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_width);
        }

        void setDataList(List<UPMarketData> dataList) {
            this.dataList.clear();
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        void addItemDecoration(RecyclerView recyclerView) {
            // The free width is split into four equal gaps: two outer gaps and two between
            // columns. Example: a width of 1000 px and an itemWidth of 300 px give an itemMargin
            // of 25.
            final int itemMargin = (recyclerView.getWidth() - itemWidth * 3) / 4;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    int column = position % 3;

                    // Each cell takes part of the margin on both sides so that neighbouring
                    // offsets add up to itemMargin. With itemMargin 25 and integer division, the
                    // left offsets for columns 0, 1 and 2 are 25, 17 and 9, and the right offsets
                    // are 8, 16 and 25. The outer edges are therefore 25, and the inner gaps 8+17
                    // and 16+9 are also 25.
                    outRect.left = itemMargin - column * itemMargin / 3;
                    outRect.right = itemMargin * (column + 1) / 3;
                }
            });
        }

        @Override
        public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.up_market_stock_choose_mask_item, parent, false);
            itemView.setOnClickListener(this);
            return new ChooseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChooseHolder holder, int position) {
            UPMarketData data = dataList.get(position);
            TextView textView = (TextView) holder.itemView;
            // The tag carries the bound item to the click handler, which ignores views that have
            // no tag.
            textView.setTag(data);
            textView.setText(data.symbol);
            textView.setSelected(StockUtils.isSameStock(selectedData, data));
            // Symbols longer than five characters switch to the smaller size: a six-character
            // symbol gets mSmallTextSize, and a five-character one gets mLargeTextSize.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.symbol.length() > 5 ? mSmallTextSize : mLargeTextSize);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // Writes the dialog's selectedData, so the next show highlights this item.
                selectedData = (UPMarketData) v.getTag();
                listener.onItemSelected(selectedData);
                dismiss();
            }
        }
    }

    private class ChooseHolder extends RecyclerView.ViewHolder {
        ChooseHolder(View itemView) {
            super(itemView);
        }
    }

    public interface MaskChooseListener {
        void onItemSelected(UPMarketData data);

        void onSearchClicked();
    }
}
