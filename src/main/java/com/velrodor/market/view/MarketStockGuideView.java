/*
 * Shows a dismissible guide banner for one index definition item. Tapping the banner opens the
 * item's URL, or, when it has none, the index setting screen for the item's id. Tapping the banner
 * or its close button records the guide as shown for that id and hides the banner. A tap before
 * setData only hides it.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.setting.MarketIndexItem;
import com.velrodor.market.setting.MarketIndexSettingActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.index.IndexSettings;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.sdk.marketui.config.IndexDefinition;

/**
 * 市场行情界面,指数引导View
 */
public class MarketStockGuideView extends FrameLayout implements View.OnClickListener {

    private IndexDefinition.Item data;
    private TextView textView;
    /**
     * Passed to the setting screen as the "landscape" extra, so setLandscape must be called before
     * the tap to take effect.
     */
    private boolean landscape = false;

    public MarketStockGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.stockGuideLayout, this);
        textView = (TextView) findViewById(IdRes.stockGuideText);

        setOnClickListener(this);
        findViewById(IdRes.stockGuideClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The close button's own click has v set to that button, so only a tap on the banner
        // itself opens a target.
        if (v.getId() != IdRes.stockGuideClose && v == this && data != null) {
            if (!TextUtils.isEmpty(data.url)) {
                UrlSchemeUtils.startUrl(context, data.url);
            } else {
                startIndexSetting(context, data.id);
            }
        }
        // Recorded on both paths, so closing counts as shown just as opening does.
        if (data != null) {
            IndexSettings.setGuideShown(context, data.id, true);
        }
        // GONE also frees the banner's layout space.
        setVisibility(GONE);
    }

    public void setData(IndexDefinition.Item item) {
        data = item;
        // A null item or an empty description shows "--".
        textView.setText(TextUtils.isEmpty(data == null ? null : data.description) ? "--" : data.description);
    }

    public void setLandscape(boolean value) {
        this.landscape = value;
    }

    private void startIndexSetting(Context context, int index) {
        // The built MarketIndexItem for this id travels to MarketIndexSettingActivity as the
        // "index" extra.
        MarketIndexItem item = MarketPageHelper.buildSetting(context, true, 0, index);
        Intent intent = new Intent(context, MarketIndexSettingActivity.class);
        intent.putExtra("index", item);
        intent.putExtra("landscape", landscape);
        context.startActivity(intent);
    }
}
