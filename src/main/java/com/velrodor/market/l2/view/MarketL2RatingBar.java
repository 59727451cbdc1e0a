/*
 * Draws a rating as a horizontal, vertically centred row of identical star images, rebuilt each
 * time setStarNumber is called.
 */
package com.velrodor.market.l2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrodor.market.R;

/**
 * A row of stars for an L2 rating: setStarNumber shows that many stars (none below one).
 */
public class MarketL2RatingBar extends LinearLayout {

    public MarketL2RatingBar(Context context) {
        this(context, null);
    }

    public MarketL2RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setStarNumber(int number) {
        // The earlier stars are cleared so the new count replaces the old one instead of adding to
        // it; a count of zero or less leaves the row empty.
        removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.up_market_l2_rating_star);
            addView(star);
        }
    }
}
