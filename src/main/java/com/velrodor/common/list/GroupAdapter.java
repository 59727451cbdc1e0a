/*
 * Lists groups with a check box each, inside a HeaderFooterAdapter, and tracks which ones are
 * ticked. setData preselects groups for a set of stock quotes: with one quote, the groups whose
 * stored rules hold that stock; with several, the default groups. Ticking or clicking a row moves
 * its item between the selected and unselected lists. getSelected hands the live selected list to
 * the caller.
 */
package com.velrodor.common.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合Adapter
 */

public class GroupAdapter extends HeaderFooterAdapter<GroupAdapter.GroupViewHolder>{

    private Context context;
    private List<Item> items;
    /**
     * Ticked items, read by bindContentViewHolder to set each box and returned as is by
     * getSelected.
     */
    private List<Item> selected;
    /**
     * Items the user has unticked; filled by onCheckedChanged and not cleared by setData.
     */
    private List<Item> unselected;

    public GroupAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selected = new ArrayList<>();
        this.unselected = new ArrayList<>();
    }

    @Override
    public GroupViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.selectItem, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void bindContentViewHolder(GroupViewHolder holder, int position) {
        Item item = items.get(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            if (selected.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getContentCount() {
        return items == null ? 0 : items.size();
    }

    public List<Item> getSelected() {
        return selected;
    }

    /**
     * Does nothing unless both lists are non-empty, so a null or empty argument keeps the previous
     * rows and selection; otherwise the selected list is rebuilt from scratch.
     */
    public void setData(List<Item> items, List<StockQuote> quotes) {
        if (items != null && !items.isEmpty() && quotes != null && !quotes.isEmpty()) {
            selected.clear();
            this.items.clear();
            this.items.addAll(items);
            // One quote preselects the groups that contain it; several quotes preselect only the
            // default groups, whatever they contain.
            if (quotes.size() == 1) {
                for (Item item : this.items) {
                    if (containsQuote(item, quotes.get(0))) {
                        selected.add(item);
                    }
                }
            } else {
                for (Item item : this.items) {
                    if (item.isDefault()) {
                        selected.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Loads the group's rules from GroupManager and requires both market and code to match; codes
     * are compared with TextUtils.equals, so two null codes also count as equal. A null item or
     * quote, or a group with no rules, gives false.
     */
    private boolean containsQuote(Item item, StockQuote quote) {
        if (item != null && quote != null) {
            List<Rule> rules = GroupManager.getStocks(context, item.id);
            if (rules != null && !rules.isEmpty()) {
                for (Rule rule : rules) {
                    if (rule.market == quote.market && TextUtils.equals(rule.code, quote.code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        CheckBox checkBox;
        TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(ResourceIds.selectItemCheck);
            nameView = itemView.findViewById(ResourceIds.selectItemName);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Clicking anywhere on the row toggles the box, which then runs onCheckedChanged.
         */
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Adapter positions count the header row, so one is subtracted when a header view
            // exists: with a header, adapter position 3 is items index 2.
            int position = getAdapterPosition() - (getHeaderView() == null ? 0 : 1);
            if (position < 0 || position >= items.size()) {
                return;
            }

            Item item = items.get(position);
            if (item != null) {
                // The two lists are kept apart: an item is added to one, at most once, and removed
                // from the other.
                if (isChecked) {
                    if (!selected.contains(item)) {
                        selected.add(item);
                    }
                    unselected.remove(item);
                } else {
                    if (!unselected.contains(item)) {
                        unselected.add(item);
                    }
                    selected.remove(item);
                }
            }
        }
    }
}
