/*
 * Shows groups as rows with a check box and collects the ticked ones for a multi-group choice.
 * setItems replaces the rows and clears the selection. A click on a row toggles its box, and the
 * box's listener adds or removes the item in selectedItems, which getSelected returns to the
 * caller as the live list.
 */
package com.velrodor.common.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.market.optional.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 多组合选择Adapter
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.GroupSelectViewHolder> {

    private Context context;
    private List<Item> items;
    /**
     * Ticked items; changed by user taps through onCheckedChanged and emptied by setItems.
     */
    private List<Item> selectedItems;

    public GroupSelectAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public GroupSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.selectItem, parent, false);
        return new GroupSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupSelectViewHolder holder, int position) {
        Item item = items.get(position);
        holder.checkBox.setOnCheckedChangeListener(null);
        if (item != null) {
            holder.nameView.setText(item.name);
            // The listener is detached while binding, so restoring the box state from
            // selectedItems does not change selectedItems.
            holder.checkBox.setChecked(selectedItems.contains(item));
        }
        // Reattached after binding so that later user taps update selectedItems again.
        holder.checkBox.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A null or empty list leaves the adapter with no rows; any previous selection is dropped
     * either way.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.selectedItems.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<Item> getSelected() {
        return selectedItems;
    }

    public class GroupSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        CheckBox checkBox;
        TextView nameView;

        public GroupSelectViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(ResourceIds.selectItemCheck);
            nameView = itemView.findViewById(ResourceIds.selectItemName);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * A click on the row flips the box, which in turn calls onCheckedChanged.
         */
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // getAdapterPosition is negative when the holder has no current position, so the
            // bounds check guards the items lookup.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) {
                return;
            }

            Item item = items.get(position);
            if (item != null) {
                // add does not check for duplicates; each tick adds one occurrence and each untick
                // removes one.
                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        }
    }
}
