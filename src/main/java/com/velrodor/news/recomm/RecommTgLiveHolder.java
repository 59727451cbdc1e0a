/*
 * Binds a feed item that carries live rooms by showing only its first room. bindView stores the
 * item and that room as tags on the row, and onClick reads them back to open the room's link and
 * report the click through the callback. A recycled row therefore acts on the item it was last
 * bound to.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.LiveRoom;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.Set;

/**
 * 推荐中的投顾直播ViewHolder
 *
 */
public class RecommTgLiveHolder extends RecommViewHolder implements View.OnClickListener {
    private ImageView imageView;
    private TextView roomNameView;
    private TextView liveTitleView;
    private TextView joinNumView;
    private TextView messageView;

    public RecommTgLiveHolder(Context context, View itemView, RecommItemCallback callback) {
        super(context, itemView, callback);
        imageView = itemView.findViewById(R.id.up_news_recomm_tg_live_img);
        roomNameView = itemView.findViewById(R.id.up_news_recomm_tg_live_room_name);
        liveTitleView = itemView.findViewById(R.id.up_news_recomm_tg_live_title);
        joinNumView = itemView.findViewById(R.id.up_news_recomm_tg_live_join_num);
        messageView = itemView.findViewById(R.id.up_news_recomm_tg_live_message);

        // The row opens the first live room; the tag set in bindView tells which.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindView(NewsItem newsItem, Set<String> reads, Set<String> followStocks) {
        // A null or empty room list gives a null room, which hides the whole row.
        LiveRoom room = newsItem.liveRooms != null && !newsItem.liveRooms.isEmpty() ? newsItem.liveRooms.get(0) : null;
        // The item uses the image view's id as its tag key, apart from the plain tag that holds
        // the room. Both are set before the early return, so a recycled row drops its old room.
        itemView.setTag(R.id.up_news_recomm_tg_live_img, newsItem);
        itemView.setTag(room);
        if (room == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(room.imageUrl)) {
            ImageLoader.load(mContext, room.imageUrl)
                    .placeholder(R.drawable.up_common_default_placeholder_img)
                    .error(R.drawable.up_common_default_placeholder_img)
                    .into(imageView);
        } else {
            // Setting the placeholder directly replaces the image a recycled row last showed.
            imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
        }
        roomNameView.setText(room.roomName);
        liveTitleView.setText(room.title);
        joinNumView.setText(mContext.getString(R.string.up_news_recomm_tg_live_join_num, room.joinNum));
        messageView.setText(room.newMessage);
        // An empty message hides the line so it leaves no blank gap.
        messageView.setVisibility(TextUtils.isEmpty(room.newMessage) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        LiveRoom room = (LiveRoom) itemView.getTag();
        NewsItem newsItem = (NewsItem) itemView.getTag(R.id.up_news_recomm_tg_live_img);
        // A hidden row holds a null room, so clicking it does nothing.
        if (room != null) {
            UrlNavigator.navigate(mContext, room.liveUrl);
            mCallback.notifyUserOp(newsItem, room.liveId, 1);
        }
    }
}
