/*
 * Shows, for one stock code, a collapsible panel holding the stock's block path as a title, a
 * value text, a count text and a rank-over-time chart drawn by MarketThemeWheelRenderView. Callers
 * push the code, the date columns and a window offset through the setters. Each setter either
 * refreshes at once or, while the content is hidden, only sets a pending flag. The content counts
 * as visible only while the panel is expanded and the last setActive call passed true, and
 * becoming visible runs the deferred refresh once. Filling the value text is left to a
 * ValueViewListener, which receives the first match found in the window.
 */
package com.velrodor.market.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketThemeWheelLandView extends FrameLayout implements View.OnClickListener {
    /**
     * Stock code to look up in the columns. When it is null or empty, both refreshes show
     * placeholders and the two entry taps do nothing.
     */
    private String code = null;

    /**
     * List owned by this view and filled by setData. Columns are read in order, and a null column
     * is skipped.
     */
    private List<Stock2.DateColumn> items = new ArrayList<>();
    /**
     * Index of the first column in the window of at most ten columns that refreshWheel reads.
     */
    private int offset = 0;

    /**
     * Set when a change arrives while the content is hidden; only refreshIfPending clears it,
     * after redrawing both parts.
     */
    private boolean pending = false;
    private boolean active = false;
    /**
     * Cached result of updateVisibility. The setters check it to choose between refreshing now and
     * deferring.
     */
    private boolean visible = false;

    private ImageView toggleIcon;
    private View panel;
    private TextView rankView;
    private TextView valueView;
    private TextView countView;
    private MarketThemeWheelRenderView wheelView;

    private ValueViewListener valueListener;

    private FragmentManager fragmentManager;

    public MarketThemeWheelLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeWheelLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.themeWheelLandLayout, this);

        toggleIcon = findViewById(IdRes.themeWheelToggle);

        panel = findViewById(IdRes.themeWheelPanel);
        rankView = findViewById(IdRes.themeWheelRankText);
        valueView = findViewById(IdRes.themeWheelValueText);
        countView = findViewById(IdRes.themeWheelCountText);
        wheelView = findViewById(IdRes.themeWheelRender);

        findViewById(IdRes.themeWheelStockEntry).setOnClickListener(this);
        findViewById(IdRes.themeWheelRankEntry).setOnClickListener(this);
        toggleIcon.setOnClickListener(this);

        // The content group animates size changes, so expanding or collapsing the panel in
        // togglePanel resizes it smoothly instead of jumping.
        ViewGroup group = (LinearLayoutCompat) findViewById(IdRes.themeWheelContent);
        LayoutTransition lt = new LayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);
        group.setLayoutTransition(lt);
    }

    public void attachActivity(AppCompatActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        // Both entries need a code; taps are ignored while it is null or empty.
        if (id == IdRes.themeWheelStockEntry) {
            if (!TextUtils.isEmpty(code)) {
                AppRouter.openStockInfo(context, 1, code);
            }
        } else if (id == IdRes.themeWheelRankEntry) {
            if (!TextUtils.isEmpty(code)) {
                AppRouter.openThemeRank(context, code, null, 0);
            }
        } else if (id == IdRes.themeWheelToggle) {
            togglePanel();
        }
    }

    /**
     * Turning active off stops setter-driven refreshes without collapsing the panel. Turning it on
     * flushes any pending refresh if the panel is expanded.
     */
    public void setActive(boolean active) {
        this.active = active;

        updateVisibility();
    }

    /**
     * Only an actual change of code triggers work, and TextUtils.equals treats two nulls as equal.
     * A new code affects both the block title and the chart, so both are refreshed.
     */
    public void setCode(String newCode) {
        if (!TextUtils.equals(this.code, newCode)) {
            this.code = newCode;
            if (visible) {
                refreshRank();
                refreshWheel();
            } else {
                pending = true;
            }
        }
    }

    /**
     * Always replaces the columns, even with an equal list; null or empty leaves the list empty,
     * so refreshWheel shows placeholders. Only the chart depends on the columns, so the title is
     * redrawn here only through a deferred refresh.
     */
    public void setData(List<Stock2.DateColumn> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }

        if (visible) {
            refreshWheel();
        } else {
            pending = true;
        }
    }

    /**
     * An unchanged offset is ignored, so requesting the same window again causes no redraw.
     */
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;

            if (visible) {
                refreshWheel();
            } else {
                pending = true;
            }
        }
    }

    public void setValueViewListener(ValueViewListener listener) {
        this.valueListener = listener;
    }

    /**
     * The icon switches between the two image ids with each state. updateVisibility runs
     * afterwards because expanding may make the content visible and flush a pending refresh.
     */
    private void togglePanel() {
        if (panel.getVisibility() == GONE) {
            toggleIcon.setImageResource(ImageIds.themeWheelCollapseIcon);
            panel.setVisibility(VISIBLE);
        } else {
            toggleIcon.setImageResource(ImageIds.themeWheelExpandIcon);
            panel.setVisibility(GONE);
        }

        updateVisibility();
    }

    private void emptyHook() {
    }

    /**
     * Walks from the block found for the stock up through its parent chain, taking each node's
     * name, or "--" when the name is empty; nodes without data are skipped. Reversing puts the
     * topmost ancestor first, so a chain leaf→mid→root yields [root, mid, leaf].
     */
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

    // The content is only refreshed while the panel is expanded and the view is active.
    private void updateVisibility() {
        // When this is false, later setter calls only mark the content as pending.
        visible = panel.getVisibility() == VISIBLE && active;
        if (visible) {
            refreshIfPending();
        } else {
            emptyHook();
        }
    }

    /**
     * Both parts are refreshed no matter which setter marked the change, so a single flag is
     * enough.
     */
    private void refreshIfPending() {
        if (pending) {
            refreshRank();
            refreshWheel();
            pending = false;
        }
    }

    /**
     * Starts with a fixed bold prefix, then joins the non-empty names with "/", so [root, mid,
     * leaf] reads as the prefix followed by "root/mid/leaf".
     */
    private CharSequence buildTitle(List<String> names) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString text = new SpannableString("排名变化：");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);

        for (int i = 0, count = names.size(); i < count; i++) {
            String name = names.get(i);
            if (!TextUtils.isEmpty(name)) {
                builder.append(name);
                if (i != count - 1) {
                    builder.append("/");
                }
            }
        }
        return builder;
    }

    private void refreshRank() {
        if (!TextUtils.isEmpty(code)) {
            rankView.setText(buildTitle(buildRankNames(getContext(), code)));
        } else {
            rankView.setText("--");
        }
    }

    /**
     * Builds one chart point per non-null column in the window. When both columns and code are
     * present, the results feed the listener, the count text and the chart.
     */
    private void refreshWheel() {
        Context context = getContext();
        // Missing columns or a missing code clear all three outputs. Passing null makes the chart
        // reset to its default scale and draw nothing.
        if (items.isEmpty() || TextUtils.isEmpty(code)) {
            valueView.setText("--");
            valueView.setTextColor(QuoteColorUtil.getFlatColor(context));

            countView.setText("--");

            wheelView.setData(null);
        } else {
            List<MarketThemeWheelRenderView.ThemeRank> data = new ArrayList<>();

            int currentRank = 0;
            int top10Count = 0;
            Stock2.StockCell targetStock = null;
            int start = offset;
            // The window spans at most ten columns from offset. With 25 columns and offset 20,
            // only columns 20 to 24 are read; an offset at or past the end reads none and leaves
            // data empty.
            int end = Math.min(offset + 10, items.size());
            for (int i = start; i < end; i++) {
                Stock2.DateColumn item = items.get(i);
                if (item == null) {
                    continue;
                }
                boolean needPad = true;
                if (item.stocks != null && !item.stocks.isEmpty()) {
                    for (int j = 0; j < item.stocks.size(); j++) {
                        Stock2.StockCell stock = item.stocks.get(j);
                        if (stock != null && TextUtils.equals(code, stock.code)) {
                            // Only the first matching column in the window sets the values passed
                            // to the listener, and that column's date field is what is passed as
                            // the rank.
                            if (targetStock == null) {
                                currentRank = item.date;
                                targetStock = stock;
                            }

                            // The position in the column's list is the 1-based rank, so a code at
                            // index 2 ranks 3 and counts toward top10Count. The loop does not stop
                            // at a match, so a code listed twice in one column adds two points.
                            int rank = j + 1;
                            if (rank <= 10) {
                                top10Count++;
                            }

                            data.add(new MarketThemeWheelRenderView.ThemeRank(item.date, rank));
                            needPad = false;
                        }
                    }
                }

                // 999 marks a day on which the stock is not in the list
                if (needPad) {
                    data.add(new MarketThemeWheelRenderView.ThemeRank(item.date, 999));
                }
            }

            // Without a listener the value text keeps whatever it last showed, since this method
            // writes it only in the placeholder branch.
            if (valueListener != null) {
                valueListener.onUpdateValueView(valueView, currentRank, targetStock);
            }

            // The first number counts chart points, padded ones included. A full window therefore
            // gives ten, unless a column was null or held the code more than once.
            countView.setText(context.getString(InfoStrings.themeWheelCountFormat, data.size(), top10Count));

            wheelView.setData(data);
        }
    }

    /**
     * Lets the host format the value text from the first match; rank is 0 and stock is null when
     * no column in the window contains the code.
     */
    public interface ValueViewListener {
        void onUpdateValueView(TextView view, int rank, Stock2.StockCell stock);
    }
}
