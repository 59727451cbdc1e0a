/*
 * History alarm row that adds two things to the base row: a top divider on the first row, and a
 * date header shown only when an entry's date differs from its previousDate. This lets consecutive
 * entries with the same date share one header.
 */
package com.velrodor.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.resources.IdRes;
import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.common.util.CommonUtils;

class TimelineDateViewHolder extends TimelineItemViewHolder {

    private LinearLayout topDivider;
    private LinearLayout dateLayout;
    private TextView dateText;

    TimelineDateViewHolder(View itemView) {
        super(itemView);

        this.topDivider = itemView.findViewById(IdRes.timeline_top_divider);
        this.dateLayout = itemView.findViewById(IdRes.timeline_date_layout);
        this.dateText = itemView.findViewById(IdRes.timeline_date_text);
    }

    @Override
    public void bind(AlarmConfig config, int mode, boolean last, int position) {
        super.bind(config, mode, last, position);

        // Only position 0 shows the top divider. Other positions hide it because holders are
        // recycled.
        this.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // Equal dates hide the header. Otherwise the date is formatted with formatYyyyMMdd, so the
        // result depends on previousDate having been filled for each entry.
        if (config.date == config.previousDate) {
            this.dateLayout.setVisibility(View.GONE);
        } else {
            this.dateLayout.setVisibility(View.VISIBLE);
            this.dateText.setText(CommonUtils.formatYyyyMMdd(config.date));
        }
    }
}
