/*
 * Bottom dialog that shows a share preview in an embedded web page and shares a screenshot of that
 * preview. The two factories fill a ShareInfo, set shareType (1 for the plain variant, 2 for the
 * theme variant) and show the dialog. initView then builds the title and loads shareInfo.url into
 * a WebViewPageFragment inside the container. The share button builds a route path and text from
 * shareType and shareInfo.type, then passes a screenshot of the container to ShareCallbacks, whose
 * result shows a toast while the dialog is in the foreground.
 */
package com.velrodor.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.webview.WebViewPageFragment;
import com.velrodor.sdk.share.ShareCallbacks;

/**
 * 页面区域的分享弹窗。
 */
public class ThemeShareDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private ShareInfo shareInfo;
    private boolean showHeader = true;
    private WebViewPageFragment webFragment;
    private FrameLayout container;
    private ImageView shareIcon;
    /**
     * 1 selects the share-H5 route and 2 the theme or stock route; any other value shares an empty
     * title and content.
     */
    private int shareType;

    /**
     * Holds the fields read by initView and shareContent. themeId and themeCode feed both the
     * detail url and the route paths, and type picks the theme or stock route when shareType is 2.
     */
    public static class ShareInfo {
        private int type;
        private String title;
        private int themeId;
        private String themeCode;
        private String url;

        public ShareInfo() {
        }

        public ShareInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public ShareInfo(String title, int themeId, String themeCode, String url) {
            this.title = title;
            this.themeId = themeId;
            this.themeCode = themeCode;
            this.url = url;
        }

        public ShareInfo(String title, int themeId, String themeCode, int type) {
            this.title = title;
            this.themeId = themeId;
            this.themeCode = themeCode;
            this.type = type;
        }
    }

    public static ThemeShareDialog newShareInstance(String shareTitle, String shareText, String coverImage, int id, androidx.fragment.app.FragmentManager mgr, String tag) {
        ThemeShareDialog dialog = new ThemeShareDialog();
        // This matches the (title, themeId, themeCode, url) constructor, so coverImage is stored
        // as themeCode and shareText as url; url is what enables the detail and share buttons.
        dialog.shareInfo = new ShareInfo(shareTitle, id, coverImage, shareText);
        dialog.shareType = 1;
        dialog.show(mgr, tag);
        return dialog;
    }

    public static ThemeShareDialog newThemeInstance(ShareInfo shareInfo, androidx.fragment.app.FragmentManager mgr, String tag) {
        ThemeShareDialog dialog = new ThemeShareDialog();

        // A missing ShareInfo becomes an empty one with type -1, which the check below turns into
        // 28, the theme route.
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
            shareInfo.type = -1;
        }

        // The url is rebuilt from themeCode and themeId as path segments, which overwrites any url
        // the caller set. Without a themeCode it is empty, and both buttons then do nothing.
        if (!TextUtils.isEmpty(shareInfo.themeCode)) {
            shareInfo.url = Uri.parse("https://themeinfo.example/themeDetail/" + shareInfo.themeCode + "/" + shareInfo.themeId).buildUpon().toString();
        } else {
            shareInfo.url = "";
        }

        // Only -1 is replaced; a ShareInfo built by a constructor that leaves type unset keeps 0
        // and takes the stock-detail route.
        if (shareInfo.type == -1) {
            shareInfo.type = 28;
        }

        dialog.shareInfo = shareInfo;
        dialog.shareType = 2;
        dialog.show(mgr, tag);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.shareDialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(ResourceIds.shareClose).setOnClickListener(this);
        view.findViewById(ResourceIds.shareDetail).setOnClickListener(this);

        shareIcon = view.findViewById(ResourceIds.shareButton);
        shareIcon.setOnClickListener(this);

        // The close, detail and share listeners are wired first. Without a ShareInfo, the title
        // and web preview are never set up and container stays null.
        if (shareInfo == null) {
            return;
        }

        TextView shareTitle = view.findViewById(ResourceIds.shareTitle);

        // Masking runs before the format string is applied, so only the name itself is masked. The
        // title is rewritten in place, so shareContent later sends the masked and formatted text.
        if (!TextUtils.isEmpty(shareInfo.title)) {
            if (SecretConfig.hideStockName) {
                shareInfo.title = CommonUtils.maskText(shareInfo.title);
            }
        }

        if (shareType == 2) {
            if (!TextUtils.isEmpty(shareInfo.title)) {
                shareInfo.title = getString(StringIds.shareTitleFormat, shareInfo.title);
            }
        }

        shareTitle.setText(TextUtils.isEmpty(shareInfo.title) ? "--" : shareInfo.title);

        container = view.findViewById(ResourceIds.shareContainer);

        webFragment = WebViewPageFragment.newInstance(shareInfo.url);
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.shareContainer, webFragment);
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
        int id = v.getId();
        if (id == ResourceIds.shareClose) {
            dismiss();
        } else if (id == ResourceIds.shareDetail) {
            // Both buttons do nothing while url is empty, for example on a theme instance without
            // a themeCode.
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.url)) {
                UrlSchemeUtils.startUrl(v.getContext(), shareInfo.url);
            }
        } else if (id == ResourceIds.shareButton) {
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.url)) {
                shareContent(v.getContext());
            }
        }
    }

    /**
     * 判断分享弹窗是否显示
     *
     * @return true 已展示，false 未展示
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 是否显示标题
     *
     * @param showHeader true 显示，false 隐藏
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * shareText is stored as url, so it must be non-empty for the detail and share buttons to act.
     */
    public void setShareInfo(String shareTitle, String shareText) {
        shareInfo = new ShareInfo(shareTitle, shareText);
    }

    private void shareContent(final Context ctx) {
        // One timestamp goes to both the route builder and the screenshot info, so both refer to
        // the same share.
        long shareTime = System.currentTimeMillis();
        final String shareTitle;
        final String shareContent;
        if (shareType == 2) {
            if (shareInfo.type == 28) {
                shareTitle = AppRouter.buildThemeSinglePath(ctx, shareInfo.title, shareInfo.themeId, shareInfo.themeCode, shareTime);
                shareContent = shareInfo.title + " 板块投资机会，附详细个股名单~！";
            } else {
                shareTitle = AppRouter.buildStockDetailPath(ctx, shareInfo.title, shareInfo.themeId, shareInfo.themeCode, shareTime);
                shareContent = "我正在关注" + shareInfo.title + ", 你也来看看吧！";
            }
        } else if (shareType == 1) {
            shareTitle = AppRouter.buildShareH5Path(ctx, shareInfo.themeId, shareInfo.themeCode, shareTime);
            shareContent = "龙头梯队";
        } else {
            shareTitle = shareContent = "";
        }

        ShareCallbacks.share(ctx, 1, ScreenshotShareUtil.buildShareInfo(ctx, shareContent, shareTitle, shareTime, container), new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int type) {
                // Toasts appear only while the dialog is still in the foreground. The error toast
                // tells a false canShare result apart from other failures.
                if (ThemeShareDialog.this.isInForeground()) {
                    ToastUtil.makeText(ctx, StringIds.shareSuccess, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int type) {
                if (ThemeShareDialog.this.isInForeground()) {
                    if (!ShareCallbacks.canShare(ctx)) {
                        ToastUtil.makeText(ctx, StringIds.shareUnavailable, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(ctx, StringIds.shareFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel(int type) {
            }
        });
    }
}
