/*
 * Builds the short list of colored label tags shown for one stock in a UPAdapterListView.
 * updateTags rebuilds the whole list from a StockSnapshot in a fixed order (level, special status,
 * suspended, delisted) and then notifies the view. onCreateViewHolder inflates a layout whose root
 * must be a TextView, and onBindViewHolder draws each tag's text and a 1-pixel outline in the same
 * color.
 */
package com.velrodor.quote.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.data.StockStatusUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stock.model.quote.StockSnapshot;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends UPAdapterListView.Adapter {
    /**
     * Rebuilt from scratch on every updateTags call and never null; its order is the on-screen
     * order of the tags.
     */
    private List<TagItem> tags = new ArrayList<>();

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(UPAdapterListView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder always returns a TagHolder.
        TagHolder holder = (TagHolder) viewHolder;
        holder.bind(tags.get(i));
    }

    @Override
    public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the parent's layout params apply but the list view, not the
        // inflater, adds the view.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(ResourceIds.tag_item_layout, viewGroup, false);
        return new TagHolder(view);
    }

    public void updateTags(StockSnapshot snapshot) {
        // Clearing first means a null snapshot leaves an empty list and no tags.
        tags.clear();
        if (snapshot != null) {
            // Only element 0 is read. A null or empty array counts as 0, and like any value
            // outside 1–4 it adds no level tag; for example {3, 1} yields the level-3 tag.
            final int level = (snapshot.levelIndex == null || snapshot.levelIndex.length == 0) ? 0 : snapshot.levelIndex[0];
            if (level == 1) {
                tags.add(new TagItem(InfoStrings.tag_level_1_text, ColorIds.tag_level_1_color));
            } else if (level == 2) {
                tags.add(new TagItem(InfoStrings.tag_level_2_text, ColorIds.tag_level_2_color));
            } else if (level == 3) {
                tags.add(new TagItem(InfoStrings.tag_level_3_text, ColorIds.tag_level_3_color));
            } else if (level == 4) {
                tags.add(new TagItem(InfoStrings.tag_level_4_text, ColorIds.tag_level_4_color));
            }
            if (StockStatusUtil.isSpecialStatus(snapshot.status)) {
                tags.add(new TagItem(InfoStrings.tag_status_text, ColorIds.tag_status_color));
            }
            if (snapshot.suspended) {
                tags.add(new TagItem(InfoStrings.tag_suspended_text, ColorIds.tag_suspended_color));
            }
            if (snapshot.delisted) {
                tags.add(new TagItem(InfoStrings.tag_delisted_text, ColorIds.tag_delisted_color));
            }
        }
        // The whole list is refreshed, since tags may have been added, dropped or reordered.
        notifyDataSetChanged();
    }

    /**
     * A pair of resource ids, one string and one color; bind treats 0 in either as unset.
     */
    private static class TagItem {
        int labelRes;
        int colorRes;

        public TagItem(int labelRes, int colorRes) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
        }
    }

    private static class TagHolder extends UPAdapterListView.ViewHolder {
        private TextView label;
        private GradientDrawable border;

        TagHolder(View itemView) {
            super(itemView);
            // The inflated root itself is the label, so a non-TextView root fails here with
            // ClassCastException.
            label = (TextView) itemView;
            // Each holder owns its drawable, and bind recolors its stroke in place.
            border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            // A transparent fill leaves only the outline visible.
            border.setColor(Color.TRANSPARENT);
            itemView.setBackground(border);
        }

        public void bind(TagItem item) {
            Context context = itemView.getContext();
            final int textRes = (item == null ? 0 : item.labelRes);
            // A null item or a label id of 0 shows "--".
            label.setText(textRes == 0 ? "--" : context.getString(textRes));
            final int colorRes = (item == null ? 0 : item.colorRes);
            // A color id of 0 falls back to the default tag color.
            final int color = ContextCompat.getColor(context, colorRes == 0 ? ColorIds.tag_default_color : colorRes);
            label.setTextColor(color);
            // The stroke width is in pixels and matches the text color.
            border.setStroke(1, color);
        }
    }
}
