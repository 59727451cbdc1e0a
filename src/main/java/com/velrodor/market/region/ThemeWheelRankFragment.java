/*
 * Bottom sheet that embeds a ThemeRankFragment for one theme and adds close, more and share
 * buttons. The static show method fills the theme and rank fields and shows the sheet under a
 * fixed tag, and initView then places the child fragment in the container. Sharing builds share
 * data from the theme and the container view. The detached flag is set in onStopped and cleared in
 * onResumed, so share results arriving while the sheet is stopped show no toast.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.ThemeRankFragment;

public class ThemeWheelRankFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private StockQuote theme;
    private FrameLayout container;
    private int rankIndex;
    private int rankCount;

    private boolean detached;

    /**
     * A null theme shows nothing; the fields are set directly on the new instance before it is
     * shown.
     */
    public static void show(FragmentManager fragmentManager, StockQuote theme, int rankIndex, int rankCount) {
        if (theme != null) {
            ThemeWheelRankFragment fragment = new ThemeWheelRankFragment();
            fragment.theme = theme;
            fragment.rankIndex = rankIndex;
            fragment.rankCount = rankCount;
            fragment.show(fragmentManager, "theme_wheel_rank_dialog");
        }
    }

    @Override
    public void onStopped() {
        detached = true;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.theme_wheel_rank_fragment;
    }

    @Override
    public void initView(View rootView) {
        getContext();

        rootView.findViewById(IdRes.wheel_rank_close).setOnClickListener(this);
        rootView.findViewById(IdRes.wheel_rank_dismiss).setOnClickListener(this);
        rootView.findViewById(IdRes.wheel_rank_more).setOnClickListener(this);

        rootView.findViewById(IdRes.wheel_rank_share).setOnClickListener(this);

        container = (FrameLayout) rootView.findViewById(IdRes.wheel_rank_container);

        // The child fragment manager ties the embedded ranking to this sheet; replace leaves a
        // single child in the container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = ThemeRankFragment.newInstance(theme, rankIndex, rankCount, true);
        transaction.replace(IdRes.wheel_rank_container, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();

        if (id == IdRes.wheel_rank_close || id == IdRes.wheel_rank_dismiss) {
            dismiss();

        } else if (id == IdRes.wheel_rank_more) {
            // The detail page opens only when there is a theme, but the sheet closes either way.
            if (theme != null) {
                AppRouter.openThemeRankDetail(context, theme.code, theme.name, rankIndex, rankCount);
            }
            dismiss();

        } else if (id == IdRes.wheel_rank_share) {
            // As with the more button, sharing needs a theme, while the sheet is dismissed
            // regardless.
            if (theme != null) {
                shareTheme();
            }
            dismiss();
        }
    }

    @Override
    public void onResumed() {
        detached = false;
    }

    /**
     * 分享板块
     */
    private void shareTheme() {
        // One timestamp goes into both the route path and the share info, so the two carry the
        // same value.
        long time = System.currentTimeMillis();
        Context context = getContext();
        String info = theme.name
                + " \u677f\u5757\u6295\u8d44\u673a\u4f1a\uff0c\u9644\u8be6\u7ec6\u4e2a\u80a1\u540d\u5355~\uff01";
        String path = AppRouter.buildThemeSinglePath(getContext(), theme.name, theme.setCode, theme.code, time);
        // The container view holding the embedded ranking is passed to the share builder.
        UPShareParam shareInfo = ScreenshotShareUtil.buildShareInfo(context, info, path, time, container);

        ShareCallbacks.share(getContext(), 1, shareInfo, new ShareCallbacks.ShareCallback() {

            @Override
            public void onCancel(int channel) {

            }

            @Override
            public void onComplete(int channel) {
                // Skips the toast when the result arrives while the sheet is stopped.
                if (detached) {
                    return;
                }
                ToastUtil.makeText(getContext(), InfoStrings.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int channel) {
                if (detached) {
                    return;
                }
                // On error, a separate message is shown when sharing is reported unavailable on
                // this device; otherwise a plain failure message.
                if (!ShareCallbacks.isAvailable(getContext())) {
                    ToastUtil.makeText(getContext(), InfoStrings.share_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(getContext(), InfoStrings.share_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
