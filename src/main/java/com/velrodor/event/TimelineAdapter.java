/*
 * Lists alarm entries in one of two layouts chosen by the constructor's mode. Mode 100 inflates
 * the current-alarm item with TimelineEmptyViewHolder, and any other value inflates the history
 * item with TimelineDateViewHolder. onCreateViewHolder and onBindViewHolder branch on the same
 * fixed mode, so the casts in onBindViewHolder match the holder that was created. Only mode 100
 * keeps a row for an empty list, shown through showEmptyState. Each bind tells the holder whether
 * its row is the last one.
 */
package com.velrodor.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.model.AlarmConfig;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    private List<AlarmConfig> items = new ArrayList<>();
    /**
     * Fixed at construction and used by creation, binding and counting, so the casts stay
     * consistent.
     */
    private int mode;

    public TimelineAdapter(int mode) {
        this.mode = mode;
    }
    
    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        // For example, mode 100 with no items reports one row and reaches showEmptyState. With 2
        // items, position 1 is bound with last set to true.
        if (this.mode == 100) {
            if (items.size() == 0) {
                ((TimelineEmptyViewHolder)holder).showEmptyState();
            } else {
                ((TimelineEmptyViewHolder)holder).bind(items.get(position), this.mode, position == items.size() - 1, position);
            }

        } else {
            ((TimelineDateViewHolder)holder).bind(items.get(position), this.mode, position == items.size() - 1, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 1 row in mode 100 and 0 rows in any other mode.
        return (this.mode == 100 ) ? (this.items.size() == 0 ? 1 : this.items.size()) :this.items.size();
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (this.mode == 100) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(ResourceIds.alarm_current_item, parent, false);

            return new TimelineEmptyViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(ResourceIds.alarm_history_item, parent, false);

            return new TimelineDateViewHolder(view);
        }
    }

    /**
     * Copies into the owned list, so null or empty input clears it. Any previousDate values
     * already set in the given items are kept.
     */
    public void setItems(List<AlarmConfig> ls) {
        items.clear();
        if (ls != null && (!ls.isEmpty())) {
            items.addAll(ls);
        }
        notifyDataSetChanged();
    }

    /**
     * Expects at least one loaded item when ls is non-empty, because the date is read from the
     * current last entry. It also writes into the caller's first element.
     */
    public void appendItems(List<AlarmConfig> ls) {
        if (ls != null && (!ls.isEmpty())) {
            //新数据首项的上一日期取当前末项的日期，用于判断是否显示日期
            ls.get(0).previousDate = items.get(items.size() - 1).date;
            items.addAll(ls);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it skip notifyDataSetChanged.
     */
    public List<AlarmConfig> getItems() {
        return items;
    }

    public void clearItems() {
        // In mode 100 the cleared list still shows one empty-state row.
        items.clear();
        notifyDataSetChanged();
    }
}
