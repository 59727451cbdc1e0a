/*
 * Shows a red dot or a number badge in the top-right corner of whatever this FrameLayout holds.
 * The constructor reads offsets and sizes and builds both badge views hidden. onFinishInflate
 * attaches them after the XML children. The show and hide methods only flip which of the two is
 * visible. onLayout ignores FrameLayout gravity and places each child by its type: an ImageView is
 * inset to leave room for the badge, a TextView is pinned to the corner, and every other child,
 * the dot included, gets a small square box.
 */
package com.velrodor.message.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.message.R;

/**
 * 红点和数字的显示布局类.
 */
public class MessageBadgeLayout extends FrameLayout {
    /**
     * offsetX and offsetY come from the XML attributes, or else the default dimens. onLayout trims
     * an ImageView child by the full offsets but moves the dot inward by only half of each.
     */
    private int offsetX;
    private int offsetY;
    /**
     * onLayout uses this value as the full side of the dot's square box, not as half of it.
     */
    private int radius;
    private View dotView;
    private TextView badgeText;

    public MessageBadgeLayout(Context context) {
        this(context, null);
    }

    public MessageBadgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadge(context, attrs);
    }

    private void initBadge(Context context, AttributeSet attrs) {
        int defaultOffsetX = getResources().getDimensionPixelSize(R.dimen.up_message_badge_default_offset_x);
        int defaultOffsetY = getResources().getDimensionPixelSize(R.dimen.up_message_badge_default_offset_y);
        // The TypedArray is recycled as soon as both offsets are read, so no attribute can be read
        // from it after this point.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPMessageBadgeLayout);
        offsetX = a.getDimensionPixelSize(R.styleable.UPMessageBadgeLayout_upMessageBadgeLayout_offsetX, defaultOffsetX);
        offsetY = a.getDimensionPixelSize(R.styleable.UPMessageBadgeLayout_upMessageBadgeLayout_offsetY, defaultOffsetY);
        a.recycle();

        radius = getResources().getDimensionPixelSize(R.dimen.up_message_badge_default_radius);
        final int textHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.up_message_badge_text_horizontal_padding);
        final int textVerticalPadding = getResources().getDimensionPixelSize(R.dimen.up_message_badge_text_vertical_padding);
        badgeText = new TextView(getContext());
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setBackgroundResource(R.drawable.up_message_badgelayout_number_bg);
        badgeText.setPadding(textHorizontalPadding, textVerticalPadding, textHorizontalPadding, textVerticalPadding);
        badgeText.setIncludeFontPadding(false);
        badgeText.setTextColor(Color.WHITE);
        badgeText.setTextSize(10);
        badgeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both badge views start hidden and are not yet children of this layout; onFinishInflate
        // attaches them.
        badgeText.setVisibility(View.GONE);

        dotView = new View(getContext());
        dotView.setBackgroundResource(R.drawable.up_message_badgelayout_dot_bg);
        dotView.setVisibility(View.GONE);
    }

    /**
     * 显示红点
     */
    public void showBadgeDot() {
        dotView.setVisibility(View.VISIBLE);
        badgeText.setVisibility(View.GONE);
        postInvalidate();
    }

    /**
     * 显示数字
     *
     * @param number 显示的数字
     */
    public void showBadgeNumber(String number) {
        // A null or empty number is ignored, so whatever was showing before stays as it was: the
        // dot, an older number, or nothing.
        if (!TextUtils.isEmpty(number)) {
            badgeText.setText(number);
            dotView.setVisibility(View.GONE);
            badgeText.setVisibility(View.VISIBLE);
            postInvalidate();
        }
    }

    /**
     * 隐藏红点和数字
     */
    public void hideBadge() {
        dotView.setVisibility(View.GONE);
        badgeText.setVisibility(View.GONE);
        postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The badges are added after the inflated children, so they come last and draw on top.
        // This runs after XML inflation, so a layout built only in code does not get its badges
        // from here.
        addView(badgeText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(dotView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any TextView is placed as a badge, including one that came from XML. Any child that is
        // neither an ImageView nor a TextView is placed as the dot.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof ImageView) {
                // Example: a 100x60 container with both offsets at 10 gives the image the box
                // (0,10)-(90,60), which leaves a strip on the top and on the right.
                childView.layout(0, offsetY, r - l - offsetX, b - t);
            } else if (childView instanceof TextView) {
                final int childWidth = childView.getMeasuredWidth();
                final int childHeight = childView.getMeasuredHeight();
                final int containerWidth = r - l;
                // The number keeps its measured size and touches the top-right corner, with no
                // offset applied.
                childView.layout(containerWidth - childWidth, 0, containerWidth, childHeight);
            } else {
                final int containerWidth = r - l;
                // Example: width 100, radius 8, offsets 10 give (87,5)-(95,13). The integer halves
                // of the offsets are 5, and this box replaces the dot's measured size.
                childView.layout(containerWidth - radius - offsetX / 2, offsetY / 2,
                        containerWidth - offsetX / 2, radius + offsetY / 2);
            }
        }
    }
}
