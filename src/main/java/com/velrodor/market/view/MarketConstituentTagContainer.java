/*
 * Builds a horizontal row of checkable text tags from (id, title) pairs and reports selections.
 * initTagData replaces the row and keeps tagIds in the same order as the child views. Each tap
 * toggles the tapped view and sends the listener the ids of every checked child, found by walking
 * the children by index.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 成分股标签筛选: a row of tags (id, title), each toggled on and off by a tap; the listener gets the
 * ids of the checked tags in row order.
 */
public class MarketConstituentTagContainer extends LinearLayout implements View.OnClickListener {
    /**
     * Parallel to the children: tagIds.get(i) is the id of child i. Both are rebuilt together in
     * initTagData, and getCheckedTagIds relies on every child being a tag added there.
     */
    private final List<Integer> tagIds = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<Integer> tagIdList);
    }

    public MarketConstituentTagContainer(Context context) {
        this(context, null);
    }

    public MarketConstituentTagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initTagData(List<Pair<Integer, String>> tags) {
        removeAllViews();
        tagIds.clear();
        // A null list leaves an empty row with no ids.
        if (tags == null) {
            return;
        }
        // Gives 8 dp of padding at the sides and 4 dp at the top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // A checked tag is drawn in the accent colour, an unchecked one in grey.
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFFE83E3E, 0xFF666666});
        for (Pair<Integer, String> tag : tags) {
            CheckedTextView tagView = new CheckedTextView(getContext());
            tagView.setText(tag.second);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(textColors);
            tagView.setPadding(padding, padding / 2, padding, padding / 2);
            tagView.setOnClickListener(this);
            addView(tagView);
            tagIds.add(tag.first);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        CheckedTextView tagView = (CheckedTextView) v;
        tagView.toggle();
        if (listener != null) {
            // Sent after every toggle, even when no tag is left checked.
            listener.onCheckedChanged(getCheckedTagIds());
        }
    }

    /**
     * For example, with tags 3, 7 and 9, tapping 9 and then 3 sends [9] and then [3, 9].
     */
    private List<Integer> getCheckedTagIds() {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((CheckedTextView) getChildAt(i)).isChecked()) {
                checked.add(tagIds.get(i));
            }
        }
        return checked;
    }
}
