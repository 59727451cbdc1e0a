/*
 * Hosts a web page inside a fragment: builds a web engine, puts its view into an inflated layout
 * with a header, footer, progress bar and error page, and registers itself as the engine's host so
 * page events come back here. The engine reports load start, finish and error; these drive the
 * load state, the title, the menu, the statistics calls and the events sent to page script through
 * WebViewPlugin. Page script changes the title and menu through that plugin, and it reads user
 * data through UserPlugin, which setUser fills. File uploads pass through permission requests and
 * picker or camera activities, and the engine's callback is finally handed a URI or null. Most
 * public setters call checkIsCreated, so they throw until onViewCreated has run.
 */
package com.velrodor.sdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.sdk.hybrid.engine.BaseWebEngine;
import com.velrodor.sdk.hybrid.engine.EngineFactory;
import com.velrodor.sdk.hybrid.plugin.AppPlugin;
import com.velrodor.sdk.hybrid.plugin.MediaPlugin;
import com.velrodor.sdk.hybrid.plugin.NetworkPlugin;
import com.velrodor.sdk.hybrid.plugin.StatisticsPlugin;
import com.velrodor.sdk.hybrid.plugin.StoragePlugin;
import com.velrodor.sdk.hybrid.plugin.TafPlugin;
import com.velrodor.sdk.hybrid.plugin.WidgetPlugin;
import com.velrodor.sdk.hybrid.widget.WebImageButton;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.statistics.WebStats;
import com.velrodor.taf.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid WebView页面组件
 */
public abstract class UPHybridFragment extends Fragment implements BaseWebEngine.EngineHost {

    // 进度图标样式：水平进度条（默认）
    public static final int PROGRESS_TYPE_DEFAULT = 1;
    // 进度图标样式：环形进度条
    public static final int PROGRESS_TYPE_CIRCLE = 2;
    // 主题风格：暗色风格（默认）
    public static final int THEME_TYPE_DARK = 1;
    // 主题风格：亮色风格
    public static final int THEME_TYPE_LIGHT = 2;

    // 页面加载状态： 初始状态
    public static final int LOAD_STATE_INIT = 0;
    // 页面加载状态： 正在加载
    public static final int LOAD_STATE_LOADING = 1;
    // 页面加载状态： 加载完成
    public static final int LOAD_STATE_FINISHED = 2;
    // 页面加载状态： 加载失败
    public static final int LOAD_STATE_ERROR = 3;

    /**
     * Argument keys read once in onCreate; absent keys fall back to the progress bar style, the
     * dark theme and not ignoring SSL errors.
     */
    public static final String ARG_PROGRESS_TYPE = "PROGRESS_TYPE";
    public static final String ARG_THEME_TYPE = "THEME_TYPE";
    public static final String ARG_IGNORE_SSL_ERROR = "IGNORE_SSL_ERROR";

    /**
     * Permission request codes; each one maps back to the upload path that asked for it when
     * onRequestPermissionsResult retries the upload.
     */
    private static final int REQUEST_FILE_PERMISSION = 100;
    private static final int REQUEST_GALLERY_PERMISSION = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;

    /**
     * Activity request codes for the three upload pickers; onActivityResult handles these itself
     * and forwards any other code to the engine, so the values must not clash with codes the
     * engine uses.
     */
    private static final int REQUEST_CODE_FILE = 200;
    private static final int REQUEST_CODE_GALLERY = 201;
    private static final int REQUEST_CODE_CAMERA = 202;

    /**
     * The caller's listener; a wrapper passed to the engine reads this field on every scroll, so
     * it must stay in step with the engine's listener.
     */
    private ScrollListener mScrollListener;

    private View mDebugView;
    private View mViewHeader;
    private FrameLayout mViewFooter;
    private FrameLayout mWebViewViewContainer;
    private View mWebView;
    private BaseWebEngine mEngine;

    private View mTitleLayout;
    private TextView mViewTitle;
    private TextView mViewSubtitle;
    private WebImageButton mTitleIcon;
    private WebImageButton mLeftMenuIcon;
    private WebImageButton mRightMenuIcon;
    private PopupWindow mPopupMenu;
    private ImageView mMenuIcon;
    private TextView mMenuText;
    private String mSubtitle;
    private String mTitle;
    /**
     * Menu items that page script set for the current page; cleared when a new load starts and
     * applied again when the load finishes.
     */
    private List<MenuItem> mMenuList;
    private String mTitleIconURL;
    /**
     * True when the title block sits right of the close button instead of centred; reset to false
     * at every load start.
     */
    private boolean mIsTitleLeft = false;
    /**
     * Vertical offset of the popup menu in pixels, read from resources the first time the popup is
     * shown; zero means it has not been read yet.
     */
    private int mMenuOffsetY;

    private ImageView mViewBack;
    private ImageView mViewClose;

    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarCircle;

    private ViewGroup mErrorPage;
    private View mErrorView;
    private View mRefreshView;

    /**
     * Pending upload callback from the engine. While set, an upload is in progress, and
     * clearFileUpload must run before a new one starts so the old callback is answered.
     */
    private BaseWebEngine.FileChooserCallback mFileUploadCallback;
    private String mFileUploadAcceptType;
    /**
     * URI the camera writes its capture to; onActivityResult falls back to it when the result
     * intent carries no data URI.
     */
    private Uri mFileUploadCameraTempUri;
    private File mFileUploadCameraTempFile;
    /**
     * Non-null only while a full-screen custom view is attached to the window's decor view;
     * onBackPressed and onHideCustomView check it.
     */
    private CustomViewContainer mCustomViewContainer;
    /**
     * URL without query and fragment, recorded when a page finishes loading and used for both the
     * enter and exit statistics calls.
     */
    private String mStatisticUrl;

    protected int mProgressType = PROGRESS_TYPE_DEFAULT;
    protected int mThemeType = THEME_TYPE_DARK;
    /**
     * Created lazily by startLoadingProgress; its messages drive the simulated progress bar and
     * are removed on stop and in onDestroyView.
     */
    private Handler mProgressBarHandler;
    private BaseWebEngine.CustomViewCallback mCustomViewCallback;
    protected boolean mIgnoreSSLError = false;
    /**
     * Set in onViewCreated once the engine exists; checkIsCreated throws while it is false.
     */
    private boolean mIsCreated = false;
    private WebViewPlugin mWebViewPlugin;
    private UserPlugin mUserPlugin;
    /**
     * Tracks whether the fragment is between onResume and onPause, so hint and hidden changes only
     * send visibility events while the page is resumed.
     */
    private boolean mIsResumed;

    /**
     * Requested orientation of the activity before a custom view forced landscape; restored when
     * that view is hidden.
     */
    private int mOldOrientation;

    private int mLoadState = LOAD_STATE_INIT;

    /**
     * Time and count of quick header taps; together they open the debug dialog after a fast tap
     * run when debug mode is on.
     */
    private long mDebugLastHeaderClickTime = 0L;
    private int mDebugHeaderClickCount = 0;
    private HybridUser mUser;
    private UploadImageChooseDialog mUploadImageChooseDialog;

    /**
     * 关闭或开启X5内核
     *
     * @param context 上下文
     * @param disable 是否禁用X5内核（true：禁用；false：开启）
     */
    public static void disableX5(final Context context, boolean disable) {
        // All of these static settings share the private "UPHybrid" preferences file, and apply()
        // writes asynchronously; the X5 flag is read in onViewCreated, so a change only reaches
        // engines created afterwards.
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_DISABLE_X5", disable).apply();
    }

    /**
     * 是否禁用了X5内核
     *
     * @param context 上下文
     * @return 是否禁用了X5内核（true：禁用；false：开启）
     */
    public static boolean isX5Disable(final Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_DISABLE_X5", false);
    }

    /**
     * 将页面变为Debug模式。Debug模式下会显示调试按钮。
     *
     * @param context 上下文
     * @param debug   是否Debug模式
     */
    public static void setDebug(Context context, boolean debug) {
        // The debug flag is read in onCreateView to show the debug button and again on each header
        // tap, so the button only changes for views created after this call.
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_DEBUG", debug).apply();
    }

    /**
     * 是否Debug模式
     *
     * @param context 上下文
     * @return 是否Debug模式
     */
    public static boolean isDebug(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_DEBUG", false);
    }

    /**
     * 设置userAgent中的Version和Channel字段。
     * UserAgent的拼装方式：
     * UPHybridSDK/{Version} ({Channel}; {AppVersion})
     *
     * @param context 上下文
     * @param version UPHybridSDK的Version。默认为1.0
     * @param channel UPHybridSDK的渠道标记。默认为空
     */
    public static void setUserAgentVersionAndChannel(Context context, String version, String channel) {
        // Both values are stored together; the engine's user agent is built from them in
        // onViewCreated, for example version "1.0", channel "beta" and app version "2.3" give
        // "UPHybridSDK/1.0 (beta; 2.3)".
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putString("UPHYBRID_USER_AGENT_VERSION", version)
                .putString("UPHYBRID_USER_AGENT_CHANNEL", channel).apply();
    }

    /**
     * 获取userAgent中的Version字段
     *
     * @param context 上下文
     * @return userAgent中的Version
     */
    public static String getUserAgentVersion(Context context) {
        // Defaults to "1.0" when setUserAgentVersionAndChannel was never called.
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_VERSION", "1.0");
    }

    /**
     * 获取userAgent中的Channel字段
     *
     * @param context 上下文
     * @return userAgent中的Channel
     */
    public static String getUserAgentChannel(Context context) {
        // Defaults to an empty string, which leaves the channel part of the user agent blank, as
        // in "UPHybridSDK/1.0 (; 2.3)".
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_CHANNEL", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are set again before reading the arguments so that a missing or empty bundle
        // still yields the default style, theme and SSL behaviour.
        mProgressType = PROGRESS_TYPE_DEFAULT;
        mThemeType = THEME_TYPE_DARK;
        mIgnoreSSLError = false;

        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            mProgressType = bundle.getInt(ARG_PROGRESS_TYPE, PROGRESS_TYPE_DEFAULT);
            mThemeType = bundle.getInt(ARG_THEME_TYPE, THEME_TYPE_DARK);
            mIgnoreSSLError = bundle.getBoolean(ARG_IGNORE_SSL_ERROR, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds every header, footer, progress and error view once; all clickable views share
        // mOnViewClickListener, which tells them apart by identity.
        View rootLayout = inflater.inflate(R.layout.up_hybrid_sdk_layout, container, false);
        mViewHeader = rootLayout.findViewById(R.id.up_hybrid_sdk_header);
        mViewFooter = (FrameLayout) rootLayout.findViewById(R.id.up_hybrid_sdk_footer);
        mViewBack = (ImageView) rootLayout.findViewById(R.id.up_hybrid_sdk_back);
        mViewClose = (ImageView) rootLayout.findViewById(R.id.up_hybrid_sdk_close);
        mViewBack.setOnClickListener(mOnViewClickListener);
        mViewClose.setOnClickListener(mOnViewClickListener);

        mTitleLayout = rootLayout.findViewById(R.id.up_hybrid_sdk_title_layout);
        mViewTitle = (TextView) rootLayout.findViewById(R.id.up_hybrid_sdk_title);
        mViewSubtitle = (TextView) rootLayout.findViewById(R.id.up_hybrid_sdk_subtitle);
        mTitleIcon = (WebImageButton) rootLayout.findViewById(R.id.up_hybrid_sdk_title_icon);
        // The title icon is display only: disabled so taps pass through to the header, and drawn
        // as a circle.
        mTitleIcon.setEnabled(false);
        mTitleIcon.setCircle(true);

        mProgressBar = (ProgressBar) rootLayout.findViewById(R.id.up_hybrid_sdk_progressBar);
        mProgressBarCircle = (ProgressBar) rootLayout.findViewById(R.id.up_hybrid_sdk_progressBarCircle);

        mErrorPage = (ViewGroup) rootLayout.findViewById(R.id.up_hybrid_sdk_error_layout);
        mWebViewViewContainer = (FrameLayout) rootLayout.findViewById(R.id.up_hybrid_sdk_web_view_container);

        mMenuIcon = (ImageView) rootLayout.findViewById(R.id.up_hybrid_sdk_menu);
        mLeftMenuIcon = (WebImageButton) rootLayout.findViewById(R.id.up_hybrid_sdk_left_menu);
        mRightMenuIcon = (WebImageButton) rootLayout.findViewById(R.id.up_hybrid_sdk_right_menu);
        mMenuText = (TextView) rootLayout.findViewById(R.id.up_hybrid_sdk_text_menu);

        mDebugView = rootLayout.findViewById(R.id.up_hybrid_sdk_debug_view);
        if (isDebug(getContext())) {
            mDebugView.setVisibility(View.VISIBLE);
        }

        mViewHeader.setOnClickListener(mOnViewClickListener);
        mMenuIcon.setOnClickListener(mOnViewClickListener);
        mLeftMenuIcon.setOnClickListener(mOnViewClickListener);
        mRightMenuIcon.setOnClickListener(mOnViewClickListener);
        mMenuText.setOnClickListener(mOnViewClickListener);
        mDebugView.setOnClickListener(mOnViewClickListener);

        // The dark theme is the layout's own look, so only the light theme needs its icons and
        // colours swapped here.
        if (mThemeType == THEME_TYPE_LIGHT) {
            setLightTheme();
        }

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored X5 flag is inverted because the factory takes whether to enable it; the
        // engine must exist before its view is added and before headers, the user agent and
        // plugins are set on it.
        boolean disableX5 = isX5Disable(getContext());
        mEngine = EngineFactory.newEngine(getContext(), !disableX5, mIgnoreSSLError);
        mEngine.setHost(this);
        mWebView = mEngine.getWebView();
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebViewViewContainer.addView(mWebView);

        // Every layout change of the web view is reported to the page as a sizeChange event.
        mWebView.addOnLayoutChangeListener(mOnViewLayoutChangeListener);

        // These headers go with requests the engine makes; the theme header carries 1 for dark and
        // 2 for light.
        mEngine.addHttpHeader("X-GUID", TAFManager.getGUIDString(getContext()));
        mEngine.addHttpHeader("X-XUA", TAFManager.getXUA(getContext()));
        mEngine.addHttpHeader("X-UP-THEME", String.valueOf(mThemeType));

        String version = getUserAgentVersion(getContext());
        String channel = getUserAgentChannel(getContext());
        String appVersion = getAppVersion();
        // getAppVersion returns null when the package lookup fails, and string concatenation then
        // writes the text "null" in its place.
        mEngine.setUserAgent("UPHybridSDK/" + version + " (" + channel + "; " + appVersion + ")");

        // Marks the fragment as created before the plugins and the subclass callback run, so the
        // subclass may call loadUrl and the other guarded methods from onUPHybridFragmentCreated.
        mIsCreated = true;
        mLoadState = LOAD_STATE_INIT;

        // The WebView and user plugins are kept in fields because the fragment sends page events
        // through them later; the rest are only registered.
        mWebViewPlugin = new WebViewPlugin();
        mUserPlugin = new UserPlugin();

        mEngine.addPlugin(mWebViewPlugin);
        mEngine.addPlugin(mUserPlugin);
        mEngine.addPlugin(new AppPlugin());
        mEngine.addPlugin(new NetworkPlugin());
        mEngine.addPlugin(new StoragePlugin());
        mEngine.addPlugin(new WidgetPlugin());
        mEngine.addPlugin(new MediaPlugin());
        mEngine.addPlugin(new TafPlugin());
        mEngine.addPlugin(new StatisticsPlugin());

        onUPHybridFragmentCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result reaches the pending callback exactly once: on success it gets the URI
        // and clearFileUpload(false) drops it without a second call; on cancel
        // clearFileUpload(true) delivers null.
        if (requestCode == REQUEST_CODE_FILE || requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                // Camera captures that were given an output URI may return no data URI, so the
                // temp URI from createCameraTempUri is used instead.
                if (uri == null) {
                    uri = mFileUploadCameraTempUri;
                }
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(uri);
                }
                clearFileUpload(false);
            } else {
                clearFileUpload(true);
            }
        } else {
            mEngine.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ((requestCode == REQUEST_FILE_PERMISSION) || (requestCode == REQUEST_GALLERY_PERMISSION) || (requestCode == REQUEST_CAMERA_PERMISSION)) {
            // Granted only when at least one result exists and every result is PERMISSION_GRANTED;
            // an empty array counts as denied.
            boolean granted = (grantResults != null) && (grantResults.length > 0);
            if (granted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            // The upload is retried with checkPermission false so it goes straight to the picker
            // instead of asking for permission again.
            if (granted) {
                if (requestCode == REQUEST_GALLERY_PERMISSION) {
                    uploadFileFromGallery(false);
                } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
                    uploadFileFromCamera(false);
                } else {
                    uploadFileFromFile(false);
                }
            } else {
                // On denial the user sees a toast and the engine callback gets null, ending the
                // upload.
                Toast.makeText(getContext(), R.string.up_hybrid_sdk_upload_file_no_permission, Toast.LENGTH_LONG).show();
                clearFileUpload(true);
            }
        } else {
            mEngine.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mEngine.handleStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        mEngine.handleResume();
        mIsResumed = true;
        // The visible event is sent on resume only when the fragment is neither hinted invisible
        // nor hidden; setUserVisibleHint and onHiddenChanged cover changes made while resumed.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
        // false means the stored statistics URL is reused; for a fresh fragment it is still null,
        // so no enter is reported until a page finishes loading.
        statPageShow(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        mEngine.handlePause();
        mIsResumed = false;
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
        statPageHide(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        mEngine.handleStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Any pending upload is answered with null before the engine is destroyed; mErrorView is
        // dropped because it belongs to the old view hierarchy and showErrorView will inflate a
        // new one.
        clearFileUpload(true);
        mErrorView = null;
        mEngine.handleDestroy();
        // Pending progress ticks are removed so they do not touch the destroyed progress bar.
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hint changes before onResume are ignored here; onResume itself checks the hint and sends
        // the visible event.
        if (mIsResumed) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (mIsResumed) {
            if (hidden) {
                onInvisible();
            } else {
                onVisible();
            }
        }
    }

    /**
     * onHiddenChanged和setUserVisibleHint中，对页面状态变为可见时，会调用该函数。该函数会发送一个name为visible的事件。
     */
    public void onVisible() {
        // Both methods only forward to the WebView plugin; subclasses that override them should
        // call super to keep the page events.
        mWebViewPlugin.sendVisibleEvent();
    }

    /**
     * onHiddenChanged和setUserVisibleHint中，对页面状态变为不可见时，会调用该函数。该函数会发送一个name为invisible的事件。
     */
    public void onInvisible() {
        mWebViewPlugin.sendInvisibleEvent();
    }

    /**
     * 获取SDK的WebView引擎
     *
     * @return WebView引擎
     */
    protected BaseWebEngine getEngine() {
        return mEngine;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onJsAlert(String url, String message, BaseWebEngine.JsResult result) {
        // Each of these returns false, so the host does not claim the page's alert, confirm or
        // prompt dialogs; a subclass can override them to do so.
        return false;
    }

    @Override
    public boolean onJsConfirm(String url, String message, BaseWebEngine.JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, BaseWebEngine.PromptResult result) {
        return false;
    }

    @Override
    public void onPageLoadStarted() {
        // An error page left from the previous load is hidden as soon as a new load begins.
        if (mLoadState == LOAD_STATE_ERROR) {
            showErrorView(false);
        }
        mLoadState = LOAD_STATE_LOADING;
        startLoadingProgress();
        // Title and menu values set by the previous page's script are cleared so they do not carry
        // over to the new page.
        mMenuList = null;
        mTitle = "";
        mSubtitle = "";
        mTitleIconURL = null;
        mIsTitleLeft = false;
    }

    @Override
    public void onPageLoadProgressChanged(int newProgress) {

    }

    @Override
    public void onPageLoadFinished() {
        stopLoadingProgress();
        // If onPageLoadError ran earlier in this load the state stays ERROR; only the progress bar
        // is stopped and the error page stays up.
        if (mLoadState != LOAD_STATE_ERROR) {
            mLoadState = LOAD_STATE_FINISHED;
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setHorizontalScrollBarEnabled(true);

            // With no title and no icon set by script, the document title from the engine is shown
            // centred; otherwise the script's title, subtitle, icon and alignment are applied.
            if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mTitleIconURL)) {
                setTitleInternal(mEngine.getTitle(), mSubtitle, mTitleIconURL, false);
            } else {
                setTitleInternal(mTitle, mSubtitle, mTitleIconURL, mIsTitleLeft);
            }
            setMenuInternal(mMenuList);
            mWebViewPlugin.sendOnLoadEvent();
            // The exit for the previous statistics URL is reported and the URL cleared, then
            // statPageShow(true) records the newly loaded URL and reports its enter.
            statPageHide(true);
            statPageShow(true);
        }
    }

    @Override
    public void onPageLoadError(int errorCode) {
        // The web view is made invisible rather than gone, the header is blanked and the menu
        // removed; statPageHide(true) clears the statistics URL so no enter is reported until a
        // later load succeeds.
        mLoadState = LOAD_STATE_ERROR;
        showErrorView(true);
        mWebView.setVisibility(View.INVISIBLE);
        stopLoadingProgress();
        setTitleInternal("", "", "", false);
        setMenuInternal(null);
        statPageHide(true);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String query = uri.getQuery();
        // 判断是否是拨打电话、发短信、发邮件、打开地图和微信、支付宝打开等URL
        if ("tel".equals(scheme) || "sms".equals(scheme) || "mms".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "weixin".equals(scheme) || "alipay".equals(scheme) || ((query != null) && query.contains("_external_"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            // Start failures, such as no app handling the scheme, are swallowed; the method still
            // returns true so the web view does not try to load the URL itself.
            try {
                startActivity(intent);
            } catch (Exception ignore) {
                // 跳转失败时忽略错误
            }
            // 拦截URL处理
            return true;
        }
        return false;
    }

    @Override
    public void onHistoryChange() {
        // The close button appears only when there is history to go back through, since the back
        // button then moves through history instead of closing.
        mViewClose.setVisibility(mEngine.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDownloadUrl(String url, String contentDisposition, String mimetype) {
        // Downloads are not handled in the page; the URL is offered to any app that can view it,
        // and failures are ignored.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception ignore) {
                // 跳转失败时忽略错误
            }
        }
    }

    @Override
    public void onShowCustomView(View view, BaseWebEngine.CustomViewCallback callback) {
        // A detached fragment has no activity to attach to, so the request is dropped.
        if (!isAdded()) {
            return;
        }

        // Only one custom view is shown at a time; a second request is turned down at once by
        // telling its callback the view is hidden.
        if (mCustomViewContainer != null) {
            if (callback != null) {
                callback.onWebViewCustomViewHidden();
            }
            return;
        }

        mCustomViewCallback = callback;
        mCustomViewContainer = new CustomViewContainer(getContext());
        // The current orientation is saved before forcing landscape so onHideCustomView can
        // restore it.
        mOldOrientation = getActivity().getRequestedOrientation();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomViewContainer.addView(view, params);

        // The container is added to the window's decor view so it covers the whole screen, header
        // included.
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(mCustomViewContainer, params);
        toggledFullscreen(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        if (!isAdded()) {
            return;
        }

        if (mCustomViewContainer == null) {
            return;
        }

        // Reverses onShowCustomView in order: detach the container, notify and drop the callback,
        // leave full screen, then restore the saved orientation.
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.removeView(mCustomViewContainer);
        mCustomViewContainer = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onWebViewCustomViewHidden();
        }
        mCustomViewCallback = null;
        toggledFullscreen(false);
        getActivity().setRequestedOrientation(mOldOrientation);
    }

    @Override
    public void onUploadFile(BaseWebEngine.FileChooserCallback callback, String acceptType, boolean capture) {
        // Answers any earlier pending upload with null before storing the new callback and accept
        // type.
        clearFileUpload(true);
        mFileUploadCallback = callback;
        mFileUploadAcceptType = acceptType;

        // Image or video types go to the camera when capture is requested, otherwise to a dialog
        // that offers gallery or camera; any other type, including null or empty, opens a generic
        // file picker.
        if (StringUtils.startsWithIgnoreCase(acceptType, "image/") || StringUtils.startsWithIgnoreCase(acceptType, "video/")) {
            if (capture) {
                uploadFileFromCamera(true);
            } else {
                showUploadImageChooseDialog();
            }
        } else {
            uploadFileFromFile(true);
        }
    }

    /**
     * 检查Fragment支持处理返回键，如果有则处理后返回true，没有则返回false
     *
     * @return 是否处理了返回键的事件
     */
    public boolean onBackPressed() {
        // Before onViewCreated there is no engine, so the activity handles back itself.
        if (!mIsCreated) {
            return false;
        }
        // A full-screen custom view is closed first; only when none is shown does back move
        // through page history, and false means there was nothing to go back to.
        if (mCustomViewContainer != null) {
            onHideCustomView();
            return true;
        } else if (mEngine.goBack()) {
            return true;
        }
        return false;
    }

    /**
     * 设置WebView的滚动监听器
     *
     * @param listener 滚动监听器
     */
    public void setScrollListener(ScrollListener listener) {
        // The engine's listener is cleared first so a null argument removes scrolling callbacks
        // entirely; otherwise a new wrapper forwards to whatever listener the field holds.
        checkIsCreated();
        if (mScrollListener != null) {
            mEngine.setWebViewScrollListener(null);
        }
        mScrollListener = listener;
        if (mScrollListener != null) {
            mEngine.setWebViewScrollListener(new BaseWebEngine.ScrollListener() {
                @Override
                public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            });
        }
    }

    /**
     * 加载URL
     *
     * @param url URL
     */
    public void loadUrl(String url) {
        checkIsCreated();
        mEngine.loadUrl(url);
    }

    /**
     * 执行Javascript
     *
     * @param code 要执行的Javascript脚本
     */
    public void executeJavascript(String code) {
        checkIsCreated();
        // No result callback is passed, so any value the script returns is discarded.
        mEngine.executeJavascript(code, null);
    }

    /**
     * 获取WebView正在加载的URL
     *
     * @return 正在加载的URL
     */
    public String getUrl() {
        checkIsCreated();
        return mEngine.getUrl();
    }

    /**
     * Fragment创建完成的回调
     */
    public abstract void onUPHybridFragmentCreated();

    /**
     * WebView中调用WebView.open方法以非外部方式打开URL时会调用该函数
     *
     * @param url 打开的URL
     */
    public abstract void onUPHybridFragmentOpenUrl(String url);

    /**
     * 获取页面加载状态，初始状态为LOAD_STATE_INIT，正在加载状态为LOAD_STATE_LOADING，加载完成状态为LOAD_STATE_FINISHED，加载失败状态为LOAD_STATE_ERROR。
     *
     * @return 页面加载状态
     */
    public int getLoadState() {
        return mLoadState;
    }

    /**
     * 重新加载页面
     */
    public void reload() {
        checkIsCreated();
        mEngine.reload();
    }

    /**
     * 获取加载错误时显示的View
     *
     * @return 加载错误时显示的View
     */
    protected View getErrorView() {
        // Inflated against mErrorPage without attaching it; showErrorView adds it. The refresh
        // button found here is what the click listener compares against to reload.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_error_layout, mErrorPage, false);
        mRefreshView = view.findViewById(R.id.up_hybrid_sdk_refresh);
        mRefreshView.setOnClickListener(mOnViewClickListener);
        return view;
    }

    /**
     * 设置用户信息
     *
     * @param user 用户信息
     */
    public void setUser(HybridUser user) {
        // Stores the user, sets or removes the identity headers and then tells the page through a
        // userChange event whose data comes from buildUserInfo.
        checkIsCreated();
        mUser = user;
        if (mUser != null) {
            mEngine.addHttpHeader("X-UP-CID", mUser.cid);
            mEngine.addHttpHeader("X-UP-UID", mUser.uid);
            mEngine.addHttpHeader("X-UP-SIGN", mUser.sign);
            mEngine.addHttpHeader("X-UP-TOKEN", mUser.token);
            mEngine.addHttpHeader("X-UP-CID-SIGN", mUser.cidSign);
            mEngine.addHttpHeader("X-UP-CID-TOKEN", mUser.cidToken);

            // The login flag header is always sent, as "1" with a user and "0" without one, while
            // the identity headers are removed when the user is null.
            mEngine.addHttpHeader("X-UP-LOGIN", "1");
        } else {
            mEngine.removeHttpHeader("X-UP-CID");
            mEngine.removeHttpHeader("X-UP-UID");
            mEngine.removeHttpHeader("X-UP-SIGN");
            mEngine.removeHttpHeader("X-UP-TOKEN");
            mEngine.removeHttpHeader("X-UP-CID-SIGN");
            mEngine.removeHttpHeader("X-UP-CID-TOKEN");

            mEngine.addHttpHeader("X-UP-LOGIN", "0");
        }
        mUserPlugin.sendUserChangeEvent();
    }

    /**
     * 设置头部标题及图标
     *
     * @param title           页面标题
     * @param subtitle        页面副标题
     * @param iconURL         头部图标URL
     * @param iconLeftDisplay 标题是否靠左显示
     */
    public void setTitleWithIcon(String title, String subtitle, String iconURL, boolean iconLeftDisplay) {
        checkIsCreated();
        // The values are stored as well as shown so onPageLoadFinished can apply them again and
        // getStatExtInfo can prefer this title.
        mTitle = title;
        mSubtitle = subtitle;
        mTitleIconURL = iconURL;
        mIsTitleLeft = iconLeftDisplay;
        setTitleInternal(title, subtitle, iconURL, iconLeftDisplay);
    }

    /**
     * 设置头部颜色样式
     *
     * @param color 头部颜色
     */
    public void setTitleColor(int color) {
        checkIsCreated();
        mViewHeader.setBackgroundColor(color);
    }

    /**
     * 设置WebView的背景色
     *
     * @param color WebView背景色
     */
    public void setBackgroundColor(int color) {
        checkIsCreated();
        mWebView.setBackgroundColor(color);
    }

    /**
     * 设置头部是否隐藏
     *
     * @param hidden 是否隐藏头部。true：隐藏 false：显示
     */
    public void hideHeader(boolean hidden) {
        checkIsCreated();
        mViewHeader.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置底部区域是否隐藏
     *
     * @param hidden 是否隐藏底部区域。true：隐藏 false：显示
     */
    public void hideFooter(boolean hidden) {
        checkIsCreated();
        mViewFooter.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 在底部区域添加View
     *
     * @param view 要添加的View
     */
    public void addFooter(View view) {
        checkIsCreated();
        mViewFooter.addView(view);
    }

    /**
     * 添加JS插件
     *
     * @param plugin JS插件
     */
    public void addPlugin(Plugin plugin) {
        checkIsCreated();
        mEngine.addPlugin(plugin);
    }

    /**
     * 添加HTTP Header
     *
     * @param field 头部字段名
     * @param value 头部字段值
     */
    public void addHttpHeader(String field, String value) {
        checkIsCreated();
        mEngine.addHttpHeader(field, value);
    }

    /**
     * 将Java对象添加到JS的Window对象，使JS能访问Java对象
     *
     * @param object 要添加到JS的Window对象的Java对象
     * @param name   在JS中的变量名
     */
    public void addJavascriptInterface(Object object, String name) {
        checkIsCreated();
        mEngine.addJavascriptInterface(object, name);
    }

    /**
     * Picks the header controls by item count: none hides all; one item shows its icon on the
     * right or, without an icon, its title (or id) as text; two items that both have icons use the
     * left and right icons; anything else shows the overflow icon with the list stored in its tag.
     */
    void setMenuInternal(List<MenuItem> items) {
        checkIsCreated();
        // An existing popup was built for the old items, so it is dismissed and dropped;
        // showPopupMenu builds a new one from the list on the next tap.
        if (mPopupMenu != null) {
            if (mPopupMenu.isShowing()) {
                mPopupMenu.dismiss();
            }
            mPopupMenu = null;
        }
        if (items == null || items.isEmpty()) {
            mMenuIcon.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);
            mRightMenuIcon.setVisibility(View.GONE);
            mLeftMenuIcon.setVisibility(View.GONE);
        } else if (items.size() == 1) {
            MenuItem item = items.get(0);
            if (!TextUtils.isEmpty(item.icon)) {
                mRightMenuIcon.setVisibility(View.VISIBLE);
                mLeftMenuIcon.setVisibility(View.GONE);
                mMenuIcon.setVisibility(View.GONE);
                mMenuText.setVisibility(View.GONE);
                // Single buttons carry the item id in their tag; the click listener reads it back
                // to send the menu event.
                mRightMenuIcon.setTag(item.id);
                mRightMenuIcon.setImageUrl(item.icon);
            } else {
                mMenuText.setVisibility(View.VISIBLE);
                mRightMenuIcon.setVisibility(View.GONE);
                mLeftMenuIcon.setVisibility(View.GONE);
                mMenuIcon.setVisibility(View.GONE);
                mMenuText.setText(!TextUtils.isEmpty(item.title) ? item.title : item.id);
                mMenuText.setTag(item.id);
            }
        } else if (items.size() == 2 && !TextUtils.isEmpty(items.get(0).icon) && !TextUtils.isEmpty(items.get(1).icon)) {
            mLeftMenuIcon.setVisibility(View.VISIBLE);
            mRightMenuIcon.setVisibility(View.VISIBLE);
            mMenuIcon.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);

            mLeftMenuIcon.setTag(items.get(0).id);
            mRightMenuIcon.setTag(items.get(1).id);

            mLeftMenuIcon.setImageUrl(items.get(0).icon);
            mRightMenuIcon.setImageUrl(items.get(1).icon);
        } else {
            mMenuIcon.setVisibility(View.VISIBLE);
            mMenuText.setVisibility(View.GONE);
            mRightMenuIcon.setVisibility(View.GONE);
            mLeftMenuIcon.setVisibility(View.GONE);
            mMenuIcon.setTag(items);
        }
    }

    private void checkIsCreated() {
        if (!mIsCreated) {
            throw new IllegalStateException("UPHybridFragment is not create");
        }
    }

    /**
     * 关闭Fragment对应的Activity
     */
    private void close() {
        // Finishing the activity needs an attached fragment; when detached nothing happens.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    private void showPopupMenu(List<MenuItem> menus) {
        // Built once per menu set and reused; tapping the overflow icon while it shows closes it
        // instead.
        if (mPopupMenu == null) {
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_menu_layout, null);
            mPopupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            initPopupView(contentView, menus);
            // A background drawable together with focusable and outside touchable lets a tap
            // outside the popup dismiss it.
            mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
            mPopupMenu.setFocusable(true);
            mPopupMenu.setOutsideTouchable(true);
        }

        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            if (mMenuOffsetY == 0) {
                mMenuOffsetY = getResources().getDimensionPixelOffset(R.dimen.up_hybrid_sdk_menu_offset_y);
            }
            mPopupMenu.showAsDropDown(mMenuIcon, 0, mMenuOffsetY);
        }
    }

    private void initPopupView(ViewGroup contentView, List<MenuItem> menus) {
        if (contentView == null) {
            return;
        }
        // Old rows are removed before rows are added from the list.
        contentView.removeAllViews();
        if (menus == null || menus.isEmpty()) {
            return;
        }

        for (int i = 0; i < menus.size(); i++) {
            MenuItem item = menus.get(i);

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_menu_item_layout, contentView, false);
            WebImageButton iconView = (WebImageButton) itemView.findViewById(R.id.up_hybrid_sdk_menu_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.up_hybrid_sdk_menu_text);
            View lineView = itemView.findViewById(R.id.up_hybrid_sdk_menu_line);
            contentView.addView(itemView);

            if (!TextUtils.isEmpty(item.icon)) {
                iconView.setImageUrl(item.icon);
            }
            textView.setText(!TextUtils.isEmpty(item.title) ? item.title : item.id);
            // The divider is hidden under the last row; with three items only rows 0 and 1 show
            // one.
            lineView.setVisibility(i == menus.size() - 1 ? View.GONE : View.VISIBLE);

            itemView.setTag(item);
            // Each row holds its MenuItem in its tag; a tap sends that item's id to the page and
            // closes the popup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof MenuItem) {
                        MenuItem item = (MenuItem) v.getTag();
                        mWebViewPlugin.sendMenuEvent(item.id);
                        mPopupMenu.dismiss();
                    }
                }
            });
        }
    }

    private void toggledFullscreen(boolean fullscreen) {
        // Sets or clears the full-screen and keep-screen-on window flags along with the immersive,
        // hide-navigation and full-screen UI flags, keeping any other flags as they were.
        Window window = getActivity().getWindow();
        if (fullscreen) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                int visibility = window.getDecorView().getSystemUiVisibility();
                visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility);
            }
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                int visibility = window.getDecorView().getSystemUiVisibility();
                visibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
                visibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility);
            }
        }
    }

    /**
     * Null or empty subtitle and icon URL hide those views; an empty title only clears the text.
     */
    private void setTitleInternal(String title, String subtitle, String iconURL, boolean iconLeftDisplay) {
        mViewTitle.setText(title);
        mViewSubtitle.setText(subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            mViewSubtitle.setVisibility(View.VISIBLE);
        } else {
            mViewSubtitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconURL)) {
            mTitleIcon.setVisibility(View.VISIBLE);
            mTitleIcon.setImageUrl(iconURL);
        } else {
            mTitleIcon.setVisibility(View.GONE);
        }

        // A rule value of 0 removes that rule: left mode drops centring and places the title right
        // of the close button, and centred mode does the reverse.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        if (iconLeftDisplay) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.up_hybrid_sdk_close);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
        }
    }

    private void setLightTheme() {
        // The light theme swaps in the dark icon drawables and dark text so they stay readable on
        // a light header.
        int textColor = Color.parseColor("#111111");

        mViewBack.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_back_icon_dark));
        mViewClose.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_close_icon_dark));
        mViewTitle.setTextColor(textColor);
        mViewSubtitle.setTextColor(textColor);
        mMenuText.setTextColor(textColor);

        mMenuIcon.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_menu_icon_dark));
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_progress_bar_dark));

    }

    private void startLoadingProgress() {
        // Any running ticks are stopped first so each load restarts from zero.
        stopLoadingProgress();

        if (mProgressType == PROGRESS_TYPE_DEFAULT) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            // With max 1000 and 18 added every 16 ms, the bar passes the 950 limit on tick 53 (18
            // × 53 = 954), about 850 ms after start, and then waits until stopLoadingProgress
            // hides it.
            mProgressBar.setMax(1000);

            if (mProgressBarHandler == null) {
                mProgressBarHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        int progress = mProgressBar.getProgress();
                        progress += 18;
                        mProgressBar.setProgress(progress);

                        // 模拟进度最多推进到95%，等待加载完成
                        if (mProgressBar.getProgress() < 950) {
                            mProgressBarHandler.sendEmptyMessageDelayed(0, 16);
                        }
                        return true;
                    }

                });
            }
            mProgressBarHandler.sendEmptyMessageDelayed(0, 16);
        } else {
            // The circular style has no value to advance; it just stays visible until loading
            // stops.
            mProgressBarCircle.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadingProgress() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBarCircle.setVisibility(View.GONE);
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showUploadImageChooseDialog() {
        // The dialog and its callback are created once and reused; cancelling it answers the
        // pending upload with null through clearFileUpload.
        if (mUploadImageChooseDialog == null) {
            mUploadImageChooseDialog = new UploadImageChooseDialog();
            mUploadImageChooseDialog.setCallback(new UploadImageChooseDialog.UploadCallback() {
                @Override
                public void onUploadFromGallery() {
                    uploadFileFromGallery(true);
                }

                @Override
                public void onUploadFromCamera() {
                    uploadFileFromCamera(true);
                }

                @Override
                public void onUploadCancel() {
                    clearFileUpload(true);
                }
            });
        }
        mUploadImageChooseDialog.show(getChildFragmentManager(), "uphybrid_image_choose_dialog");
    }

    private void uploadFileFromFile(boolean checkPermission) {
        // Called with true on the first try and false when onRequestPermissionsResult retries
        // after the permission was granted.
        if (checkPermission) {
            String[] permissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_FILE_PERMISSION);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (TextUtils.isEmpty(mFileUploadAcceptType)) {
            intent.setType("*/*");
        } else {
            intent.setType(mFileUploadAcceptType);
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_FILE);
        } catch (ActivityNotFoundException ignore) {
            clearFileUpload(true);
        }
    }

    private void uploadFileFromGallery(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_GALLERY_PERMISSION);
                return;
            }
        }

        // Tries the image pick action on external media first and falls back to a generic image
        // content picker; only when both fail does the upload end with null.
        boolean open = false;

        // 尝试直接从相册选择照片
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
            open = true;
        } catch (ActivityNotFoundException ignore) {
            // 跳转相册失败时
        }

        // 使用文件浏览器打开图库选择照片
        if (!open) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } catch (ActivityNotFoundException ignore) {
                // 跳转文件浏览器失败时结束本次上传
                clearFileUpload(true);
            }
        }
    }

    private void uploadFileFromCamera(boolean checkPermission) {
        if (checkPermission) {
            // The camera path needs both storage and camera permissions; only those not yet
            // granted are requested.
            String[] permissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
                return;
            }
        }
        Intent takePhotoIntent;
        String extension;
        // onUploadFile only routes image or video types here, so a type not starting with "image/"
        // is handled as video and saved as ".mp4".
        if (StringUtils.startsWithIgnoreCase(mFileUploadAcceptType, "image/")) {
            takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            extension = ".jpg";
        } else {
            takePhotoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            extension = ".mp4";
        }

        // The output URI can be null when the temp file or its media entry could not be made;
        // onActivityResult then relies on the result intent's data.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraTempUri(extension));
        startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
    }

    private void clearFileUpload(boolean needClearCallback) {
        // true answers the pending callback with null, which marks a cancelled or failed upload;
        // false is used after the callback has already been given a URI.
        if (needClearCallback && mFileUploadCallback != null) {
            mFileUploadCallback.onReceiveValue(null);
        }
        // The chooser dialog is dismissed allowing state loss because this also runs during
        // teardown and after permission results.
        if (mUploadImageChooseDialog != null) {
            mUploadImageChooseDialog.dismissAllowingStateLoss();
        }
        mFileUploadCallback = null;
        mFileUploadAcceptType = null;
        mFileUploadCameraTempUri = null;
        mFileUploadCameraTempFile = null;
    }

    private Uri createCameraTempUri(String fileSuffix) {
        try {
            // The temp file goes in the external cache directory; a failure here leaves the file
            // null and so the URI unchanged.
            mFileUploadCameraTempFile = File.createTempFile("uphybrid_upload_temp_file_", fileSuffix, getContext().getExternalCacheDir());
        } catch (Exception ignore) {
        }

        if (mFileUploadCameraTempFile != null) {
            // Below API 24 a plain file URI is passed to the camera; from 24 on a media store
            // entry pointing at the temp file's path is inserted and its content URI used instead.
            if (Build.VERSION.SDK_INT < 24) {
                mFileUploadCameraTempUri = Uri.fromFile(mFileUploadCameraTempFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, mFileUploadCameraTempFile.getAbsolutePath());
                try {
                    mFileUploadCameraTempUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception ignore) {
                }
            }
        }
        return mFileUploadCameraTempUri;
    }

    private void showErrorView(boolean show) {
        if (!isAdded()) {
            return;
        }
        if (show) {
            // The error view is inflated once and reused; the parent check keeps it from being
            // added twice when errors repeat.
            if (mErrorView == null) {
                mErrorView = getErrorView();
            }
            if (mErrorView != null && mErrorView.getParent() == null) {
                mErrorPage.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mErrorPage.addView(mErrorView, layoutParams);
            }
            mErrorPage.setVisibility(View.VISIBLE);
        } else {
            mErrorPage.setVisibility(View.GONE);
        }
    }

    private void statPageShow(boolean isLoaded) {
        if (!isAdded()) {
            return;
        }

        if (isLoaded) {
            String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String query = null;
                    String fragment = null;
                    // 统计上报时去除url中的query和fragment
                    Uri uriStat = uri.buildUpon().query(query).fragment(fragment).build();
                    mStatisticUrl = uriStat.toString();
                }
            }
        }
        if (!TextUtils.isEmpty(mStatisticUrl)) {
            WebStats.webViewEnter(mStatisticUrl, getStatExtInfo());
        }
    }

    /**
     * Reports the exit for the stored URL; isLoadedPage true also clears it so the same URL is not
     * reported again after a new load or an error.
     */
    private void statPageHide(boolean isLoadedPage) {
        if (!isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(mStatisticUrl)) {
            WebStats.webViewExit(mStatisticUrl, getStatExtInfo());
        }
        if (isLoadedPage) {
            mStatisticUrl = null;
        }
    }

    private String getStatExtInfo() {
        // A script-set title wins over the document title; the result is {"title": ...} or "{}"
        // when both are empty.
        String title = mEngine.getTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            title = mTitle;
        }
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(title)) {
            try {
                json.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns null instead of an empty array when every permission is granted or the input is
     * empty, which is why callers check for null first.
     */
    private String[] getUngrantedPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            List<String> ungrantedList = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    ungrantedList.add(permission);
                }
            }
            if (!ungrantedList.isEmpty()) {
                return ungrantedList.toArray(new String[ungrantedList.size()]);
            }
        }
        return null;
    }

    /**
     * Returns the installed versionName, or null if the lookup throws.
     */
    private String getAppVersion() {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Builds a throwaway dialog showing the current URL, two inputs and buttons for opening,
     * copying, navigating, reloading, viewing the DOM and running script.
     */
    private void showDebugView() {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ScrollView scrollView = new ScrollView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView title = new TextView(activity);
        title.setText("WebView测试菜单");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, params);


        TextView urlLabel = new TextView(activity);
        urlLabel.setText(mEngine.getUrl());
        urlLabel.setTextSize(18);
        urlLabel.setTextColor(Color.BLUE);
        layout.addView(urlLabel, params);

        final EditText input = new EditText(activity);
        input.setHint("请输入URL");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        layout.addView(input, params);

        final EditText jsInput = new EditText(activity);
        jsInput.setHint("请输入javascript");
        jsInput.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(jsInput, params);

        Button btn0 = new Button(activity);
        btn0.setText("打开URL");
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = input.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Typed URLs go through the same external app routing as page links before
                    // being loaded in the web view.
                    if (!shouldOverrideUrl(url)) {
                        loadUrl(url);
                    }
                }
                dialog.dismiss();
            }
        });
        layout.addView(btn0, params);

        Button btn0cp = new Button(activity);
        btn0cp.setText("复制URL");
        btn0cp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEngine.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("URL", url);
                    clipboardManager.setPrimaryClip(clip);
                }
                dialog.dismiss();
            }
        });
        layout.addView(btn0cp, params);

        Button btn1 = new Button(activity);
        btn1.setText("前进");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goForward();
                dialog.dismiss();
            }
        });
        layout.addView(btn1, params);

        Button btn2 = new Button(activity);
        btn2.setText("后退");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goBack();
                dialog.dismiss();
            }
        });
        layout.addView(btn2, params);

        Button btn3 = new Button(activity);
        btn3.setText("刷新");
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.reload();
                dialog.dismiss();
            }
        });
        layout.addView(btn3, params);

        Button btn4 = new Button(activity);
        btn4.setText("查看DOM");
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body's HTML comes back as a script literal, which is placed directly into a
                // generated page, unescaped there and shown as highlighted code; the generated
                // page then replaces the current page in the web view.
                mEngine.executeJavascript("javascript:document.body.innerHTML", new BaseWebEngine.JavascriptCallback() {
                    @Override
                    public void onJavascriptResult(String s) {
                        StringBuilder sb = new StringBuilder(1024);
                        sb.append("<!DOCTYPE HTML>")
                                .append("<html>")
                                .append("<head>")
                                .append("<title>DOM</title>")
                                .append("<meta charset=\"utf-8\">")
                                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=5, minimum-scale=1\">")
                                .append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge,chrome=1\">")
                                .append("<link href=\"https://cdn.bootcss.com/highlight.js/9.12.0/styles/darcula.min.css\" rel=\"stylesheet\">")
                                .append("</head>")
                                .append("<body>")
                                .append("<pre><code id=\"code\" class=\"html javascript\"></code></pre>")
                                .append("<script src=\"https://cdn.bootcss.com/jquery/3.2.1/jquery.min.js\"></script>")
                                .append("<script src=\"https://cdn.bootcss.com/highlight.js/9.12.0/highlight.min.js\"></script>")
                                .append("<script>var domContent=").append(s).append("</script>")
                                .append("<script>$(\"#code\").text(unescape(domContent));</script>")
                                .append("<script>hljs.initHighlightingOnLoad();</script>")
                                .append("</body>")
                                .append("</html>");
                        mEngine.loadHTMLString(sb.toString());
                    }
                });
                dialog.dismiss();
            }
        });
        layout.addView(btn4, params);

        Button btn5 = new Button(activity);
        btn5.setText("执行javascript");
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = jsInput.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    // The typed code gets a "javascript:" prefix and its result is shown in a
                    // toast.
                    mEngine.executeJavascript("javascript:" + code, new BaseWebEngine.JavascriptCallback() {
                        @Override
                        public void onJavascriptResult(String s) {
                            Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        layout.addView(btn5, params);

        Button btn6 = new Button(activity);
        btn6.setText("关闭");
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(btn6, params);
        scrollView.addView(layout);

        dialog.setContentView(scrollView);
        dialog.show();
    }

    private final View.OnClickListener mOnViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps count as a run when each lands within 500 ms of the previous one; the count
            // reaches 5 on the sixth quick tap, so in debug mode the seventh quick tap opens the
            // debug dialog and resets the count.
            if (v == mViewHeader) {
                // 连续快速点击头部打开调试菜单
                if (mDebugHeaderClickCount >= 5 && isDebug(getContext())) {
                    mDebugHeaderClickCount = 0;
                    showDebugView();
                    return;
                }
                long time = SystemClock.elapsedRealtime();
                if (time - mDebugLastHeaderClickTime <= 500L) {
                    ++mDebugHeaderClickCount;
                } else {
                    mDebugHeaderClickCount = 0;
                }
                mDebugLastHeaderClickTime = time;
            } else if (v == mViewBack) {
                // Back first moves through page history; when the engine reports none, the
                // activity is finished.
                if (!mEngine.goBack()) {
                    close();
                }
            } else if (v == mViewClose) {
                close();
            } else if (v == mLeftMenuIcon || v == mRightMenuIcon || v == mMenuText) {
                // These views hold the menu item id in their tag, set by setMenuInternal; an empty
                // tag sends nothing.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    mWebViewPlugin.sendMenuEvent(id);
                }
            } else if (v == mMenuIcon) {
                // The overflow icon's tag holds the full item list set by setMenuInternal.
                if (v.getTag() instanceof List) {
                    List<MenuItem> menus = (List<MenuItem>) v.getTag();
                    showPopupMenu(menus);
                }
            } else if (v == mRefreshView) {
                mEngine.reload();
            } else if (v == mDebugView) {
                showDebugView();
            }
        }
    };

    private final View.OnLayoutChangeListener mOnViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Fired for every layout pass that reaches this listener, even when the bounds are
            // unchanged.
            mWebViewPlugin.sendSizeChangeEvent();
        }
    };

    /**
     * Answers script calls to the "WebView" plugin and sends page events; execute returns false
     * for unknown actions and true for handled ones.
     */
    class WebViewPlugin extends Plugin {
        public WebViewPlugin() {
            super("WebView");
        }

        @Override
        public boolean execute(String callbackId, String action, JSONObject data) throws JSONException {
            if ("setTitle".equals(action)) {
                // Missing fields become empty strings and false, so a bare setTitle clears the
                // title and centres it.
                String title = data.optString("title");
                String subtitle = data.optString("subtitle");
                String icon = data.optString("icon");
                boolean leftDisplay = data.optBoolean("left");
                setTitleWithIcon(title, subtitle, icon, leftDisplay);
                sendSuccessResult(callbackId, null);
            } else if ("setMenu".equals(action)) {
                // Items without both an id and a title are skipped; for example
                // [{"id":"a","title":"A"},{"id":"b"}] keeps only "a". A missing "items" array is
                // reported as an error.
                JSONArray jsonArray = data.optJSONArray("items");
                if (jsonArray != null) {
                    List<MenuItem> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        if (item != null) {
                            String id = item.optString("id");
                            String title = item.optString("title");
                            String icon = item.optString("icon");
                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
                                items.add(new MenuItem(id, title, icon));
                            }
                        }
                    }
                    mMenuList = items;
                    setMenuInternal(mMenuList);
                    sendSuccessResult(callbackId, null);
                } else {
                    sendErrorResult(callbackId, "set menu failed");
                }
            } else if ("open".equals(action)) {
                String url = data.optString("url");
                boolean isExternal = data.optBoolean("external");
                if (!TextUtils.isEmpty(url)) {
                    // External URLs go to another app, with start failures ignored; other URLs are
                    // passed to the subclass through onUPHybridFragmentOpenUrl. Success is
                    // reported in both cases.
                    if (isExternal) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception ignore) {
                            // 跳转失败时忽略错误
                        }
                    } else {
                        onUPHybridFragmentOpenUrl(url);
                    }
                    sendSuccessResult(callbackId, null);
                } else {
                    sendErrorResult(callbackId, "url is empty");
                }
            } else if ("close".equals(action)) {
                close();
                sendSuccessResult(callbackId, null);
            } else if (TextUtils.equals(action, "getThemeType")) {
                JSONObject resultObj = new JSONObject();
                // Returns {"ret": 1} for the dark theme or {"ret": 2} for the light theme.
                resultObj.put("ret", mThemeType);
                sendSuccessResult(callbackId, resultObj);
            } else {
                return false;
            }
            return true;
        }

        /**
         * Sends a "menu" event whose data is {"id": id}, used by both the header buttons and popup
         * rows.
         */
        public void sendMenuEvent(String id) {
            try {
                JSONObject data = new JSONObject();
                data.put("id", id);
                sendEvent("menu", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void sendVisibleEvent() {
            sendEvent("visible", null);
        }

        public void sendInvisibleEvent() {
            sendEvent("invisible", null);
        }

        public void sendSizeChangeEvent() {
            sendEvent("sizeChange", null);
        }

        public void sendOnLoadEvent() {
            sendEvent("onload", null);
        }

        @Override
        public void onRequestPermissionsResult(String callbackId, int requestCode, boolean granted) throws JSONException {
            super.onRequestPermissionsResult(callbackId, requestCode, granted);
        }
    }

    /**
     * Exposes the current user to page script as the "UPUser" plugin and pushes a userChange event
     * when setUser runs.
     */
    class UserPlugin extends Plugin {
        public UserPlugin() {
            super("UPUser");
        }

        @Override
        public boolean execute(String callbackId, String action, JSONObject data) throws JSONException {
            if (TextUtils.equals(action, "getUserInfo")) {
                JSONObject user = buildUserInfo();
                sendSuccessResult(callbackId, user);
                return true;
            }
            return false;
        }

        public void sendUserChangeEvent() {
            sendEvent("userChange", buildUserInfo());
        }

        /**
         * Returns null when no user is set; cid fields are added only with a non-empty cid, which
         * is also copied to "id", and uid fields only with a non-empty uid, so a uid-only user
         * yields {"uid","sign","token"} plus nickName or avatar if present.
         */
        private JSONObject buildUserInfo() {
            if (mUser != null) {
                try {
                    JSONObject cUser = new JSONObject();
                    if (!TextUtils.isEmpty(mUser.cid)) {
                        cUser.put("id", mUser.cid);
                        cUser.put("cid", mUser.cid);
                        cUser.put("cidSign", mUser.cidSign);
                        cUser.put("cidToken", mUser.cidToken);
                    }
                    if (!TextUtils.isEmpty(mUser.uid)) {
                        cUser.put("uid", mUser.uid);
                        cUser.put("sign", mUser.sign);
                        cUser.put("token", mUser.token);
                    }

                    if (!TextUtils.isEmpty(mUser.nickName)) {
                        cUser.put("nickName", mUser.nickName);
                    }
                    if (!TextUtils.isEmpty(mUser.avatar)) {
                        cUser.put("avatar", mUser.avatar);
                    }
                    return cUser;
                } catch (JSONException ignore) {
                }
            }
            return null;
        }
    }

    /**
     * Black full-screen container for custom views; it consumes every touch that reaches it so
     * none pass through to the views beneath.
     */
    class CustomViewContainer extends FrameLayout {

        public CustomViewContainer(Context context) {
            super(context);

            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Holds one header menu entry; the icon may be empty and then the title or id is shown.
     */
    class MenuItem {
        final String id;
        final String title;
        final String icon;

        public MenuItem(String id, String title, String icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * UPHybridFragment滚动事件监听器
     */
    public interface ScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Asks whether an image upload should come from the gallery or the camera; choosing forwards
     * to the callback and dismisses, while cancelling calls onUploadCancel.
     */
    public static class UploadImageChooseDialog extends DialogFragment {

        UploadCallback callback;

        public void setCallback(UploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootLayout = inflater.inflate(R.layout.up_hybrid_sdk_choose_file_layout, container, false);
            rootLayout.findViewById(R.id.from_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onUploadFromGallery();
                    }
                    dismissAllowingStateLoss();
                }
            });
            rootLayout.findViewById(R.id.from_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onUploadFromCamera();
                    }
                    dismissAllowingStateLoss();
                }
            });
            return rootLayout;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Runs only when the dialog is cancelled, for example by back or a tap outside;
            // choosing an option dismisses it without calling onCancel.
            super.onCancel(dialog);
            if (callback != null) {
                callback.onUploadCancel();
            }
        }

        public interface UploadCallback {
            void onUploadFromGallery();

            void onUploadFromCamera();

            void onUploadCancel();
        }
    }
}
