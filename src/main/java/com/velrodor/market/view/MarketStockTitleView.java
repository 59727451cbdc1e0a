/*
 * Shows a title bar for one stock quote: a name, a code, an action icon and a row of tag icons.
 * Quotes arrive through setData, but nothing is drawn while the view is not resumed. onResume
 * redraws everything from the last stored quote. While resumed, setData redraws only the parts
 * whose inputs changed, apart from the tag row, which it always rebuilds. The icon's visibility
 * comes from an asynchronous UserManager query, and its answer is dropped if the view has paused
 * or the quote's setCode or code has changed.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.SecretConfig;
import com.velrodor.common.callback.DataSink;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPDrawableLayout;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.dataset.StockTypeUtil;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.model.StockRecord;

import java.util.ArrayList;
import java.util.List;

public class MarketStockTitleView extends FrameLayout implements View.OnClickListener, LifecycleObserver, DataSink<StockQuote> {

    private TextView nameView;
    private TextView subtitleView;
    private ImageView actionIcon;
    private UPDrawableLayout drawableLayout;

    private OnActionListener actionListener;

    private StockQuote data;
    /**
     * Starts false, so setData calls before the first ON_RESUME only store the quote and draw
     * nothing.
     */
    private boolean resumed = false;

    public MarketStockTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame itself, so the findViewById lookups below find the title's
        // child views.
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_title_view, this);

        nameView = findViewById(IdRes.stock_title_name);
        subtitleView = findViewById(IdRes.stock_title_code);
        actionIcon = findViewById(IdRes.stock_title_icon);
        drawableLayout = findViewById(IdRes.stock_title_tags);

        // The view is its own click listener, and onClick filters by view id.
        actionIcon.setOnClickListener(this);
    }

    @Override
    public void setData(StockQuote data) {
        // Old and new values are read before this.data is replaced. A null quote counts as setCode
        // 0 with a null code, so going from null to a quote with setCode 0 and a null code does
        // not trigger an icon query.
        int prevCode = this.data == null ? 0 : this.data.setCode;
        int code = data == null ? 0 : data.setCode;
        String prevExchange = this.data == null ? null : this.data.code;
        String exchange = data == null ? null : data.code;
        String prevName = this.data == null ? null : this.data.name;
        String name = data == null ? null : data.name;

        this.data = data;
        if (resumed) {
            // Example: the same code with setCode going from 0 to 1 re-queries the icon, while a
            // name-only change does not.
            if (prevCode != code || !TextUtils.equals(prevExchange, exchange)) {
                refreshIcon();
            }
            // Only name or code changes redraw the text, so a change in category or alternateName
            // alone shows up at the next onResume.
            if (!TextUtils.equals(prevName, name) || !TextUtils.equals(prevExchange, exchange)) {
                updateText();
            }
            // The tag row reads many fields that are not compared above, so it is rebuilt on every
            // call.
            updateDrawables();
        }
    }

    /**
     * 刷新小图标的显示状态
     */
    public void refreshIcon() {
        // With no quote the icon keeps whatever visibility it last had.
        if (data == null) {
            return;
        }
        // The result arrives later, so it is applied only if the quote still has the same setCode
        // and code.
        final int queriedSetCode = data.setCode;
        final String queriedCode = data.code;
        UserManager.queryStock(getContext(), data.setCode, data.code, new ResultCallback<StockRecord>() {
            @Override
            public void onResult(Result<StockRecord> result) {
                // A result that lands after onPause is ignored, and onResume issues a fresh query.
                if (!resumed) {
                    return;
                }
                if (data == null || data.setCode != queriedSetCode || !TextUtils.equals(data.code, queriedCode)) {
                    return;
                }
                // The icon shows only when the query succeeds and returns a record; a failed query
                // or a null record hides it.
                if (result.isSuccess()) {
                    actionIcon.setVisibility(result.getData() == null ? View.GONE : View.VISIBLE);
                } else {
                    actionIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener has been set.
        if (v.getId() == IdRes.stock_title_icon) {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Later setData calls and any pending icon results stop touching the views until the next
        // resume.
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        // A full redraw is needed because quotes stored while paused were never drawn.
        refreshIcon();
        updateText();
        updateDrawables();
    }

    /**
     * 更新股票文字信息
     */
    private void updateText() {
        StockInfo stockInfo = data;
        if (stockInfo == null) {
            return;
        }
        String name;
        // Category 9 prefers alternateName and falls back to name when alternateName is null or
        // empty.
        if (stockInfo.category == 9) {
            name = TextUtils.isEmpty(data.alternateName) ? data.name : data.alternateName;
        } else {
            name = stockInfo.name;
        }
        // When names are hidden, category 28 names go through replaceMaskedWords and every other
        // name becomes a fixed mask; the code below is masked too.
        if (SecretConfig.hideStockName) {
            name = data.category == 28 ? CommonUtils.replaceMaskedWords(getContext(), name) : "******";
        }
        // An empty or null name shows "--". The selected state is what lets a TextView with
        // marquee ellipsizing scroll.
        nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        nameView.setSelected(true);

        String stockCode = SecretConfig.hideStockName ? "******" : data.code;
        // The code is set as it stands, with no placeholder for null.
        subtitleView.setText(stockCode);
    }

    /**
     * 更新股票的图标
     */
    private void updateDrawables() {
        Context context = getContext();
        // A fresh list each call; the order of the adds below is the order the tags appear in.
        List<Drawable> drawables = new ArrayList<>();
        StockInfo stockInfo = data;
        if (stockInfo != null) {
            if (stockInfo.flagged) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.flagged_tag, ColorIds.flagged_tag));
            }
            if (data.category == 16) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.category_tag, ColorIds.category_tag));
            }
            // A null tagInfo counts as level 0 and adds no level tag; at most one of levels 1 to 3
            // is added, and level 1 reuses the flagged color.
            if ((data.tagInfo == null ? 0 : data.tagInfo.level) == 1) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.level_one_tag, ColorIds.flagged_tag));
            } else if ((data.tagInfo == null ? 0 : data.tagInfo.level) == 2) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.level_two_tag, ColorIds.level_two_tag));
            } else if ((data.tagInfo == null ? 0 : data.tagInfo.level) == 3) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.level_three_tag, ColorIds.level_three_tag));
            }
            // Grades are checked from 4 down, and at most one grade tag is added.
            if ((data.tagInfo == null ? 0 : data.tagInfo.grade) == 4) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.grade_four_tag, ColorIds.grade_four_tag));
            } else if ((data.tagInfo == null ? 0 : data.tagInfo.grade) == 3) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.grade_three_tag, ColorIds.grade_three_tag));
            } else if ((data.tagInfo == null ? 0 : data.tagInfo.grade) == 2) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.grade_two_tag, ColorIds.grade_two_tag));
            }
            // Stage tags are only considered when this status check passes, and they follow the
            // status tag.
            if (QuoteColorUtil.isStatusSevenWith27(stockInfo.setCode, stockInfo.category)) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.status_tag, ColorIds.status_tag));
                if ((data.tagInfo == null ? 0 : data.tagInfo.stage) == 2) {
                    drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.stage_two_tag, ColorIds.stage_tag));
                } else if ((data.tagInfo == null ? 0 : data.tagInfo.stage) == 3) {
                    drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.stage_three_tag, ColorIds.stage_tag));
                } else if ((data.tagInfo == null ? 0 : data.tagInfo.stage) == 4) {
                    drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.stage_four_tag, ColorIds.stage_tag));
                }
            }
            // Each type in tagTypes is mapped to an icon in array order, and types with no icon
            // are skipped.
            int[] marketType = data.tagTypes;
            if (marketType != null && marketType.length > 0) {
                for (int iType : marketType) {
                    Drawable iDrawable = MarketFormatter.getIconByType(context, iType);
                    if (iDrawable != null) {
                        drawables.add(iDrawable);
                    }
                }
            }
            boolean shTongZhu = StockTypeUtil.isShTongZhu(data.boardType);
            if (shTongZhu) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.sh_tong_zhu_tag, ColorIds.sh_tong_zhu_tag));
            }
            boolean chuangYeBan = StockTypeUtil.isChuangYeBan(data.boardType);
            if (chuangYeBan) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.chuang_ye_ban_tag, ColorIds.chuang_ye_ban_tag));
            }
            boolean kcb = data.kcb;
            if (kcb) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.kcb_tag, ColorIds.kcb_tag));
            }
            boolean cdr = data.cdr;
            if (cdr) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.cdr_tag, ColorIds.cdr_tag));
            }
            // One ratio tag covers both cases. Example: a ChuangYeBan board with ratio 0.15 gets
            // it, as does setCode 0 with category 9 and ratio 0.15; a ratio of exactly 0.1 does
            // not.
            boolean cyMin = StockTypeUtil.isChuangYeBan(data.boardType) && data.ratio > 0.1;
            boolean sz300 = stockInfo.setCode == 0 && stockInfo.category == 9 && data.ratio > 0.1;
            if (cyMin || sz300) {
                drawables.add(CommonUtils.getCachedIconDrawable(context, InfoStrings.ratio_tag, ColorIds.ratio_tag));
            }
        }
        // Also called when the quote is null, with an empty list.
        drawableLayout.setDrawableList(drawables);
    }

    /**
     * Holds one listener at a time; a later call replaces it, and null stops click callbacks.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callback run when the action icon is clicked.
     */
    public interface OnActionListener {

        void onAction();
    }
}
