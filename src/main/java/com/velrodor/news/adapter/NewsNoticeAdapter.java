/*
 * Binds a list of news notices into RecyclerView rows, each showing a title, an optional tag and a
 * time. Before building the title text, it inserts the first listed stock's code after the part of
 * the title before a full-width colon, as a clickable span that opens that stock. The set of read
 * news ids is loaded through NewsDatabase's callback query and stored in a shared field. The
 * callback then posts a message to the adapter's own Handler, and handleMessage refreshes the
 * rows, colouring read titles grey. Tapping a row opens its url, saves it as read if it is not
 * already, and re-runs the query.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.R;
import com.velrodor.news.view.LinkTouchMovementMethod;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.news.model.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that a finished read-id query reaches notifyDataSetChanged
 * through handleMessage on the Handler's thread.
 */
public class NewsNoticeAdapter extends RecyclerView.Adapter<NewsNoticeAdapter.ViewHolder> implements Handler.Callback {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    private static final int MSG_NOTIFY = 0;

    private List<NewsItem> mNewsList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Holds the ids of read news items, matched against newsId with contains. It stays null until
     * the first query returns and is replaced whole on each later query.
     */
    private List mIsReadNewsIds;
    /**
     * Only the value 16 shows the tag view; every other value hides it.
     */
    private int mListType;
    /**
     * Shared by every title span; the span passes the title TextView, whose tag setTitleView set
     * to the StockItem, so untagged titles do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof StockItem) {
                StockItem item = (StockItem) view.getTag();
                RouteUtils.gotoStockActivity(mContext, item.market, item.code);
            }
        }
    };

    public NewsNoticeAdapter(Context context, int type) {
        mContext = context;
        this.mListType = type;
        // Built with this as callback on the constructing thread's looper, and before the first
        // query so that its callback can post to it.
        mHandler = new Handler(this);
        notifyIsReadDataSetChanged();
    }

    /**
     * Clears and refills the existing list instead of swapping it. Once created, the object from
     * getNewsListData keeps tracking the data, and null or empty input just empties it.
     */
    public void setNewsListData(List<NewsItem> newsList) {
        if (this.mNewsList == null) {
            this.mNewsList = new ArrayList<>();
        } else {
            this.mNewsList.clear();
        }
        if (newsList != null && !newsList.isEmpty()) {
            this.mNewsList.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    /**
     * A pos of 0 prepends the batch; any other value appends it. Either way the whole list is
     * redrawn.
     */
    public void addNewsListData(List<NewsItem> newsList, int pos) {
        if (this.mNewsList == null) {
            this.mNewsList = new ArrayList<>();
        }
        if (newsList != null && !newsList.isEmpty()) {
            if (pos == 0) {
                this.mNewsList.addAll(0, newsList);
            } else {
                this.mNewsList.addAll(newsList);
            }
        }
        notifyDataSetChanged();
    }

    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }

    @Override
    public int getItemCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so -1 is reported for every position and passed into the
        // ViewHolder.
        return -1;
    }

    public NewsNoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_news_notice_item_view, parent, false), viewType);
    }

    public void onBindViewHolder(NewsNoticeAdapter.ViewHolder holder, int position) {
        NewsItem newsItem = this.mNewsList.get(position);
        if (newsItem == null) {
            return;
        }
        setTitleView(holder.titleTv, newsItem);
        setTagView(holder.tagView, newsItem);
        setTimeView(holder.timeTv, newsItem);
        // Both branches set a colour, so a recycled row that was read does not stay grey.
        if (mIsReadNewsIds != null && (!mIsReadNewsIds.isEmpty()) && (mIsReadNewsIds.contains(newsItem.newsId))) {
            holder.titleTv.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.titleTv.setTextColor(Color.parseColor("#000000"));
        }
    }

    private void setTitleView(TextView textView, NewsItem item) {
        if (item == null || TextUtils.isEmpty(item.title)) {
            textView.setTag(null);
            textView.setText("");
            return;
        }
        StockItem stockItem = null;
        StringBuilder titleBuilder = new StringBuilder();
        // Splits at the full-width colon. For example, "ABC：text" with a first stock code 600000
        // becomes "ABC(600000)：text", and the span covers positions 3 to 11, "(600000)".
        int pos = item.title.indexOf("：");
        int startPos = -1;
        int endPos = -1;
        if (pos == -1) {
            titleBuilder.append(item.title);
        } else {
            titleBuilder.append(item.title.substring(0, pos));
            List<StockItem> stockList = item.stockList;
            if (stockList != null && !stockList.isEmpty()) {
                stockItem = stockList.get(0);
                // Both name and code must be non-empty, although only the code is written into the
                // title.
                if (!TextUtils.isEmpty(stockItem.name) && !TextUtils.isEmpty(stockItem.code)) {
                    startPos = titleBuilder.length();
                    titleBuilder.append("(");
                    titleBuilder.append(stockItem.code);
                    titleBuilder.append(")");
                    endPos = titleBuilder.length();
                }
            }
            // The substring keeps the colon, so the text after the inserted code reads the same as
            // the original.
            titleBuilder.append(item.title.substring(pos));
        }
        SpannableString spannableString = new SpannableString(titleBuilder.toString());
        if (startPos != -1 && endPos != -1) {
            spannableString.setSpan(new ClickListenerSpan(clickListener), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The tag is set even when null, so a recycled view does not keep an earlier row's stock.
        textView.setTag(stockItem);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        // setMovementMethod can make a TextView focusable and clickable, so these calls follow it
        // to turn that off again.
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    private void setTimeView(TextView textView, NewsItem item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.remark)) {
            // timestamp is in seconds and is scaled to milliseconds. The formatted text is cached
            // in remark, so it is formatted only once, and a remark already present is shown as
            // is.
            long time = item.timestamp * 1000L;
            item.remark = CommonUtils.getFormatTime(time);
        }
        textView.setText(item.remark);
    }

    private void setTagView(UPNewsTagView tagView, NewsItem item) {
        if (item == null) {
            return;
        }
        if (mListType == 16) {
            tagView.setVisibility(View.VISIBLE);
            // The default is 3 when no tag of type 1 is found; the first tag of type 1 supplies
            // the value.
            int tagType = 3;
            if (item.tagList != null && !item.tagList.isEmpty()) {
                for (TagItem tag : item.tagList) {
                    if (tag.type == 1) {
                        tagType = tag.value;
                        break;
                    }
                }
            }
            tagView.setTagType(1, tagType);
        } else {
            tagView.setVisibility(View.GONE);

        }

    }

    public boolean handleMessage(Message msg) {
        // A refresh is skipped while the list is null or empty. The return value of true marks
        // every message as handled.
        if (msg.what == MSG_NOTIFY && this.mNewsList != null && !this.mNewsList.isEmpty()) {
            this.notifyDataSetChanged();
        }
        return true;
    }

    private void notifyIsReadDataSetChanged() {
        // The result is stored before the message is sent, so the rows read the new ids when they
        // rebind.
        NewsDatabase.getInstance(mContext).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(List<String> result) {
                mIsReadNewsIds = result;
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        });
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleTv;
        private TextView timeTv;
        private UPNewsTagView tagView;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleTv = itemView.findViewById(R.id.up_news_notice_title_tv);
            timeTv = itemView.findViewById(R.id.up_news_notice_time_view);
            tagView = itemView.findViewById(R.id.up_news_notice_tag_view);
        }

        public void onClick(View v) {
            if (mNewsList == null || mNewsList.isEmpty()) {
                return;
            }
            // getAdapterPosition can be -1 or stale during layout changes, hence the bounds check
            // before indexing.
            int position = this.getAdapterPosition();
            if (position >= 0 && position < mNewsList.size()) {
                NewsItem newsItem = mNewsList.get(position);
                if (newsItem == null) {
                    return;
                }
                // Navigation happens before the read check, so a read item still opens on every
                // tap.
                UrlNavigator.navigate(mContext, newsItem.toUrl);
                String newsId = newsItem.newsId;
                if (mIsReadNewsIds != null && (!mIsReadNewsIds.isEmpty()) && (mIsReadNewsIds.contains(newsId))) {
                    return;
                } else {
                    // Only unread items are saved. The new query then refreshes the list so this
                    // row turns grey.
                    NewsDatabase.getInstance(mContext).saveIsRead(newsId);
                    notifyIsReadDataSetChanged();

                }
            }
        }

    }

    class ClickListenerSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call the superclass, so the span gets only this colour and no underline.
            ds.setColor(mContext.getResources().getColor(R.color.up_common_href_color));
        }
    }
}
