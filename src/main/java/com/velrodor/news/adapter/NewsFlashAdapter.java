/*
 * Shows a tabbed feed of timestamped flash news: a row of tag tabs is added as the list header,
 * and the selected tag picks which cached list is shown. Lists are kept per tag in a map keyed by
 * the tag value, and every count, bind and decoration call reads them through getCurrentDataList.
 * A tab click moves the selection, scrolls the tab strip, tells the caller and rebinds all rows.
 * Each row shows the time, the content with an optional level icon and a bold source prefix, up to
 * two stocks and up to three tags, and it can expand and share. A nested item decoration leaves
 * space above the first item of each calendar day and draws a date header over the rows.
 */
package com.velrodor.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.share.SharePopup;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.FlashInfo;
import com.velrodor.sdk.news.model.FlashTag;
import com.velrodor.sdk.news.model.KeyValue;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 7X24要闻Adapter
 *
 */
public class NewsFlashAdapter extends UPHeaderAndFooterAdapter<NewsFlashAdapter.NewsFlashViewHolder> implements View.OnClickListener {
    /**
     * Used for inflating views, resources and routing; the share click casts it to Activity, so
     * sharing needs an Activity context.
     */
    private Context mContext;
    /**
     * When null, onClick returns at once, so tab clicks change neither the selection nor the list.
     */
    private TagItemClickListener mCallback;

    /**
     * Holds the tab TextViews inflated from the header layout; setFlashTagList reuses these
     * children and never adds any, so tags beyond the child count are not shown.
     */
    private LinearLayout mTitleView;
    private HorizontalScrollView mTitleScrollView;
    private SharePopup mShareDialog;

    /**
     * Copy of the last non-empty tag list; index i matches tab child i.
     */
    private List<KeyValue> mFlashTagList = new ArrayList<>();
    /**
     * Keyed by KeyValue.value; a tag's list is created the first time setDataList is called for
     * it.
     */
    private Map<String, List<FlashInfo>> mDataList = new HashMap<>();
    /**
     * Index into mFlashTagList; it starts at 0, so the first tag is selected by default.
     */
    private int mSelectedIndex;

    /**
     * Line limit per data position, set by the content click; a missing entry reads as 0 and means
     * the default of 3. Entries follow positions, not items.
     */
    private SparseIntArray mMaxLines = new SparseIntArray();

    /**
     * The header is inflated without being attached and is only added once the first non-empty tag
     * list arrives.
     */
    public NewsFlashAdapter(Context context, RecyclerView recyclerView, TagItemClickListener callback) {
        mContext = context;
        mCallback = callback;

        mTitleScrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(R.layout.up_news_flash_header_view, recyclerView, false);
        mTitleView = mTitleScrollView.findViewById(R.id.up_news_flash_header_content);

        // The decoration reads this adapter's current list on every layout and draw pass.
        recyclerView.addItemDecoration(new TopItemDecoration(context));

    }

    /**
     * Null or empty input keeps the previous tags. Example: with 5 tab children and 3 tags,
     * children 0 to 2 get text and the KeyValue as their view tag, and children 3 and 4 are
     * hidden.
     */
    public void setFlashTagList(List<KeyValue> tagList) {
        if (tagList == null || tagList.isEmpty()) {
            return;
        }
        mFlashTagList.clear();
        mFlashTagList.addAll(tagList);

        int childCount = mTitleView.getChildCount();
        int tagCount = tagList.size();
        for (int i = 0; i < childCount; i++) {
            TextView childView = (TextView) mTitleView.getChildAt(i);
            childView.setOnClickListener(this);
            // The selection state is set on every child, hidden ones included.
            childView.setSelected(i == mSelectedIndex);
            if (i < tagCount) {
                KeyValue flashTag = tagList.get(i);
                childView.setTag(flashTag);
                childView.setText(flashTag.key);
                childView.setVisibility(View.VISIBLE);
            } else {
                childView.setVisibility(View.GONE);
            }
        }

        // The header count guard makes sure the tab header is inserted only once across repeated
        // calls.
        if (getHeaderCount() == 0) {
            setHeaderView(mTitleScrollView);
            notifyItemInserted(0);
        }
    }

    /**
     * Appends result to the list for tagValue, creating that list if needed. When isRefresh is
     * false, the tag's list and all expansion state are cleared first. result must not be null
     * because it goes to addAll. All rows are rebound.
     */
    public void setDataList(String tagValue, List<FlashInfo> result, boolean isRefresh) {
        List<FlashInfo> old = mDataList.get(tagValue);
        if (old == null) {
            old = new ArrayList<>();
            mDataList.put(tagValue, old);
        }
        if (!isRefresh) {
            mMaxLines.clear();
            old.clear();
        }
        old.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Returns null before any tags are set or when the index is out of range; the content count is
     * then zero.
     */
    public KeyValue getSelectedTag() {
        int tagCount = mFlashTagList.size();
        if (mSelectedIndex >= 0 && mSelectedIndex < tagCount) {
            return mFlashTagList.get(mSelectedIndex);
        }
        return null;
    }

    public List<FlashInfo> getDataList(String tagValue) {
        return mDataList.get(tagValue);
    }

    /**
     * A negative index (from indexOf on an unknown tag) or the current index changes nothing.
     * Moving right scrolls the new tab to the left edge. Moving left scrolls to the tab four
     * places before it, so earlier tabs stay in view: going from 6 to 5 scrolls to tab 1, and
     * going from 3 to 2 clamps to tab 0.
     */
    private void updateTitle(int newSelectedIndex) {
        if (newSelectedIndex < 0 || mSelectedIndex == newSelectedIndex) {
            return;
        }
        int oldSelectedIndex = mSelectedIndex;
        mSelectedIndex = newSelectedIndex;

        int scrollIndex = newSelectedIndex;
        if (newSelectedIndex < oldSelectedIndex) {
            scrollIndex = Math.max(newSelectedIndex - 4, 0);
        }
        View scrollToView = null;
        for (int i = 0; i < mTitleView.getChildCount(); i++) {
            View childView = mTitleView.getChildAt(i);
            // Hidden tabs are skipped, so if the scroll target is hidden no scroll happens.
            if (childView.getVisibility() != View.GONE) {
                childView.setSelected(i == mSelectedIndex);
                if (i == scrollIndex) {
                    scrollToView = childView;
                }
            }
        }

        if (scrollToView != null) {
            // The offset is read now, and the scroll is posted so it runs after any pending layout
            // of the strip.
            final int left = scrollToView.getLeft();
            mTitleScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mTitleScrollView.smoothScrollTo(left, 0);
                }
            });
        }

    }

    /**
     * Zero while no tag is selected or the selected tag has no list yet.
     */
    @Override
    public int getContentCount() {
        List<FlashInfo> data = getCurrentDataList();
        return data != null ? data.size() : 0;
    }

    @Override
    public NewsFlashViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new NewsFlashViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_news_flash_list_item_view,
                parent, false));
    }

    @Override
    public void bindContentViewHolder(NewsFlashViewHolder holder, int position) {
        List<FlashInfo> data = getCurrentDataList();
        holder.bindView(position, data);
    }

    /**
     * Single source of rows for counting, binding and the decoration; it can return null.
     */
    private List<FlashInfo> getCurrentDataList() {
        KeyValue tag = getSelectedTag();
        return tag != null ? mDataList.get(tag.value) : null;
    }

    /**
     * The selection is updated before the callback, so getSelectedTag already returns the new tag
     * inside onTagItemClick. The rebind then shows whatever is cached for that tag, which may be
     * nothing until setDataList supplies it. The tag is found with indexOf, so it relies on
     * KeyValue equality.
     */
    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof KeyValue) {
            KeyValue flashTag = (KeyValue) tag;
            updateTitle(mFlashTagList.indexOf(flashTag));
            mCallback.onTagItemClick(flashTag);
            notifyDataSetChanged();
            if (flashTag != null) {
                // Records a click event carrying the tag's display key.
                StatsManager.uiClick("1032001", new String[]{flashTag.key});
            }
        }
    }

    /**
     * Created on first use and then shared by every row.
     */
    private SharePopup getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new SharePopup(mContext);
        }
        return mShareDialog;
    }

    /**
     * A null item hides the view. Otherwise the text is the name, a space, then "--" when level is
     * 3 or the change rate as a signed percent. The sign of amount picks the colour and the rise,
     * fall or flat icon. The item is stored as the view tag for the click handler.
     */
    private void setStockView(TextView stockView, StockItem stockItem) {
        if (stockItem == null) {
            stockView.setVisibility(View.GONE);
            return;
        }

        stockView.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder(stockItem.name);
        builder.append(" ");
        if (stockItem.level == 3) {
            builder.append("--");
        } else {
            builder.append(FormatUtil.toStringWithPercent(stockItem.changeRate, true));
        }
        stockView.setTag(stockItem);
        stockView.setText(builder);
        stockView.setTextColor(StockUtils.getTextColor(mContext, stockItem.amount));
        if (stockItem.amount > 0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_rise),
                    null, null, null);
        } else if (stockItem.amount < 0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_fall),
                    null, null, null);
        } else {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_stop),
                    null, null, null);
        }
        stockView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.up_news_flash_stock_drawable_padding));
    }

    /**
     * The tag object is stored for click routing and cleared when hidden, so a click on an empty
     * tag finds null and returns.
     */
    private void setTagView(TextView tagView, FlashTag flashTag) {
        if (flashTag != null) {
            tagView.setTag(flashTag);
            tagView.setText(flashTag.name);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setTag(null);
            tagView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private SpannableString formatContent(FlashInfo flashInfo) {
        StringBuilder builder = new StringBuilder();
        Drawable tagDrawable = null;
        if (flashInfo.level == 1) {
            tagDrawable = ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_tag_good);
        } else if (flashInfo.level == 2) {
            tagDrawable = ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_tag_bad);
        }
        int tagLength = 0;
        if (tagDrawable != null) {
            // Reserves one character for the image span to draw over.
            builder.append(0); // 先占位
            tagLength = 1;
        }
        String titleText = null;
        int titleLength = 0;
        if (!TextUtils.isEmpty(flashInfo.source)) {
            titleText = mContext.getString(R.string.up_news_flash_content_title, flashInfo.source);
            builder.append(titleText);
            titleLength = titleText.length();
        }
        if (flashInfo.summary != null) {
            builder.append(flashInfo.summary);
        }

        SpannableString spannableString = new SpannableString(builder);
        if (tagDrawable != null) {
            tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
            spannableString.setSpan(new CenterImageSpan(tagDrawable), 0, tagLength, 1);
        }

        if (titleText != null) {
            // The bold range starts after the placeholder, so it is shifted by tagLength.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), tagLength, tagLength + titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * One list row. itemView's tag holds the bound FlashInfo for sharing, and the content view's
     * tag holds the row position for expand toggling.
     */
    class NewsFlashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SharePopup.OnItemClickListener {

        private TextView mTimeView;
        private TextView mStockOneView;
        private TextView mStockTwoView;

        private TextView mTagOneView;
        private TextView mTagTwoView;
        private TextView mTagThreeView;

        private TextView mContentView;

        private View mCommentGroup;
        private TextView mCommentView;

        NewsFlashViewHolder(View itemView) {
            super(itemView);
            mTimeView = itemView.findViewById(R.id.up_news_flash_list_item_time);
            mContentView = itemView.findViewById(R.id.up_news_flash_list_item_content_tv);
            mStockOneView = itemView.findViewById(R.id.up_news_flash_list_item_stock_one);
            mStockTwoView = itemView.findViewById(R.id.up_news_flash_list_item_stock_two);
            mTagOneView = itemView.findViewById(R.id.up_news_flash_list_item_tag_1);
            mTagTwoView = itemView.findViewById(R.id.up_news_flash_list_item_tag_2);
            mTagThreeView = itemView.findViewById(R.id.up_news_flash_list_item_tag_3);

            mCommentGroup = itemView.findViewById(R.id.up_news_flash_list_item_comment_group);
            mCommentView = itemView.findViewById(R.id.up_news_flash_list_item_comment);

            mContentView.setOnClickListener(this);
            mStockOneView.setOnClickListener(this);
            mStockTwoView.setOnClickListener(this);
            mTagOneView.setOnClickListener(this);
            mTagTwoView.setOnClickListener(this);
            mTagThreeView.setOnClickListener(this);
            itemView.findViewById(R.id.up_news_flash_list_item_share).setOnClickListener(this);

        }

        /**
         * If data is null or position is out of range, nothing is rebound and the views keep their
         * previous content.
         */
        void bindView(int position, List<FlashInfo> data) {
            if (data != null && position < data.size()) {
                FlashInfo flashInfo = data.get(position);
                itemView.setTag(flashInfo);

                mTimeView.setText(DateUtil.formatWithHHmm(flashInfo.timestamp));

                // 最大显示行数
                int maxLine = mMaxLines.get(position);
                // A position with no entry reads as 0 and gets the default of 3 lines.
                mContentView.setMaxLines(maxLine > 0 ? maxLine : 3);

                mContentView.setText(formatContent(flashInfo));

                mContentView.setTag(position);

                // Only the first two stocks and first three tags are shown; empty slots are hidden
                // by the setters.
                int stockCount = flashInfo.stocks != null ? flashInfo.stocks.size() : 0;
                setStockView(mStockOneView, stockCount > 0 ? flashInfo.stocks.get(0) : null);
                setStockView(mStockTwoView, stockCount > 1 ? flashInfo.stocks.get(1) : null);

                int tagCount = flashInfo.tags != null ? flashInfo.tags.size() : 0;
                setTagView(mTagOneView, tagCount > 0 ? flashInfo.tags.get(0) : null);
                setTagView(mTagTwoView, tagCount > 1 ? flashInfo.tags.get(1) : null);
                setTagView(mTagThreeView, tagCount > 2 ? flashInfo.tags.get(2) : null);

                // 显示解读内容
                if (TextUtils.isEmpty(flashInfo.imageUrl)) {
                    mCommentGroup.setVisibility(View.GONE);
                } else {
                    // The comment area is filled from the imageUrl field as text and is hidden
                    // when that field is empty.
                    mCommentView.setText(flashInfo.imageUrl);
                    mCommentGroup.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.up_news_flash_list_item_share) {
                // The cast requires mContext to be an Activity.
                getShareDialog().show((Activity) mContext, this);
                StatsManager.uiClick("1014064");
            } else if (vId == R.id.up_news_flash_list_item_stock_one || vId == R.id.up_news_flash_list_item_stock_two) {
                StockItem stock = (StockItem) v.getTag();
                if (stock == null) {
                    return;
                }
                RouteUtils.gotoStockActivity(mContext, stock.market, stock.code);
            } else if (vId == R.id.up_news_flash_list_item_content_tv) {
                if (v.getTag() == null) {
                    return;
                }
                // Toggles the line limit. A stored value above 3 collapses the text to 3; a stored
                // 0 or 3 expands it to Integer.MAX_VALUE. The view is updated directly without a
                // rebind, and the value is stored so later binds keep it.
                int position = (int) v.getTag();
                int oldMaxLine = mMaxLines.get(position);
                int newMaxLine;
                if (oldMaxLine > 3) {
                    newMaxLine = 3;
                } else {
                    newMaxLine = Integer.MAX_VALUE;
                }
                mContentView.setMaxLines(newMaxLine);
                mMaxLines.put(position, newMaxLine);
            } else if (vId == R.id.up_news_flash_list_item_tag_1 || vId == R.id.up_news_flash_list_item_tag_2
                    || vId == R.id.up_news_flash_list_item_tag_3) {
                FlashTag flashTag = (FlashTag) v.getTag();
                if (flashTag == null) {
                    return;
                }
                // Tag clicks use the same stock route, passing the tag's type and value.
                RouteUtils.gotoStockActivity(mContext, flashTag.type, flashTag.value);
            }
        }

        @Override
        public void onItemClick(SharePopup dialog, int shareChannel) {
            if (itemView.getTag() == null) {
                dialog.dismiss();
                return;
            }
            if (UserApi.getUser(mContext) == null) {
                RouteUtils.gotoUserLoginActivity(mContext);
                return;
            }
            FlashInfo flashInfo = (FlashInfo) itemView.getTag();
            UPShareParam param;
            if (shareChannel == 1) {
                param = new UPShareParam(3);
                param.title = mContext.getString(R.string.up_news_title_7x24);
                param.webpageUrl = "https://www.newsapp.example";
                param.description = flashInfo.introduction;
                param.userName = "YOUR_MINI_PROGRAM_ID";
                param.path = "pages/newsFlash/newsFlash";
            } else {
                param = new UPShareParam(2);
                param.description = flashInfo.introduction;
            }
            OpenApi.share(mContext, shareChannel, param, new OpenApi.ShareListener() {
                @Override
                public void onComplete(int channel) {

                }

                @Override
                public void onCancel(int channel) {

                }

                @Override
                public void onError(int channel) {
                    // Only errors get handled: for channels 1 and 2, or for channel 0, a toast is
                    // shown only when the matching target app is unavailable.
                    if ((channel == 2) || (channel == 1)) {
                        if (!OpenApi.isWXAvailable(mContext)) {
                            ToastUtil.makeText(mContext, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                        }
                    } else if (channel == 0) {
                        if (!OpenApi.isQQOrTIMAvailable(mContext)) {
                            ToastUtil.makeText(mContext, R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The popup closes right after the share starts, without waiting for the result.
            dialog.dismiss();
        }
    }

    /**
     * Leaves mTopHeight of space above the first item of each day and draws the date headers over
     * the rows; the text is centred at half of mTopWidth.
     */
    private class TopItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private Paint mTextPaint;
        private int mTopHeight;
        private int mTopWidth;

        private int mBgColor;
        private int mLineColor;

        TopItemDecoration(Context context) {
            mTopHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_flash_top_height);
            mTopWidth = context.getResources().getDimensionPixelOffset(R.dimen.up_news_flash_top_width);

            mBgColor = ContextCompat.getColor(context, R.color.up_common_content_bg_color);
            mLineColor = ContextCompat.getColor(context, R.color.up_common_divider_color);

            mTextPaint = new Paint();
            mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.up_news_flash_top_text_size));
            mTextPaint.setColor(ContextCompat.getColor(context, R.color.up_common_secondary_less_color));
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            mPaint = new Paint();
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * pos is a data position. 0 always starts a group, and negative positions (the header row)
         * never do. Otherwise the result is true when the day differs from the previous item's;
         * this relies on the current list being non-null.
         */
        private boolean isFirstInGroup(int pos) {
            if (pos == 0) {
                return true;
            } else if (pos > 0) {
                List<FlashInfo> infoList = getCurrentDataList();
                return !DateUtil.isSameDay(infoList.get(pos - 1).timestamp, infoList.get(pos).timestamp);
            }
            return false;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // Subtracting the header count makes the tab header row negative, so it gets no space.
            int dataPosition = adapterPosition - getHeaderCount();
            if (isFirstInGroup(dataPosition)) {
                outRect.top = mTopHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int itemCount = state.getItemCount();
            int dataCount = getContentCount();
            // Limits the next-item lookup to both the layout state count and the list size.
            int count = Math.min(itemCount, dataCount);
            int childCount = parent.getChildCount();
            int left = parent.getLeft() + parent.getPaddingLeft();
            int right = parent.getRight() - parent.getPaddingRight();

            long groupTime = 0;

            List<FlashInfo> infoList = getCurrentDataList();
            if (infoList == null) {
                return;
            }

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child) - getHeaderCount();
                // Skips the tab header row.
                if (position < 0) {
                    continue;
                }

                if (!DateUtil.isSameDay(groupTime, infoList.get(position).timestamp)) {
                    groupTime = infoList.get(position).timestamp;

                    int childBottom = child.getBottom();
                    float top = Math.max(mTopHeight, child.getTop());
                    if (position + 1 < count) {
                        long nextGroupTime = infoList.get(position + 1).timestamp;
                        if (!DateUtil.isSameDay(groupTime, nextGroupTime)) {
                            if (childBottom < top) {// 当前Item的底部小于即将绘制的topView的底部
                                top = childBottom;
                            }
                        }
                    }

                    mPaint.setStrokeWidth(1);
                    mPaint.setColor(mBgColor);
                    c.drawRect(left, top - mTopHeight, right, top, mPaint);
                    mPaint.setColor(mLineColor);
                    c.drawLine(0, top - mTopHeight, right, top - mTopHeight, mPaint);
                    c.drawLine(0, top, right, top, mPaint);

                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    // Centres the text vertically in the band: with mTopHeight 40, a text height
                    // of 20 and a bottom of 5, the baseline is top - 10 - 5.
                    float baseline = top - (mTopHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;

                    String dateStr;
                    // Today's group shows the fixed "today" string; other days are formatted from
                    // the timestamp.
                    if (DateUtil.isSameDay(groupTime, System.currentTimeMillis())) {
                        dateStr = mContext.getString(R.string.up_news_flash_format_date_today);
                    } else {
                        dateStr = CommonUtils.getFormatTime(groupTime, false);
                    }
                    c.drawText(dateStr, mTopWidth / 2, baseline, mTextPaint);
                }
            }

        }
    }

    /**
     * Called with the tapped tag after the selection has already moved to it.
     */
    public interface TagItemClickListener {
        void onTagItemClick(KeyValue flashTag);
    }
}
