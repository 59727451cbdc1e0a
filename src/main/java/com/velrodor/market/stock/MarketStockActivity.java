package com.velrodor.market.stock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.GroupCallback;
import com.velrodor.market.optional.GroupChangeListener;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.market.stock.detail.ThemeStockFragment;
import com.velrodor.market.stock.signal.StockIndexTabs;
import com.velrodor.market.stock.signal.StockTabPresenter;
import com.velrodor.market.view.MarketStockHisMinuteView;
import com.velrodor.market.view.pager.StockPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock pages: one StockInfoFragment per stock of the list it is given, paged sideways, under a
 * title bar that follows the stock on screen and above a bar to add it to (or remove it from) the
 * watchlist and set a price alarm.
 *
 * <p>Started with the extras "data" (ArrayList of StockQuote) and "default" (the index shown
 * first), or by the link velrodor://market/stock?setcode=..&code=..[&current=..][&tab=..][&trend=..],
 * where setcode and code are lists joined by "_".
 */
public class MarketStockActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, StockPageListener, GroupChangeListener {

    private ArrayList<StockQuote> dataList;
    private int defaultItem;

    private ViewPager viewPager;
    private StockPagerAdapter adapter;
    private TextView nameView;
    private TextView codeView;
    private TextView priceView;
    private TextView changeView;
    private View addOptionalView;
    private View removeOptionalView;
    private View landButton;
    private MarketStockHisMinuteView hisMinuteView;

    /** The bottom tab that shows the stock's themes; the land button opens its full list. */
    private ThemeStockFragment trendFragment;

    private StockQuote currentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            dataList = savedInstanceState.getParcelableArrayList("data");
            defaultItem = savedInstanceState.getInt("default", 0);
        } else if (!readIntent(intent)) {
            dataList = null;
        }
        if (dataList == null || dataList.isEmpty()) {
            finish();
            return;
        }
        defaultItem = Math.max(0, Math.min(defaultItem, dataList.size() - 1));
        setContentView(R.layout.market_stock_activity);
        initView();
        GroupManager.registerListener(this, this);
    }

    /**
     * Reads the stocks from the extras, else from the link. Returns false for a link that cannot
     * be read.
     */
    private boolean readIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            dataList = intent.getParcelableArrayListExtra("data");
            defaultItem = intent.getIntExtra("default", 0);
            return true;
        }
        try {
            String[] setCodes = uri.getQueryParameter("setcode").split("_");
            String[] codes = uri.getQueryParameter("code").split("_");
            dataList = new ArrayList<>();
            for (int i = 0; i < codes.length && i < setCodes.length; i++) {
                dataList.add(new StockQuote(Integer.parseInt(setCodes[i]), codes[i]));
            }
            String current = uri.getQueryParameter("current");
            defaultItem = current != null ? Integer.parseInt(current) : 0;
            String trend = uri.getQueryParameter("trend");
            if (!TextUtils.isEmpty(trend)) {
                StockIndexTabs.setPendingTab(trend);
            }
            String tab = uri.getQueryParameter("tab");
            if (!TextUtils.isEmpty(tab)) {
                StockTabPresenter.setPendingTarget(tab);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void initView() {
        findViewById(R.id.market_stock_back).setOnClickListener(this);
        findViewById(R.id.market_stock_search).setOnClickListener(this);
        nameView = findViewById(R.id.market_stock_name);
        codeView = findViewById(R.id.market_stock_code);
        priceView = findViewById(R.id.market_stock_price);
        changeView = findViewById(R.id.market_stock_change);
        hisMinuteView = findViewById(R.id.market_stock_his_minute);

        addOptionalView = findViewById(R.id.market_stock_add_optional);
        removeOptionalView = findViewById(R.id.market_stock_remove_optional);
        landButton = findViewById(R.id.market_stock_land);
        addOptionalView.setOnClickListener(this);
        removeOptionalView.setOnClickListener(this);
        landButton.setOnClickListener(this);
        findViewById(R.id.market_stock_price_alarm).setOnClickListener(this);
        landButton.setVisibility(View.GONE);

        viewPager = findViewById(R.id.market_stock_pager);
        adapter = new StockPagerAdapter(getSupportFragmentManager(), dataList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(defaultItem);
        viewPager.addOnPageChangeListener(this);
        // setCurrentItem runs before the listener is added, so the first page is shown by hand.
        updateCurrentData(defaultItem);
    }

    @Override
    protected void onDestroy() {
        GroupManager.unregisterListener(this, this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("data", dataList);
        outState.putInt("default", viewPager == null ? defaultItem : viewPager.getCurrentItem());
    }

    public MarketStockHisMinuteView getHisMinuteView() {
        return hisMinuteView;
    }

    public void setTrendFragment(ThemeStockFragment fragment) {
        this.trendFragment = fragment;
    }

    public void setLandButtonVisible(boolean visible) {
        if (landButton != null) {
            landButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateCurrentData(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        currentData = dataList.get(position);
        bindTitle(currentData);
        updateOptionalState();
    }

    private void bindTitle(StockQuote stock) {
        nameView.setText(stock == null || TextUtils.isEmpty(stock.name) ? "--" : stock.name);
        codeView.setText(stock == null || TextUtils.isEmpty(stock.code) ? "--" : stock.code);
        if (stock == null || stock.nowPrice == 0) {
            priceView.setText("--");
            changeView.setText("--");
            return;
        }
        int color = QuoteColorUtil.getColorByValue(this, stock.changeValue);
        priceView.setText(NumberFormatter.formatPrice(stock.nowPrice, stock.precision));
        changeView.setText(NumberFormatter.formatChange(stock.changeValue, stock.precision, true) + "  "
                + MarketFormatter.formatChangeRatio(stock.changeRatio, stock.changeValue));
        priceView.setTextColor(color);
        changeView.setTextColor(color);
    }

    private void updateOptionalState() {
        boolean added = currentData != null && GroupManager.isInGroup(this, currentData.setCode, currentData.code);
        addOptionalView.setVisibility(added ? View.GONE : View.VISIBLE);
        removeOptionalView.setVisibility(added ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        final Context context = this;
        int id = v.getId();
        if (id == R.id.market_stock_back) {
            finish();
        } else if (id == R.id.market_stock_search) {
            AppRouter.openMarketSearch(context);
        } else if (id == R.id.market_stock_add_optional && currentData != null) {
            GroupManager.addOptional(context, currentData.setCode, currentData.code, currentData.name, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    ToastUtil.makeText(context, result == GroupManager.RESULT_FAILED ? R.string.market_stock_add_optional_failed
                            : R.string.market_stock_add_optional_done, 0).show();
                }
            });
        } else if (id == R.id.market_stock_remove_optional && currentData != null) {
            GroupManager.removeOptional(context, currentData.setCode, currentData.code, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    ToastUtil.makeText(context, result == GroupManager.RESULT_OK ? R.string.market_stock_remove_optional_done
                            : R.string.market_stock_remove_optional_failed, 0).show();
                }
            });
        } else if (id == R.id.market_stock_price_alarm && currentData != null) {
            AlarmSet alarmInfo = new AlarmSet(currentData);
            alarmInfo.setCode = currentData.setCode;
            alarmInfo.changeRatio = currentData.changeRatio;
            alarmInfo.category = currentData.category;
            alarmInfo.precision = currentData.precision;
            startActivity(new Intent(context, MarketAlarmSettingsActivity.class).putExtra("data", alarmInfo));
        } else if (id == R.id.market_stock_land && trendFragment != null) {
            trendFragment.openThemeDetail();
        }
    }

    // ---- StockPageListener

    /**
     * A page's fresher quote replaces the entry of the list, so the title and a saved state show the
     * latest values; the title changes only for the stock on screen.
     */
    @Override
    public void onDataChanged(StockQuote stock) {
        if (stock == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            StockQuote item = dataList.get(i);
            if (item.setCode == stock.setCode && TextUtils.equals(item.code, stock.code)) {
                dataList.set(i, stock);
                if (i == viewPager.getCurrentItem()) {
                    currentData = stock;
                    bindTitle(stock);
                }
            }
        }
    }

    @Override
    public void onPageShown() {
        updateOptionalState();
    }

    @Override
    public void onLeftButtonClick() {
        int current = viewPager.getCurrentItem();
        if (current > 0) {
            viewPager.setCurrentItem(current - 1);
        }
    }

    @Override
    public void onRightButtonClick() {
        int current = viewPager.getCurrentItem();
        if (current < dataList.size() - 1) {
            viewPager.setCurrentItem(current + 1);
        }
    }

    // ---- pager

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onGroupsChanged(List<Rule> rules) {
        if (currentData != null) {
            updateOptionalState();
        }
    }
}
