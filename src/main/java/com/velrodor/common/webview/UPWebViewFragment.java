/*
 * Wraps the hybrid web fragment with app plugins, login data for the page, and a JavaScript bridge
 * named up_java, whose Android_SendData dispatches on a funid to the user-info, payment,
 * order-list and detail-navigation handlers. Login changes and payment results arrive as system
 * broadcasts on one static receiver, shared by all instances by reference count. That receiver
 * relays them as local broadcasts to each instance's own receiver. The funid and callback name
 * from the latest bridge call are kept so that a later payment broadcast is reported only to a
 * page that asked to pay. All JavaScript calls are posted to a main-thread handler created in
 * onUPHybridFragmentCreated, so reloadPage in onResume relies on that setup having run first.
 */
package com.velrodor.common.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.R;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.webview.plugin.NavigationPlugin;
import com.velrodor.common.webview.plugin.PayPlugin;
import com.velrodor.common.webview.plugin.SharePlugin;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.hybrid.HybridUser;
import com.velrodor.sdk.hybrid.UPHybridFragment;
import com.velrodor.sdk.hybrid.engine.BaseWebEngine;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.TAFManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用的WebViewFragment类，添加JsBridge支持
 * 
 */
public class UPWebViewFragment extends UPHybridFragment {

    private static final String TAG = "UPWebViewFragment";

    public static final String URL_KEY = "url";

    public static final String ACTION_LOGIN_STATE_CHANGE = "UPWebViewFragment.ACTION_LOGIN_STATE_CHANGE";
    public static final String ACTION_PAY_FINISHED = "UPWebViewFragment.ACTION_PAY_FINISHED";
    protected static final int ERROR_VIEW_TYPE_DEFAULT = 0;
    protected static final int ERROR_VIEW_TYPE_SIMPLE = 1;

    /**
     * Process-wide flag, so the user-agent version and channel are set only by the first instance
     * that is created.
     */
    private static boolean sSetUserAgent;
    /**
     * Counts the instances that have called registerBroadcastReceiver; the shared receiver is
     * registered when the count goes from 0 to 1 and unregistered when it returns to 0.
     */
    private static int sReceiverCount;

    private int mErrorType = ERROR_VIEW_TYPE_DEFAULT;

    private NavigationPlugin mNavigationPlugin;
    private UPEmptyView mErrorView;
    private Handler mHandler;
    private BroadcastReceiver mLocalBroadcastReceiver;

    /**
     * Set by every bridge call; the pay-result handler reads it later to decide whether this
     * instance should report a payment.
     */
    private String mFunId;
    /**
     * Name of the page's JavaScript function that showPayResult calls; it comes from the most
     * recent bridge call.
     */
    private String mCallbackName;
    private LoadFinishedCallback mLoadFinishedCallback;

    /**
     * Static, so a single receiver serves every instance; it only forwards events, and each
     * instance reacts through its own local receiver.
     */
    private static BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                // 登录、登出
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOGIN_STATE_CHANGE));
            } else if (TextUtils.equals(action, "UPPay.ACTION_PAY_FINISHED")) {
                // 支付
                Intent i = new Intent(ACTION_PAY_FINISHED);
                // -1 is used when the extra is missing; the local receiver then treats it as a
                // failure, neither success (0) nor cancel (-2).
                i.putExtra("UPPay.EXTRA_RESULT", intent.getIntExtra("UPPay.EXTRA_RESULT", -1));
                i.putExtra("UPPay.EXTRA_ERROR_MESSAGE", intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done only once per process, by the first fragment created.
        if (!sSetUserAgent) {
            UPHybridFragment.setUserAgentVersionAndChannel(getContext(), "3.0", TAFManager.getModuleName(getContext()));
            sSetUserAgent = true;
        }
        Bundle args = getArguments();
        // These defaults apply only when the arguments lack the key, so a value given by the
        // caller is not overwritten here.
        if (args == null || !args.containsKey("PROGRESS_TYPE")) {
            mProgressType = 2;
        }
        if (args == null || !args.containsKey("THEME_TYPE")) {
            // Theme 1 in night mode, otherwise 2.
            mThemeType = AppConfig.isNightMode(getContext()) ? 1 : 2;
        }
        if (args == null || !args.containsKey("IGNORE_SSL_ERROR")) {
            // SSL错误默认不忽略
            mIgnoreSSLError = false;
        }
        // Paired with unregisterBroadcastReceiver in onDestroy so the shared reference count stays
        // balanced.
        registerBroadcastReceiver();
    }

    @Override
    public void onUPHybridFragmentCreated() {
        // The bridge methods are called by WebView off the main thread, so every JavaScript
        // execution is posted through this main-looper handler; reloadPage, getUserInfo and
        // showPayResult all depend on it existing.
        mHandler = new Handler(Looper.getMainLooper());

        // 添加插件
        mNavigationPlugin = new NavigationPlugin();
        addPlugin(mNavigationPlugin);
        addPlugin(new PayPlugin());
        addPlugin(new SharePlugin());

        // 配置用户信息
        setUser(buildUPHybridUser());

        // Registered here and removed in onDestroyView, so the local receiver follows the view's
        // lifetime; the null guard inside prevents a second registration.
        registerLocalBroadcastReceiver();

        // The page reaches JsBridge through the JavaScript global named up_java.
        addJavascriptInterface(new JsBridge(), "up_java");
        getLifecycle().addObserver(new UPWebViewEventHandler(getContext(), (WebView) getEngine().getWebView(), getChildFragmentManager()));

        setTitleColor(getResources().getColor(R.color.up_common_title_bar_bg_color));
        setBackgroundColor(getResources().getColor(R.color.up_common_background_color));

        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString(URL_KEY);
            // A null or empty URL leaves the page unloaded.
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    /**
     * 开始数据加载（子类按加载类型处理）
     */
    public void startRefreshData(int type) {
    }

    /**
     * 停止数据加载
     */
    public void stopRefreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavigationPlugin != null) {
            mNavigationPlugin.onResume();
        }
        // 重新刷新页面
        reloadPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops JavaScript calls still queued so they do not run against a view that has been
            // torn down.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalBroadcastReceiver);
            // Cleared so that registerLocalBroadcastReceiver registers again if the view is
            // recreated.
            mLocalBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Decrements the shared count; the last instance destroyed unregisters the static
        // receiver.
        unregisterBroadcastReceiver();
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // URLs that UrlNavigator claims are opened natively, and returning true keeps WebView from
        // loading them itself.
        if (UrlNavigator.canHandleUrl(url)) {
            UrlNavigator.navigate(getContext(), url);
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    @Override
    public void onDownloadUrl(String url, String contentDisposition, String mimeType) {
        // The MIME check ignores case, so "APPLICATION/PDF" also opens the PDF screen; other
        // downloads go to the base class.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("application/pdf")) {
            // 打开pdf的连接需要特殊处理
            RouteUtils.gotoPDFActivity(getContext(), url);
        } else {
            super.onDownloadUrl(url, contentDisposition, mimeType);
        }
    }

    @Override
    public void onUPHybridFragmentOpenUrl(String url) {
        UrlNavigator.navigate(getContext(), url);
    }

    @Override
    public void onPageLoadFinished() {
        super.onPageLoadFinished();
        if (mLoadFinishedCallback != null) {
            String title = getEngine().getTitle();
            // The callback fires only when the page has a non-empty title, so a page without one
            // never notifies the host.
            if (!TextUtils.isEmpty(title)) {
                mLoadFinishedCallback.onPageLoadFinished(title, getEngine().getUrl());
            }
        }
    }

    public void setErrorViewType(int type) {
        mErrorType = type;
    }

    @Override
    protected View getErrorView() {
        // A new empty view is built each time it is requested; tapping it reloads the page.
        mErrorView = new UPEmptyView(getContext());
        mErrorView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        return mErrorView;
    }

    public void setLoadFinishedCallback(LoadFinishedCallback callback) {
        mLoadFinishedCallback = callback;
    }

    public void registerBroadcastReceiver() {
        // Registered on the application context so the receiver is not tied to any one fragment;
        // on API 33 and later it is marked not exported, so only the app's own broadcasts reach
        // it.
        if (sReceiverCount == 0) { // 第一次注册
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("UPPay.ACTION_PAY_FINISHED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().getApplicationContext().registerReceiver(sBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().getApplicationContext().registerReceiver(sBroadcastReceiver, filter);
            }
        }
        sReceiverCount++;
    }

    public void unregisterBroadcastReceiver() {
        sReceiverCount--;
        // At zero no instance is left, so the shared receiver is removed.
        if (sReceiverCount == 0) { // 最后一次注销
            getContext().getApplicationContext().unregisterReceiver(sBroadcastReceiver);
        }
    }

    public void registerLocalBroadcastReceiver() {
        if (mLocalBroadcastReceiver != null) {
            return;
        }
        mLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.equals(action, ACTION_LOGIN_STATE_CHANGE)) {
                    setUser(buildUPHybridUser());
                } else if (TextUtils.equals(action, ACTION_PAY_FINISHED)) {
                    // A payment result is reported only if this instance's latest bridge call was
                    // a pay-order funid, in any letter case; otherwise the broadcast is ignored
                    // here.
                    if ("DDU_PAYORDER".equalsIgnoreCase(mFunId) || "PAYORDER".equalsIgnoreCase(mFunId)) {
                        int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                        String errorMessage = intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE");
                        // Toast text: result 0 gives the success string and -2 the cancel string;
                        // any other result shows the broadcast's error message if it has one, else
                        // the generic error. For example, result 3 with no message shows the
                        // generic error.
                        String toastMessage = context.getResources().getString(R.string.up_common_webview_pay_result_error);
                        if (result == 0) {
                            toastMessage = context.getResources().getString(R.string.up_common_webview_pay_result_ok);
                        } else if (result == -2) {
                            toastMessage = context.getResources().getString(R.string.up_common_webview_pay_result_cancel);
                        } else if (!TextUtils.isEmpty(errorMessage)) {
                            toastMessage = errorMessage;
                        }
                        ToastUtil.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                        // The page receives 0 only for success; cancel and every failure give 1.
                        if (result == 0) {
                            showPayResult("0");
                        } else {
                            showPayResult("1");
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN_STATE_CHANGE);
        filter.addAction(ACTION_PAY_FINISHED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalBroadcastReceiver, filter);
    }

    /**
     * Returns null when no user is stored or the user name is empty, which setUser receives for a
     * logged-out state. Index 0 of each pair is the token and index 1 the sign. Nickname and
     * gender stay empty when there is no profile info.
     */
    private HybridUser buildUPHybridUser() {
        HybridUser user = null;
        UPUser upUser = UserApi.getUser(getContext());
        UPUserInfo userInfo = UserApi.getUserInfo(getContext());
        if (upUser != null && !TextUtils.isEmpty(upUser.userName)) {
            String name = upUser.userName;
            String cid = upUser.cid;
            String[] uidTokenAndSign = upUser.getUidTokenAndSign();
            String uidToken = uidTokenAndSign[0];
            String uidSign = uidTokenAndSign[1];
            String[] cidTokenAndSign = upUser.getCidTokenAndSign();
            String cidToken = cidTokenAndSign[0];
            String cidSign = cidTokenAndSign[1];
            String nickName = "";
            String gender = "";
            if (userInfo != null) {
                nickName = userInfo.nickname;
                gender = userInfo.gender;
            }
            user = new HybridUser(cid, name, nickName, gender, uidSign, uidToken, cidSign, cidToken);
        }
        return user;
    }

    @Override
    public boolean onJsAlert(String url, String message, final BaseWebEngine.JsResult result) {
        Resources res = getResources();
        // Without resources the method returns false, so the alert is left to the base handling.
        if (res == null) {
            return false;
        }
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitle(res.getString(R.string.up_common_webview_alert_title));
        dialog.setMessage(message);
        // The button confirms and a back press or outside touch cancels, so the page's alert is
        // released on either path.
        dialog.setPositiveButton(res.getString(R.string.up_common_webview_alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // True tells the engine that this dialog handles the alert.
        return true;
    }

    private void reloadPage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String callJs = "javascript:try { if(typeof(reloadpage) != 'undefined') reloadpage(); } catch(err) {}";
                executeJavascript(callJs);
            }
        });
    }

    /**
     * Sends a single-object JSON array to the page's callback together with the funid. For
     * example, callback cb and funid userpayinfo give javascript:cb("userpayinfo",[{...}]). A
     * logged-out user gets an empty uname and cid, and no cipher, hqrights or rd fields.
     */
    private void getUserInfo(String funid, String callbackName) {
        Context context = getContext();
        UPUser user = UserApi.getUser(context);

        JSONObject propertys = new JSONObject();
        try {
            propertys.put("uname", user == null ? "" : user.userName);
            propertys.put("cid", user == null ? "" : user.cid);
            propertys.put("qdh", "");
            propertys.put("zfb", "1");
            // "1" when OpenApi reports payment type 1 as available, else "0"; zfb is always "1".
            propertys.put("wx", OpenApi.isPaymentAvailable(context, 1) ? "1" : "0");
            propertys.put("sfbs", "");
            if (user!=null) {
                // Rights data is trimmed, with null treated as empty, then passed to
                // StringCipher.encrypt along with the user name; rd carries the same trimmed text
                // as plain text.
                propertys.put("cipher", StringCipher.encrypt(user.rightsData==null?"":user.rightsData.trim(),user.userName));
                propertys.put("hqrights", user.hqRights);
                propertys.put("rd", user.rightsData==null?"":user.rightsData.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "[" + propertys.toString() + "]";
        final String callJs = "javascript:" + callbackName + "(\"" + funid + "\"," + json + ")";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                executeJavascript(callJs);
            }
        });
    }

    /**
     * Reads the first object of the JSON array; any missing field stays an empty string.
     */
    private void payL2Order(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                return;
            }
            JSONObject object = array.getJSONObject(0);
            if (object == null) {
                return;
            }

            String productName = "";
            String amount = "";
            String orderNo = "";
            String payType = "";
            String url = "";
            String callbackUrl = "";

            if (object.has("PRODUCTNAME")) {
                productName = object.getString("PRODUCTNAME");
            }
            if (object.has("TOTALPRICE")) {
                amount = object.getString("TOTALPRICE");
            }
            if (object.has("ORDERID")) {
                orderNo = object.getString("ORDERID");
            }
            if (object.has("PAYTYPE")) {
                payType = object.getString("PAYTYPE");
            }
            if (object.has("url")) {
                url = object.getString("url");
            }
            if (object.has("CALLBACKURL")) {
                callbackUrl = object.getString("CALLBACKURL");
            }

            // PAYTYPE maps "1"→2, "5"→1 and "12"→3; anything else is passed as 0.
            int paymentType = 0;
            if (TextUtils.equals(payType, "1")) {
                paymentType = 2;
            } else if (TextUtils.equals(payType, "5")) {
                paymentType = 1;
            } else if (TextUtils.equals(payType, "12")) {
                paymentType = 3;
            }
            // Order type 1 marks this flow, compared with 2 in payDDUOrder.
            OpenApi.startPay(getActivity(), 1, paymentType, orderNo, productName, amount, callbackUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The p_info field is Base64 text holding UTF-8 JSON. Its resultData is itself a JSON string
     * with the order fields, so the payload is parsed in three layers. No payment starts if p_info
     * or resultData is missing or empty.
     */
    private void payDDUOrder(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                return;
            }
            JSONObject object = array.getJSONObject(0);
            String url = "";
            String pInfo = "";
            String payType = "";
            if (object.has("url")) {
                url = object.getString("url");
            }
            if (object.has("p_info")) {
                String encodedInfo = object.getString("p_info");
                try {
                    byte[] bytes = Base64.decode(encodedInfo, Base64.DEFAULT);
                    pInfo = new String(bytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (object.has("PAYTYPE")) {
                payType = object.getString("PAYTYPE");
            }
            if (!TextUtils.isEmpty(pInfo)) {
                JSONObject payJsonObject = new JSONObject(pInfo);
                String resultData = "";
                String productName = "";
                String orderId = "";
                String amount = "";
                String callbackUrl = "";
                if (payJsonObject.has("resultData")) {
                    resultData = payJsonObject.getString("resultData");
                }
                if (!TextUtils.isEmpty(resultData)) {
                    JSONObject resultObject = new JSONObject(resultData);
                    if (resultObject.has("orderName")) {
                        productName = resultObject.getString("orderName");
                    }
                    if (resultObject.has("cmsOrderId")) {
                        orderId = resultObject.getString("cmsOrderId");
                    }
                    if (resultObject.has("payment")) {
                        amount = resultObject.getString("payment");
                    }
                    if (resultObject.has("callbackUrl")) {
                        callbackUrl = resultObject.getString("callbackUrl");
                    }
                    // Unlike payL2Order, only "1"→2 and "5"→1 are mapped here, so "12" becomes 0.
                    int paymentType = 0;
                    if (TextUtils.equals(payType, "1")) {
                        paymentType = 2;
                    } else if (TextUtils.equals(payType, "5")) {
                        paymentType = 1;
                    }
                    OpenApi.startPay(getActivity(), 2, paymentType, orderId, productName, amount, callbackUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showPayResult(String json) {
        // The argument is the bare string "0" or "1", so the call looks like javascript:cb(0).
        final String callJs = "javascript:" + mCallbackName + "(" + json + ")";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                executeJavascript(callJs);
            }
        });
    }

    /**
     * Uses the first object's type and pid; a missing field throws, and the catch then skips
     * everything, including finish.
     */
    private void retDetail(String json) {
        try {
            JSONArray array = new JSONArray(json);
            String param1 = array.getJSONObject(0).getString("type");
            String param2 = array.getJSONObject(0).getString("pid");
            // Types "7" and "9" open the tip introduction page for the pid; type "5" opens an
            // advisor chat, using the pid for both id arguments.
            if ("7".equals(param1) || "9".equals(param1)) {
                if (!TextUtils.isEmpty(param2)) {
                    UrlNavigator.navigate(getContext(), ServerUrls.metgBaseUrl + "/tips/intro?tipid=" + param2);
                }
            } else if ("5".equals(param1)) {
                if (!TextUtils.isEmpty(param2)) {
                    RouteUtils.gotoAdvisorChat(getContext(), 1, param2, param2, null);
                }
            }
            // Reached for every type, known or not, so the host activity closes once the JSON
            // parses.
            getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to the page as up_java; its methods run on a WebView thread, not the main thread.
     */
    private class JsBridge {

        /**
         * javascript调用android native的方法
         */
        @JavascriptInterface
        public void Android_SendData(String paramLength, String paramValue, String funid, String mobFormid,
                                     String callbackName, String mobFuncname) {
            Log.e(TAG, "========send data receiver paramLength:" + paramLength);
            Log.e(TAG, "========send data receiver paramValue:" + paramValue);
            Log.e(TAG, "========send data receiver funid:" + funid);
            Log.e(TAG, "========send data receiver mobFormid:" + mobFormid);
            Log.e(TAG, "========send data receiver callbackName:" + callbackName);
            Log.e(TAG, "========send data receiver mobFuncname:" + mobFuncname);

            // Saved before the dispatch so that a payment result arriving later can be matched to
            // this request and its callback.
            mFunId = funid;
            mCallbackName = callbackName;

            // userpayinfo, see_order and retdetail must match exactly, while the two pay funids
            // are compared after upper-casing; any other funid is only logged and stored.
            if (funid.equals("userpayinfo")) { //根据funid进行业务处理
                getUserInfo(funid, callbackName);
            } else if (funid.toUpperCase().equals("DDU_PAYORDER")) {
                payDDUOrder(paramValue);
            } else if (funid.toUpperCase().equals("PAYORDER")) {
                payL2Order(paramValue);
            } else if (funid.equals("see_order")) {
                RouteUtils.gotoUserOrderActivity(getContext(), 1, 0);
            } else if (funid.equals("retdetail")) {
                retDetail(paramValue);
            }
        }
    }

    /**
     * Called with the page title and URL when a page finishes loading, but only when the title is
     * non-empty.
     */
    public interface LoadFinishedCallback {
        void onPageLoadFinished(String title, String url);
    }
}
