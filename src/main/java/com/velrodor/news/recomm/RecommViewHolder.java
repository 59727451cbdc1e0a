/*
 * Binds one recommended news item into a list row and keeps that row's child views in step with
 * the item's data. The constructor looks up every child view once. Several views may be missing
 * from a given layout, so most setters check for null first. bindView checks newsType against a
 * fixed set of supported values and collapses the row if the type is not in it. Otherwise it fills
 * the title badge, summary, labels, images, source, time, counters and stock chips in a fixed
 * order. Clicks on the row, like and share views go to the RecommItemCallback, and stock chips
 * open a stock screen using the StockItem stored in their tag.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.base.ui.widget.RectTextDrawable;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.news.model.TagItem;

import java.util.Set;

/**
 * 资讯-推荐ViewHolder
 */
public class RecommViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for resources, string lookups, image loading and stock routing, so it must outlive any
     * bind or click on this holder.
     */
    final Context mContext;
    /**
     * The same object is set as the click listener of the row, the like text, the like icon and
     * the share text.
     */
    RecommItemCallback mCallback;

    TextView titleView;

    private TextView summaryView;
    private View summaryViewGroup;
    private ImageView summaryImageView;

    ImageView avatarView;
    TextView sourceView;
    private TextView vipView;
    private TextView timeView;

    private View bottomViewGroup;
    private TextView readNumView;
    private ImageView likeImageView;
    private TextView likeView;
    private TextView shareView;
    private View shareViewGroup;

    /**
     * Two label slots that setTypeView fills from the left, in the order top, hot, then type text;
     * any slot left over is hidden.
     */
    private TextView[] typeView;

    private View imageThreeGroup;
    /**
     * Three thumbnail slots, used only when the item has at least three image URLs.
     */
    private ImageView[] imageThreeViews;

    private View stockViewGroup;
    /**
     * Only two stock chips exist, so any stocks after the second in stockList are never shown.
     */
    private TextView[] stockViews;
    private TextView priceView;

    /**
     * Shared by both stock chips: it reads back the StockItem that setStockView stored as the
     * view's tag, and a click on a view with no tag does nothing.
     */
    private View.OnClickListener mStockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StockItem stock = (StockItem) v.getTag();
            if (stock != null) {
                RouteUtils.gotoStockActivity(mContext, stock.market, stock.code);
            }
        }
    };

    public RecommViewHolder(Context context, View itemView, RecommItemCallback callback) {
        super(itemView);
        this.mContext = context;
        this.mCallback = callback;

        titleView = itemView.findViewById(R.id.up_news_recommend_title);

        summaryView = itemView.findViewById(R.id.up_news_recommend_summary);
        summaryViewGroup = itemView.findViewById(R.id.up_news_recommend_summary_content);

        avatarView = itemView.findViewById(R.id.up_news_recommend_avatar);
        sourceView = itemView.findViewById(R.id.up_news_recommend_source);
        vipView = itemView.findViewById(R.id.up_news_recommend_vip);
        timeView = itemView.findViewById(R.id.up_news_recommend_time);

        bottomViewGroup = itemView.findViewById(R.id.up_news_recomm_list_item_bottom);
        readNumView = itemView.findViewById(R.id.up_news_recommend_read_num);
        likeImageView = itemView.findViewById(R.id.up_news_recomm_list_item_like_icon);
        likeView = itemView.findViewById(R.id.up_news_recomm_list_item_like);
        shareView = itemView.findViewById(R.id.up_news_recomm_list_item_share);
        shareViewGroup = itemView.findViewById(R.id.up_news_recomm_list_item_share_group);

        // Both slots are cast from findViewById, and setTypeView treats a null first slot as
        // meaning the layout has no labels.
        typeView = new TextView[] {
                (TextView) itemView.findViewById(R.id.up_news_recommend_type_1),
                (TextView) itemView.findViewById(R.id.up_news_recommend_type_2)
        };

        // The bottom group is treated as a marker that the like and share views also exist;
        // setReadLikeShareView later sets this holder as their tag, so a click on them carries the
        // holder.
        if (bottomViewGroup != null) {
            likeView.setOnClickListener(mCallback);
            likeImageView.setOnClickListener(mCallback);
            shareView.setOnClickListener(mCallback);
        }

        imageThreeGroup = itemView.findViewById(R.id.up_news_recommend_three_image_group);
        imageThreeViews = new ImageView[] {
                (ImageView) itemView.findViewById(R.id.up_news_recommend_image_1),
                (ImageView) itemView.findViewById(R.id.up_news_recommend_image_2),
                (ImageView) itemView.findViewById(R.id.up_news_recommend_image_3),
        };

        summaryImageView = itemView.findViewById(R.id.up_news_recommend_right_image);

        stockViewGroup = itemView.findViewById(R.id.up_news_recomm_list_item_stock);
        stockViews = new TextView[2];
        stockViews[0] = (TextView) itemView.findViewById(R.id.up_news_recomm_list_stock_1);
        stockViews[1] = (TextView) itemView.findViewById(R.id.up_news_recomm_list_stock_2);
        priceView = itemView.findViewById(R.id.up_news_recomm_list_price);

        // Row clicks go to the same callback; the NewsItem stored through setTag lets a click be
        // traced back to its item.
        itemView.setOnClickListener(mCallback);
    }

    public void setTag(NewsItem newsItem) {
        itemView.setTag(newsItem);
    }

    /**
     * View.getTag returns null until setTag has stored an item, so callers get null for a holder
     * that was never tagged.
     */
    public NewsItem getTag() {
        return (NewsItem) itemView.getTag();
    }

    /**
     * Visibility is settled first, because an unsupported type returns early and leaves the old
     * content in a row that is gone and has zero height. The timestamp is multiplied by 1000L,
     * which keeps the arithmetic in long and turns a seconds value into the milliseconds that
     * setTimeView expects.
     */
    public void bindView(NewsItem newsItem, Set<String> readSet, Set<String> likeSet) {
        boolean visible = isSupportType(newsItem);
        setVisible(visible);

        if (!visible) {
            return;
        }

        setBackground(newsItem);
        setTitleView(newsItem, readSet);
        setSummaryView(newsItem, readSet);
        setTypeView(newsItem);
        setAvatarView(newsItem);
        setImageViews(newsItem);
        setVipView(newsItem);
        setSourceView(newsItem);
        setTimeView(timeView, newsItem.timestamp * 1000L);
        // Normal binds pass false so that only a like action started elsewhere plays the icon
        // animation.
        setReadLikeShareView(newsItem, likeSet, false);
        setStockViews(newsItem);
    }

    /**
     * A whitelist of newsType values: 0–2, 6–8, 10 and 12–19 are shown, while 3–5, 9, 11,
     * negatives and anything above 19 collapse the row.
     */
    private boolean isSupportType(NewsItem newsItem) {
        return newsItem.newsType == 0
                || newsItem.newsType == 1
                || newsItem.newsType == 2
                || newsItem.newsType == 12
                || newsItem.newsType == 6
                || newsItem.newsType == 7
                || newsItem.newsType == 8
                || newsItem.newsType == 10
                || newsItem.newsType == 13
                || newsItem.newsType == 14
                || newsItem.newsType == 15
                || newsItem.newsType == 16
                || newsItem.newsType == 17
                || newsItem.newsType == 18
                || newsItem.newsType == 19;
    }

    /**
     * Picks a tag kind and two values, s and b, both defaulting to 3, before building the badge. A
     * type 1 tag whose value is not 3 wins at once and ends the scan, and a type 1 tag with value
     * 3 is skipped. Type 2 and type 3 tags set tagType to 2 and keep scanning, so later tags
     * overwrite earlier ones. Example: [(2,5),(3,1)] gives tagType 2 with s=5 and b=1, while
     * [(2,5),(1,4)] gives tagType 1 with s=4.
     */
    private void setTitleView(NewsItem newsItem, Set<String> readSet) {
        if (titleView == null) {
            return;
        }

        int tagType = 0;
        int s = 3;
        int b = 3;

        if (newsItem.tagList != null) {
            loop:
            for (TagItem tag : newsItem.tagList) {
                switch (tag.type) {
                    case 1:
                        if (tag.value != 3) {
                            s = tag.value;
                            tagType = 1;
                            break loop;
                        }
                        break;
                    case 2:
                        s = tag.value;
                        tagType = 2;
                        break;
                    case 3:
                        b = tag.value;
                        tagType = 2;
                        break;
                }
            }
        }

        // An empty badge text means a plain title. Otherwise the badge becomes a rectangle
        // drawable with white text on tagInfo.color.
        UPNewsTagView.TagInfo tagInfo = UPNewsTagView.getTagInfo(mContext, tagType, s, b, true);
        if (TextUtils.isEmpty(tagInfo.text)) {
            titleView.setText(newsItem.title);
        } else {
            RectTextDrawable drawable = RectTextDrawable.builder().fontSize(getTagTextSize(mContext)).textColor(Color.WHITE)
                    .buildRect(tagInfo.text, tagInfo.color);
            // A Drawable starts with empty bounds, so without this the badge would have no size in
            // the span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The leading "0" is a placeholder character that the CenterImageSpan covers (range 0 to 1),
            // so the badge is drawn before the title with one space after it.
            SpannableString spannable = new SpannableString("0 " + newsItem.title);
            spannable.setSpan(new CenterImageSpan(drawable), 0, 1, 1);
            titleView.setText(spannable);
        }

        // An item counts as read when its newsId is in readSet; the title then switches to the
        // secondary colour.
        titleView.setTextColor(readSet.contains(newsItem.newsId) ? getReadTextColor(mContext) : getTitleTextColor(mContext));
    }

    /**
     * The summary group is hidden when the summary is null or empty. imageUrls is read without a
     * null check, so every bound item must carry a list, even an empty one.
     */
    private void setSummaryView(NewsItem newsItem, Set<String> readSet) {
        if (summaryViewGroup != null) {
            summaryViewGroup.setVisibility(TextUtils.isEmpty(newsItem.summary) ? View.GONE : View.VISIBLE);
        }
        if (summaryView != null) {
            summaryView.setText(newsItem.summary);
            // Type 8 leaves maxLines as it already is; other types get two lines when the
            // three-image strip takes the space and three lines otherwise.
            if (newsItem.newsType != 8) {
                if (newsItem.imageUrls.size() >= 3) {
                    summaryView.setMaxLines(2);
                } else {
                    summaryView.setMaxLines(3);
                }
            }
            summaryView.setTextColor(readSet.contains(newsItem.newsId) ? getReadTextColor(mContext) : getSummaryUnReadTextColor(mContext));
        }
    }

    /**
     * The type text follows a fixed precedence: types 1, 2, 6 and 8 are checked before isOptional,
     * so the optional label only appears for other types, and types 7 and 17 come after it. Type
     * 17 shows the item's own introduction rather than a string resource.
     */
    private void setTypeView(NewsItem newsItem) {
        if (typeView[0] == null) {
            return;
        }

        String tagTxt = null;
        if (newsItem.newsType == 1) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_notice);
        } else if (newsItem.newsType == 2) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_research);
        } else if (newsItem.newsType == 6) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_point);
        } else if (newsItem.newsType == 8) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_ask);
        } else if (newsItem.isOptional()) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_optional);
        } else if (newsItem.newsType == 7) {
            tagTxt = mContext.getString(R.string.up_news_recommend_type_state);
        } else if (newsItem.newsType == 17) {
            tagTxt = newsItem.introduction;
        }

        int j = 0;
        // The top and hot labels take slots without a bounds check, which works because there are
        // exactly two slots and at most two such labels.
        if (newsItem.isTopNews()) {
            typeView[j].setText(R.string.up_news_recomm_news_top);
            typeView[j].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[j], ContextCompat.getColor(mContext, R.color.up_news_recomm_top_type_text_color));
            j++;
        }
        if (newsItem.isHot()) {
            typeView[j].setText(R.string.up_news_recommend_type_hot);
            typeView[j].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[j], ContextCompat.getColor(mContext, R.color.up_news_recomm_type_text_color));
            j++;
        }

        // When both top and hot are set, j is 2 and the type text is dropped; for example, top
        // plus hot on a type 1 item shows only the top and hot labels.
        if (!TextUtils.isEmpty(tagTxt) && j < typeView.length) {
            typeView[j].setText(tagTxt);
            typeView[j].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[j], ContextCompat.getColor(mContext, R.color.up_news_recomm_type_text_color));
            j++;
        }

        // Hides the unused slots so a recycled row does not keep labels from an earlier item.
        for (; j < typeView.length; j++) {
            typeView[j].setVisibility(View.GONE);
        }
    }

    /**
     * The avatar is hidden when there is no URL. Otherwise it loads as RGB_565, with no alpha and
     * two bytes per pixel, and shows the circle placeholder while loading and on error.
     */
    private void setAvatarView(NewsItem newsItem) {
        if (avatarView == null) {
            return;
        }
        if (TextUtils.isEmpty(newsItem.avatar)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, newsItem.avatar).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.up_common_default_circle_icon)
                    .error(R.drawable.up_common_default_circle_icon)
                    .into(avatarView);
        }
    }

    /**
     * Only type 19 shows the vip mark; its icon and colour depend on whether the current user is a
     * vip according to VipPrivileges.
     */
    private void setVipView(NewsItem newsItem) {
        if (vipView == null) {
            return;
        }

        if (newsItem.newsType == 19) {
            if (VipPrivileges.isVip(mContext)) {
                vipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_news_recomm_has_vip, 0, 0, 0);
                vipView.setTextColor(ContextCompat.getColor(mContext, R.color.up_news_recomm_has_vip_text_color));
            } else {
                vipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_news_recomm_no_vip, 0, 0, 0);
                vipView.setTextColor(ContextCompat.getColor(mContext, R.color.up_news_recomm_no_vip_text_color));
            }
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
    }

    void setSourceView(NewsItem newsItem) {
        if (sourceView == null) {
            return;
        }
        if (TextUtils.isEmpty(newsItem.source)) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setText(newsItem.source);
            sourceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the TextView as a parameter rather than using the field, so any time view can be
     * filled; the timestamp must be in milliseconds.
     */
    void setTimeView(TextView timeView, long timestamp) {
        if (timeView == null) {
            return;
        }
        timeView.setText(CommonUtils.getFormatTime(mContext, timestamp));
    }

    /**
     * Public so the like and share counters can be refreshed, with animation, without a full
     * rebind. readNumView is the only view checked for null, so the like and share views must
     * exist whenever it does. The heat value is shown as the read count.
     */
    public void setReadLikeShareView(NewsItem newsItem, Set<String> likeSet, boolean showAnimation) {
        if (readNumView == null) {
            return;
        }
        readNumView.setText(String.valueOf(newsItem.heat));
        if (likeSet.contains(newsItem.newsId)) {
            likeImageView.setImageResource(R.drawable.up_news_recomm_has_liked);
            likeView.setSelected(true);
        } else {
            likeImageView.setImageResource(R.drawable.up_news_recomm_like);
            likeView.setSelected(false);
        }
        likeView.setText(String.valueOf(newsItem.like));
        likeView.setTag(this);
        likeImageView.setTag(this);

        // Type 19 items hide the whole share group, and their share view gets no holder tag in
        // this call.
        if (newsItem.newsType == 19) {
            shareViewGroup.setVisibility(View.GONE);
        } else {
            shareView.setText(String.valueOf(newsItem.share));
            shareView.setTag(this);
            shareViewGroup.setVisibility(View.VISIBLE);
        }

        // The rotation swings from -20 to 20 degrees in 100 ms, reverses, and repeats 3 times,
        // giving 4 runs or 400 ms. The scale duration is computed as 100 × (3 + 1) = 400 ms, so
        // the icon grows to 1.5× about its centre over exactly the same span. AnimationSet(false)
        // keeps each child's own interpolator.
        if (showAnimation) {
            // 设置缩放动画
            // 动画开始前的大小为 1.0F, 1.0F, 动画结束时的大小为 1.5F, 1.5F, RELATIVE_TO_SELF表示参照View自身的大小为变化基准点, 0.5F为基准点X值(参照View X坐标小1/2的地方)
            // RELATIVE_TO_SELF表示参照View自身的大小为变化基准点, 0.5F为基准点(参照View Y坐标小1/2的地方)
            final ScaleAnimation animation1 = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

            RotateAnimation animation = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(100);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(3);
            animation1.setDuration(animation.getDuration() * (animation.getRepeatCount() + 1));

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation1);
            animationSet.addAnimation(animation);
            likeImageView.startAnimation(animationSet);
        }
    }

    /**
     * The group is hidden when stockList is null or empty. priceView, stockViews[0] and
     * stockViews[1] are used without null checks, so they must exist whenever the group does.
     */
    private void setStockViews(NewsItem newsItem) {
        if (stockViewGroup == null) {
            return;
        }

        int size = (newsItem.stockList != null) ? newsItem.stockList.size() : 0;
        if (size == 0) {
            stockViewGroup.setVisibility(View.GONE);
        } else {
            stockViewGroup.setVisibility(View.VISIBLE);
        }

        // The price is reset to hidden on every bind, so it only shows when the condition below
        // holds for this item.
        priceView.setVisibility(View.GONE);
        if (size > 0) {
            setStockView(stockViews[0], newsItem.stockList.get(0));
            stockViews[0].setVisibility(View.VISIBLE);
            stockViews[0].setOnClickListener(mStockClickListener);
        } else {
            stockViews[0].setVisibility(View.GONE);
        }
        if (size > 1) {
            setStockView(stockViews[1], newsItem.stockList.get(1));
            stockViews[1].setVisibility(View.VISIBLE);
            stockViews[1].setOnClickListener(mStockClickListener);
        } else {
            stockViews[1].setVisibility(View.GONE);
        }

        // The target price appears only for type 2 items with exactly one stock and a nonzero high
        // price. If low equals high, a single value is shown; otherwise it is shown as low~high,
        // for example a low of 10 and a high of 12 shown as the two values joined by "~".
        if (newsItem.newsType == 2 && size == 1 && newsItem.price != null && !DoubleUtil.isZero(newsItem.price.highExpectedPrice)) {
            String price = FormatUtil.toString(newsItem.price.lowExpectedPrice, 2);
            if (!DoubleUtil.equals(newsItem.price.lowExpectedPrice, newsItem.price.highExpectedPrice)) {
                price = price + "~" + FormatUtil.toString(newsItem.price.highExpectedPrice, 2);
            }
            priceView.setText(mContext.getString(R.string.up_news_recommend_stock_price, price));
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a chip from the name, a space, and either the change rate as a percentage or the
     * halted-trading text. The text colour comes from StockUtils based on amount, and the sign of
     * amount picks the rise, fall or stop icon. The StockItem goes into the view tag for
     * mStockClickListener.
     */
    private void setStockView(TextView stockView, StockItem stockItem) {
        StringBuilder builder = new StringBuilder(stockItem.name);
        builder.append(" ");
        // The rate is shown unless level is 3, or the stock is delisted with a zero amount. For
        // example, delisted with amount 0 shows the halted text, while delisted with amount 0.5
        // still shows the rate.
        if (stockItem.level != 3 && (!stockItem.delisted || !DoubleUtil.isZero(stockItem.amount))) {
            builder.append(FormatUtil.toStringWithPercent(stockItem.changeRate, true));
        } else {
            builder.append(mContext.getString(R.string.up_news_stock_trade_status_stop));
        }

        stockView.setTag(stockItem);
        stockView.setText(builder);
        stockView.setTextColor(StockUtils.getTextColor(mContext, stockItem.amount));
        if (stockItem.amount > 0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_rise), null, null, null);
        } else if (stockItem.amount < 0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_fall), null, null, null);
        } else {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.up_news_flash_stock_stop), null, null, null);
        }
        stockView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.up_news_flash_stock_drawable_padding));
    }

    /**
     * Returns early if either image view is missing, leaving both as they were. Three or more URLs
     * select the three-image strip, where a slot with an empty URL is hidden. One or two URLs show
     * a single right-hand thumbnail from getImageUrl, but only when there is a summary beside it;
     * every other case hides both.
     */
    private void setImageViews(NewsItem newsItem) {
        if (imageThreeGroup == null || summaryImageView == null) {
            return;
        }
        int N = newsItem.imageUrls.size();
        if (N >= 3) {
            imageThreeGroup.setVisibility(View.VISIBLE);
            summaryImageView.setVisibility(View.GONE);
            for (int i = 0; i < imageThreeViews.length; i++) {
                String url = i < N ? newsItem.imageUrls.get(i) : null;
                if (TextUtils.isEmpty(url)) {
                    imageThreeViews[i].setVisibility(View.GONE);
                } else {
                    imageThreeViews[i].setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, url).config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.up_common_default_placeholder_img)
                            .error(R.drawable.up_common_default_placeholder_img)
                            .into(imageThreeViews[i]);
                }
            }
        } else if (N > 0 && !TextUtils.isEmpty(newsItem.summary)) {
            imageThreeGroup.setVisibility(View.GONE);
            summaryImageView.setVisibility(View.VISIBLE);

            ImageLoader.load(mContext, newsItem.getImageUrl()).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.up_common_default_placeholder_img)
                    .error(R.drawable.up_common_default_placeholder_img)
                    .into(summaryImageView);
        } else {
            imageThreeGroup.setVisibility(View.GONE);
            summaryImageView.setVisibility(View.GONE);
        }
    }

    void setBackground(NewsItem newsItem) {
        // Type 10 keeps whatever background the row already has, so a recycled holder shows the
        // background from its last bind.
        if (newsItem.newsType == 10) {
            return;
        }

        // showStyle 3 gives both the row and the bottom group the update styling; every other
        // style gets the common content background.
        if (newsItem.showStyle == 3) {
            itemView.setBackgroundResource(R.drawable.up_news_recomm_update_item_selector);
            if (bottomViewGroup != null) {
                bottomViewGroup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.up_news_recomm_update_head_bg_color));
            }
        } else {
            itemView.setBackgroundResource(R.drawable.up_common_content_item_selector);
            if (bottomViewGroup != null) {
                bottomViewGroup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.up_common_content_bg_color));
            }
        }
    }

    private static int getReadTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.up_common_secondary_less_color);
    }

    private static int getTitleTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.up_common_primary_color);
    }

    private static int getSummaryUnReadTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.up_common_secondary_more_color);
    }

    private static int getTagTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.up_news_recomm_tag_text_size);
    }

    /**
     * mutate() gives this view its own copy of the drawable state, so the 1-pixel stroke colour
     * does not spread to other views sharing the same background resource.
     */
    private void setTypeViewStyle(TextView typeView, int textColor) {
        typeView.setTextColor(textColor);

        Drawable drawable = typeView.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setStroke(1, textColor);
        }
    }

    /**
     * Setting the height to 0 as well as GONE makes the RecyclerView give a hidden row no space,
     * and WRAP_CONTENT restores it. Both branches need itemView to already have layout params.
     */
    void setVisible(boolean visible) {
        if (visible) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
        }
    }

    public void setUpdateMoreBtn(boolean show) {

    }

    /**
     * Extends View.OnClickListener so a single implementation can be set directly as the listener
     * of the row, like and share views.
     */
    public interface RecommItemCallback extends View.OnClickListener {
        void onHotStockItemClick(int position, RecommHotStockViewHolder viewHolder);

        void notifyNewsHasRead(NewsItem newsItem);

        void notifyUserOp(NewsItem newsItem, String opType, int opValue);

        boolean isFocusType();
    }
}
