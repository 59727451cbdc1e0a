/*
 * Shows the current supervision records as one card. The first row carries the header and a
 * four-column label bar, and later rows show only content. With no records the list still reports
 * one row, which displays an empty message. RecordFooterHolder extends MarketEventViewHolder to
 * reuse its record binding and its click handling, with mode fixed to 0. It adds a history link
 * that opens MarketSuperviseHistoryActivity with type 0. Records are replaced wholesale by
 * setRecords or emptied by clearRecords, and each call ends with a full notifyDataSetChanged.
 */
package com.velrodor.event;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.supervise.data.entity.SuperviseRecord;
import com.velrodor.market.activity.MarketSuperviseHistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordFooterHolder> {
    private List<SuperviseRecord> records = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecordFooterHolder holder, int position) {
        // An empty list still reports one row, so position 0 shows the empty state and the list is
        // never indexed.
        if (records.size() == 0) {
            holder.showEmpty();
        } else {
            holder.bindRecord(records.get(position), position, 0);
        }
    }

    @Override
    public int getItemCount() {
        // Keeps one row for the empty message. For example, 0 records gives 1 row and 5 records
        // give 5 rows.
        return this.records.size() == 0 ? 1 : this.records.size();
    }

    @NonNull
    @Override
    public RecordFooterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ResourceIds.supervise_record_item, parent, false);

        return new RecordFooterHolder(view);
    }

    /**
     * Clears before copying, so this call replaces rather than appends. Null and empty input both
     * leave the adapter showing the empty row.
     */
    public void setRecords(List<SuperviseRecord> ls) {
        records.clear();
        if (ls != null && (!ls.isEmpty())) {
            records.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * The record layout must also contain every view MarketEventViewHolder looks up, because its
     * constructor sets a click listener on the action view.
     */
    class RecordFooterHolder extends MarketEventViewHolder {

        private RelativeLayout headerLayout;
        private LinearLayout contentLayout;
        private TextView emptyText;

        private View footerView;
        private TextView leftLabel;
        private TextView centerLabel;
        private TextView middleLabel;
        private TextView rightLabel;

        RecordFooterHolder(View itemView) {
            super(itemView);

            this.headerLayout = itemView.findViewById(IdRes.record_header);
            // Routed to this holder's onClick, which matches the history link by id rather than by
            // reference.
            itemView.findViewById(IdRes.record_history).setOnClickListener(this);
            this.emptyText = itemView.findViewById(IdRes.record_empty);
            this.contentLayout = itemView.findViewById(IdRes.supervise_content);
            this.footerView = itemView.findViewById(IdRes.supervise_label_bar);

            this.leftLabel = footerView.findViewById(IdRes.supervise_label_left);
            this.centerLabel = footerView.findViewById(IdRes.supervise_label_center);
            this.middleLabel = footerView.findViewById(IdRes.supervise_label_middle);
            this.rightLabel = footerView.findViewById(IdRes.supervise_label_right);
        }

        @Override
        public void bindRecord(SuperviseRecord r, int position, int mode) {
            super.bindRecord(r, position, mode);

            this.emptyText.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            // Only the first record shows the header and the label bar. Other positions must hide
            // them because recycled holders can come from position 0.
            this.headerLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            this.footerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // Made visible on each bind so the record card always shows four column labels.
            this.middleLabel.setVisibility(View.VISIBLE);

            this.leftLabel.setText(context.getResources().getString(InfoStrings.supervise_label_first));
            this.centerLabel.setText(context.getResources().getString(InfoStrings.record_label_second));
            this.middleLabel.setText(context.getResources().getString(InfoStrings.record_label_third));
            this.rightLabel.setText(context.getResources().getString(InfoStrings.supervise_label_last));
        }

        public void showEmpty() {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Super runs first while a record is bound. It ignores the history view, so calling it
            // first never handles the same click twice.
            if (this.contentLayout.getVisibility() == View.VISIBLE) {
                super.onClick(v);
            }

            Context ctx = v.getContext();
            // This branch runs even when the empty message is shown, so history stays reachable
            // with no records. Type 0 matches the record mode value.
            if (v.getId() == IdRes.record_history) {
                ctx.startActivity(new Intent(ctx, MarketSuperviseHistoryActivity.class).putExtra("type", 0));
            }
        }
    }
}
