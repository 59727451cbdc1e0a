/*
 * Shows, for one stock code, a block path whose last name is bold and a value text filled by a
 * ValueViewListener, with taps that open the stock page or a theme atlas dialog. Like the
 * landscape chart view, it defers refreshes while hidden by using a pending flag. Here, visibility
 * is this view's own visibility flag combined with setActive. While visible, it listens for a
 * local broadcast that the block list has loaded and rebuilds the path. The receiver is registered
 * on becoming visible and removed on becoming hidden.
 */
package com.velrodor.market.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.ThemeAtlasDialog;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketThemeWheelTipsView extends FrameLayout implements View.OnClickListener {
    /**
     * Code to find in the columns. When it is null or empty, placeholders are shown and both taps
     * do nothing.
     */
    private String code = null;

    private List<Stock2.DateColumn> items = new ArrayList<>();
    /**
     * First column of the window of at most ten columns that refreshValue scans.
     */
    private int offset = 0;

    /**
     * Non-null exactly while registered, so repeated register or unregister calls do nothing
     * extra.
     */
    private BroadcastReceiver receiver;

    /**
     * Set by a change that arrives while hidden; refreshIfPending clears it after both refreshes.
     */
    private boolean pending = false;
    private boolean active = false;
    private boolean visible = false;

    private TextView rankView;
    private UPAutoSizeTextView valueView;

    private ValueViewListener valueListener;

    private FragmentManager fragmentManager;

    public MarketThemeWheelTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeWheelTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.themeWheelTipsLayout, this);
        rankView = findViewById(IdRes.themeTipsRankText);
        valueView = findViewById(IdRes.themeTipsValueText);

        findViewById(IdRes.themeTipsStockEntry).setOnClickListener(this);
        findViewById(IdRes.themeTipsAtlasEntry).setOnClickListener(this);
    }

    public void attachActivity(AppCompatActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    // Refreshes the block names once the block list has been loaded.
    public void registerReceiver(Context context) {
        // updateVisibility calls this on every visible update, and this check keeps it to a single
        // registered receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the block path depends on the block list, so only the rank text is
                    // rebuilt, and only while visible.
                    if ("UPTSBlockManager.ACTION_REQUEST_COMPLETE".equals(intent.getAction())) {
                        if (visible) {
                            refreshRank();
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter("UPTSBlockManager.ACTION_REQUEST_COMPLETE");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            // Removes the receiver from the same LocalBroadcastManager instance, and clearing the
            // field lets a later registerReceiver create a new one.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        // Both taps need a code. The atlas dialog uses the fragment manager saved by
        // attachActivity, which stays null until that call.
        if (id == IdRes.themeTipsStockEntry) {
            if (!TextUtils.isEmpty(code)) {
                AppRouter.openStockInfo(context, 1, code);
            }
        } else if (id == IdRes.themeTipsAtlasEntry) {
            if (!TextUtils.isEmpty(code)) {
                ThemeAtlasDialog.showAtlas(fragmentManager, new StockQuote(1, code));
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Changes reported for ancestors are ignored; only this view's own change feeds
        // updateVisibility.
        if (changedView == this) {
            updateVisibility();
        }
    }

    public void setActive(boolean active) {
        this.active = active;

        updateVisibility();
    }

    /**
     * Only a real change of code does work, and both the path and the value depend on it.
     */
    public void setCode(String newCode) {
        if (!TextUtils.equals(code, newCode)) {
            code = newCode;
            if (visible) {
                refreshRank();
                refreshValue();
            } else {
                pending = true;
            }
        }
    }

    /**
     * Always replaces the columns, even with an equal list; only the value depends on them.
     */
    public void setData(List<Stock2.DateColumn> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }

        if (visible) {
            refreshValue();
        } else {
            pending = true;
        }
    }

    public void setOffset(int offset) {
        // An unchanged offset is ignored, so the same window is not scanned again.
        if (this.offset != offset) {
            this.offset = offset;

            if (visible) {
                refreshValue();
            } else {
                pending = true;
            }
        }
    }

    public void setValueViewListener(ValueViewListener listener) {
        this.valueListener = listener;
    }

    private void emptyHook() {
    }

    /**
     * Uses only this view's own flag, not its parents'. Going visible flushes pending changes and
     * starts listening; going hidden stops listening, so a block-list load that completes while
     * hidden triggers no refresh by itself.
     */
    private void updateVisibility() {
        visible = getVisibility() == View.VISIBLE && active;
        if (visible) {
            refreshIfPending();

            registerReceiver(getContext());
        } else {
            emptyHook();

            unregisterReceiver(getContext());
        }
    }

    private void refreshIfPending() {
        if (pending) {
            refreshRank();
            refreshValue();
            pending = false;
        }
    }

    private List<String> buildRankNames(Context context, String stockCode) {
        List<String> result = new ArrayList<>();
        for (BlockNode top = BlockManager.getBlock(context, stockCode); top != null; top = top.parent) {
            if (top.data != null) {
                result.add(TextUtils.isEmpty(((StockSearchItem) top.data).name) ? "--"
                        : ((StockSearchItem) top.data).name);
            }
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * A bold prefix, then the names joined by "/" with the last name also bold, so [root, leaf]
     * reads as the prefix, "root/" and a bold "leaf".
     */
    private CharSequence buildTitle(List<String> names) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString text = new SpannableString("排名变化：");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);

        for (int i = 0, count = names.size(); i < count; i++) {
            String name = names.get(i);
            if (!TextUtils.isEmpty(name)) {
                // The last name is shown in bold
                if (i == count - 1) {
                    text = new SpannableString(name);
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(text);
                } else {
                    builder.append(name);
                }
                if (i != count - 1) {
                    builder.append("/");
                }
            }
        }
        return builder;
    }

    /**
     * Scans the window for the first column that lists the code, then passes that column's date
     * field as the rank, together with the matching cell, to the listener.
     */
    private void refreshValue() {
        Context context = getContext();
        if (items.isEmpty() || TextUtils.isEmpty(code)) {
            valueView.setText("--");
            valueView.setTextColor(QuoteColorUtil.getFlatColor(context));
        } else {
            int currentRank = 0;
            Stock2.StockCell targetStock = null;
            int start = offset;
            // With 8 columns and offset 5, columns 5 to 7 are scanned; an offset at or past the
            // end scans none.
            int end = Math.min(offset + 10, items.size());
            for (int i = start; i < end; i++) {
                Stock2.DateColumn item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.stocks != null && !item.stocks.isEmpty()) {
                    for (int j = 0; j < item.stocks.size(); j++) {
                        Stock2.StockCell stock = item.stocks.get(j);
                        if (stock != null && TextUtils.equals(code, stock.code)) {
                            if (targetStock == null) {
                                currentRank = item.date;
                                targetStock = stock;
                            }

                            // The break stops at the first match within a column, and later
                            // columns never replace the stored match, so the scan only settles
                            // which column matched first.
                            break;
                        }
                    }
                }
            }

            // Without a listener the value text is not updated here and keeps its previous
            // content.
            if (valueListener != null) {
                valueListener.onUpdateValueView(valueView, currentRank, targetStock);
            }
        }
    }

    private void refreshRank() {
        if (!TextUtils.isEmpty(code)) {
            rankView.setText(buildTitle(buildRankNames(getContext(), code)));
        } else {
            rankView.setText("--");
        }
    }

    /**
     * The host formats the value; rank is 0 and stock is null when no column in the window lists
     * the code.
     */
    public interface ValueViewListener {
        void onUpdateValueView(UPAutoSizeTextView view, int rank, Stock2.StockCell stock);
    }
}
