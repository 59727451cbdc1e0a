/*
 * Shows one image popup whose source is chosen by level. Level 1 shows an ad image from
 * UPADImgData and reports exposure and clicks; level 2 shows a fixed drawable linked to a fixed
 * URL. The static factories fill the fields and set the level, then show the fragment, and
 * onCreateView fills the view by level. For level 2, a tap without a logged-in user opens login
 * and leaves the popup open, and onResume finishes the step and dismisses the popup when the user
 * returns.
 */
package com.velrodor.advisor.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.image.UPADImgData;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.user.UserApi;

/**
 * 弹窗
 */
public class UTGPopupFragment extends UTGBasePopFragment implements View.OnClickListener {

    private UPADImgData mADData;

    private int mImgRes;

    private String mImgUrl;

    private ImageView mImageView;

    /**
     * Set when the level 2 tap opened login; onResume acts on it once and then resets it.
     */
    private boolean mRetOpt = false;
    private String mRetUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.utg_popup_fragment, container, false);
        initData(v);
        return v;
    }

    private void initData(View v) {
        v.findViewById(R.id.utg_popup_close_icon).setOnClickListener(this);
        mImageView = v.findViewById(R.id.utg_popup_image);

        // Any other level, including 0 when setLevel was never called, shows only the default
        // image and the image gets no click listener.
        if (getLevel() == PopupManager.PRIORITY_NORMAL) {
            initAdData();
        } else if (getLevel() == PopupManager.PRIORITY_HIGH) {
            initWxData();
        } else {
            mImageView.setImageResource(R.drawable.utg_default_image);
        }
    }

    private void initAdData() {
        final Bitmap image = mADData == null ? null : mADData.bitmap;
        if (image != null) {
            mImageView.setImageBitmap(image);
        } else {
            mImageView.setImageResource(R.drawable.utg_default_image);
        }
        // The image gets a click listener only when the ad has a link; without one, only the close
        // icon responds.
        if (!TextUtils.isEmpty(mADData == null ? null : mADData.url)) {
            mImageView.setOnClickListener(this);
        }
        // Exposure is reported each time the view is built here, including when mADData is null.
        AdManager.getInstance(getContext()).exposure(mADData);
    }

    private void initWxData() {
        // A resource id of 0 means none was set, so the default image is used instead.
        mImageView.setImageResource(mImgRes == 0 ? R.drawable.utg_default_image : mImgRes);
        if (!TextUtils.isEmpty(mImgUrl)) {
            mImageView.setOnClickListener(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not close it; the close icon, an image tap or the back key
        // still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showADFragment(UPADImgData adData, FragmentManager fm) {
        UTGPopupFragment fragment = new UTGPopupFragment();
        fragment.mADData = adData;
        fragment.setLevel(PopupManager.PRIORITY_NORMAL);
        fragment.safeShow(fm, "ADPopupFragment");
    }

    public static void showWXGPCFragment(FragmentManager fm) {
        UTGPopupFragment fragment = new UTGPopupFragment();
        fragment.mImgRes = R.drawable.utg_home_popup_wxgpc;
        fragment.mImgUrl = "https://popup.example/fivestarpool";
        fragment.setLevel(PopupManager.PRIORITY_HIGH);
        fragment.safeShow(fm, "WXPopupFragment");
    }

    private void safeShow(FragmentManager fm, String tag) {
        try {
            // show throws IllegalStateException once the FragmentManager has saved its state. The
            // popup is then skipped, and the exception goes no further.
            show(fm, tag);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive after the fragment was removed, when getContext could be
        // null.
        if (!isAdded()) {
            return;
        }
        final Context context = getContext();
        final int id = v.getId();

        if (id == R.id.utg_popup_close_icon) {
            dismissAllowingStateLoss();
        } else if (id == R.id.utg_popup_image) {
            if (getLevel() == PopupManager.PRIORITY_NORMAL) {
                gotoADUrl(context);
                dismissAllowingStateLoss();
            } else if (getLevel() == PopupManager.PRIORITY_HIGH) {
                // No dismiss here, because gotoWXUrl may keep the popup open while login is shown.
                gotoWXUrl(context);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    private void gotoADUrl(Context context) {
        if (mADData != null && !TextUtils.isEmpty(mADData.url)) {
            UrlNavigator.navigate(context, mADData.url);
            AdManager.getInstance(context).click(mADData);
        }
    }

    private void gotoWXUrl(Context context) {
        if (!TextUtils.isEmpty(mImgUrl)) {
            // With no user, the login screen opens, the link is kept in mRetUrl and the popup
            // stays up so that onResume can continue.
            if (UserApi.getUser(context) == null) {
                RouteUtils.gotoUserLoginActivity(context);// 返回后在 onResume 中继续跳转
                mRetUrl = mImgUrl;
                mRetOpt = true;
            } else {
                UrlNavigator.navigate(context, mImgUrl);
                dismissAllowingStateLoss();
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume after login was opened, whether or not the user signed in. It
        // navigates to mImgUrl when mRetUrl is non-empty, clears the flag and dismisses the popup.
        if (mRetOpt) {
            if (!TextUtils.isEmpty(mRetUrl)) {
                UrlNavigator.navigate(getContext(), mImgUrl);
            }
            mRetOpt = false;
            dismissAllowingStateLoss();
        }
    }
}
