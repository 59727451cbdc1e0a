/*
 * Dialog that lists Stock2 items and shows a check icon on the selected one. setItems stores the
 * list and marks the passed item as both the initial and the current selection; tapping a row
 * moves the current selection and rebinds all rows. Confirm reports the selection to the listener
 * only when it differs from the initial one, and both buttons dismiss. The dialog width is a share
 * of the screen width that depends on the orientation read when the view is created.
 */
package com.velrodor.sdk.marketui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.ResId;
import com.velrodor.sdk.marketui.ResLayout;
import com.velrodor.common.widget.UPAutoSizeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项选择对话框
 */
public class ItemPickerDialog extends WidthDialog implements View.OnClickListener {
    private List<Stock2> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;

    private OnItemSelectedListener listener;
    private Stock2 initialItem;
    private Stock2 selectedItem;
    private ItemAdapter adapter;

    /**
     * Set in onContentViewCreated and false before that, so getWidth uses the portrait share until
     * then.
     */
    private boolean landscape = false;

    @Override
    public int getLayoutId() {
        return ResLayout.dialog_item_picker;
    }

    @Override
    public void onContentViewCreated(View view) {
        Context context = getContext();

        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        view.findViewById(ResId.picker_cancel).setOnClickListener(this);
        view.findViewById(ResId.picker_confirm).setOnClickListener(this);

        recyclerView = view.findViewById(ResId.picker_list);
        emptyView = view.findViewById(ResId.picker_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new ItemAdapter());

        // The empty or list state is chosen once, here. setItems neither notifies the adapter nor
        // switches views, so items must be set before the view is created for them to appear.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showList();
        }
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.picker_cancel) {
            dismiss();
        } else if (v.getId() == ResId.picker_confirm) {
            // isSameItem is false when either side is null, so with no initial item any chosen row
            // counts as a change.
            if (null != selectedItem && !isSameItem(initialItem, selectedItem)) {
                if (null != listener) {
                    listener.onItemSelected(selectedItem);
                }
            }
            dismiss();
        }
    }

    @Override
    public int getWidth(Context context) {
        // Half the screen width in landscape, three quarters otherwise: a 1080 px wide portrait
        // screen gives 810.
        return (int) (DisplayUtils.getScreenWidth(context) * (landscape ? 0.5f : 0.75f));
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the list, and a null list leaves it empty. The given item becomes both the starting
     * selection and the baseline that confirm compares against.
     */
    public void setItems(List<Stock2> items, Stock2 selectedItem) {
        this.items.clear();
        if (null != items) {
            this.items.addAll(items);
        }
        this.selectedItem = selectedItem;
        this.initialItem = selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private static boolean isSameItem(Stock2 item1, Stock2 item2) {
        // Items match on setCode and code only; name and price are not compared.
        return (null != item1 && null != item2 && item1.setCode == item2.setCode && TextUtils.equals(item1.code, item2.code));
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private UPAutoSizeTextView nameView;
        private TextView priceView;
        private Stock2 item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResId.picker_item_icon);
            nameView = itemView.findViewById(ResId.picker_item_name);
            priceView = itemView.findViewById(ResId.picker_item_price);
            itemView.setOnClickListener(this);
        }

        public void bind(Stock2 item) {
            this.item = item;
            Context context = itemView.getContext();

            // With no selection, every row shows the unchecked icon.
            if (null != item && null != selectedItem) {
                boolean isSelected = isSameItem(item, selectedItem);
                if (isSelected) {
                    iconView.setImageResource(ChartDrawables.ic_picker_checked);
                } else {
                    iconView.setImageResource(ChartDrawables.ic_picker_unchecked);
                }
            } else {
                iconView.setImageResource(ChartDrawables.ic_picker_unchecked);
            }

            String name = item == null ? null : item.name;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // The price is inserted into a format string; the dash placeholder is used only for a
            // null item.
            String price = item == null ? null : String.valueOf(item.nowPrice);
            priceView.setText(context.getString(ChartStrings.picker_item_price_format, !TextUtils.isEmpty(price) ? price : "--"));
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // Tapping the row that is already selected changes nothing; otherwise every row is
                // rebound so the check icon moves to the new one.
                if (null != item && !isSameItem(selectedItem, item)) {
                    selectedItem = item;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_picker_row, parent, false));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Stock2 item);
    }
}
