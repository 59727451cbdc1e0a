/*
 * Static helpers for the advisor chat screens read the signed-in user's profile and trade account
 * from UserManager, and return an empty string instead of null when a field is missing, so callers
 * can compare or concatenate the results directly. Other static helpers choose a cache directory,
 * hide the soft keyboard, require a trade login and show a risk dialog whose confirmation is
 * remembered per account in AdvisorCachePrefs. The only instance state is the popup field, so
 * showPopup must be called on the same AdvisorHelper instance each time for it to close the
 * previous popup.
 */
package com.velrodor.advisor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.advisor.widget.AdvisorPopup;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.util.AppRouter;

import java.io.File;

/**
 * 投资顾问帮助类
 */
public class AdvisorHelper {

    /**
     * Most recent popup built by showPopup; it is replaced or cleared on every call, and is null
     * when the last call built none.
     */
    private AdvisorPopup mPopup = null;

    /**
     * 获取缓存文件夹
     *
     * @param context   上下文
     * @param dirName   缓存目录名
     *
     * @return 缓存目录
     */
    public static File getCacheDirectory(Context context, String dirName) {
        // The external cache is used only while external storage reports MEDIA_MOUNTED; otherwise
        // the app's internal cache directory is the parent.
        File appCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(appCacheDir, dirName);
        // The directory and any missing parents are created on first use, so later calls return
        // the existing folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取登录用户的id
     *
     * @param context 上下文
     * @return 用户id
     */
    public static String getUserId(Context context) {
        UserInfo2 userInfo = UserManager.getUserProfile(context);
        // The uid comes from the profile, while getAccountCode reads the trade account; an empty
        // uid gives "" exactly as a missing profile does.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            return userInfo.uid;
        }

        return "";
    }

    /**
     * 获取登录用户的名字
     *
     * @param context 上下文
     * @return 用户名字
     */
    public static String getUserName(Context context) {
        UserInfo2 userInfo = UserManager.getUserProfile(context);
        if (userInfo != null) {
            // The nick name wins over the user name; e.g. nickName "" and userName "lee" returns
            // "lee", and both empty returns "".
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                return userInfo.nickName;
            } else if (!TextUtils.isEmpty(userInfo.userName)) {
                return userInfo.userName;
            }
        }

        return "";
    }

    /**
     * 获取用户的账号ID
     *
     * @param context 上下文
     *
     * @return 账号ID
     */
    public static String getAccountCode(Context context) {
        UserInfo2 userInfo = UserManager.getUserAccount(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.accountCode)) {
            return userInfo.accountCode;
        }
        return "";
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param focusView 焦点View
     */
    public static void hideSoftInput(Context context, View focusView) {
        // An exception from getSystemService is swallowed and leaves the manager null, so the
        // method then does nothing, just as it does for a null focusView.
        InputMethodManager manager = null;
        try {
            manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            //ignore
        }

        if (focusView != null && manager != null) {
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 显示信息风险提示
     *
     * @param context   上下文
     * @param key       Key
     */
    public static void showRiskTip(final Context context, String key) {
        // The flag is per account and per key: account "A1" with key "news" gives
        // "risk_tip_A1_news", and with no account the code part is empty, giving "risk_tip__news".
        final String tipKey = "risk_tip_" + getAccountCode(context) + "_" + key;
        // The dialog needs an Activity context; with any other context nothing is shown and no
        // flag is stored.
        if (!AdvisorCachePrefs.getFlag(context, tipKey) && context instanceof Activity) {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setTitle(context.getString(com.velrodor.StringResIds.riskTipTitle));
            messageDialog.setMessage(context.getString(com.velrodor.StringResIds.riskTipMessage));
            messageDialog.setNegativeButton(context.getString(com.velrodor.StringResIds.riskTipCancel), null);
            // Only confirming stores the flag, so cancelling lets the tip appear again on the next
            // call.
            messageDialog.setPositiveButton(context.getString(com.velrodor.StringResIds.riskTipConfirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvisorCachePrefs.putFlag(context, tipKey, true);
                }
            });
            messageDialog.show();
        }
    }

    /**
     * 检查是否登录
     *
     * @param context   上下文
     *
     * @return true：已登录， false：未登录
     */
    public static boolean checkTradeLogin(Context context) {
        // Only the trade account from getUserAccount is checked, not the profile; when it is
        // missing the user gets a toast, is routed to login, and the caller receives false.
        if (UserManager.getUserAccount(context) == null) {
            ToastUtil.makeToast(context, context.getString(com.velrodor.StringResIds.loginRequired), Toast.LENGTH_SHORT).showToast();
            AppRouter.navigateToLogin(context);
            return false;
        }

        return true;
    }

    /**
     * 显示购买引导提示
     *
     * @param context       上下文
     * @param chatConfig    群组信息
     *
     * @return 购买引导提示视图
     */
    public AdvisorPopup showPopup(Context context, EnterGroupInfo chatConfig) {
        if (chatConfig == null) {
            return null;
        }
        // A popup that is still showing is closed first, so this helper never has two popups on
        // screen at once; an earlier popup is not shown again.
        if (mPopup != null && mPopup.isPopupShowing()) {
            mPopup.dismissPopup();
        }
        // Cleared before choosing, so a call that builds no popup returns null rather than the old
        // popup.
        mPopup = null;
        // Popup type 1 is used for a logged-out user, and type 2 only for a logged-in user whose
        // chat moduleIds need permission; in any other case no popup is built and null is
        // returned.
        if (!ServiceHelper.isLoggedIn(context)) {
            mPopup = new AdvisorPopup(context, 1);
        } else {
            if (ServiceHelper.needsPermission(context, chatConfig.moduleIds)) {
                mPopup = new AdvisorPopup(context, 2);
            }
        }
        if (mPopup != null) {
            mPopup.showPopup();
        }
        return mPopup;
    }

}
