/*
 * Shows the current supervision notices as one card. The first row carries the header and the
 * column label bar, and later rows show only content. With no notices the list still reports one
 * row, which displays an empty message. NoticeFooterHolder extends MarketEventViewHolder to reuse
 * its notice binding and click handling with mode fixed to 1. It adds a history link that opens
 * MarketSuperviseHistoryActivity with type 1. Notices are replaced wholesale by setNotices or
 * emptied by clearNotices, and each call is followed by a full refresh.
 */
package com.velrodor.event;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.market.activity.MarketSuperviseHistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.NoticeFooterHolder> {
    private List<SuperviseNotice> notices = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull NoticeFooterHolder holder, int position) {
        // With an empty list, position 0 is the only row because getItemCount returns 1, so this
        // branch never indexes into the list.
        if (notices.size() == 0) {
            holder.showEmpty();
        } else {
            holder.bindNotice(notices.get(position), position, 1);
        }
    }

    @Override
    public int getItemCount() {
        // Reserves one row for the empty message. For example, 0 notices gives 1 row and 3 notices
        // give 3 rows.
        return this.notices.size() == 0 ? 1 : this.notices.size();
    }

    @NonNull
    @Override
    public NoticeFooterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ResourceIds.supervise_notice_item, parent, false);

        return new NoticeFooterHolder(view);
    }

    /**
     * Copies the items into the adapter's own list, so later additions or removals in ls do not
     * show here. Null and empty input both leave the list empty.
     */
    public void setNotices(List<SuperviseNotice> ls) {
        notices.clear();
        if (ls != null && (!ls.isEmpty())) {
            notices.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public void clearNotices() {
        notices.clear();
        notifyDataSetChanged();
    }

    /**
     * The inflated notice layout must also hold the views MarketEventViewHolder looks up, because
     * the super constructor registers a click listener on the action view.
     */
    class NoticeFooterHolder extends MarketEventViewHolder {

        private LinearLayout headerLayout;
        private LinearLayout contentLayout;
        private TextView emptyText;

        private View footerView;
        private TextView leftLabel;
        private TextView centerLabel;
        private TextView rightLabel;

        NoticeFooterHolder(View itemView) {
            super(itemView);

            this.headerLayout = itemView.findViewById(IdRes.notice_header);
            // The history link shares this holder as its listener, and onClick identifies it by
            // view id.
            itemView.findViewById(IdRes.notice_history).setOnClickListener(this);
            this.emptyText = itemView.findViewById(IdRes.notice_empty);
            this.contentLayout = itemView.findViewById(IdRes.supervise_content);
            this.footerView = itemView.findViewById(IdRes.supervise_label_bar);
            this.leftLabel = footerView.findViewById(IdRes.supervise_label_left);
            this.centerLabel = footerView.findViewById(IdRes.supervise_label_center);
            this.rightLabel = footerView.findViewById(IdRes.supervise_label_right);
        }

        @Override
        public void bindNotice(SuperviseNotice r, int position, int mode) {
            super.bindNotice(r, position, mode);

            this.emptyText.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            // The header and label bar appear only above the first notice. GONE must be set for
            // other positions because a recycled holder may last have been bound at position 0.
            this.headerLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            this.footerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);


            this.leftLabel.setText(context.getResources().getString(InfoStrings.supervise_label_first));
            this.centerLabel.setText(context.getResources().getString(InfoStrings.notice_label_second));
            this.rightLabel.setText(context.getResources().getString(InfoStrings.supervise_label_last));
        }

        public void showEmpty() {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Super runs first while a notice is bound. It ignores the history view, so the two
            // handlers never act on the same click.
            if (this.contentLayout.getVisibility() == View.VISIBLE) {
                super.onClick(v);
            }

            Context ctx = v.getContext();
            // This check runs on every click, including while the empty message is shown, so
            // history stays reachable with no notices. Type 1 matches the notice mode value.
            if (v.getId() == IdRes.notice_history) {
                ctx.startActivity(new Intent(ctx, MarketSuperviseHistoryActivity.class).putExtra("type", 1));
            }
        }
    }
}
