/*
 * Adapts a list of news items for a RecyclerView in one of three layouts chosen by the list type:
 * 3 uses report rows, 2 uses notice rows with a column-tab header, and any other value uses plain
 * news rows. Callers push column data and item lists in, and each push triggers a full refresh.
 * After a list is set, read ids are loaded from NewsDatabase and posted back through the Handler,
 * so titles of read items get the read color. A row click opens the item's URL, stores its id as
 * read, and refreshes the list so the title color changes.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.base.ui.widget.TagTextDrawable;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockNoticeHeaderView;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.TagItem;

import java.util.ArrayList;
import java.util.List;

public class MarketStockNewsAdapter extends UPHeaderAndFooterAdapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy of the displayed items; setNewsListData replaces its contents rather than the
     * reference, so the field can stay final.
     */
    private final ArrayList<NewsItem> mNewsList;
    /**
     * In-memory set of read news ids, filled from the database and added to on click; setTitle
     * checks it to pick the title color.
     */
    private final ArrayList<String> mIsReadNewsIds;
    /**
     * Fixed at construction; it decides the row layout, whether a header exists, and how click
     * positions are mapped.
     */
    private final int mListType;
    private final Context mContext;
    private final Handler mHandler;

    private int mTagTextSize;
    private int mSetCode;
    /**
     * Resolved once in the constructor so setTitle does not resolve the colors again on every
     * bind.
     */
    private int mReadColor;
    private int mUnReadColor;

    /**
     * Stays null unless the list type is 2, so every header method below becomes a no-op for the
     * other list types.
     */
    private MarketStockNoticeHeaderView mHeaderView;

    public MarketStockNewsAdapter(Context context, int listType) {
        mNewsList = new ArrayList<>();
        mIsReadNewsIds = new ArrayList<>();
        // The no-argument Handler attaches to the Looper of the thread running the constructor,
        // and read-id results are applied on that thread.
        mHandler = new Handler();
        mContext = context;
        mListType = listType;
        mTagTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.up_market_news_tag_text_size);
        mReadColor = ContextCompat.getColor(context, R.color.up_common_secondary_less_color);
        mUnReadColor = ContextCompat.getColor(context, R.color.up_common_primary_color);
        if (listType == 2) {
            mHeaderView = new MarketStockNoticeHeaderView(mContext);
        }
    }

    /**
     * 设置code
     *
     * @param setCode setCode
     */
    public void setSetCode(int setCode) {
        // Only ReportViewHolder reads this value, to decide whether to hide the rank tag.
        mSetCode = setCode;
    }

    /**
     * 设置栏目数据
     *
     * @param list 栏目数据
     */
    public void setColumnData(List<ColumnInfo2> list) {
        if (mHeaderView != null) {
            mHeaderView.setColumnData(list);
        }
        // The header is attached only once, and only after it reports at least one column; with no
        // header view the column count is 0 and nothing is attached.
        if (getHeaderCount() == 0 && getColumnCount() > 0) {
            setHeaderView(mHeaderView);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取栏目数量
     *
     * @return 栏目数量
     */
    public int getColumnCount() {
        if (mHeaderView != null) {
            return mHeaderView.getDataCount();
        }
        return 0;
    }

    /**
     * 获取最后一个列表项数据
     *
     * @return 最后一个列表项数据
     */
    public NewsItem getLastItem() {
        // Returns null rather than throwing when the list is empty.
        return mNewsList.isEmpty() ? null : mNewsList.get(mNewsList.size() - 1);
    }

    /**
     * 获取已选栏目
     *
     * @return 已选栏目
     */
    public ColumnInfo2 getSelectedColumn() {
        if (mHeaderView != null) {
            return mHeaderView.getSelectedItem();
        }
        return null;
    }

    /**
     * 设置栏目选择监听
     *
     * @param l 栏目选择监听
     */
    public void setOnTabSelectedListener(MarketStockNoticeHeaderView.OnTabSelectedListener l) {
        if (mHeaderView != null) {
            mHeaderView.setOnTabSelectedListener(l);
        }
    }

    /**
     * 设置列表项数据
     *
     * @param list 列表项数据
     */
    public void setNewsListData(List<NewsItem> list) {
        // Clears before adding, so a null list leaves the adapter empty instead of keeping stale
        // rows.
        mNewsList.clear();
        if (list != null) {
            mNewsList.addAll(list);
        }
        notifyDataSetChanged();
        // Rows are drawn at once with the current read ids, then redrawn when the fresh ids
        // arrive.
        notifyIsReadDataSetChanged();
    }

    /**
     * 通知已阅读数据刷新
     */
    private void notifyIsReadDataSetChanged() {
        NewsDatabase.getInstance(mContext).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(final List<String> list) {
                // The query result is posted to mHandler so that the list is changed and the views
                // are refreshed on the adapter's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsReadNewsIds.clear();
                        if (list != null) {
                            mIsReadNewsIds.addAll(list);
                        }
                        // Skips the redraw when there are no rows whose title color could change.
                        if (!mNewsList.isEmpty()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private NewsItem getItem(int position) {
        // An out-of-range position yields null, and both the bind and click paths return early on
        // null.
        if (position >= 0 && position < mNewsList.size()) {
            return mNewsList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getContentCount() {
        return mNewsList.size();
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on mListType, and bindContentViewHolder casts the holder with
        // the same test, so the two branches must stay in step.
        if (mListType == 3)
            return new ReportViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_stock_news_report_item, parent, false));
        else if (mListType == 2) {
            return new NoticeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_stock_news_notice_item, parent, false));
        }
        return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_stock_news_new_item, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (mListType == 3) {
            ((ReportViewHolder) holder).bindView(item);
        } else if (mListType == 2) {
            ((NoticeViewHolder) holder).bindView(item);
        } else {
            ((NewsViewHolder) holder).bindView(item);
        }
    }

    private void setTime(TextView tv, NewsItem newsItem) {
        if (TextUtils.isEmpty(newsItem.remark)) {
            // The timestamp is multiplied by 1000, so it is treated as seconds. The formatted text
            // is cached in remark, so it is only computed while remark is empty; the flag is false
            // only for notice lists.
            newsItem.remark = CommonUtils.getFormatTime(newsItem.timestamp * 1000L, mListType != 2);
        }
        tv.setText(newsItem.remark);
    }

    private void setTitle(TextView tv, NewsItem newsItem) {
        int tagType = 0;
        int total = 0;
        int incr = 0;
        if (newsItem.tagList != null) {
            // A type 1 tag wins and stops the scan; type 2 sets the total and type 3 sets the
            // increment. For example, tags [type 3 = 4, type 1 = 7] give tagType 1, total 7 and
            // incr 4.
            for (TagItem item : newsItem.tagList) {
                if (item.type == 1) {
                    tagType = 1;
                    total = item.value;
                    break;
                } else if (item.type == 2) {
                    tagType = 2;
                    total = item.value;
                } else if (item.type == 3) {
                    tagType = 2;
                    incr = item.value;
                }
            }
        }

        UPNewsTagView.TagInfo2 tagInfo = UPNewsTagView.getTagInfo(mContext, tagType, total, incr, true);
        // When getTagInfo gives no label text, the plain title is shown with no badge.
        if (TextUtils.isEmpty(tagInfo.text)) {
            tv.setText(newsItem.title);
        } else {
            TagTextDrawable edge = TagTextDrawable.builder()
                    .fontSize(mTagTextSize)
                    .textColor(0xFFFFFFFF)
                    .buildRect(tagInfo.text, tagInfo.color);
            // An ImageSpan draws a drawable only within its bounds, so the bounds are set to the
            // drawable's intrinsic size.
            edge.setBounds(0, 0, edge.getIntrinsicWidth(), edge.getIntrinsicHeight());
            // 首字符占位，替换为标签图
            SpannableString spanStr = new SpannableString("0 " + newsItem.title);
            // The span covers only index 0, the placeholder character, so the badge takes its
            // place and the space keeps it apart from the title.
            spanStr.setSpan(new CenterImageSpan(edge), 0, 1, 1);
            tv.setText(spanStr);
        }
        // The color is reapplied on every bind because recycled TextViews keep the color of the
        // last item they showed.
        tv.setTextColor(mIsReadNewsIds.contains(newsItem.newsId) ? mReadColor : mUnReadColor);
    }

    private void clickItem(int position) {
        NewsItem item = getItem(position);
        if (item == null) {
            return;
        }

        UrlNavigator.navigate(mContext, item.toUrl);

        // The duplicate check avoids writing the same id to the database again and refreshing the
        // list for nothing.
        if (!mIsReadNewsIds.contains(item.newsId)) {
            NewsDatabase.getInstance(mContext).saveIsRead(item.newsId);
            mIsReadNewsIds.add(item.newsId);

            notifyDataSetChanged();
        }
    }

    final class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleTv;
        private TextView sourceTv;
        private TextView timeTv;
        private UPNewsTagView tagView;
        private TextView priceView;

        ReportViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleTv = (TextView) itemView.findViewById(R.id.up_market_news_common_title_tv);
            sourceTv = (TextView) itemView.findViewById(R.id.up_market_news_common_source_tv);
            timeTv = (TextView) itemView.findViewById(R.id.up_market_news_common_time_tv);
            tagView = (UPNewsTagView) itemView.findViewById(R.id.up_market_news_common_tag_view);
            priceView = (TextView) itemView.findViewById(R.id.up_market_news_common_report_price);
        }

        void bindView(NewsItem newsItem) {
            MarketStockNewsAdapter.this.setTitle(titleTv, newsItem);
            sourceTv.setText(newsItem.source);
            MarketStockNewsAdapter.this.setTime(timeTv, newsItem);
            // The rank tag is hidden when the set code is 2 or a US market; otherwise it shows the
            // first type 3 tag value, or -1 when there is none.
            if (mSetCode == 2 || StockUtils.isUSMarket(mSetCode)) {
                tagView.setVisibility(View.GONE);
            } else {
                int rank = -1;
                if (newsItem.tagList != null) {
                    for (TagItem item : newsItem.tagList) {
                        if (item.type == 3) {
                            rank = item.value;
                            break;
                        }
                    }
                }
                tagView.setVisibility(View.VISIBLE);
                tagView.setTagType(2, 0, rank);
            }
            // The price row is shown only when a non-zero high expected price is present. Equal
            // low and high prices show one value; otherwise they show as "low~high", e.g. 12.5 and
            // 15 become the two formatted values joined by "~".
            if (newsItem.price != null && !DoubleUtil.isZero(newsItem.price.highExpectedPrice)) {
                String priceStr = FormatUtil.toString(newsItem.price.lowExpectedPrice, 2);
                if (!DoubleUtil.equals(newsItem.price.lowExpectedPrice, newsItem.price.highExpectedPrice)) {
                    priceStr = priceStr + "~" + FormatUtil.toString(newsItem.price.highExpectedPrice, 2);
                }

                priceView.setText(mContext.getString(R.string.up_market_news_stock_price, priceStr));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The adapter position is passed on without adjustment; no header is attached for
            // report lists.
            MarketStockNewsAdapter.this.clickItem(getAdapterPosition());
        }
    }

    final class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView summaryView;
        private TextView timeView;
        private View comment;
        private TextView tagView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.up_market_stock_news_notice_title);
            summaryView = (TextView) itemView.findViewById(R.id.up_market_stock_news_notice_summary);
            timeView = (TextView) itemView.findViewById(R.id.up_market_stock_news_notice_time);
            comment = itemView.findViewById(R.id.up_market_stock_news_comment);
            tagView = (TextView) itemView.findViewById(R.id.up_market_stock_news_notice_tag);
        }

        public void bindView(NewsItem newsItem) {
            setTitle(titleView, newsItem);
            if (!TextUtils.isEmpty(newsItem.summary)) {
                summaryView.setText(newsItem.summary);
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
            setTime(timeView, newsItem);
            String tagStr = null;
            if (newsItem.tagList != null) {
                for (TagItem tag : newsItem.tagList) {
                    // Only the first tag of type 6 or 7 is used as the label text.
                    if (tag.type == 6 || tag.type == 7) {
                        tagStr = tag.title;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(tagStr)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setText(tagStr);
                tagView.setVisibility(View.VISIBLE);
            }

            // The comment marker depends only on whether tagMap has an entry for key 14, not on
            // the size of that entry.
            List<TagItem> stockTags = newsItem.tagMap != null ? newsItem.tagMap.get(14) : null;
            if (stockTags != null) {
                comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The header count is subtracted because notice lists are the only type that can have
            // the column header ahead of the items.
            clickItem(getAdapterPosition() - getHeaderCount());
        }
    }

    final class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView srcView;
        private TextView timeView;

        NewsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.up_market_stock_news_new_title);
            srcView = (TextView) itemView.findViewById(R.id.up_market_stock_news_new_src);
            timeView = (TextView) itemView.findViewById(R.id.up_market_stock_news_notice_time);
        }

        void bindView(NewsItem newsItem) {
            setTitle(titleView, newsItem);
            if (TextUtils.isEmpty(newsItem.source)) {
                srcView.setVisibility(View.GONE);
            } else {
                srcView.setVisibility(View.VISIBLE);
                srcView.setText(newsItem.source);
            }
            setTime(timeView, newsItem);
        }

        @Override
        public void onClick(View v) {
            // The position is not adjusted, since news lists never get a header.
            clickItem(getAdapterPosition());
        }
    }
}
