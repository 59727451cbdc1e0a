/*
 * Current-alarm row that can also stand in for an empty list. showEmptyState hides the whole card
 * and shows the empty message, and bind reverses both.
 */
package com.velrodor.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.resources.IdRes;
import com.velrodor.alarm.model.AlarmConfig;

/**
 * 带“暂无内容”空状态的列表项
 */
class TimelineEmptyViewHolder extends TimelineItemViewHolder {

    private TextView emptyText;
    private LinearLayout contentLayout;

    TimelineEmptyViewHolder(View itemView) {
        super(itemView);

        this.emptyText = itemView.findViewById(IdRes.timeline_empty_text);
        this.contentLayout = itemView.findViewById(IdRes.timeline_content_layout);
    }

    @Override
    public void bind(AlarmConfig config, int mode, boolean last, int position) {
        super.bind(config, mode, last, position);

        // The content block is visible only at position 0, and later rows hide it.
        this.contentLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(View.GONE);
        // Restoring rootView is required because a holder last used by showEmptyState has it
        // hidden and may be recycled for a real item.
        this.rootView.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        this.emptyText.setVisibility(View.VISIBLE);
        // Hiding rootView also removes its click target, so the empty row cannot open a stock
        // page.
        this.rootView.setVisibility(View.GONE);
    }
}
