/*
 * Shows a bar under the concept rotation chart with the chosen stock's name and a count of how
 * many date columns, within a window of up to ten starting at offset, rank it in the top ten. Its
 * buttons open the atlas dialog, the rank list, a share dialog or the stock detail page, each
 * built from the stock found by code. The owner supplies code, date, column, offset, data and
 * fragment manager through setters. The shown flag is set only when the content is visible and the
 * view is active. It gates the refreshes and controls a local broadcast receiver that reloads the
 * name once block data has finished loading.
 */
package com.velrodor.market.view;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.ThemeAtlasDialog;
import com.velrodor.market.region.ThemeWheelRankFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 概念轮动底部信息视图
 */
public class MarketThemeWheelBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Code of the stock, looked up through BlockManager and matched against the cells of each
     * column.
     */
    private String code;
    /**
     * date and column are not used in this view's own display; they are only passed on to the
     * dialogs and the share URL.
     */
    private int date;
    private int column;
    /**
     * Index of the first column in wheelData that refreshCount looks at.
     */
    private int offset = 0;
    private FragmentManager fragmentManager;

    private boolean active = false;
    /**
     * True only while contentLayout was visible and active was true when updateReceiverState last
     * ran.
     */
    private boolean shown = false;

    private List<Stock2.DateColumn> wheelData = new ArrayList<>();
    private BroadcastReceiver requestReceiver;

    private ConstraintLayout contentLayout;
    private TextView nameView;
    private TextView countView;
    private StockSearchItem currentStock;

    public MarketThemeWheelBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeWheelBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(0x01000000);
        LayoutInflater.from(context).inflate(ResourceIds.themeWheelBottomView, this);

        contentLayout = findViewById(IdRes.themeWheelBottomContent);

        nameView = findViewById(IdRes.themeWheelBottomName);
        countView = findViewById(IdRes.themeWheelBottomCount);

        nameView.setOnClickListener(this);
        findViewById(IdRes.themeWheelBottomAtlas).setOnClickListener(this);
        findViewById(IdRes.themeWheelBottomRank).setOnClickListener(this);
        findViewById(IdRes.themeWheelBottomShare).setOnClickListener(this);
        findViewById(IdRes.themeWheelBottomDetail).setOnClickListener(this);
    }

    /**
     * Returns null when BlockManager has no block for the code.
     */
    private StockSearchItem findStock(Context context, String code) {
        StockSearchItem stock = null;
        BlockNode<StockSearchItem> node = BlockManager.getBlock(context, code);
        if (node != null) {
            stock = node.data;
        }
        return stock;
    }

    /**
     * Reads contentLayout's visibility only at the time of the call, and setActive is its only
     * caller. A later change in visibility is not noticed until setActive runs again.
     */
    private void updateReceiverState() {
        if (contentLayout.getVisibility() == VISIBLE && active) {
            shown = true;
            registerReceiver(getContext());
        } else {
            shown = false;
            unregisterReceiver(getContext());
        }
    }

    /**
     * 刷新股票名称
     */
    private void refreshStockName() {
        // When no stock is found, the old name stays on screen but currentStock becomes null, so
        // onClick ignores all taps.
        Context context = getContext();
        currentStock = findStock(context, code);
        if (currentStock != null) {
            nameView.setText(currentStock.name);
        }
    }

    /**
     * 刷新信息数量
     */
    private void refreshCount() {
        // Scans columns from offset up to offset+10, or the end of the data. In each column, the
        // first cell with the same code gives a rank of its index plus one, and count grows when
        // that rank is 10 or less. For example, with offset 2 and 8 columns, columns 2 to 7 are
        // scanned. If the stock sits at index 0 in three of them and at index 14 in one, count is
        // 3, total is 6 raised to 10, and the text is formatted with 10 and 3.
        Context context = getContext();
        if (wheelData.isEmpty() || TextUtils.isEmpty(code)) {
            countView.setText("--");
            return;
        }

        Stock2.StockCell firstThemeStock = null;
        List<MarketThemeWheelRenderView.ThemeRank> rankList = new ArrayList<>();
        int count = 0;
        for (int i = offset, size = Math.min(offset + 10, wheelData.size()); i < size; i++) {
            Stock2.DateColumn group = wheelData.get(i);
            if (group == null) {
                continue;
            }

            boolean foundTheme = false;
            if (group.stocks != null && !group.stocks.isEmpty()) {
                for (int j = 0; j < group.stocks.size(); j++) {
                    Stock2.StockCell stock = group.stocks.get(j);
                    if (stock == null || !TextUtils.equals(code, stock.code)) {
                        continue;
                    }
                    if (firstThemeStock == null) {
                        firstThemeStock = stock;
                    }
                    foundTheme = true;
                    int rank = j + 1;
                    if (rank <= 10) {
                        count++;
                    }
                    rankList.add(new MarketThemeWheelRenderView.ThemeRank(group.date, rank));
                    break;
                }
            }

            if (!foundTheme) {
                // A column that does not list the stock still adds a row to rankList, so total
                // counts every non-null column in the window.
                rankList.add(new MarketThemeWheelRenderView.ThemeRank(group.date, 999));
            }
        }

        int total = rankList.size();
        // total is never below 10, even when fewer columns are left after offset.
        if (total < 10) {
            total = 10;
        }
        countView.setText(context.getString(InfoStrings.themeWheelRankCount, total, count));
    }

    /**
     * 注册概念数据请求完成广播
     *
     * @param context 上下文
     */
    public void registerReceiver(Context context) {
        // A receiver that is already set is kept, so repeated calls register only once.
        if (requestReceiver == null) {
            requestReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("UPTSBlockManager.ACTION_REQUEST_COMPLETE".equals(intent.getAction())) {
                        // Broadcasts that arrive while the bar is not shown are ignored, even if
                        // the receiver is still registered.
                        if (shown) {
                            refreshStockName();
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(requestReceiver, new IntentFilter("UPTSBlockManager.ACTION_REQUEST_COMPLETE"));
        }
    }

    /**
     * 取消概念数据请求完成广播
     *
     * @param context 上下文
     */
    public void unregisterReceiver(Context context) {
        if (requestReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(requestReceiver);
            // Cleared so that the next registerReceiver creates and registers a new receiver.
            requestReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All buttons need a stock that findStock resolved; before that every tap is ignored.
        if (currentStock == null) {
            return;
        }
        if (id == IdRes.themeWheelBottomAtlas) {
            // 概念集矩阵
            StockQuote stock = new StockQuote(currentStock.setCode, currentStock.code);
            stock.name = currentStock.name;
            ThemeAtlasDialog.showAtlasDialog(fragmentManager, date, column, stock);
        } else if (id == IdRes.themeWheelBottomRank) {
            // 轮动榜
            StockQuote stock = new StockQuote(currentStock.setCode, currentStock.code);
            stock.name = currentStock.name;
            ThemeWheelRankFragment.show(fragmentManager, stock, date, column);
        } else if (id == IdRes.themeWheelBottomShare) {
            // 分享
            String title = getResources().getString(InfoStrings.themeEchelonShareTitle);
            // The share URL uses the stock's code and setCode together with the date last set.
            String url = AppRouter.buildStockShareUrl(currentStock.code, currentStock.setCode, date);
            ThemeShareDialog.newShareInstance(title, url, currentStock.code, currentStock.setCode, fragmentManager, "theme_echelon");
        } else if (id == IdRes.themeWheelBottomName || id == IdRes.themeWheelBottomDetail) {
            // 打开个股详情页
            StockQuote stock = new StockQuote(currentStock.setCode, currentStock.code);
            stock.name = currentStock.name;
            MarketNavigator.openStockSingle(getContext(), stock);
        }
    }

    /**
     * 设置是否当前页
     *
     * @param active 是否当前页
     */
    public void setActive(boolean active) {
        this.active = active;
        // Re-evaluates shown, and registers or unregisters the broadcast receiver to match.
        updateReceiverState();
    }

    /**
     * 设置个股代码
     *
     * @param code 个股代码
     */
    public void setCode(String code) {
        // Refreshes only when the code changes, but it does so whether or not the bar is shown.
        if (!TextUtils.equals(code, this.code)) {
            this.code = code;
            refreshStockName();
            refreshCount();
        }
    }

    /**
     * 设置数据所在列
     *
     * @param column 数据所在列
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(List<Stock2.DateColumn> data) {
        // Copies into the view's own list, so later changes to the caller's list are not seen.
        // The name and count are refreshed here, and only while shown.
        wheelData.clear();
        if (data != null && !data.isEmpty()) {
            wheelData.addAll(data);
        }
        if (shown) {
            refreshStockName();
            refreshCount();
        }
    }

    /**
     * 设置数据所在日期
     *
     * @param date 日期
     */
    public void setDate(int date) {
        this.date = date;
    }

    /**
     * 设置FragmentManager
     *
     * @param fragmentManager FragmentManager
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 设置偏移量
     *
     * @param offset 偏移量
     */
    public void setOffset(int offset) {
        // An unchanged offset triggers nothing. A changed one only recounts while shown.
        if (this.offset != offset) {
            this.offset = offset;
            if (shown) {
                refreshCount();
            }
        }
    }
}
