/*
 * Binds one news or announcement result. It sets a title with an optional impact tag image in
 * front, a highlighted summary, the source, a formatted time, a tag and an optional price range.
 * For the tag, a rate-change tag wins over the announcement type. The source, tag and price views
 * are null-checked, while the title, summary and time views are used directly. The bound item is
 * stored as the view's tag, and a click navigates to its skipUrl and then records history.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.base.ui.widget.TagDrawable;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.search.R;
import com.velrodor.search.highlight.SearchResources;
import com.velrodor.search.model.NewsItem;

/**
 * 新闻/公告 ViewHolder
 *
 */
public class SearchNewsViewHolder extends SearchBaseViewHolder<NewsItem> implements View.OnClickListener {
    private TextView mTitleView;
    private TextView mSummaryView;
    private TextView mSourceView;
    private TextView mTimeView;
    private TextView mTagView;
    /**
     * The tag view's text colors captured at construction. An announcement tag restores them after
     * a reused view was recolored by a rate-change tag.
     */
    private ColorStateList mTagTextColors;
    private TextView mPriceView;

    public SearchNewsViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(context, itemView, callback);
        itemView.setOnClickListener(this);

        mTitleView = itemView.findViewById(R.id.up_search_list_news_item_title);
        mSummaryView = itemView.findViewById(R.id.up_search_list_news_item_summary);
        mSourceView = itemView.findViewById(R.id.up_search_list_news_item_source);
        mTimeView = itemView.findViewById(R.id.up_search_list_news_item_time);
        mTagView = itemView.findViewById(R.id.up_search_list_news_item_tag);
        // Null when the layout has no tag view.
        mTagTextColors = mTagView != null ? mTagView.getTextColors() : null;
        mPriceView = itemView.findViewById(R.id.up_search_list_news_item_price);
    }

    @Override
    public void bindView(NewsItem item) {
        itemView.setTag(item);
        setTitleView(item);
        setSummary(item);
        setSourceView(item);
        setTimeView(item);
        setTagView(item);
        setPriceView(item);
    }

    private void setTitleView(NewsItem item) {
        if (item.impactTag != null) { // 有影响力时才需显示影响力的标签
            // White text on a rectangle in the tag's color. The bounds must be set so the image
            // span can measure and draw it.
            TagDrawable tagDrawable = TagDrawable.builder().fontSize(SearchResources.getTagTextSize(mContext)).textColor(0xFFFFFFFF)
                    .buildRect(item.impactTag.name, item.impactTag.color);
            tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());

            // "0 " puts a placeholder character at index 0, which the image span covers, followed
            // by a space. Keyword hits therefore shift by 2. For example, a hit at 0 with length 4
            // becomes span 2 to 6.
            String contentText = "0 " + item.title.text;
            SpannableString contentString = new SpannableString(contentText);
            contentString.setSpan(new CenterImageSpan(tagDrawable), 0, 1, 1);

            setHighlightText(contentString, item.title, 2);
            mTitleView.setText(contentString);
        } else {
            // title must be non-null in both branches.
            SpannableString contentString = new SpannableString(item.title.text);
            setHighlightText(contentString, item.title, 0);
            mTitleView.setText(contentString);
        }
    }

    private void setSummary(NewsItem item) {
        // A null summary hides the view, so recycled rows do not show stale text.
        if (item.content != null) {
            SpannableString contentString = new SpannableString(item.content.text);
            setHighlightText(contentString, item.content, 0);
            mSummaryView.setText(contentString);
            mSummaryView.setVisibility(View.VISIBLE);
        } else {
            mSummaryView.setVisibility(View.GONE);
        }
    }

    private void setSourceView(NewsItem item) {
        if (mSourceView != null) {
            // Both null and empty sources hide the source view.
            if (TextUtils.isEmpty(item.source)) {
                mSourceView.setVisibility(View.GONE);
            } else {
                mSourceView.setVisibility(View.VISIBLE);
                mSourceView.setText(item.source);
            }
        }
    }

    private void setTimeView(NewsItem item) {
        // Type 1 uses the two-argument formatter with false, and every other type uses the
        // one-argument formatter.
        if (item.type == 1) {
            mTimeView.setText(CommonUtils.getFormatTime(item.pubTime, false));
        } else {
            mTimeView.setText(CommonUtils.getFormatTime(item.pubTime));
        }
    }

    private void setTagView(NewsItem item) {
        if (mTagView == null) {
            return;
        }

        // mutate keeps the stroke change on this view's background instead of shared drawable
        // state. The background must be a GradientDrawable or the cast fails.
        GradientDrawable background = (GradientDrawable) mTagView.getBackground().mutate();
        if (item.rateChangeTag != null) { // 如果有涨跌幅的标签, 即使有公告, 也不要显示
            mTagView.setText(item.rateChangeTag.name);
            mTagView.setTextColor(item.rateChangeTag.color);
            background.setStroke(1, item.rateChangeTag.color);
            mTagView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.annType)) {
            mTagView.setText(item.annType);
            // Restores the captured colors because a reused view may still hold a rate-change
            // color.
            mTagView.setTextColor(mTagTextColors);
            background.setStroke(1, SearchResources.getAnnTagColor(mContext));
            mTagView.setVisibility(View.VISIBLE);
        } else {
            mTagView.setVisibility(View.GONE);
        }
    }

    private void setPriceView(NewsItem item) {
        if (mPriceView == null) {
            return;
        }

        // Shows a price only when lowPrice is positive. If lowPrice and higherPrice differ, the
        // text is "low~high". If they are equal, only the low price appears.
        if (item.lowPrice > 0) {
            mPriceView.setVisibility(View.VISIBLE);
            String price = FormatUtil.toString(item.lowPrice, 2);
            if (!DoubleUtil.equals(item.lowPrice, item.higherPrice)) {
                price += "~" + FormatUtil.toString(item.higherPrice, 2);
            }
            // The formatted price string fills the placeholder in the string resource.
            mPriceView.setText(mContext.getString(R.string.up_search_report_stock_price, price));
        } else {
            mPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Set in bindView. A null tag makes the tap do nothing.
        NewsItem item = (NewsItem) v.getTag();
        if (item != null) {
            UrlNavigator.navigate(mContext, item.skipUrl);
            if (mCallback != null) {
                mCallback.insertToHistory();
            }
        }
    }
}
