/*
 * Collapsible section: a clickable head with a title, explanation text and an arrow, above a
 * container that holds the added item views. Each click on the head flips the container between
 * shown and gone and swaps the arrow and explanation to match. The title comes from the
 * upMarketPriceAlarmExpandView_title XML attribute or from setTitle.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * 预警展开View
 */
public class MarketPriceAlarmExpandView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView explainView;
    private ImageView arrowView;

    private LinearLayout container;

    public MarketPriceAlarmExpandView(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_expand_view, this);
        titleView = (TextView) findViewById(R.id.up_market_alarm_expand_title);
        explainView = (TextView) findViewById(R.id.up_market_alarm_expand_explain);
        arrowView = (ImageView) findViewById(R.id.up_market_alarm_expand_arrow);
        container = (LinearLayout) findViewById(R.id.up_market_alarm_expand_container);
        findViewById(R.id.up_market_alarm_expand_head).setOnClickListener(this);

        // The XML title is applied only when non-empty, otherwise the layout's own title text
        // stays. The TypedArray is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UPMarketPriceAlarmExpandView, defStyleAttr, 0);
        String title = ta.getString(R.styleable.UPMarketPriceAlarmExpandView_upMarketPriceAlarmExpandView_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        ta.recycle();
    }

    public void setTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Decides by the container's current visibility, so the layout's initial visibility sets which
     * state the first click leaves.
     */
    @Override
    public void onClick(View v) {
        if (container.getVisibility() == VISIBLE) { // 当容器中子项展示的时候
            container.setVisibility(GONE);
            arrowView.setImageResource(R.drawable.up_common_expand_arrow);
            explainView.setText(R.string.up_market_price_alarm_expand);
        } else { // 当容器中子项不展示的时候
            container.setVisibility(VISIBLE);
            arrowView.setImageResource(R.drawable.up_common_collapse_arrow);
            explainView.setText(R.string.up_market_price_alarm_collapse);
        }
    }

    public void addItemView(View itemView) {
        container.addView(itemView);
    }

    /**
     * Clears only the item container and keeps the inflated head, which the inherited
     * removeAllViews would also remove.
     */
    @Override
    public void removeAllViews() {
        container.removeAllViews();
    }
}
