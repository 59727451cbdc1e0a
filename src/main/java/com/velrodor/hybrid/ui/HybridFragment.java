/*
 * Hosts a web page inside an Android fragment: it builds a title bar, progress indicators, an
 * error view and a full-screen video holder around a WebViewController made in onViewCreated, and
 * reacts to that controller's page, history, download, file-chooser and custom-view callbacks.
 * Page events drive pageState, a timed progress animation, the title and the menu. Two built-in
 * JavaScript handlers, WebViewBridge and UserBridge, let the page set the title bar and menu, open
 * or close pages and read user data, and they send it load, visibility, size, menu and user-change
 * events. A file upload passes through permission requests, a camera/gallery chooser and activity
 * results before one value goes back to the stored callback. Public setters call ensureCreated, so
 * they work only after onViewCreated, while settings shared by all instances live in the UPHybrid
 * SharedPreferences.
 */
package com.velrodor.hybrid.ui;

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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velrodor.common.util.AppProcessUtils;
import com.velrodor.hybrid.ui.handler.DeviceJsHandler;
import com.velrodor.hybrid.ui.handler.LoginJsHandler;
import com.velrodor.hybrid.ui.handler.NavigationJsHandler;
import com.velrodor.hybrid.ui.handler.ShareJsHandler;
import com.velrodor.hybrid.ui.handler.StatJsHandler;
import com.velrodor.hybrid.ui.handler.ToastJsHandler;
import com.velrodor.hybrid.ui.webview.WebViewController;
import com.velrodor.hybrid.ui.webview.WebViewFactory;
import com.velrodor.sdk.hybrid.widget.WebImageButton;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.tracking.PageTracker;
import com.velrodor.taf.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: subclasses must supply registerHandlers and onOpenUrl, and may override allowsClose,
 * createErrorView and the three JavaScript dialog hooks.
 */
public abstract class HybridFragment extends Fragment implements WebViewController.WebViewClientListener {
    /**
     * Keys in the private UPHybrid preferences file, read and written by the static helpers below;
     * stored values are read only when a fragment's view is inflated and its controller is built.
     */
    private static final String KEY_SHARE_DEBUG = "UPHYBRID_DEBUG";
    private static final String KEY_SHARE_USER_AGENT_VERSION = "UPHYBRID_USER_AGENT_VERSION";
    private static final String KEY_SHARE_USER_AGENT_CHANNEL = "UPHYBRID_USER_AGENT_CHANNEL";
    private static final String KEY_SHARE_DISABLE_X5 = "UPHYBRID_DISABLE_X5";

    /**
     * Argument bundle keys read in w1; a missing key falls back to bar progress, theme 1 and SSL
     * errors not ignored.
     */
    private static final String KEY_ARGUMENT_PROGRESS_TYPE = "PROGRESS_TYPE";
    private static final String KEY_ARGUMENT_THEME_TYPE = "THEME_TYPE";
    private static final String KEY_ARGUMENT_IGNORE_SSL_ERROR = "IGNORE_SSL_ERROR";

    // 页面状态
    private static final int PAGE_STATE_INITIALIZED = 0;  // 初始化状态

    private static final int PAGE_STATE_STARTED = 1;  // 页面开始加载

    private static final int PAGE_STATE_FINISHED = 2; // 页面加载完成

    private static final int PAGE_STATE_ERROR = 3;    // 页面加载错误

    // 进度条样式
    private static final int PROGRESS_TYPE_BAR = 1;     // 进度条

    // 拍照/录像时需要以下权限
    private static final String[] IMAGE_CHOOSER_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    // 选择文件/相册时需要以下权限
    private static final String[] GALLERY_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permission codes 100 to 102 and activity codes 200 to 202 belong to the upload flow and are
     * handled by this fragment's result methods; any other code is forwarded to webViewController.
     */
    private static final int REQUEST_PERMISSION_FILE = 100;

    private static final int REQUEST_PERMISSION_GALLERY = 101;

    private static final int REQUEST_CAMERA_CAPTURE = 202;

    private static final int REQUEST_GALLERY_CAPTURE = 201;

    private static final int REQUEST_PERMISSION_CAMERA = 102;

    private static final int REQUEST_FILE_CHOOSER = 200;

    /**
     * With a step of 18 every 16 ms the bar climbs from 0 and passes 950 on the 53rd tick, at 954
     * of 1000 after about 848 ms, then waits there until hideProgress.
     */
    private static final int COPY_PROGRESS_DELAY = 16;     // 进度条动画延时

    private static final int COPY_PROGRESS_STEP = 18;      // 每次动画前进的progress数

    /**
     * See clickListener: taps on the title bar within 500 ms of each other raise tapCount, and
     * once it reaches 5 the next tap opens the debug dialog.
     */
    private static final int TAP_COUNT_COUNT = 5;          // 连续点击几次后显示调试菜单

    private static final int TAP_MAX_INTERVAL = 500;       // 连续点击2次的最大间隔时间

    private WebViewController webViewController;            // webViewController

    private ProgressBar progressBar;                        // progressBar

    private ProgressBar spinnerProgressBar;                 // spinnerProgressBar

    /**
     * Created lazily by showProgress and then reused; its queued ticks are removed by hideProgress
     * and by D1.
     */
    private Handler progressHandler;                        // progress进度动画handler


    private ViewGroup errorContainer;                       // 错误容器，在这个容器中显示错误的view

    private WebViewBridge webViewBridge;                    // webViewBridge用于和H5进行交互

    private UserBridge userBridge;                          // userBridge

    /**
     * mimeType, tempFile and outputUri describe the upload in progress and are cleared together by
     * resetFileChooser.
     */
    private String mimeType;                                // 用于文件上传，保存需要上传的文件类型

    private File tempFile;                                  // 用于文件上传时保存相机的拍摄的图片或视频

    /**
     * Used as the result in onActivityResult when the returned Intent carries no URI, as with a
     * camera capture written to EXTRA_OUTPUT.
     */
    private Uri outputUri;                                  // 用于文件上传时保存上传文件的Uri

    /**
     * Non-null while a custom view is shown full screen; onShowCustomView, onHideCustomView and
     * handleBackPress test it to know that state.
     */
    private FullScreenContainer fullScreenContainer;        // 全屏容器，用于在webview全屏播放视频时包裹webview全屏

    private int savedOrientation;                           // 进入全屏前的屏幕方向

    private WebViewController.FullScreenCallback exitFullScreenCallback;    // 用于退出全屏回调

    /**
     * The upload callback waiting for a value; resetFileChooser hands it null on cancel and then
     * drops it, so through this field each request is answered at most once.
     */
    private WebViewController.FileChooserCallback fileChooserCallback;      // 用于文件上传回调

    private ImageChooserDialog imageChooserDialog;          // 用于文件上传对话框

    /**
     * Cached on the first setStatusBarColor call.
     */
    private Window window;                                  // window

    private FrameLayout webContainer;                       // webview容器，当webview初始化完成后添加到此容器中

    private View webView;                                   // webView，包裹webviewViewController.getView()获取到的view

    /**
     * progressType, themeType and ignoreSslError are reset and then filled from the arguments in
     * w1; themeType 2 switches the title bar resources, and the value is also sent in the
     * X-UP-THEME header and returned by getThemeType.
     */
    protected int progressType = PROGRESS_TYPE_BAR;         // 进度条类型

    protected int themeType = 1;                            // 主题

    protected boolean ignoreSslError = false;               // 忽略ssl证书错误

    private View titleBar;                                  // 标题栏view
    private FrameLayout titleBarContainer;                  // 标题栏容器
    private ImageView backButton;                           // 返回按钮
    private ImageView closeButton;                          // 关闭按钮
    private View titleLayout;                               // 标题内容
    private TextView titleTextView;                         // 标题
    private TextView subtitleTextView;                      // 副标题
    private WebImageButton titleIconButton;                 // 标题图标
    private WebImageButton primaryIconButton;               // 主菜单按钮
    private WebImageButton secondaryIconButton;             // 次菜单按钮
    private ImageView menuButton;                           // 菜单按钮
    private TextView menuTitle;                             // 按钮标题
    private PopupWindow menuPopup;                          // 菜单弹出框
    /**
     * Vertical offset for the overflow popup, read from DimenResources on its first showing; 0
     * means it has not been read yet.
     */
    private int menuOffset;
    /**
     * Made visible only when the UPHybrid debug flag is set; tapping it opens the debug dialog.
     */
    private View debugView;

    private View errorView;                                 // 错误view
    private View reloadView;                                // 重新加载view，在错误view中的一个view

    /**
     * Set in onViewCreated; while false, ensureCreated throws and handleBackPress returns false.
     */
    private boolean created = false;                        // 标识当前fragment是否已经创建
    /**
     * customTitle, customSubtitle, customIconUrl and titleLeftAligned hold what the page last
     * passed through setTitleInfo; onPageStarted clears the title and subtitle, and onPageFinished
     * reapplies these values instead of the document title.
     */
    private String customTitle;
    private String customSubtitle;
    private String customIconUrl;
    private boolean titleLeftAligned = false;
    /**
     * Menu from the page's setMenu call; cleared on each page start and shown again by
     * onPageFinished.
     */
    private List<MenuItem> menuItems;

    /**
     * URL with query and fragment removed, reported to PageTracker; computed when a page finishes
     * and cleared after a load error.
     */
    private String reportUrl;
    /**
     * Source of the user headers and of the object UserBridge sends to the page; null means no
     * user.
     */
    private UserInfo2 userInfo;

    /**
     * While set, the next history change clears the WebView history and resets the flag, and
     * handleBackPress returns false.
     */
    private boolean pendingRefresh;

    /**
     * One of the PAGE_STATE values; ERROR lasts until the next onPageStarted, so an onPageFinished
     * after an error leaves the error view shown.
     */
    private int pageState = PAGE_STATE_INITIALIZED;

    /**
     * True between R1 and M1; G1 and R2 send visibility events only while it is true.
     */
    private boolean resumed;

    /**
     * lastTapTime is taken from SystemClock.elapsedRealtime, so wall-clock changes do not affect
     * the tap interval.
     */
    private long lastTapTime = 0L;
    private int tapCount = 0;

    /**
     * One listener shared by the title bar, the back, close, menu and icon buttons, the menu
     * title, the reload view and the debug view; it tells them apart by identity.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == titleBar) {
                // Checked before the interval: the first of a quick series sets the count to 0 and
                // each later tap within 500 ms adds 1, so after six quick taps the count is 5 and
                // the seventh tap, at any delay, opens the dialog and resets it.
                if (tapCount >= TAP_COUNT_COUNT) {
                    tapCount = 0;
                    showDebugDialog();
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                if (now - lastTapTime <= TAP_MAX_INTERVAL) {
                    tapCount += 1;
                } else {
                    // A slow tap restarts counting from 0 and is not itself counted.
                    tapCount = 0;
                }
                lastTapTime = now;
            } else if (v == backButton) {
                // The order matters: when allowsClose returns false, goBack is never called, so
                // the back button does nothing; otherwise it navigates back and closes the
                // activity only when goBack returns false.
                if (allowsClose() && !webViewController.goBack()) {
                    closeActivity();
                }
            } else if (v == closeButton) {
                closeActivity();
            } else if (v == primaryIconButton || v == secondaryIconButton || v == menuTitle) {
                // Icon buttons and the text menu carry the menu item key as their tag, set in
                // updateMenu; an empty tag sends nothing.
                String key = (String) v.getTag();
                if (!TextUtils.isEmpty(key)) {
                    webViewBridge.notifyMenuClick(key);
                }
            } else if (v == menuButton) {
                // updateMenu stores the whole item list as the tag of the overflow button, and
                // showMenuPopup builds rows from it.
                if (v.getTag() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<MenuItem> items = (List<MenuItem>) v.getTag();
                    showMenuPopup(items);
                }
            } else if (v == reloadView) {
                webViewController.reload();
            } else if (v == debugView) {
                showDebugDialog();
            }
        }
    };

    /**
     * Sends sizeChange to the page on each layout-bounds change of the web view; attached in
     * onViewCreated, after webViewBridge has been created.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            webViewBridge.notifySizeChange();
        }
    };

    /**
     * Defaults are restored before t0() is read, so a null or empty bundle gives bar progress,
     * theme 1 and SSL errors not ignored.
     */
    @Override
    public void w1(Bundle savedInstanceState) {
        super.w1(savedInstanceState);
        progressType = PROGRESS_TYPE_BAR;
        themeType = 1;
        ignoreSslError = false;
        Bundle argument = t0();
        if (argument != null && !argument.isEmpty()) {
            progressType = argument.getInt(KEY_ARGUMENT_PROGRESS_TYPE, PROGRESS_TYPE_BAR);
            themeType = argument.getInt(KEY_ARGUMENT_THEME_TYPE, 1);
            ignoreSslError = argument.getBoolean(KEY_ARGUMENT_IGNORE_SSL_ERROR, false);
        }
    }

    /**
     * Finds the title bar, progress, error and web containers in the inflated layout and wires
     * them to clickListener; the WebViewController is built later in onViewCreated, so
     * webContainer stays empty until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.hybrid_fragment, container, false);

        titleBar = view.findViewById(IdResources.title_bar);
        titleBarContainer = (FrameLayout) view.findViewById(IdResources.title_bar_container);
        backButton = (ImageView) view.findViewById(IdResources.back_button);
        closeButton = (ImageView) view.findViewById(IdResources.close_button);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        titleLayout = view.findViewById(IdResources.title_layout);
        titleTextView = (TextView) view.findViewById(IdResources.title);
        subtitleTextView = (TextView) view.findViewById(IdResources.subtitle);
        titleIconButton = (WebImageButton) view.findViewById(IdResources.title_icon);
        titleIconButton.setEnabled(false);
        titleIconButton.setCircle(true);
        progressBar = (ProgressBar) view.findViewById(IdResources.progress_bar);
        spinnerProgressBar = (ProgressBar) view.findViewById(IdResources.progress_spinner);
        errorContainer = (ViewGroup) view.findViewById(IdResources.error_container);
        webContainer = (FrameLayout) view.findViewById(IdResources.web_container);
        menuButton = (ImageView) view.findViewById(IdResources.menu_button);
        primaryIconButton = (WebImageButton) view.findViewById(IdResources.primary_icon);
        secondaryIconButton = (WebImageButton) view.findViewById(IdResources.secondary_icon);
        menuTitle = (TextView) view.findViewById(IdResources.menu_title);
        debugView = view.findViewById(IdResources.debug_button);
        // Debug button visibility follows the UPHybrid debug flag as it is when the view is
        // inflated.
        if (isDebugEnabled(v0())) {
            debugView.setVisibility(View.VISIBLE);
        }

        titleBar.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        primaryIconButton.setOnClickListener(clickListener);
        secondaryIconButton.setOnClickListener(clickListener);
        menuTitle.setOnClickListener(clickListener);
        debugView.setOnClickListener(clickListener);

        // 主题类型2使用另一套标题栏资源
        if (themeType == 2) {
            // Only themeType 2 changes the icons, text colors and progress drawable; any other
            // value keeps the layout's own resources.
            applyTheme();
        }

        return view;
    }

    /**
     * Creates the WebViewController, puts its view into webContainer, sets shared headers and the
     * user agent, then registers handlers; public methods that call ensureCreated fail until this
     * has run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // X5 is enabled unless the UPHybrid disable flag is set; ignoreSslError and the debug flag
        // are passed to the factory as well.
        boolean enableX5 = !isX5Disabled(v0());
        webViewController = WebViewFactory.create(v0(), enableX5, ignoreSslError, isDebugEnabled(v0()));
        webViewController.setWebViewClientListener(this);
        webView = webViewController.getView();
        // The horizontal scrollbar stays off until onPageFinished turns it on.
        webView.setHorizontalScrollBarEnabled(false);
        webContainer.addView(webView);
        webView.addOnLayoutChangeListener(layoutChangeListener);
        // 加入一些公用的请求头
        webViewController.addHeader("X-GUID", DeviceInfo.getGuid(v0()));
        webViewController.addHeader("", DeviceInfo.getDeviceId(v0()));
        webViewController.addHeader("X-UP-THEME", String.valueOf(themeType));
        // UserAgent加入SDK版本
        String versionName = getUserAgentVersion(v0());
        String channelName = getUserAgentChannel(v0());
        String appVersionName = getAppVersionName();
        // With version 2.0 and channel store saved by setUserAgent and app versionName 3.1 this
        // gives UPHybridSDK/2.0 (store; 3.1); with no version saved the first part is 1.0, and a
        // failed package lookup puts null in the last slot.
        webViewController.setUserAgent("UPHybridSDK/" + versionName + " (" + channelName + "; " + appVersionName + ")");

        // created is set before any handler is registered, so a subclass's registerHandlers can
        // already call registerBridge, which checks ensureCreated.
        created = true;
        pageState = PAGE_STATE_INITIALIZED;
        // 内置H5与APP交互的Handler，先于registerHandlers()注册
        webViewBridge = new WebViewBridge();
        userBridge = new UserBridge();
        // The built-in handlers are registered in this order before registerHandlers, so subclass
        // handlers come after them.
        webViewController.registerHandler(webViewBridge);
        webViewController.registerHandler(userBridge);
        webViewController.registerHandler(new ShareJsHandler());
        webViewController.registerHandler(new LoginJsHandler());
        webViewController.registerHandler(new NavigationJsHandler());
        webViewController.registerHandler(new DeviceJsHandler());
        webViewController.registerHandler(new ToastJsHandler());
        webViewController.registerHandler(new StatJsHandler());
        // 初始化H5与APP交互的handler
        registerHandlers();
    }

    /**
     * Forwards to the controller's onStart after super.
     */
    @Override
    public void T1() {
        super.T1();
        webViewController.onStart();
    }

    /**
     * Forwards to the controller's onStop after super.
     */
    @Override
    public void U1() {
        super.U1();
        webViewController.onStop();
    }

    /**
     * Pauses the controller, clears resumed, sends invisible when Y0() is true and g1() is false,
     * and ends page tracking without clearing reportUrl, so R1 can report the same URL again.
     */
    @Override
    public void M1() {
        super.M1();
        webViewController.onPause();
        resumed = false;
        if (Y0() && !g1()) { // Fragment并且可见
            notifyInvisible();
        }
        reportPageEnd(false);
    }

    /**
     * Resumes the controller, sets resumed, sends visible under the same Y0() and g1() test, and
     * restarts tracking with the saved reportUrl rather than the current URL.
     */
    @Override
    public void R1() {
        super.R1();
        webViewController.onResume();
        resumed = true;
        if (Y0() && !g1()) { // Fragment并且可见
            notifyVisible();
        }
        reportPageStart(false);
    }

    /**
     * Cancels any pending upload by sending null to its callback before the controller is
     * destroyed, and removes queued progress ticks so the handler no longer updates progressBar.
     */
    @Override
    public void D1() {
        super.D1();
        resetFileChooser(true);
        webViewController.onDestroy();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void G1(boolean isVisibleToUser) {
        super.G1(isVisibleToUser);
        if (resumed) {
            if (isVisibleToUser) {
                notifyInvisible();
            } else {
                notifyVisible();
            }
        }
    }

    /**
     * While resumed, a visible menu sends visible and a hidden one sends invisible; outside R1 to
     * M1 nothing is sent.
     */
    @Override
    public void R2(boolean menuVisible) {
        super.R2(menuVisible);
        if (resumed) {
            if (menuVisible) {
                notifyVisible();
            } else {
                notifyInvisible();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Codes 200, 201 and 202 finish an upload: a URI in the returned Intent wins, otherwise
     * outputUri from createCaptureUri is used, which may itself be null; resetFileChooser(false)
     * then drops state without a second callback call, and any result other than RESULT_OK cancels
     * with null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER || requestCode == REQUEST_GALLERY_CAPTURE || requestCode == REQUEST_CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null) {
                    uri = outputUri;
                }
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(uri);
                }
                resetFileChooser(false);
            } else {
                resetFileChooser(true);
            }
        } else {
            webViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null or empty grantResults array leaves granted true, so the action goes ahead; any
        // single denial shows a long toast and cancels the upload.
        if (requestCode == REQUEST_PERMISSION_FILE || requestCode == REQUEST_PERMISSION_GALLERY || requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean granted = true;
            if (grantResults != null && grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            // The action is repeated with checkPermission false, so it starts directly instead of
            // asking again.
            if (granted) {
                if (requestCode == REQUEST_PERMISSION_GALLERY) {
                    startGalleryPicker(false);
                } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
                    startCameraCapture(false);
                } else {
                    startFilePicker(false);
                }
            } else {
                Toast.makeText(v0(), StringResources.permission_denied, Toast.LENGTH_LONG).show();
                resetFileChooser(true);
            }
        } else {
            webViewController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    /**
     * All three dialog hooks return false, so the fragment takes no part in JavaScript alert,
     * confirm or prompt dialogs unless a subclass overrides them.
     */
    @Override
    public boolean onJsAlert(String url, String message, WebViewController.JsDialogCallback callback) {
        return false;
    }

    @Override
    public boolean onJsConfirm(String url, String message, WebViewController.JsDialogCallback callback) {
        return false;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, WebViewController.JsPromptCallback callback) {
        return false;
    }

    @Override
    public void onPageStarted() {
        // A new load after an error hides the error view first; the menu, title and subtitle are
        // then cleared so the previous page's values do not carry over, while customIconUrl and
        // titleLeftAligned are kept.
        if (pageState == PAGE_STATE_ERROR) {
            showErrorView(false);
        }
        pageState = PAGE_STATE_STARTED;
        showProgress();
        menuItems = null;
        customTitle = "";
        customSubtitle = "";
    }

    @Override
    public void onHistoryChanged() {
        // The close button shows only when the WebView can go back; with no history the back
        // button already closes the activity.
        closeButton.setVisibility(webViewController.canGoBack() ? View.VISIBLE : View.GONE);
        if (pendingRefresh) {
            webViewController.clearHistory();
            pendingRefresh = false;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition) {
        // The URL is handed to any activity that handles ACTION_VIEW for it; when none exists the
        // exception is swallowed and nothing happens.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String query = uri.getQuery();
        if (!"".equals(scheme) && !"sms".equals(scheme) && !"mms".equals(scheme) && !"mailto".equals(scheme)
                && !"".equals(scheme) && !"weixin".equals(scheme) && !"alipay".equals(scheme)
                && (query == null || !query.contains("_external_"))) {
            return false;
        }
        // 交给外部应用打开
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target app starts in its own task; if no app handles the URL it stays unopened, but
        // true is still returned so the WebView does not load it either.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Do nothing
        }
        return true;
    }

    @Override
    public void onReceivedError(int errorCode) {
        // ERROR keeps the later onPageFinished from undoing this: the error view stays up, the web
        // view is hidden, the title and menu are blanked, and tracking ends with reportUrl
        // cleared.
        pageState = PAGE_STATE_ERROR;
        showErrorView(true);
        webView.setVisibility(View.INVISIBLE);
        hideProgress();
        updateTitle("", "", "", false);
        updateMenu(null);
        reportPageEnd(true);
    }

    @Override
    public void onPageFinished() {
        // Progress is hidden on every finish, but the rest runs only when no error came during
        // this load. A title or icon set by the page wins with its saved alignment; otherwise the
        // document title is shown centred with the saved subtitle and icon. Tracking then starts
        // with the URL recomputed from the current page.
        hideProgress();
        if (pageState != PAGE_STATE_ERROR) {
            pageState = PAGE_STATE_FINISHED;
            webView.setVisibility(View.VISIBLE);
            webView.setHorizontalScrollBarEnabled(true);
            if (!TextUtils.isEmpty(customTitle) || !TextUtils.isEmpty(customIconUrl)) {
                updateTitle(customTitle, customSubtitle, customIconUrl, titleLeftAligned);
            } else {
                updateTitle(webViewController.getTitle(), customSubtitle, customIconUrl, false);
            }
            updateMenu(menuItems);
            webViewBridge.notifyLoad();
            reportPageStart(true);
        }
    }

    @Override
    public void onShowFileChooser(WebViewController.FileChooserCallback callback, String mimeType, boolean showCamera) {
        // Any earlier pending callback is cancelled first, so only one request stays open. image/
        // and video/ types go straight to the camera when showCamera is set, or to the
        // camera/gallery dialog otherwise; other types use the generic file picker.
        resetFileChooser(true);
        fileChooserCallback = callback;
        this.mimeType = mimeType;
        if (StringUtils.startsWith(mimeType, "image/") || StringUtils.startsWith(mimeType, "video/")) {
            if (showCamera) {
                startCameraCapture(true);
            } else {
                showImageChooser();
            }
        } else {
            startFilePicker(true);
        }
    }

    @Override
    public void onShowCustomView(View view, WebViewController.FullScreenCallback callback) {
        // Ignored unless e1() is true. A second request while already full screen is answered at
        // once with onCustomViewHidden and does not replace the current view; otherwise the view
        // is wrapped in a FullScreenContainer added to the decor view, the requested orientation
        // is saved, and the screen goes full screen and landscape.
        if (!e1()) {
            return;
        }

        if (fullScreenContainer != null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }

        exitFullScreenCallback = callback;
        fullScreenContainer = new FullScreenContainer(v0());

        savedOrientation = o0().getRequestedOrientation();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenContainer.addView(view, params);
        ((ViewGroup) o0().getWindow().getDecorView()).addView(fullScreenContainer, params);

        setFullScreen(true);
        o0().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        // Reverses onShowCustomView: removes the container, tells the saved callback the view is
        // hidden, clears the full-screen flags and restores the saved orientation; nothing happens
        // when no custom view is showing.
        if (!e1()) {
            return;
        }
        if (fullScreenContainer == null) {
            return;
        }
        ((ViewGroup) o0().getWindow().getDecorView()).removeView(fullScreenContainer);
        fullScreenContainer = null;
        if (exitFullScreenCallback != null) {
            exitFullScreenCallback.onCustomViewHidden();
        }
        exitFullScreenCallback = null;

        setFullScreen(false);
        o0().setRequestedOrientation(savedOrientation);
    }

    /**
     * 注册与H5交互的Handler
     */
    public abstract void registerHandlers();

    /**
     * 当WebViewBridge的open方法中的外部参数为false时，调用此方法，供子类拦截处理
     *
     * @param url 跳转的网址
     */
    public abstract void onOpenUrl(String url);

    /**
     * 注册自定义并跟javascript通信的Handler
     *
     * @param handler BaseJsHandler
     */
    public void registerBridge(BaseJsHandler handler) {
        // Throws IllegalStateException before onViewCreated; a handler added here is registered
        // after the built-in ones.
        ensureCreated();
        webViewController.registerHandler(handler);
    }

    /**
     * 支持通信的javascript对象
     *
     * @param jsObject      对象
     * @param interfaceName js使用对象名
     */
    public void addJsInterface(Object jsObject, String interfaceName) {
        // Throws IllegalStateException before onViewCreated, then adds the object through the
        // controller.
        ensureCreated();
        webViewController.addJavascriptInterface(jsObject, interfaceName);
    }

    /**
     * 执行javascript
     *
     * @param script javascript代码
     */
    public void executeJavascript(String script) {
        ensureCreated();
        // No result callback is passed, so the script's return value is dropped.
        webViewController.evaluateJavascript(script, null);
    }

    /**
     * 获取WebViewController
     *
     * @return WebViewController
     */
    protected WebViewController getWebViewController() {
        return webViewController;
    }

    /**
     * 当加载出错时，会调用此方法。创建一个出错View
     *
     * @return View 错误view
     */
    protected View createErrorView() {
        // Built once by showErrorView and reused; clickListener reloads only when the tapped view
        // is the one stored in reloadView, which this default sets.
        View view = LayoutInflater.from(v0()).inflate(LayoutResources.error_view, errorContainer, false);
        reloadView = view.findViewById(IdResources.reload_button);
        reloadView.setOnClickListener(clickListener);
        return view;
    }

    /**
     * 获取页面状态
     *
     * @return int
     */
    public int getPageState() {
        return pageState;
    }

    /**
     * 隐藏/显示title bar
     *
     * @param hidden 为true时隐藏，为false时显示
     */
    public void setTitleBarHidden(boolean hidden) {
        ensureCreated();
        titleBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置后退键的图标
     *
     * @param drawable Drawable
     */
    public void setBackIcon(Drawable drawable) {
        ensureCreated();
        backButton.setImageDrawable(drawable);
    }

    /**
     * 设置关闭按钮的图标
     *
     * @param drawable Drawable
     */
    public void setCloseIcon(Drawable drawable) {
        ensureCreated();
        closeButton.setImageDrawable(drawable);
    }

    /**
     * 设置状态栏的颜色
     *
     * @param color 状态栏的颜色
     */
    public void setStatusBarColor(int color) {
        ensureCreated();
        // The window is taken from o0() on the first call and reused afterwards.
        if (window == null) {
            window = o0().getWindow();
        }
        AppProcessUtils.setStatusBarColor(window, color);
    }

    /**
     * 设置标题栏的背景颜色
     *
     * @param color 标题栏背景颜色
     */
    public void setTitleBarColor(int color) {
        ensureCreated();
        titleBar.setBackgroundColor(color);
    }

    /**
     * 设置标题栏文字颜色
     *
     * @param color 标题和按钮的文字颜色
     */
    public void setTitleTextColor(int color) {
        ensureCreated();
        titleTextView.setTextColor(color);
        subtitleTextView.setTextColor(color);
        menuTitle.setTextColor(color);
    }

    /**
     * 设置内容背景的颜色
     *
     * @param color 内容背景的颜色
     */
    public void setContentBackgroundColor(int color) {
        ensureCreated();
        webView.setBackgroundColor(color);
    }

    /**
     * 是否允许关闭fragment，默认为允许。可以重写此方法再返回false
     *
     * @return boolean
     */
    public boolean allowsClose() {
        // Returning false stops both the back button's in-page navigation and its closing, because
        // clickListener checks this first; handleBackPress and the close button do not consult it.
        return true;
    }

    /**
     * 设置是否允许手势返回
     *
     * @param enabled 是否允许手势返回
     */
    public void setGestureEnabled(boolean enabled) {
        ensureCreated();
        webViewController.setGestureEnabled(enabled);
    }

    /**
     * 获取当前网页的URL
     *
     * @return 取当前网页的URL
     */
    public String getCurrentUrl() {
        ensureCreated();
        return webViewController.getUrl();
    }

    /**
     * 处理返回键
     *
     * @return 返回true表示已处理
     */
    public boolean handleBackPress() {
        // Checks in order: not yet created returns false; an open full-screen view is closed and
        // the press consumed; a pending refresh returns false; otherwise the press counts as
        // handled only when goBack returns true.
        if (!created) {
            return false;
        }
        if (fullScreenContainer != null) {
            onHideCustomView();
            return true;
        }

        if (pendingRefresh) {
            return false;
        }
        return webViewController.goBack();
    }

    /**
     * 通知H5页面不可见
     */
    public void notifyInvisible() {
        // Called from M1, R1, G1 and R2; webViewBridge exists only once onViewCreated has run.
        webViewBridge.notifyInvisible();
    }

    /**
     * 通知H5页面可见
     */
    public void notifyVisible() {
        webViewBridge.notifyVisible();
    }

    /**
     * 刷新页面
     */
    public void reloadPage() {
        ensureCreated();
        webViewController.reload();
    }

    /**
     * 打开网页。注意：并不是所有的网址都会跳转页面，比如下载链接，会自动跳转到浏览器打开。
     *
     * @param url 网址
     */
    public void openUrl(String url) {
        ensureCreated();
        webViewController.loadUrl(url);
    }

    /**
     * 增加post或者get的header
     *
     * @param key   键
     * @param value 值
     */
    public void addHeader(String key, String value) {
        ensureCreated();
        webViewController.addHeader(key, value);
    }

    /**
     * 设置下拉刷新是否可用
     *
     * @param enabled 是否可用
     */
    public void setRefreshEnabled(boolean enabled) {
        webViewController.setRefreshEnabled(enabled);
    }

    /**
     * 设置监听器WebViewStateListener
     *
     * @param stateListener 监听器
     */
    public void setWebViewStateListener(WebViewController.WebViewStateListener stateListener) {
        ensureCreated();
        webViewController.setWebViewStateListener(stateListener);
    }

    /**
     * 更新标题栏菜单
     *
     * @param items        菜单列表
     */
    void updateMenu(final List<MenuItem> items) {
        ensureCreated();
        // Any cached popup is dropped, and dismissed if showing, so the next overflow tap rebuilds
        // it from the new list.
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
        // Layout by count: none hides every menu control; one item uses the secondary icon if it
        // has an icon URL, otherwise the text button with its title or key; two items that both
        // have icons put the first on the primary and the second on the secondary button; any
        // other case, such as two items where one lacks an icon or three items, shows the overflow
        // button holding the list.
        if (items == null || items.isEmpty()) {
            menuButton.setVisibility(View.GONE);
            menuTitle.setVisibility(View.GONE);
            secondaryIconButton.setVisibility(View.GONE);
            primaryIconButton.setVisibility(View.GONE);
        } else if (items.size() == 1) {
            MenuItem item = items.get(0);
            if (!TextUtils.isEmpty(item.iconUrl)) {
                secondaryIconButton.setVisibility(View.VISIBLE);
                primaryIconButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuTitle.setVisibility(View.GONE);
                secondaryIconButton.setTag(item.key);
                secondaryIconButton.setImageUrl(item.iconUrl);
            } else {
                menuTitle.setVisibility(View.VISIBLE);
                secondaryIconButton.setVisibility(View.GONE);
                primaryIconButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuTitle.setText(!TextUtils.isEmpty(item.title) ? item.title : item.key);
                menuTitle.setTag(item.key);
            }
        } else if (items.size() == 2 && (!TextUtils.isEmpty(items.get(0).iconUrl) && !TextUtils.isEmpty(items.get(1).iconUrl))) {
            primaryIconButton.setVisibility(View.VISIBLE);
            secondaryIconButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            menuTitle.setVisibility(View.GONE);
            primaryIconButton.setTag(items.get(0).key);
            secondaryIconButton.setTag(items.get(1).key);
            primaryIconButton.setImageUrl(items.get(0).iconUrl);
            secondaryIconButton.setImageUrl(items.get(1).iconUrl);
        } else {
            menuButton.setVisibility(View.VISIBLE);
            menuTitle.setVisibility(View.GONE);
            secondaryIconButton.setVisibility(View.GONE);
            primaryIconButton.setVisibility(View.GONE);
            menuButton.setTag(items);
        }
    }

    /**
     * 设置标题
     *
     * @param title          标题
     * @param subtitle       副标题
     * @param iconUrl        标题图标
     * @param leftAlignTitle 标题左对齐或者居中
     */
    public void setTitleInfo(String title, String subtitle, String iconUrl, boolean leftAlignTitle) {
        // The values are kept so onPageFinished can show them in place of the document title;
        // onPageStarted clears the title and subtitle, so only a call made after the load has
        // started survives to its finish.
        ensureCreated();
        customTitle = title;
        customSubtitle = subtitle;
        customIconUrl = iconUrl;
        titleLeftAligned = leftAlignTitle;
        updateTitle(title, subtitle, iconUrl, leftAlignTitle);
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserInfo2 userInfo) {
        // Adds or removes the user headers so later requests carry or drop them, X-UP-LOGIN
        // switches between 1 and 0, and the page then gets userChange with the new user object, or
        // null when userInfo is null.
        ensureCreated();
        this.userInfo = userInfo;
        if (userInfo != null) {
            webViewController.addHeader("", userInfo.cid);
            webViewController.addHeader("X-UP-UID", this.userInfo.uid);
            webViewController.addHeader("X-UP-SIGN", this.userInfo.sign);
            webViewController.addHeader("X-UP-TOKEN", this.userInfo.token);
            webViewController.addHeader("", this.userInfo.cidSign);
            webViewController.addHeader("", this.userInfo.cidToken);
            webViewController.addHeader("X-UP-LOGIN", "1");
        } else {
            webViewController.removeHeader("");
            webViewController.removeHeader("X-UP-UID");
            webViewController.removeHeader("X-UP-SIGN");
            webViewController.removeHeader("X-UP-TOKEN");
            webViewController.removeHeader("");
            webViewController.removeHeader("");
            webViewController.addHeader("X-UP-LOGIN", "0");
        }
        userBridge.notifyUserChange();
    }

    /**
     * 获取UserAgent的版本号
     *
     * @param context Context 上下文
     * @return 版本
     */
    public static String getUserAgentVersion(Context context) {
        // Falls back to 1.0 when no version has been saved.
        String defVersion = "1.0";
        // Every static helper here uses the same private UPHybrid preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        String prefVersion = sharedPreferences.getString(KEY_SHARE_USER_AGENT_VERSION, defVersion);
        return prefVersion;
    }

    /**
     * 获取上传的渠道
     *
     * @param context 上下文
     * @return 渠道
     */
    public static String getUserAgentChannel(Context context) {
        String defVersion = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        String prefChannel = sharedPreferences.getString(KEY_SHARE_USER_AGENT_CHANNEL, defVersion);
        return prefChannel;
    }

    /**
     * 设置UserAgent的版本号和渠道，放在UserAgent后面，便于传递统计信息
     *
     * @param context Context 上下文
     * @param version 版本
     * @param channel 渠道
     */
    public static void setUserAgent(Context context, String version, String channel) {
        // apply() updates the preferences in memory at once and writes to disk in the background;
        // a fragment reads the values when its view is created, so fragments already created keep
        // their old user agent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(KEY_SHARE_USER_AGENT_VERSION, version)
            .putString(KEY_SHARE_USER_AGENT_CHANNEL, channel)
            .apply();
    }

    /**
     * 是否显示调试信息
     *
     * @param context 上下文
     */
    public static boolean isDebugEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        // Read when the view is inflated and when the controller is built, so a change affects
        // only fragments created afterwards.
        boolean debug = sharedPreferences.getBoolean(KEY_SHARE_DEBUG, false);
        return debug;
    }

    /**
     * Read in onViewCreated; true makes the fragment pass false as the X5 flag to WebViewFactory.
     */
    public static boolean isX5Disabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        boolean disable = sharedPreferences.getBoolean(KEY_SHARE_DISABLE_X5, false);
        return disable;
    }

    /**
     * 设置是否显示调试信息
     *
     * @param context 上下文
     * @param enabled 是否需要显示
     */
    public static void setDebugEnabled(Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_SHARE_DEBUG, enabled).apply();
    }

    /**
     * Guard for public methods that touch views or the controller; created is set in
     * onViewCreated.
     */
    private void ensureCreated() {
        if (!created) {
            throw new IllegalStateException("UPHybridFragment is not create");
        }
    }

    /**
     * Finishes the host activity only when e1() is true; used by the close button, by the back
     * button when there is no history and by the page's close call.
     */
    private void closeActivity() {
        if (e1()) {
            o0().finish();
        }
    }

    private void startFilePicker(boolean checkPermission) {
        // With checkPermission true, missing storage permission is requested under code 100 and
        // the picker starts later from onRequestPermissionsResult.
        if (checkPermission) {
            String[] permissions = filterUngrantedPermissions(GALLERY_PERMISSIONS);
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_FILE);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // A null or empty mimeType opens the picker for any type.
        if (TextUtils.isEmpty(mimeType)) {
            intent.setType("*/*");
        } else {
            intent.setType(mimeType);
        }
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    private void startGalleryPicker(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = filterUngrantedPermissions(GALLERY_PERMISSIONS);
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_GALLERY);
                return;
            }
        }
        boolean errorOnceMore = false;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY_CAPTURE);
        } catch (ActivityNotFoundException e) {
            errorOnceMore = true;
        }
        if (errorOnceMore) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY_CAPTURE);
            } catch (ActivityNotFoundException e) {
                // do nothing
            }
        }
    }

    private void startCameraCapture(boolean checkPermission) {
        // Camera capture needs storage and camera; an image/ mimeType records a photo and anything
        // else a video, both written to the URI from createCaptureUri so onActivityResult can fall
        // back to outputUri.
        if (checkPermission) {
            String[] permissions = filterUngrantedPermissions(IMAGE_CHOOSER_PERMISSIONS);
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_CAMERA);
                return;
            }
        }
        Intent intent;
        if (StringUtils.startsWith(mimeType, "image/")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri(""));
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri(""));
        }

        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
    }

    /**
     * Returns the permissions whose a.f.e.a_2.a result is not PERMISSION_GRANTED, or null when
     * none are missing or the input is empty; callers treat null and an empty array alike. With
     * storage granted and camera not, IMAGE_CHOOSER_PERMISSIONS yields just CAMERA.
     */
    private String[] filterUngrantedPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            List<String> ungrantedPermissions = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (a.f.e.a_2.a(v0(), permission) != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permission);
                }
            }
            if (!ungrantedPermissions.isEmpty()) {
                return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
            }
        }
        return null;
    }

    private void showImageChooser() {
        // The dialog and its listener are built once and reused; camera and gallery choices go
        // through the permission-checking paths, and cancelling the dialog cancels the upload.
        if (imageChooserDialog == null) {
            imageChooserDialog = new ImageChooserDialog();
            imageChooserDialog.setListener(new ImageChooserDialog.ImageChooserListener() {
                @Override
                public void onCameraSelected() {
                    startCameraCapture(true);
                }

                @Override
                public void onGallerySelected() {
                    startGalleryPicker(true);
                }

                @Override
                public void onCancelled() {
                    resetFileChooser(true);
                }
            });
        }
        imageChooserDialog.k3(u0(), "uphybrid_image_choose_dialog");
    }

    private void resetFileChooser(boolean cancel) {
        // cancel true sends null to a waiting callback; false is used after a real value has
        // already been delivered. Either way the dialog gets a3() and all upload state is dropped,
        // so a late onActivityResult finds no callback.
        if (cancel) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
        }
        if (imageChooserDialog != null) {
            imageChooserDialog.a3();
        }
        fileChooserCallback = null;
        mimeType = null;
        outputUri = null;
        tempFile = null;
    }

    private Uri createCaptureUri(String suffix) {
        // A failure to create the file is ignored and leaves tempFile as it was, which after
        // resetFileChooser is null, so no URI is built.
        try {
            tempFile = File.createTempFile("uphybrid_upload_temp_file_", suffix, v0().getExternalCacheDir());
        } catch (Exception e) {
            // ignore
        }
        if (tempFile != null) {
            // Below API 24 a file URI is used; from 24 on a content URI is inserted into the
            // MediaStore images table with the file's path, since file URIs passed to other apps
            // fail there. outputUri stays null when both steps fail.
            if (Build.VERSION.SDK_INT < 24) {
                // Android N以下直接使用文件Uri
                outputUri = Uri.fromFile(tempFile);
            } else {
                // Android N及以上通过ContentResolver生成Uri
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                try {
                    outputUri = v0().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return outputUri;
    }

    private void updateTitle(String title, String subtitle, String iconUrl, boolean leftAlignTitle) {
        // The subtitle and the icon are hidden when their values are empty.
        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            titleIconButton.setVisibility(View.VISIBLE);
            titleIconButton.setImageUrl(iconUrl);
        } else {
            titleIconButton.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // An anchor of 0 removes a rule: left alignment drops centring and places the title right
        // of the close button, while centring turns CENTER_HORIZONTAL on again and clears
        // RIGHT_OF.
        if (leftAlignTitle) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.RIGHT_OF, IdResources.close_button);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
        }
    }

    private void applyTheme() {
        // Theme 2 replaces the back, close and menu icons, the title text colors and the progress
        // drawable; the color comes from a.f.e.a_2.b with ColorResources.title_text.
        int textColor = a.f.e.a_2.b(v0(), ColorResources.title_text);
        backButton.setImageDrawable(P0().getDrawable(ThemeResources.ic_back_black));
        closeButton.setImageDrawable(P0().getDrawable(ThemeResources.ic_close_black));
        titleTextView.setTextColor(textColor);
        subtitleTextView.setTextColor(textColor);
        menuTitle.setTextColor(textColor);
        menuButton.setImageDrawable(P0().getDrawable(ThemeResources.ic_menu));
        progressBar.setProgressDrawable(P0().getDrawable(ThemeResources.progress_drawable));
    }

    private void setFullScreen(boolean fullScreen) {
        Window window = o0().getWindow();
        // Entering adds the fullscreen and keep-screen-on window flags plus the immersive,
        // hide-navigation and fullscreen UI flags; leaving clears exactly those bits and keeps any
        // other flags the window had.
        if (fullScreen) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(params);
            if (Build.VERSION.SDK_INT >= 14) { // Android 4.0
                int flag = window.getDecorView().getSystemUiVisibility();
                flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(flag);
            }
        } else {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setAttributes(params);
            if (Build.VERSION.SDK_INT >= 14) { // Android 4.0
                int flag = window.getDecorView().getSystemUiVisibility();
                flag &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
                flag &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flag &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(flag);
            }
        }
    }

    /**
     * Rebuilds the popup rows from scratch; with a null parent nothing happens.
     */
    private void populateMenu(final ViewGroup parent, List<MenuItem> items) {
        if (parent == null) {
            return;
        }
        parent.removeAllViews();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                View view = LayoutInflater.from(v0()).inflate(LayoutResources.menu_item, parent, false);
                WebImageButton iconView = (WebImageButton) view.findViewById(IdResources.menu_item_icon);
                TextView titleView = (TextView) view.findViewById(IdResources.menu_item_title);
                View divider = view.findViewById(IdResources.menu_item_divider);
                parent.addView(view);
                if (!TextUtils.isEmpty(item.iconUrl)) {
                    iconView.setImageUrl(item.iconUrl);
                }
                titleView.setText(!TextUtils.isEmpty(item.title) ? item.title : item.key);
                // The divider is hidden only on the last row, so three items show dividers under
                // rows 0 and 1.
                divider.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);
                view.setTag(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof MenuItem) {
                            MenuItem menuItem = (MenuItem) v.getTag();
                            // menuPopup is set at this point because rows are only built from
                            // showMenuPopup after the popup is created.
                            webViewBridge.notifyMenuClick(menuItem.key);
                            menuPopup.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a scrollable dialog in code: the current URL, a URL box, a JavaScript box, and
     * buttons to open the typed URL, copy the current URL, clear the cache, go back, reload, load
     * the eruda console, run the typed JavaScript and cancel. Every button dismisses the dialog;
     * nothing is shown unless the activity exists and e1() is true.
     */
    private void showDebugDialog() {
        final Activity activity = o0();
        if (activity != null && e1()) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ScrollView scrollView = new ScrollView(activity);
            LinearLayout contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView debugTextView = new TextView(activity);
            debugTextView.setText("");
            debugTextView.setTextSize(20);
            debugTextView.setGravity(Gravity.CENTER);
            contentView.addView(debugTextView, params);
            TextView urlTextView = new TextView(activity);
            urlTextView.setText(webViewController.getUrl());
            urlTextView.setTextSize(18);
            urlTextView.setTextColor(0xff0000ff);
            contentView.addView(urlTextView, params);
            final EditText urlEditText = new EditText(activity);
            urlEditText.setHint("");
            urlEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            contentView.addView(urlEditText, params);
            final EditText jsEditText = new EditText(activity);
            jsEditText.setHint("");
            jsEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            contentView.addView(jsEditText, params);
            Button openButton = new Button(activity);
            openButton.setText("");
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = urlEditText.getText().toString();
                    if (!TextUtils.isEmpty(url)) {
                        // Going through shouldOverrideUrlLoading first sends sms, mailto and the
                        // other external URLs to other apps; only the rest are loaded here.
                        if (!shouldOverrideUrlLoading(url)) {
                            openUrl(url);
                        }
                    }
                    dialog.dismiss();
                }
            });
            contentView.addView(openButton, params);
            Button copyButton = new Button(activity);
            copyButton.setText("");
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = webViewController.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("URL", url);
                        clipboard.setPrimaryClip(clip);
                    }
                    dialog.dismiss();
                }
            });
            contentView.addView(copyButton, params);
            Button clearButton = new Button(activity);
            clearButton.setText("");
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webViewController.clearCache();
                    dialog.dismiss();
                }
            });
            contentView.addView(clearButton, params);
            Button backButton = new Button(activity);
            backButton.setText("");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webViewController.goBack();
                    dialog.dismiss();
                }
            });
            contentView.addView(backButton, params);
            Button reloadButton = new Button(activity);
            reloadButton.setText("");
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webViewController.reload();
                    dialog.dismiss();
                }
            });
            contentView.addView(reloadButton, params);
            Button erudaButton = new Button(activity);
            erudaButton.setText("");
            erudaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends a script tag that loads eruda from jsDelivr and calls eruda.init
                    // once it has loaded.
                    String script = "javascript:(function () { var script = document.createElement('script'); script.src='//cdn.jsdelivr.net/npm/eruda'; document.body.appendChild(script); script.onload = function () { eruda.init() } })();";
                    webViewController.evaluateJavascript(script, null);
                    dialog.dismiss();
                }
            });
            contentView.addView(erudaButton, params);
            Button executeButton = new Button(activity);
            executeButton.setText("执行javascript");
            executeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String script = jsEditText.getText().toString();
                    if (!TextUtils.isEmpty(script)) {
                        // The javascript: prefix is added before evaluation, and the returned
                        // string is shown in a long toast.
                        webViewController.evaluateJavascript("javascript:" + script, new WebViewController.JsResultCallback() {
                            @Override
                            public void onReceiveValue(String value) {
                                Toast.makeText(v0(), value, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
            contentView.addView(executeButton, params);
            Button cancelButton = new Button(activity);
            cancelButton.setText("");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            contentView.addView(cancelButton, params);
            scrollView.addView(contentView);
            dialog.setContentView(scrollView);
            dialog.show();
        }
    }

    private void showErrorView(boolean show) {
        // Does nothing unless e1() is true. The error view is made once and attached only when it
        // has no parent, after clearing the container; hiding only hides the container and keeps
        // the view for reuse.
        if (!e1()) {
            return;
        }
        if (show) {
            if (errorView == null) {
                errorView = createErrorView();
            }
            if (errorView != null && errorView.getParent() == null) {
                errorContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                errorContainer.addView(errorView, params);
            }
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        // hideProgress first cancels any running animation, so each page start restarts the bar
        // from 0; a progressType other than the bar shows the spinner instead.
        hideProgress();
        if (progressType == PROGRESS_TYPE_BAR) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressBar.setMax(1000);
            if (progressHandler == null) {
                progressHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        progressBar.setProgress(progressBar.getProgress() + COPY_PROGRESS_STEP);
                        // The tick that first reaches 950 or more schedules no successor, leaving
                        // the bar below the 1000 maximum until hideProgress.
                        if (progressBar.getProgress() < 950) {
                            progressHandler.sendEmptyMessageDelayed(0, COPY_PROGRESS_DELAY);
                        }
                        return true;
                    }
                });
            }
            progressHandler.sendEmptyMessageDelayed(0, COPY_PROGRESS_DELAY);
        } else {
            spinnerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        spinnerProgressBar.setVisibility(View.GONE);
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showMenuPopup(List<MenuItem> items) {
        // The popup is built once per menu list and then toggles: a tap while it shows dismisses
        // it. A background set together with focusable and outside-touchable lets a tap outside
        // close it, and updateMenu nulls menuPopup so new items are read on the next tap.
        if (menuPopup == null) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(v0()).inflate(LayoutResources.menu_popup, null);
            menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            populateMenu(view, items);
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            if (menuOffset == 0) {
                menuOffset = P0().getDimensionPixelOffset(DimenResources.menu_offset);
            }
            menuPopup.showAsDropDown(menuButton, 0, menuOffset);
        }
    }

    private void reportPageStart(boolean navigate) {
        if (!e1()) {
            return;
        }
        if (navigate) {
            String url = getCurrentUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    Uri.Builder builder = uri.buildUpon().query(null).fragment(null);
                    reportUrl = builder.build().toString();
                }
            }
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            PageTracker.onPageStart(reportUrl, buildTitleJson());
        }
    }

    private void reportPageEnd(boolean error) {
        // Ends tracking for reportUrl; after an error the URL is cleared so R1 starts no tracking
        // until the next successful page.
        if (!e1()) {
            return;
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            PageTracker.onPageEnd(reportUrl, buildTitleJson());
        }
        if (error) {
            reportUrl = null;
        }
    }

    private String buildTitleJson() {
        // A title set by the page wins over the document title; with neither the result is {}, and
        // a custom title Help gives {"title":"Help"}.
        String currentTitle = webViewController.getTitle();
        if (!TextUtils.isEmpty(customTitle)) {
            currentTitle = customTitle;
        }
        JSONObject jo = new JSONObject();
        if (!TextUtils.isEmpty(currentTitle)) {
            try {
                jo.put("title", currentTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    private String getAppVersionName() {
        // Returns null on any lookup failure, which then appears as null in the user agent.
        try {
            PackageInfo packageInfo = v0().getPackageManager().getPackageInfo(v0().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 菜单项
     */
    class MenuItem {
        /**
         * key names the item in menu events; title falls back to key when empty on the text button
         * and popup rows; iconUrl decides whether updateMenu can use an icon button.
         */
        final String key;
        final String title;
        final String iconUrl;

        /**
         * @param key     标识
         * @param title   标题
         * @param iconUrl 图标链接
         */
        public MenuItem(String key, String title, String iconUrl) {
            this.key = key;
            this.title = title;
            this.iconUrl = iconUrl;
        }
    }

    /**
     * WebViewBridge
     */
    class WebViewBridge extends BaseJsHandler {
        /**
         * 实例化WebViewBridge
         */
        public WebViewBridge() {
            // Registered under the name WebView; handle returns true for the methods it knows and
            // false for any other.
            super("WebView");
        }

        /**
         * handle
         *
         * @param id     id
         * @param method 方法名
         * @param input  提供方法执行的数据
         * @return boolean
         * @throws JSONException JSONException
         */
        @Override
        public boolean handle(String id, String method, JSONObject input) throws JSONException {
            if ("setTitle".equals(method)) {
                // optString and optBoolean give an empty string and false for missing keys, so a
                // call without left centres the title.
                String title = input.optString("title");
                String subtitle = input.optString("subtitle");
                String iconUrl = input.optString("icon");
                boolean leftAlignTitle = input.optBoolean("left");
                setTitleInfo(title, subtitle, iconUrl, leftAlignTitle);
                respond(id, null);
            } else if ("setMenu".equals(method)) {
                // Entries that are not objects or lack a key or title are skipped, and a missing
                // items array fails the call; the list replaces menuItems so onPageFinished shows
                // it again after the load.
                JSONArray array = input.optJSONArray("items");
                if (array != null) {
                    List<MenuItem> menuItems = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.optJSONObject(i);
                        if (jo != null) {
                            String key = jo.optString("");
                            String title = jo.optString("title");
                            String iconUrl = jo.optString("icon");
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(title)) {
                                menuItems.add(new MenuItem(key, title, iconUrl));
                            }
                        }
                    }
                    HybridFragment.this.menuItems = menuItems;
                    updateMenu(HybridFragment.this.menuItems);
                    respond(id, null);
                } else {
                    fail(id, "set menu failed");
                }
            } else if ("open".equals(method)) {
                String url = input.optString("url");
                // external true opens the URL in another app and ignores failures; otherwise the
                // subclass's onOpenUrl decides. The call succeeds whenever the URL is non-empty.
                boolean external = input.optBoolean("external");
                if (!TextUtils.isEmpty(url)) {
                    if (external) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            HybridFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    } else {
                        onOpenUrl(url);
                    }
                    respond(id, null);
                } else {
                    fail(id, "url is empty");
                }
            } else if ("close".equals(method)) {
                closeActivity();
                respond(id, null);
            } else if (TextUtils.equals(method, "getThemeType")) {
                JSONObject jo = new JSONObject();
                jo.put("", themeType);
                respond(id, jo);
            } else if ("setTitleColor".equals(method)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read; a
                // value such as #FF3366 is applied to the title bar.
                String titleColor = input.optString("color");
                if (!TextUtils.isEmpty(titleColor)) {
                    setTitleBarColor(Color.parseColor(titleColor));
                }
            } else if ("setTitleTextColor".equals(method)) {
                String titleTextColor = input.optString("color");
                if (!TextUtils.isEmpty(titleTextColor)) {
                    setTitleTextColor(Color.parseColor(titleTextColor));
                }
            } else if ("setBackIconColor".equals(method)) {
                boolean black = input.optBoolean("black", true);
                if (black) {
                    setBackIcon(a.f.e.a_2.e(context, ThemeResources.ic_back_black));
                } else {
                    setBackIcon(a.f.e.a_2.e(context, ThemeResources.ic_back_white));
                }
            } else if ("setTitleIconColor".equals(method)) {
                boolean black = input.optBoolean("black", true);
                if (black) {
                    setBackIcon(a.f.e.a_2.e(context, ThemeResources.ic_back_black));
                    setCloseIcon(a.f.e.a_2.e(context, ThemeResources.ic_close_black));
                } else {
                    setBackIcon(a.f.e.a_2.e(context, ThemeResources.ic_back_white));
                    setCloseIcon(a.f.e.a_2.e(context, ThemeResources.ic_close_white));
                }
            } else if ("setStatusBarColor".equals(method)) {
                String statusColor = input.optString("color");
                if (!TextUtils.isEmpty(statusColor)) {
                    setStatusBarColor(Color.parseColor(statusColor));
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * 通知WebView已加载完成
         */
        public void notifyLoad() {
            // notifyLoad, notifyVisible, notifyInvisible and notifySizeChange send fixed event
            // names with no payload.
            notify("onload", null);
        }

        /**
         * 通知H5页面可见
         */
        public void notifyVisible() {
            notify("visible", null);
        }

        /**
         * 通知H5页面不可见
         */
        public void notifyInvisible() {
            notify("invisible", null);
        }

        /**
         * 通知WebView当前View大小发生变化
         */
        public void notifySizeChange() {
            notify("sizeChange", null);
        }

        /**
         * 通知WebView菜单被点击
         *
         * @param key 键
         */
        public void notifyMenuClick(String key) {
            // Wraps the key in a JSON object for the menu event; a JSONException is only printed.
            try {
                JSONObject jo = new JSONObject();
                jo.put("", key);
                notify("menu", jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * onResult
         *
         * @param id         id
         * @param resultCode 结果
         * @param success    是否执行成功
         * @throws JSONException JSONException
         */
        @Override
        public void onResult(String id, int resultCode, boolean success) throws JSONException {
            super.onResult(id, resultCode, success);
        }
    }

    /**
     * UserBridge
     */
    class UserBridge extends BaseJsHandler {


        /**
         * UserBridge
         */
        public UserBridge() {
            // Registered under UPUser; only getUserInfo is handled, answered with the same object
            // notifyUserChange sends.
            super("UPUser");
        }

        /**
         * handle
         *
         * @param id     id
         * @param method 方法名
         * @param input  提供方法执行的数据
         * @return boolean
         * @throws JSONException JSONException
         */
        @Override
        public boolean handle(String id, String method, JSONObject input) throws JSONException {
            if (TextUtils.equals(method, "getUserInfo")) {
                respond(id, buildUserInfo());
                return true;
            }
            return false;
        }

        /**
         * 通知js用户数据变更
         */
        public void notifyUserChange() {
            notify("userChange", buildUserInfo());
        }

        private JSONObject buildUserInfo() {
            // Returns null without a user. Groups are added only when their leading value is
            // present: cid fields when cid is non-empty, uid with sign and token when uid is
            // non-empty, then nickName and avatar each only if non-empty; a user with all of them
            // empty yields {}.
            if (userInfo != null) {
                try {
                    JSONObject userObj = new JSONObject();
                    if (!TextUtils.isEmpty(userInfo.cid)) {
                        userObj.put("", userInfo.cid);
                        userObj.put("", userInfo.cid);
                        userObj.put("", userInfo.cidSign);
                        userObj.put("cidToken", userInfo.cidToken);
                    }
                    if (!TextUtils.isEmpty(userInfo.uid)) {
                        userObj.put("uid", userInfo.uid);
                        userObj.put("sign", userInfo.sign);
                        userObj.put("token", userInfo.token);
                    }
                    if (!TextUtils.isEmpty(userInfo.nickName)) {
                        userObj.put("nickName", userInfo.nickName);
                    }
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        userObj.put("avatar", userInfo.avatar);
                    }
                    return userObj;
                } catch (JSONException e) {
                    // do nothing
                }
            }
            return null;
        }
    }

    /**
     * Camera/gallery chooser shown by showImageChooser; its listener is a plain field set through
     * setListener.
     */
    public static class ImageChooserDialog extends DialogFragment {
        ImageChooserListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutResources.image_chooser_dialog, container, false);
            view.findViewById(IdResources.gallery_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button calls the listener first and then a3().
                    if (listener != null) {
                        listener.onGallerySelected();
                    }
                    a3();
                }
            });
            view.findViewById(IdResources.camera_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraSelected();
                    }
                    a3();
                }
            });

            return view;
        }

        @Override
        public void w1(Bundle savedInstanceState) {
            super.w1(savedInstanceState);
            // STYLE_NO_TITLE removes the dialog's title area.
            setStyle(STYLE_NO_TITLE, 0);
        }

        public void setListener(ImageChooserListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Cancelling the dialog reports onCancelled, which cancels the pending upload.
            if (listener != null) {
                listener.onCancelled();
            }
        }

        public interface ImageChooserListener {
            void onCameraSelected();

            void onGallerySelected();

            void onCancelled();
        }
    }

    /**
     * Black full-screen holder for the custom view; onTouchEvent returning true consumes touches
     * that reach it, so they do not fall through to the views beneath.
     */
    class FullScreenContainer extends FrameLayout {
        public FullScreenContainer(Context context) {
            super(context);

            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

}
