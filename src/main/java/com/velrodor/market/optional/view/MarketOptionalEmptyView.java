package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.util.AppRouter;
import com.velrodor.market.R;
import com.velrodor.market.optional.entity.Item;

/**
 * Shown in a watchlist group page that has no stocks: a note (or, without network, the network
 * note) and a button that opens the stock search to add some. The list page activates it while in
 * front and asks it to refresh when the group may have changed.
 */
public class MarketOptionalEmptyView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private TextView textView;
    private Item optionalGroup;
    private boolean active;

    public MarketOptionalEmptyView(Context context) {
        this(context, null);
    }

    public MarketOptionalEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_optional_empty_view, this);
        iconView = findViewById(R.id.optional_empty_icon);
        textView = findViewById(R.id.optional_empty_text);
        findViewById(R.id.optional_empty_add).setOnClickListener(this);
    }

    /** The group whose page this is. */
    public void setOptionalGroup(Item group) {
        this.optionalGroup = group;
        refresh();
    }

    public void activate() {
        active = true;
        refresh();
    }

    public void deactivate() {
        active = false;
    }

    public void refreshIfVisible() {
        if (active && getVisibility() == VISIBLE) {
            refresh();
        }
    }

    private void refresh() {
        Context context = getContext();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            iconView.setImageResource(R.drawable.market_optional_empty_no_network);
            textView.setText(R.string.market_optional_empty_no_network);
        } else {
            iconView.setImageResource(R.drawable.market_optional_empty_no_data);
            String name = optionalGroup == null ? null : optionalGroup.name;
            textView.setText(name == null ? context.getString(R.string.market_optional_empty_text)
                    : context.getString(R.string.market_optional_empty_group_text, name));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.optional_empty_add) {
            AppRouter.openMarketSearch(getContext());
        }
    }
}
