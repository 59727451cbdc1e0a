/*
 * Binds a recommendation card with a horizontally scrolling row of video entries taken from a
 * NewsItem's videos list. The constructor creates one VideoItemHolder per child already present in
 * the content group, so the layout decides how many videos can show. bindView hands video i to
 * holder i and hides holders that get no data. The bound NewsItem is kept as the content group's
 * tag. bindView compares that tag to reset the scroll when the card is reused for another item,
 * and each video click reads it to report the user action through the callback. Tapping the header
 * always opens the same fixed page, whatever item is bound.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 推荐中的视频ViewHolder
 *
 */
public class RecommVideoViewHolder extends RecommViewHolder {
    private HorizontalScrollView scrollView;
    private ViewGroup itemViewGroup;
    private List<VideoItemHolder> itemViewHolders;

    public RecommVideoViewHolder(Context context, View itemView, RecommItemCallback callback) {
        super(context, itemView, callback);
        View topView = itemView.findViewById(R.id.up_news_recommend_video_top);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlNavigator.navigate(mContext, "https://live.example/m-yzb");
            }
        });

        scrollView = itemView.findViewById(R.id.up_news_recomm_list_video_scroll_view);
        itemViewGroup = itemView.findViewById(R.id.up_news_recomm_list_video_many_content);
        // When the layout has no content group, itemViewHolders stays null and bindView skips all
        // video binding; the two null checks on itemViewGroup keep this in step.
        if (itemViewGroup != null) {
            // 5 is only an initial capacity; the list ends up holding one holder per child of the
            // group.
            itemViewHolders = new ArrayList<>(5);
            for (int i = 0; i < itemViewGroup.getChildCount(); ++i) {
                itemViewHolders.add(new VideoItemHolder(itemViewGroup.getChildAt(i)));
            }
        }

        itemView.setOnClickListener(null);
    }

    @Override
    public void bindView(NewsItem newsItem, Set<String> reads, Set<String> followStocks) {
        if (itemViewGroup != null) {
            NewsItem oldTag = (NewsItem) itemViewGroup.getTag();
            // No reset on the first bind, when the old tag is null, or when the same item is bound
            // again, so the scroll position survives a rebind of the same item. The scroll is
            // posted to the view's queue, so it runs after this bind returns rather than in the
            // middle of it.
            if (oldTag != null && oldTag != newsItem) {
                // bound to a different item: reset the horizontal scroll position
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
            }

            // Stored after the comparison above, because that comparison needs the previously
            // bound item.
            itemViewGroup.setTag(newsItem);
            // A null videos list counts as zero and hides every holder. For example, 2 videos
            // across 4 holders show holders 0 and 1 and hide holders 2 and 3.
            int videoCount = newsItem.videos != null ? newsItem.videos.size() : 0;
            for (int i = 0; i < itemViewHolders.size(); ++i) {
                VideoItem item = i < videoCount ? newsItem.videos.get(i) : null;
                itemViewHolders.get(i).bindItem(mContext, item);
            }
        }
    }

    private class VideoItemHolder implements View.OnClickListener {
        View itemView;
        ImageView stateView;
        ImageView coverView;
        TextView timeView;
        TextView titleView;
        TextView teacherView;
        TextView playCountView;

        VideoItemHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            stateView = itemView.findViewById(R.id.up_news_recomm_list_video_state);
            coverView = itemView.findViewById(R.id.up_news_recomm_list_video_img);
            timeView = itemView.findViewById(R.id.up_news_recomm_list_video_time);
            titleView = itemView.findViewById(R.id.up_news_recomm_list_video_title);
            teacherView = itemView.findViewById(R.id.up_news_recomm_list_video_teacher_name);
            playCountView = itemView.findViewById(R.id.up_news_recomm_list_video_play_count);
        }

        void bindItem(Context context, VideoItem item) {
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setTag(item);
            itemView.setVisibility(View.VISIBLE);

            // type selects the state badge: 3, 4, 5 or 6, and 7 pick the living, preview, replay
            // and short drawables respectively.
            if (item.type == 3) {
                stateView.setImageResource(R.drawable.up_common_video_state_living);
            } else if (item.type == 4) {
                stateView.setImageResource(R.drawable.up_common_video_state_preview);
            } else if (item.type == 6 || item.type == 5) {
                stateView.setImageResource(R.drawable.up_common_video_state_replay);
            } else if (item.type == 7) {
                stateView.setImageResource(R.drawable.up_common_video_state_short);
            }
            // An empty url shows the placeholder at once; otherwise the placeholder shows while
            // the image loads and also replaces it if loading fails.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader.load(context, item.imageUrl)
                        .placeholder(R.drawable.up_common_default_placeholder_img)
                        .error(R.drawable.up_common_default_placeholder_img)
                        .into(coverView);
            } else {
                coverView.setImageResource(R.drawable.up_common_default_placeholder_img);
            }

            titleView.setText(item.title);

            teacherView.setText(item.teacherName);

            // playCount is passed as the format argument of the play-count string resource.
            playCountView.setText(context.getString(R.string.up_news_recomm_video_play_count, item.playCount));

            String timeStr;
            // Type 3 shows a range, with the start as month, day, hour and minute and the end as
            // hour and minute only; every other type shows the start alone.
            if (item.type == 3) {
                timeStr = DateUtil.formatWithMMddHHmm(item.startTime) + "-" + DateUtil.formatWithHHmm(item.endTime);
            } else {
                timeStr = DateUtil.formatWithMMddHHmm(item.startTime);
            }
            timeView.setText(timeStr);
        }

        @Override
        public void onClick(View v) {
            // v is the row view, the only view given this listener, so its tag is the VideoItem
            // set in bindItem. The NewsItem comes from the group's tag set in bindView, and it is
            // reported with the video's id and the value 1.
            VideoItem item = (VideoItem) v.getTag();
            NewsItem newsItem = (NewsItem) itemViewGroup.getTag();
            if (item != null) {
                UrlNavigator.navigate(mContext, item.url);

                mCallback.notifyUserOp(newsItem, item.id, 1);
            }
        }
    }
}
