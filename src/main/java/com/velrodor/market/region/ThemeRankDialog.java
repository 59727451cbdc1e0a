/*
 * Shows a bottom-sheet dialog about a theme's rank changes: a title from the theme's name, and a
 * ThemeRankFragment built for the theme and a rank type in a child container. show stores both
 * values in the arguments. initView reads them, fills a missing name through resolveThemeName,
 * then sets the title and the child fragment. onClick maps the close, back, more, wheel and share
 * buttons and the title to dismiss, a router page or a screenshot share. Every branch it handles
 * ends by dismissing the dialog.
 */
package com.velrodor.market.region;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.ThemeRankFragment;

/**
 * 题材排名变化对话框
 */
public class ThemeRankDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Assigned in initView from the arguments; its name may be filled in place before the title is
     * built.
     */
    private StockQuote mTheme;
    /**
     * Read from the arguments and passed unchanged both to the child fragment and to the full rank
     * page opened by more.
     */
    private int mRankType;
    /**
     * Looked up in initView and handed to ScreenshotShareUtil as the content to share, so sharing
     * relies on initView having run.
     */
    private View mShareView;

    /**
     * A null theme shows nothing. The theme and rank type go in the arguments, which a dialog the
     * system recreates gets back, and initView sets mTheme and mRankType from them, so it can
     * dereference mTheme directly.
     */
    public static void show(FragmentManager fragmentManager, StockQuote theme, int rankType) {
        if (theme != null) {
            ThemeRankDialog dialog = new ThemeRankDialog();
            Bundle args = new Bundle();
            args.putParcelable("theme", theme);
            args.putInt("rankType", rankType);
            dialog.setArguments(args);
            dialog.show(fragmentManager, "theme_rank_dialog");
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.theme_rank_dialog;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        mTheme = getArguments().getParcelable("theme");
        mRankType = getArguments().getInt("rankType");
        rootView.findViewById(IdRes.theme_rank_close).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_rank_back).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_rank_more).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_rank_wheel).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_rank_share).setOnClickListener(this);
        mShareView = rootView.findViewById(IdRes.theme_rank_share_content);

        TextView titleView = rootView.findViewById(IdRes.theme_rank_title);
        titleView.setOnClickListener(this);
        // Only the code is used here; the set code is ignored, and the block tree is tried before
        // the quote lookup.
        if (TextUtils.isEmpty(mTheme.name)) {
            mTheme.name = resolveThemeName(context, mTheme.code);
        }
        // For the name "AI" the title reads "AI题材排名变化"; an unresolved name gives "--题材排名变化".
        titleView.setText((TextUtils.isEmpty(mTheme.name) ? "--" : mTheme.name) + "题材排名变化");

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(IdRes.theme_rank_container, ThemeRankFragment.newInstanceDefault(mTheme, mRankType, false));
        transaction.commit();
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == IdRes.theme_rank_close || id == IdRes.theme_rank_back) {
            dismiss();
        } else if (id == IdRes.theme_rank_more) {
            if (mTheme != null) {
                AppRouter.openThemeRank(context, mTheme.code, mTheme.name, mRankType);
            }
            dismiss();
        } else if (id == IdRes.theme_rank_wheel) {
            AppRouter.openThemeWheel(context);
            dismiss();
        } else if (id == IdRes.theme_rank_share) {
            // The share utility takes an Activity; from any other kind of context the click only
            // dismisses.
            if (context instanceof Activity) {
                ScreenshotShareUtil.shareScreenshot((Activity) context, mShareView);
            }
            dismiss();
        } else if (id == IdRes.theme_rank_title) {
            if (mTheme != null) {
                AppRouter.openStockInfo(context, mTheme.setCode, mTheme.code);
            }
            dismiss();
        }
    }

    /**
     * Finds a name in two steps and returns the first non-empty one. First it reads the
     * BlockManager node's data as a StockSearchItem, then it falls back to KLineApi with market 1.
     * It returns null when neither gives a name. Precondition: a node's data is a StockSearchItem,
     * otherwise the cast throws ClassCastException.
     */
    private String resolveThemeName(Context context, String code) {
        BlockNode node = BlockManager.getBlock(context, code);
        if (node != null) {
            Object data = node.data;
            if (data != null && !TextUtils.isEmpty(((StockSearchItem) data).name)) {
                return ((StockSearchItem) node.data).name;
            }
        }

        // Reached only when the block lookup gave no usable name; for example, a code unknown to
        // BlockManager goes straight here.
        StockInfo2 indexInfo = KLineApi.getStockInfo(context, 1, code);
        if (indexInfo != null && !TextUtils.isEmpty(indexInfo.name)) {
            return indexInfo.name;
        }
        return null;
    }
}
