/*
 * Shows a table-style view of a theme given as the parcelable "data" extra, inside a
 * TstcShareFragment, and closes at once if that extra is missing.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.TstcShareFragment;
import com.velrodor.market.dataset.StockQuote;

public class MarketThemeTableStyleActivity extends BaseActivity implements View.OnClickListener {
    private StockQuote theme;

    /**
     * Shows the theme's name, or a default title when the name is empty.
     */
    private TextView titleView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.tableStyleBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Here the theme arrives whole as a parcelable, unlike the code and name parameters other
        // screens read.
        theme = intent.getParcelableExtra("data");
        if (theme == null) {
            finish();
            return;
        }
        setContentView(ResourceIds.activityMarketThemeTableStyle);
        findViewById(IdRes.tableStyleBack).setOnClickListener(this);
        titleView = (TextView) findViewById(IdRes.tableStyleTitle);
        // An empty or null name falls back to the default title string.
        titleView.setText(TextUtils.isEmpty(theme.name) ? getResources().getString(InfoStrings.themeTableDefaultTitle) : theme.name);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(IdRes.tableStyleContainer, TstcShareFragment.newInstance(theme));
        transaction.commit();
    }
}
