/*
 * Fills one search-result row from a NewsItem: a code with an optional coloured label image, a
 * masked and highlighted name, a subtitle, a date in the price slot, a tag and a price range.
 * Tapping the row opens the item's url. bind stores the item and then runs six helpers in turn,
 * each of which reads the same NewsItem and sets or hides one view. The subtitle, tag and range
 * views may be missing from the layout, and those helpers return early when they are; the code,
 * name and price views must exist. onClick uses the item that bind stored last.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.widget.LabelDrawable;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.library.ui.span.CenterImageSpan;
import com.velrodor.library.util.NumberUtils;
import com.velrodor.search.R;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.format.TextFormatter;

/**
 * 搜索 个股 ViewHolder
 */
public class SearchStockHolder extends BaseViewHolder<NewsItem> implements View.OnClickListener {
    private TextView priceView;
    private TextView nameView;
    private TextView codeView;
    private TextView tagView;
    private ColorStateList tagTextColors;

    private TextView subtitleView;
    private TextView rangeView;

    protected NewsItem item;

    public SearchStockHolder(View itemView, Callback listener) {
        super(itemView, listener);

        codeView = (TextView) itemView.findViewById(R.id.up_search_stock_code);
        nameView = (TextView) itemView.findViewById(R.id.up_search_stock_name);
        subtitleView = (TextView) itemView.findViewById(R.id.up_search_stock_subtitle);
        priceView = (TextView) itemView.findViewById(R.id.up_search_stock_price);
        tagView = (TextView) itemView.findViewById(R.id.up_search_stock_tag);
        // Keeps the layout's original tag colours so that a tag with only plain text can restore
        // them after an earlier bind gave the view a custom colour.
        tagTextColors = tagView != null ? tagView.getTextColors() : null;
        rangeView = (TextView) itemView.findViewById(R.id.up_search_stock_range);
        itemView.setOnClickListener(this);
    }

    public void bind(NewsItem info) {
        this.item = info;

        Context context = itemView.getContext();
        bindCode(context, info);
        bindName(context, info);
        bindSubtitle(info);
        bindPrice(info);
        bindTag(context, info);
        bindRange(context, info);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (item != null) {
            UrlSchemeUtils.startUrl(context, item.url);
            if (listener != null) {
                listener.onItemClick();
            }
        }
    }

    private void bindRange(Context context, NewsItem info) {
        if (rangeView == null) {
            return;
        }
        // The range is shown only when rangeLow is positive. For low 10 and high 12.5, both values
        // are formatted to 2 places and joined with "~"; when CommonUtils.isEqual reports the two
        // equal, only the low value is shown. The result is inserted into the format string
        // resource.
        if (info != null && info.rangeLow > 0) {
            rangeView.setVisibility(View.VISIBLE);

            String rangeBegin = NumberUtils.format(info.rangeLow, 2);
            String range = rangeBegin;
            if (!CommonUtils.isEqual(info.rangeLow, info.rangeHigh)) {
                range += "~" + NumberUtils.format(info.rangeHigh, 2);
            }
            rangeView.setText(context.getString(R.string.up_search_range_format, range));
        } else {
            rangeView.setVisibility(View.GONE);
        }
    }

    private void bindSubtitle(NewsItem info) {
        if (subtitleView == null) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(info.subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void bindName(Context context, NewsItem info) {
        // Spans are applied to the masked text, so the name's ranges index into that string, and
        // any that fall outside it are dropped by applySpans.
        if (info == null || info.name == null) {
            nameView.setVisibility(View.GONE);
            return;
        }
        String name = TextFormatter.maskText(info.name.text);
        SpannableString span = new SpannableString(name);
        applySpans(context, span, info.name, 0);
        nameView.setText(span);
        nameView.setVisibility(View.VISIBLE);
    }

    private void bindTag(Context context, NewsItem info) {
        if (tagView == null) {
            return;
        }
        // mutate lets setStroke change only this view's background rather than state shared with
        // other views built from the same drawable. The background must be a GradientDrawable.
        GradientDrawable tagDrawable = (GradientDrawable) tagView.getBackground().mutate();
        // A tag object carrying its own colour wins over plain tagText; both draw a 1-pixel
        // border, and the plain case falls back to the saved layout colours.
        if (info != null && info.tag != null) {
            tagView.setText(info.tag.text);
            tagView.setTextColor(info.tag.color);
            tagDrawable.setStroke(1, info.tag.color);
            tagView.setVisibility(View.VISIBLE);
        } else if (info != null && !TextUtils.isEmpty(info.tagText)) {
            tagView.setText(info.tagText);
            tagView.setTextColor(tagTextColors);
            tagDrawable.setStroke(1, TextFormatter.getTextColor(context));
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * This slot shows a date, not a price: type 1 gets a relative date, every other type gets a
     * smart-formatted date, and a null item gets "--".
     */
    private void bindPrice(NewsItem info) {
        if (info == null) {
            priceView.setText("--");
        } else if (info.type == 1) {
            priceView.setText(CommonUtils.formatRelativeDate(info.time, false));
        } else {
            priceView.setText(CommonUtils.formatSmartDate(info.time));
        }
    }

    private void bindCode(Context context, NewsItem info) {
        if (info == null) {
            codeView.setText("--");
        } else if (info.codeTag != null) {
            LabelDrawable.Builder config = LabelDrawable.builder().config().padding(TextFormatter.getPaddingSize(context)).textColor(Color.WHITE).done();
            LabelDrawable drawable = config.build(info.codeTag.text, info.codeTag.color);
            // An image span needs bounds to size its drawable; here the label's intrinsic size is
            // used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            String text = TextFormatter.maskText(info.code.text);
            // 首字符作为标签图片的占位符
            SpannableString span = new SpannableString("0 " + text);
            span.setSpan(new CenterImageSpan(drawable), 0, 1, 1);
            // The two-character prefix (placeholder plus space) shifts the code's ranges by 2, so
            // a highlight at start 0 with length 3 covers characters 2..5.
            applySpans(context, span, info.code, 2);
            codeView.setText(span);
        } else {
            // Empty code text is turned into "" before masking, and its ranges are then applied
            // with no offset.
            String code = TextFormatter.maskText(TextUtils.isEmpty(info.code.text) ? "" : info.code.text);
            SpannableString span = new SpannableString(code);
            applySpans(context, span, info.code, 0);
            codeView.setText(span);
        }
    }
}
