/*
 * Feeds one RecyclerView with either supervision records or supervision notices, chosen once by
 * the constructor's mode: 0 uses the record list and any other value uses the notice list. The
 * adapter owns both lists. Callers load them with the replace methods, which clear and then copy,
 * or grow them with the append methods. Each such call ends with a full notifyDataSetChanged.
 * Every row is inflated from the supervise item layout and bound by MarketEventViewHolder, which
 * receives the same mode so its click handling reads the matching entity.
 */
package com.velrodor.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.ResourceIds;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.supervise.data.entity.SuperviseRecord;

import java.util.ArrayList;
import java.util.List;

public class MarketEventAdapter extends RecyclerView.Adapter<MarketEventViewHolder> {
    /**
     * Both lists always exist, even though only the one picked by mode is shown.
     */
    private List<SuperviseRecord> records = new ArrayList<>();
    private List<SuperviseNotice> notices = new ArrayList<>();
    /**
     * 模式。0：监管记录，1：监管公告
     */
    private int mode;

    public MarketEventAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull MarketEventViewHolder holder, int position) {
        if (this.mode == 0) {
            holder.bindRecord(records.get(position), position, mode);
        } else {
            holder.bindNotice(notices.get(position),position, mode);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, so positions never run past the
        // shown data.
        List ls = this.mode == 0 ? this.records : this.notices;
        return ls.size();
    }

    @NonNull
    @Override
    public MarketEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ResourceIds.supervise_item, parent, false);

        return new MarketEventViewHolder(view);
    }

    /**
     * A null or empty argument leaves the list empty and still refreshes, so this also clears the
     * records.
     */
    public void replaceRecords(List<SuperviseRecord> ls) {
        records.clear();
        if (ls != null && (!ls.isEmpty())) {
            records.addAll(ls);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it skip notifyDataSetChanged.
     */
    public List<SuperviseRecord> getRecords(){
        return records;
    }

    public void replaceNotices(List<SuperviseNotice> ls) {
        notices.clear();
        if (ls != null && (!ls.isEmpty())) {
            notices.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public List<SuperviseNotice> getNotices(){
        return notices;
    }

    /**
     * Adds after the existing notices without clearing. The refresh runs even when nothing was
     * added.
     */
    public void appendNotices(List<SuperviseNotice> ls) {
        if (ls != null && (!ls.isEmpty())) {
            notices.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public void appendRecords(List<SuperviseRecord> ls) {
        if (ls != null && (!ls.isEmpty())) {
            records.addAll(ls);
        }
        notifyDataSetChanged();
    }
}
