/*
 * Shows a bottom-sheet dialog with a theme's portrait: a title built from the theme's name, and a
 * MarketListFragment for that theme placed in a child container. The static show method stores the
 * quote in the arguments. initView reads it back into mTheme and fills a missing name through a
 * KLineApi lookup keyed by set code and code, before the title and child fragment use it. onClick
 * sends close and back to dismiss, more to a theme-persona page, and share to a sharing activity
 * that receives the quote.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.activity.MarketFakeShareActivity;
import com.velrodor.stocklist.MarketListFragment;

/**
 * 题材画像对话框
 */
public class ThemePortraitDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Assigned only in initView from the arguments, and onClick reads it afterwards. initView may
     * fill its name in place, so later clicks pass the resolved name.
     */
    private StockQuote mTheme;

    /**
     * A null theme shows nothing. The theme goes in the arguments, which a dialog the system
     * recreates gets back, and initView sets mTheme from them, so it can dereference it without a
     * check.
     */
    public static void show(FragmentManager fragmentManager, StockQuote theme) {
        if (theme != null) {
            ThemePortraitDialog dialog = new ThemePortraitDialog();
            Bundle args = new Bundle();
            args.putParcelable("theme", theme);
            dialog.setArguments(args);
            dialog.show(fragmentManager, "theme_persona_dialog");
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.theme_persona_dialog;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        // Precondition: the dialog was created through show, which puts the "theme" argument in
        // place.
        mTheme = getArguments().getParcelable("theme");
        rootView.findViewById(IdRes.theme_persona_close).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_persona_back).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_persona_more).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_persona_share).setOnClickListener(this);
        TextView titleView = rootView.findViewById(IdRes.theme_persona_title);
        // The resolved name is written into the quote itself, so both the title and the more
        // button see it. When the lookup finds nothing the name becomes null, and the title falls
        // back to "--".
        if (TextUtils.isEmpty(mTheme.name)) {
            mTheme.name = resolveThemeName(context, mTheme.setCode, mTheme.code);
        }
        // For the name "Chips" the title reads "Chips的题材画像"; for a null or empty name it reads
        // "--的题材画像".
        titleView.setText((TextUtils.isEmpty(mTheme.name) ? "--" : mTheme.name) + "的题材画像");

        // replace leaves a single list fragment in the container, dropping any fragment already
        // there.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(IdRes.theme_persona_container, MarketListFragment.newInstance(mTheme));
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
        if (id == IdRes.theme_persona_close || id == IdRes.theme_persona_back) {
            dismiss();
        } else if (id == IdRes.theme_persona_more) {
            if (mTheme != null) {
                AppRouter.openThemePersona(context, mTheme.setCode, mTheme.code, mTheme.name);
            }
        } else if (id == IdRes.theme_persona_share) {
            // Share sends the quote as a Parcelable extra, with type 4, to
            // MarketFakeShareActivity. The dialog then closes even when the quote is null, whereas
            // more leaves the dialog open.
            if (mTheme != null) {
                Intent intent = new Intent(context, MarketFakeShareActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("data", (Parcelable) mTheme);
                context.startActivity(intent);
            }
            dismiss();
        }
    }

    /**
     * Returns the stock-info name for the market and code, or null when the lookup gives nothing
     * or an empty name, so the caller treats null as unresolved.
     */
    private String resolveThemeName(Context context, int market, String code) {
        StockInfo2 info = KLineApi.getStockInfo(context, market, code);
        if (info != null && !TextUtils.isEmpty(info.name)) {
            return info.name;
        }
        return null;
    }
}
