package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velrodor.common.R;

/**
 * The tag of a news item, from its tag values. Kind 1 is a notice's impact (value 1 good, 2 bad);
 * kind 2 is a report's rating (first: 1 buy, 2 increase, 3 neutral, 4 reduce, 5 sell) with its
 * change (second: 5 first rating, 1 raised, 2 kept, 3 lowered), the change standing in for a
 * missing rating when allowed. Other values give no tag (empty text).
 */
public class UPNewsTagView extends AppCompatTextView {

    public static class TagStyle {
        public String text;
        public int color;
    }

    public static class TagInfo2 extends TagStyle {
    }

    public static class TagInfo extends TagInfo2 {
    }

    public UPNewsTagView(Context context) {
        this(context, null);
    }

    public UPNewsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    public static TagInfo getTagInfo(Context context, int kind, int first, int second, boolean changeStandsIn) {
        TagInfo info = new TagInfo();
        int text = 0;
        int color = R.color.up_common_equal_color;
        if (kind == 1) {
            if (first == 1) {
                text = R.string.up_news_tag_good;
                color = R.color.up_common_rise_color;
            } else if (first == 2) {
                text = R.string.up_news_tag_bad;
                color = R.color.up_common_fall_color;
            }
        } else if (kind == 2) {
            switch (first) {
                case 1:
                    text = R.string.up_news_tag_buy;
                    color = R.color.up_common_rise_color;
                    break;
                case 2:
                    text = R.string.up_news_tag_increase;
                    color = R.color.up_common_rise_color;
                    break;
                case 3:
                    text = R.string.up_news_tag_neutral;
                    break;
                case 4:
                    text = R.string.up_news_tag_reduce;
                    color = R.color.up_common_fall_color;
                    break;
                case 5:
                    text = R.string.up_news_tag_sell;
                    color = R.color.up_common_fall_color;
                    break;
                default:
                    break;
            }
            if (text == 0 && changeStandsIn) {
                if (second == 5) {
                    text = R.string.up_news_tag_rate_first;
                    color = R.color.up_common_rise_color;
                } else if (second == 1) {
                    text = R.string.up_news_tag_rate_up;
                    color = R.color.up_common_rise_color;
                } else if (second == 2) {
                    text = R.string.up_news_tag_rate_keep;
                } else if (second == 3) {
                    text = R.string.up_news_tag_rate_down;
                    color = R.color.up_common_fall_color;
                }
            }
        }
        if (text != 0) {
            info.text = context.getString(text);
            info.color = ContextCompat.getColor(context, color);
        }
        return info;
    }

    public static TagInfo createTag(Context context, int kind, int first, int second, boolean changeStandsIn) {
        return getTagInfo(context, kind, first, second, changeStandsIn);
    }

    public static TagStyle buildStyle(Context context, int kind, int first, int second, boolean changeStandsIn) {
        return getTagInfo(context, kind, first, second, changeStandsIn);
    }

    public void setTagValues(int kind, int first, int second) {
        TagInfo info = getTagInfo(getContext(), kind, first, second, true);
        setText(info.text);
        if (TextUtils.isEmpty(info.text)) {
            setBackground(null);
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
            background.setColor(info.color);
            setBackground(background);
        }
    }

    public void setTagType(int kind, int first, int second) {
        setTagValues(kind, first, second);
    }

    public void setTagType(int kind, int value) {
        setTagValues(kind, value, 0);
    }
}
