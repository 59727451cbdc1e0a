/*
 * Feeds a RecyclerView with an optional banner header followed by news rows, and colours each
 * row's title by whether its id is in a read-ids list loaded from NewsDatabase. Callers push data
 * through the set and add methods, and each of them ends in a full notifyDataSetChanged. Positions
 * shift by one when the banner list is non-empty, and every lookup subtracts getHeadCount to reach
 * a news index. Clicking a row navigates to its URL, records the row as read and reloads the read
 * ids. The query callback then posts MSG_NOTIFY, so the refresh runs on the Handler's thread,
 * while onStart and onStop are passed on to the last bound banner view.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.news.R;
import com.velrodor.news.view.NewsCommonBannerView;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so the read-id query callback can hand its refresh to the thread
 * that built the adapter.
 */
public class NewsCommonListAdapter extends RecyclerView.Adapter<NewsCommonListAdapter.ViewHolder> implements Handler.Callback {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int MSG_NOTIFY = 2;

    private LayoutInflater mInflater;
    private List<NewsItem> mBannerList;
    private List<NewsItem> mNewsList;
    /**
     * Ids from the last read-state query; null until the first callback arrives, and replaced
     * whole on every reload.
     */
    private List<String> mIsReadNewsIds;
    private Context mContext;
    /**
     * Banner view from the most recently bound header, kept so onStart and onStop can reach it;
     * null until a header has been bound.
     */
    private NewsCommonBannerView mBannerView;
    /**
     * new Handler(this) binds to the constructing thread's Looper, so the adapter must be created
     * on a thread that has one.
     */
    private Handler mHandler;

    private View.OnClickListener mTabClickListener;
    /**
     * Decides both which default icon set fills rows without images and whether the header shows
     * its three tabs.
     */
    private int mListType;
    private int mUnReadTextColor;
    private int mReadTextColor;

    /**
     * Pixel size that every loaded row image is resized to, read once from dimension resources.
     */
    private final int mImageWidth;
    private final int mImageHeight;

    /**
     * Cycled by adapter position for rows without an image when the list type uses the research
     * icons.
     */
    private static final int[] sResearchDefaultIconIds = new int[]{
            R.drawable.up_news_research_default_icon_1,
            R.drawable.up_news_research_default_icon_2,
            R.drawable.up_news_research_default_icon_3,
            R.drawable.up_news_research_default_icon_4,
            R.drawable.up_news_research_default_icon_5,
            R.drawable.up_news_research_default_icon_6,
            R.drawable.up_news_research_default_icon_7,
            R.drawable.up_news_research_default_icon_8
    };

    /**
     * Thirteen icons, cycled the same way, for list type 10.
     */
    private static final int[] sSHGoldDefaultIconIds = new int[]{
            R.drawable.up_news_sh_gold_default_icon_1,
            R.drawable.up_news_sh_gold_default_icon_2,
            R.drawable.up_news_sh_gold_default_icon_3,
            R.drawable.up_news_sh_gold_default_icon_4,
            R.drawable.up_news_sh_gold_default_icon_5,
            R.drawable.up_news_sh_gold_default_icon_6,
            R.drawable.up_news_sh_gold_default_icon_7,
            R.drawable.up_news_sh_gold_default_icon_8,
            R.drawable.up_news_sh_gold_default_icon_9,
            R.drawable.up_news_sh_gold_default_icon_10,
            R.drawable.up_news_sh_gold_default_icon_11,
            R.drawable.up_news_sh_gold_default_icon_12,
            R.drawable.up_news_sh_gold_default_icon_13
    };

    public NewsCommonListAdapter(Context context, int listType) {
        mContext = context;
        mListType = listType;
        mInflater = LayoutInflater.from(context);

        mImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.up_news_list_item_image_width);
        mImageHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_list_item_image_height);

        mHandler = new Handler(this);

        mUnReadTextColor = ContextCompat.getColor(mContext, R.color.up_common_primary_color);
        mReadTextColor = ContextCompat.getColor(mContext, R.color.up_common_secondary_less_color);

        // Starts the first asynchronous read-state load; titles use the unread colour until it
        // returns.
        notifyIsReadDataSetChanged();
    }

    public void onStart() {
        if (mBannerView != null) {
            mBannerView.onStart();
        }
    }

    public void onStop() {
        if (mBannerView != null) {
            mBannerView.onStop();
        }
    }

    /**
     * Copies the given items into a list the adapter owns, so later changes to the caller's list
     * are not seen; null or empty input clears the banner and removes the header row.
     */
    public void setNewsBannerData(List<NewsItem> list) {
        if (mBannerList == null) {
            mBannerList = new ArrayList<>();
        } else {
            mBannerList.clear();
        }

        if (list != null && !list.isEmpty()) {
            mBannerList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all news rows the same way; null or empty input leaves zero body rows.
     */
    public void setNewsListData(List<NewsItem> list) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        } else {
            mNewsList.clear();
        }

        if (list != null && !list.isEmpty()) {
            mNewsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Merges a page into the existing rows; an empty or null page still triggers a refresh.
     */
    public void addNewsListData(List<NewsItem> list, int score) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        }

        if (list != null && !list.isEmpty()) {
            // 0 inserts at the head of the list, anything else appends
            if (score == 0) {
                mNewsList.addAll(0, list);
            } else {
                mNewsList.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, and it is null if no data has been set or added
     * yet.
     */
    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }

    /**
     * Read only when a header ViewHolder is constructed, so it must be set before the header is
     * first created to take effect.
     */
    public void setTabClickListener(View.OnClickListener listener) {
        mTabClickListener = listener;
    }

    public void setListType(int listType) {
        mListType = listType;
        notifyDataSetChanged();
    }

    /**
     * The header exists only when there is at least one banner item.
     */
    private int getHeadCount() {
        return (mBannerList != null && !mBannerList.isEmpty()) ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BODY) {
            return new ViewHolder(mInflater.inflate(R.layout.up_news_list_item_view, parent, false), TYPE_BODY);
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.up_news_header_view, parent, false), TYPE_HEAD);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_BODY) {
            // Converts adapter position to list index, e.g. with a banner at position 0, position
            // 3 reads mNewsList index 2.
            NewsItem item = mNewsList.get(position - getHeadCount());
            if (item != null) {
                holder.intro.setText(item.title);
                if (!TextUtils.isEmpty(item.source)) {
                    holder.source.setText(item.source);
                    holder.source.setVisibility(View.VISIBLE);
                } else {
                    holder.source.setVisibility(View.GONE);
                }

                // The timestamp is taken as seconds; the long literal makes the multiplication run
                // in long, so large values do not overflow int.
                holder.time.setText(CommonUtils.getFormatTime(item.timestamp * 1000L));

                String url = item.getImageUrl();
                if (TextUtils.isEmpty(url)) {
                    // The default icon is picked by adapter position, not news index, so the same
                    // item can get a different icon when a header is present.
                    int imageId = getDefaultIcon(position);
                    // Zero means this list type has no default icons, so the image slot is hidden.
                    if (imageId != 0) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(imageId);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, url).resize(mImageWidth, mImageHeight).placeholder(R.drawable.up_common_default_placeholder_img)
                            .error(R.drawable.up_common_default_placeholder_img).into(holder.imageView);
                }

                // Rows whose id is in the read list use the secondary colour; every other row,
                // including all rows bound before the first query returns, uses the primary
                // colour.
                if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(item.newsId)) {
                    holder.intro.setTextColor(mReadTextColor);
                } else {
                    holder.intro.setTextColor(mUnReadTextColor);
                }
            }
        } else if (getItemViewType(position) == TYPE_HEAD) {
            // Keeping the bound banner lets the lifecycle calls reach it.
            mBannerView = holder.bannerView;
            holder.bannerView.setBannerList(mBannerList);

            // Tabs appear only for these three list types, and the one matching mListType is
            // marked selected, e.g. type 32 selects only the second tab.
            if (mListType == 31 || mListType == 32 || mListType == 33) {
                holder.tabView.setVisibility(View.VISIBLE);
                holder.tabLayout1.setSelected(mListType == 31);
                holder.tabLayout2.setSelected(mListType == 32);
                holder.tabLayout3.setSelected(mListType == 33);
            } else {
                holder.tabView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, only position 0 is TYPE_HEAD; without one, every position is a body row.
        if (getHeadCount() == 1) {
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_BODY;
            }
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public int getItemCount() {
        // E.g. five news items plus a non-empty banner list gives six positions.
        return ((mNewsList != null && !mNewsList.isEmpty()) ? mNewsList.size() : 0) + getHeadCount();
    }

    /**
     * Holds the views of either row kind; the fields for the other kind stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView intro;
        TextView source;
        TextView time;

        NewsCommonBannerView bannerView;
        View tabView;
        View tabLayout1;
        View tabLayout2;
        View tabLayout3;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_BODY) {
                // Only body rows are clickable as a whole; header tabs get the external listener
                // instead.
                itemView.setOnClickListener(this);
                imageView = itemView.findViewById(R.id.up_news_image_view);
                intro = itemView.findViewById(R.id.up_news_intro);
                source = itemView.findViewById(R.id.up_news_source);
                time = itemView.findViewById(R.id.up_news_time);
            } else if (viewType == TYPE_HEAD) {
                bannerView = itemView.findViewById(R.id.up_news_head_banner_view);
                tabView = itemView.findViewById(R.id.up_news_tab_view);
                tabLayout1 = itemView.findViewById(R.id.up_news_tab_layout1);
                tabLayout2 = itemView.findViewById(R.id.up_news_tab_layout2);
                tabLayout3 = itemView.findViewById(R.id.up_news_tab_layout3);

                if (mTabClickListener != null) {
                    tabLayout1.setOnClickListener(mTabClickListener);
                    tabLayout2.setOnClickListener(mTabClickListener);
                    tabLayout3.setOnClickListener(mTabClickListener);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                // getAdapterPosition can be -1 while the item is being removed or rebound; the
                // range check below rejects that and any stale index.
                int position = getAdapterPosition() - getHeadCount();
                if (position >= 0 && position < mNewsList.size()) {
                    NewsItem item = mNewsList.get(position);
                    UrlNavigator.navigate(mContext, item.toUrl);

                    String newsId = item.newsId;
                    // The database write and reload happen only for an item not yet in the read
                    // list, so repeated clicks on a read row only navigate.
                    if (mIsReadNewsIds == null || mIsReadNewsIds.isEmpty() || !mIsReadNewsIds.contains(newsId)) {
                        NewsDatabase.getInstance(mContext).saveIsRead(newsId);
                        // Reloading re-queries all ids instead of adding one locally, so the title
                        // colour changes only after the callback posts MSG_NOTIFY.
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Refreshes only when there are news rows to recolour; returning false lets the Handler's
        // own handleMessage run as well.
        if (msg.what == MSG_NOTIFY) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                notifyDataSetChanged();
            }
        }
        return false;
    }

    private void notifyIsReadDataSetChanged() {
        NewsDatabase.getInstance(mContext).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(List<String> ids) {
                mIsReadNewsIds = ids;
                // Posting instead of notifying directly keeps notifyDataSetChanged on the
                // Handler's thread, whatever thread runs this callback.
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        });
    }

    /**
     * Cycles through an icon array by position, e.g. position 9 with the eight research icons
     * picks index 1, and position 13 with list type 10 wraps to index 0; other list types get 0.
     */
    private int getDefaultIcon(int position) {
        if (mListType == 30 || mListType == 31 || mListType == 32 || mListType == 33) {
            int index = position % sResearchDefaultIconIds.length;
            return sResearchDefaultIconIds[index];
        } else if (mListType == 10) {
            int index = position % sSHGoldDefaultIconIds.length;
            return sSHGoldDefaultIconIds[index];
        } else {
            return 0;
        }

    }
}
