/*
 * Pages a list of CourseDetail items, one inflated page per position, each showing a cover image,
 * a title and a lesson count. setData replaces the list and notifies the pager; bindPage hands the
 * item at a position to its holder. Tapping a page opens the item's url through UrlSchemeUtils.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.RecyclePagerAdapter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.request.group.CourseDetail;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclePagerAdapter {

    /**
     * The adapter's own list; setData copies into it, so later edits to the caller's list are not
     * seen.
     */
    private List<CourseDetail> items = new ArrayList<>();

    /**
     * A null or empty argument leaves the adapter with zero pages.
     */
    public void setData(List<CourseDetail> data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PageHolder createHolder(ViewGroup parent, int position) {
        return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_tztxk_item_view, parent, false));
    }

    @Override
    public void bindPage(PageHolder holder, int position) {
        ((ChapterHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is recreated
        // instead of keeping stale content.
        return -2;
    }

    private static class ChapterHolder extends PageHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView countView;

        /**
         * The item used by the click handler; it stays null until bind gets a non-null item.
         */
        private CourseDetail item;

        ChapterHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.home_list_tztxk_item_image_view);
            titleView = itemView.findViewById(R.id.home_list_item_tztxk_title);
            countView = itemView.findViewById(R.id.home_list_item_tztxk_count);
            itemView.setOnClickListener(this);
        }

        void bind(CourseDetail item) {
            // A null item returns early, so the holder keeps its previous content and click
            // target.
            if (item == null) {
                return;
            }

            this.item = item;
            Context context = view.getContext();
            // Without a cover URL, the placeholder is set directly; a failed load falls back to
            // the same drawable.
            if (!TextUtils.isEmpty(item.coverImg)) {
                ImageRequest.load(context, item.coverImg)
                        .placeholder(R.drawable.up_common_default_placeholder_img)
                        .error(R.drawable.up_common_default_placeholder_img)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
            }

            titleView.setText(TextUtils.isEmpty(item.title) ? "--" : item.title);
            // A courseNum of 12 shows "共12节"; zero or a negative count shows "--".
            if (item.courseNum > 0) {
                countView.setText("共" + item.courseNum + "节");
            } else {
                countView.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Taps are ignored until an item with a non-empty url is bound.
            if (item != null && !TextUtils.isEmpty(item.url)) {
                UrlSchemeUtils.startUrl(context, item.url);
            }
        }
    }
}
