/*
 * Runs the app's bottom-tab main screen. Tab descriptors come from ConfigManager, or a built-in
 * list when it has none, and are filtered by id. Each descriptor becomes one fragment and one
 * inflated tab view, which are handed to MainTabHost; the host reports clicks and switches back
 * through tabListener. Deep-link intents choose a tab by fragment class. URLs that arrive while no
 * instance is active wait in a static stack until the next resume. Config-change broadcasts
 * rebuild the tabs, or defer the rebuild until onResume, and the agreement and upgrade checks run
 * once on an instance's first resume.
 */
package com.velrodor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.FeatureInitializer;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.stock.StockRecommendManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.upgrade.UpgradeChecker;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.main.HomeFragment;
import com.velrodor.main.MarketFragment;
import com.velrodor.main.MineFragment;
import com.velrodor.main.WebFragment;
import com.velrodor.resources.AppEventManager;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.market.optional.OptionalFragment;
import com.velrodor.stocklist.MainTabFragment;
import com.velrodor.notification.AlertMessageManager;
import com.velrodor.upgrade.AppUpgradeActivity;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class MainActivity extends BaseActivity {
    /**
     * Shared by every instance: set in onCreate and cleared in onPause or onDestroy only when
     * finishing, so a recreation that is not finishing leaves it true. handleOrQueueUrl reads it
     * to decide between opening a URL now and queueing it.
     */
    private static boolean appActive;
    private MainTabHost tabHost;
    /**
     * Position i matches tab i in tabHost because buildTabFragments builds fragments and views in
     * this order; getTabItem and the repaint code depend on that match.
     */
    private List<ConfigParser.TabInfo2> tabItems = new ArrayList<>();
    /**
     * Last connectivity state seen, so the connectivity broadcast acts only when the state flips.
     */
    private boolean networkConnected = false;
    /**
     * Fragment class chosen by the last deep link, set only in handleIntent; after a rebuild it is
     * used to find the same tab at its new index.
     */
    private Class<?> currentTabClass = null;
    /**
     * Index that the posted selectTab call selects after a build; restored from saved state in
     * onCreate, otherwise 0.
     */
    private int currentTabIndex = 0;
    private long lastBackPressTime = 0;
    /**
     * Set when a config change arrives while not resumed; onResume rebuilds and clears it.
     */
    private boolean needsTabRefresh = false;
    private boolean startupChecksDone = false; // 启动检查是否已执行
    /**
     * LIFO queue of URLs received with no active instance. openPendingUrl pops one per resume, so
     * with two queued the later one opens first and the earlier waits for another resume.
     */
    private static Stack<String> pendingUrls = new Stack<>();
    private ThemeShareDialog mainDialog;

    /**
     * Returns true only when the URL was opened at once; a queued URL and an empty URL, which is
     * dropped rather than queued, both return false.
     */
    public static boolean handleOrQueueUrl(Context context, String url) {
        if (appActive) {
            UrlSchemeUtils.startUrl(context, url);
            return true;
        } else {
            if (!TextUtils.isEmpty(url)) {
                pendingUrls.push(url);
            }
            return false;
        }
    }

    private void checkAgreement() {
        // Reports when the report has never succeeded or the guid has changed since.
        if (!AppConfig.isReportClientInfo(this) || AppConfig.isGuidChanged(this)) {
            UserManager.reportClientInfo(this, new ResultCallback<Boolean>() {
                @Override
                public void onResult(ApiResult<Boolean> result) {
                    // The result can arrive after the activity is gone, so late callbacks are
                    // ignored.
                    if (destroyed) {
                        return;
                    }
                    if (result.isSuccessful()) {
                        Boolean reported = result.getData();
                        // Only a non-null true marks the report done; a failure or false leaves
                        // the flag unset, so a later MainActivity instance tries again.
                        if (reported != null && reported.booleanValue()) {
                            AppConfig.setReportClientInfo(MainActivity.this, true);
                        }
                    }
                }
            });
        }
    }

    private void refreshTabConfig() {
        List<ConfigParser.TabInfo2> tabs = loadTabs();
        // Rebuilds only when CommonUtils.isSameHashesOrdered judges the new list different;
        // otherwise the existing fragments, views and selection are kept.
        if (!CommonUtils.isSameHashesOrdered(tabItems, tabs)) {
            tabItems.clear();
            if (tabs != null) {
                tabItems.addAll(tabs);
            }
            
            if (!tabItems.isEmpty()) {
                buildTabFragments(tabItems);
                // 重建之后，在新Tab中找到当前选中Tab的类
                Class<?> formerTabClass = currentTabClass;
                if (formerTabClass != null) {
                    int index = tabHost.indexOf(formerTabClass);
                    if (index != -1) {
                        currentTabIndex = index;
                    }
                }
                // Deferred to the view's message queue and guarded against destruction. Because
                // setTabs reset the current tab to -1, the later setCurrentTab always commits a
                // switch.
                tabHost.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            selectTab(currentTabIndex);
                        }
                    }
                });
            }
        }
    }

    private void showMainDialog(String url) {
        // Kept in a field so dismissMainDialog can close it when the next intent arrives.
        mainDialog = new ThemeShareDialog();
        mainDialog.setShareInfo("全部", url);
        mainDialog.setShowHeader(false);
        mainDialog.show(getSupportFragmentManager(), "main-dialog");
    }

    private MainTabHost.TabChangeListener tabListener = new MainTabHost.TabChangeListener() {
        @Override
        public void onTabClick(int tab) {
            // Counted before setCurrentTab runs, so a click on the tab that is already selected is
            // counted too.
            Fragment fragment = tabHost.getFragment(tab);
            if (fragment instanceof HomeFragment) {
                TeachAnalytics.trackCount("cd001");
            } else if (fragment instanceof OptionalFragment) {
                TeachAnalytics.trackCount("cd002");
            } else if (fragment instanceof MainTabFragment) {
                TeachAnalytics.trackCount("cd003");
            } else if (fragment instanceof MarketFragment) {
                TeachAnalytics.trackCount("cd004");
            } else if (fragment instanceof MineFragment) {
                ;
            }
        }

        @Override
        public void onTabChanged(int oldTab, int newTab) {
            // Called only when the index actually changes, so only the two affected tab views are
            // repainted.
            updateTabIcons(oldTab, newTab);
        }
    };

    /**
     * Icon choice for each state goes in this order: a non-zero local resource, then a URL loaded
     * with the default drawable as placeholder, then the default drawable. A null descriptor gets
     * the defaults, and a null or empty title shows "--".
     */
    private void updateTabView(View tabView, ConfigParser.TabInfo2 tabInfo, boolean selected) {
        ImageView imageView = tabView.findViewById(R.id.up_common_badge_anchor_view);
        TextView textView = tabView.findViewById(R.id.main_tab_text);

        if (tabInfo != null) {
            if (selected) {
                if (tabInfo.selectedIconRes != 0) {
                    imageView.setImageResource(tabInfo.selectedIconRes);
                } else if (!TextUtils.isEmpty(tabInfo.selectedIconUrl)) {
                    ImageRequest.load(this, tabInfo.selectedIconUrl)
                            .placeholder(R.drawable.main_tab_default_selected)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.main_tab_default_selected);
                }
            } else {
                if (tabInfo.normalIconRes != 0) {
                    imageView.setImageResource(tabInfo.normalIconRes);
                } else if (!TextUtils.isEmpty(tabInfo.normalIconUrl)) {
                    ImageRequest.load(this, tabInfo.normalIconUrl)
                            .placeholder(R.drawable.main_tab_default_unselected)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.main_tab_default_unselected);
                }
            }
        } else {
            if (selected) {
                imageView.setImageResource(R.drawable.main_tab_default_selected);
            } else {
                imageView.setImageResource(R.drawable.main_tab_default_unselected);
            }
        }

        String text = tabInfo == null ? null : tabInfo.title;
        textView.setText(TextUtils.isEmpty(text) ? "--" : text);

        int colorRes = selected ? R.color.up_main_tab_text_selected_color : R.color.up_main_tab_text_unselected_color;
        textView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    private void updateTabIcons(int oldTab, int newTab) {
        // oldTab is -1 on the first selection after setTabs; the bounds checks skip it, so only
        // the new tab is painted.
        if (oldTab >= 0 && oldTab < tabHost.getTabCount()) {
            View oldTabView = tabHost.getTabView(oldTab);
            if (oldTabView != null) {
                updateTabView(oldTabView, getTabItem(oldTab), false);
            }
        }

        if (newTab >= 0 && newTab < tabHost.getTabCount()) {
            View newTabView = tabHost.getTabView(newTab);
            if (newTabView != null) {
                updateTabView(newTabView, getTabItem(newTab), true);
            }
        }
    }

    /**
     * Skipped on a new install. A prompt opens when the update is forced or when
     * checkDelayTime returns false for that versionCode.
     */
    private void checkAppUpgrade() {
        if (!AppConfig.isNewInstall(this)) {
            new UpgradeChecker(this, new UpgradeChecker.UpgradeListener() {
                @Override
                public void onNoNewVersion() {

                }

                @Override
                public void onUpgrade(UpgradeChecker.UpgradeInfo info) {
                    if (destroyed) {
                        return;
                    }
                    if (info.forceUpgrade || !UpgradeChecker.checkDelayTime(MainActivity.this, info.versionCode)) {
                        final Intent intent = new Intent(MainActivity.this, AppUpgradeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", info.downloadUrl);
                        intent.putExtra("title", info.title);
                        intent.putExtra("desc", info.content);
                        intent.putExtra("verName", info.versionName);
                        intent.putExtra("isForced", info.forceUpgrade);
                        // Handler() binds to the calling thread's Looper. The launch waits 200 ms,
                        // re-checks destroyed because the activity may have gone in that time, and
                        // ignores any exception from startActivity.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    return;
                                }
                                try {
                                    MainActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }, 200);
                    }
                }

                @Override
                public void onFailure() {

                }
            })
                    .checkUpdate();
        }
    }

    /**
     * Fallback when ConfigManager has no tabs. It covers ids 1, 2, 3, 4 and 6; id 5 is left out
     * because loadTabs drops an id-5 tab without a URL.
     */
    private List<ConfigParser.TabInfo2> createDefaultTabs() {
        List<ConfigParser.TabInfo2> result = new ArrayList<>();
        result.add(new ConfigParser.TabInfo2(1, "首页",
                R.drawable.main_tab_home_unselected, R.drawable.main_tab_home_selected, null));
        result.add(new ConfigParser.TabInfo2(2, "行情",
                R.drawable.main_tab_hq_unselected, R.drawable.main_tab_hq_selected, null));
        result.add(new ConfigParser.TabInfo2(3, "题材宝",
                R.drawable.main_tab_catch_stock_unselected, R.drawable.main_tab_catch_stock_selected, null));
        result.add(new ConfigParser.TabInfo2(4, "自选",
                R.drawable.main_tab_optional_unselected, R.drawable.main_tab_optional_selected, null));
        result.add(new ConfigParser.TabInfo2(6, "我的",
                R.drawable.main_tab_mine_unselected, R.drawable.main_tab_mine_selected, null));
        return result;
    }

    /**
     * Returns null outside the list, and updateTabView then paints the default look.
     */
    private ConfigParser.TabInfo2 getTabItem(int index) {
        return index >= 0 && index < tabItems.size() ? tabItems.get(index) : null;
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        // A login change makes the visible fragment run onShow again; only the current fragment is
        // told.
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            Fragment fragment = tabHost.getCurrentFragment();
            if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).onShow();
            }
        } else if ("USER_INFO_CHANGE_ACTION".equals(action)) {
            Fragment fragment = tabHost.getCurrentFragment();
            if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).onVisibleChanged(intent.getBooleanExtra("isRightChange", false));
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Acts only on a flip; the baseline is taken in onCreate before the receivers are
            // registered.
            boolean currentConnected = NetworkUtil.isConnected(context);
            if (networkConnected != currentConnected) {
                if (currentConnected) {
                    Fragment fragment = tabHost.getCurrentFragment();
                    if (fragment instanceof BaseRefreshFragment) {
                        ((BaseRefreshFragment) fragment).onHide();
                    }
                }
                networkConnected = currentConnected;
            }
        }
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        if ("ACTION_CONFIG_CHANGED".equals(intent.getAction())) {
            // A rebuild while not resumed is deferred through needsTabRefresh to the next
            // onResume.
            if (resumed) {
                refreshTabConfig();
            } else {
                needsTabRefresh = true;
            }
        }
    }

    /**
     * Falls back to the default tabs when the config list is null or empty. It then removes nulls,
     * ids outside 1 to 6, and id-5 entries with an empty url. For example, ids [1, null, 7, 5
     * without url, 3] become [1, 3]. The filtering can leave an empty list, and callers then build
     * nothing.
     */
    private List<ConfigParser.TabInfo2> loadTabs() {
        List<ConfigParser.TabInfo2> result = ConfigManager.getInstance(this).getTabs();
        if (result == null || result.isEmpty()) {
            result = createDefaultTabs();
        }
        Iterator<ConfigParser.TabInfo2> iterator = result.iterator();
        while (iterator.hasNext()) {
            ConfigParser.TabInfo2 t = iterator.next();
            if (t == null) {
                iterator.remove();
                continue;
            }
            int id = t.id;
            // buildTabFragments handles exactly these six ids, so every entry that survives maps
            // to a non-null fragment.
            if (id != 1 && id != 2 && id != 3 && id != 4 && id != 5 && id != 6) {
                iterator.remove();
                continue;
            }
            if (id == 5 && TextUtils.isEmpty(t.url)) {
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    protected void initStatusBarColor() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.up_common_background_color));
    }

    /**
     * Routes on the data URI: the host selects the area, the path selects the action, and query
     * parameters carry sub-selections. Intents without data are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String kind = uri.getHost();
        String action = uri.getPath();
        String type = uri.getQueryParameter("type");
        String subtype = uri.getQueryParameter("subtype");
        String tab = uri.getQueryParameter("tab");
        String subTab = uri.getQueryParameter("subTab");
        String dialogUrl = uri.getQueryParameter("url");

        // Any earlier dialog is closed for every intent with data, even one that opens no new
        // dialog.
        dismissMainDialog();

        Class<?> target = null;
        if ("main".equals(kind) && "/dialog".equals(action)) {
            if (!TextUtils.isEmpty(dialogUrl)) {
                showMainDialog(dialogUrl);
            }
            return;
        } else if ("market".equals(kind)) {
            if ("optional".equals(type)) {
                target = OptionalFragment.class;
            } else if ("special".equals(type)) {
                target = MarketFragment.class;
            } else {
                target = MainTabFragment.class;
            }
        } else if ("catch".equals(kind)) {
            if ("period".equals(tab)) {
                target = MainTabFragment.class;
            } else {
                target = MarketFragment.class;
            }
        } else if ("vip".equals(kind)) {
            target = WebFragment.class;
        } else if ("main".equals(kind) && "/page".equals(action)) {
            target = HomeFragment.class;
        }

        // The requested sub-tab is stored on the fragment class before the switch happens.
        if (target == MainTabFragment.class) {
            MainTabFragment.setPendingTab(type, subtype);
        } else if (target == MarketFragment.class) {
            // "stock" returns without switching tabs, and "pool" opens a separate screen through
            // AppRouter and also returns; any other value is forwarded to MarketFragment.
            if (TextUtils.equals(tab, "stock")) {
                return;
            } else if (TextUtils.equals(tab, "pool")) {
                AppRouter.openCatchWatch(this, subTab);
                return;
            } else {
                MarketFragment.requestTab(kind, tab, subTab);
            }
        }

        // indexOf returns -1 when no route matched (target is null) or when the configured tabs
        // lack that class, and in both cases the selection is unchanged.
        int selectTab = tabHost.indexOf(target);
        if (selectTab != -1) {
            currentTabClass = target;
            currentTabIndex = selectTab;
            if (tabHost != null) {
                tabHost.setCurrentTab(selectTab);
            }
        }
    }

    /**
     * Opens at most one queued URL per call, the most recently pushed.
     */
    private void openPendingUrl() {
        if (!pendingUrls.empty()) {
            UrlSchemeUtils.startUrl(this, pendingUrls.pop());
        }
    }

    private void dismissMainDialog() {
        // The field is cleared even if the dialog had already closed, so a dismissed dialog is
        // never reused.
        if (mainDialog != null) {
            if (mainDialog.isShowing()) {
                mainDialog.dismiss();
            }
            mainDialog = null;
        }
    }

    /**
     * All tab views are first painted, the given tab as selected and the rest unselected, so the
     * result holds even when setCurrentTab does not switch.
     */
    private void selectTab(int tab) {
        int count = tabHost.getTabCount();
        for (int i = 0; i < count; ++i) {
            View tabView = tabHost.getTabView(i);
            if (tabView != null) {
                updateTabView(tabView, getTabItem(i), i == tab);
            }
        }

        tabHost.setCurrentTab(tab);
    }

    /**
     * Builds one fragment and one inflated tab view per descriptor, in the same order. That keeps
     * the two arrays the same length, which setTabs requires before it adds any views. Views are
     * inflated against the host's container without attaching, because setTabs adds them itself
     * with equal weights.
     */
    private void buildTabFragments(List<ConfigParser.TabInfo2> tabInfos) {
        List<Fragment> fragments = new ArrayList<>();
        List<View> tabViews = new ArrayList<>();

        for (int i = 0; i < tabInfos.size(); ++i) {
            ConfigParser.TabInfo2 tabInfo = tabInfos.get(i);
            BaseRefreshFragment fragment = null;
            int id = tabInfo.id;
            if (id == 1) {
                fragment = new HomeFragment();
            } else if (id == 2) {
                fragment = new MainTabFragment();
            } else if (id == 3) {
                fragment = new MarketFragment();
            } else if (id == 4) {
                fragment = new OptionalFragment();
            } else if (id == 5) {
                fragment = WebFragment.newInstance(tabInfo.url);
            } else if (id == 6) {
                fragment = new MineFragment();
            }
            fragments.add(fragment);
            // The cast requires the main_tab_item layout's root to be a UPDotBadgeView.
            UPDotBadgeView view = (UPDotBadgeView) LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabHost.getContainer(), false);
            tabViews.add(view);
            if (fragment instanceof MarketFragment) {
                view.setNodeId("07");
            }
        }
        tabHost.setTabs(fragments.toArray(new Fragment[0]), tabViews.toArray(new View[0]));
    }

    /**
     * Unlike refreshTabConfig, this always rebuilds and keeps currentTabIndex unchanged, whether
     * it is 0 or restored from saved state.
     */
    private void initTabs() {
        tabItems.clear();
        List<ConfigParser.TabInfo2> items = loadTabs();
        if (items != null) {
            tabItems.addAll(items);
        }

        if (!tabItems.isEmpty()) {
            buildTabFragments(tabItems);
            tabHost.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        selectTab(currentTabIndex);
                    }
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppCompatDelegate's night mode value 2 forces the dark theme and 1 forces the light
        // theme.
        AppCompatDelegate.setDefaultNightMode(AppConfig.isNightMode(this) ? 2 : 1);

        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("cur_tab_index");
        }

        // Set before any intent handling, so URLs received from now on open directly instead of
        // being queued.
        appActive = true;

        AppConfig.refreshInstallInfo(this);
        UserManager.init(this);
        AppEventManager.init(this);
        OptionalStockCache.init(this);
        BlockManager.refreshBlocks(this, true);
        ConfigManager.refreshConfig(this, true);
        StockRecommendManager.refresh(this);
        IndexConfigManager.refreshIndex(this, true);

        if (SecretConfig.hideStockName) {
            FeatureInitializer.init(this);
        }

        setContentView(R.layout.main);

        tabHost = findViewById(R.id.main_tab);
        // setup must precede initTabs, because setTabs and the fragment transactions use this
        // manager and container id.
        tabHost.setup(getSupportFragmentManager(), R.id.main_fragment);
        tabHost.setOnTabChangedListener(tabListener);

        initTabs();

        FieldConfig.upgrade(this);

        PermissionUtil.requestOnStart(this);

        // Runs after initTabs so indexOf can see the fragments. The posted selectTab reads
        // currentTabIndex only when it runs, so it picks up the deep-linked index; there
        // setCurrentTab is a no-op and only the repaint applies.
        handleIntent(getIntent());

        // Baseline taken before the receivers are registered, so a first broadcast that reports
        // the same state changes nothing.
        networkConnected = NetworkUtil.isConnected(this);

        registerActivityReceiver("USER_LOGIN_STATE_CHANGE_ACTION", "USER_INFO_CHANGE_ACTION", ConnectivityManager.CONNECTIVITY_ACTION);
        registerLocalReceiver("ACTION_CONFIG_CHANGED");
    }

    @Override
    protected void onDestroy() {
        // A destroy that is not finishing, such as a configuration recreation, keeps appActive
        // true for the new instance.
        if (isFinishing()) {
            appActive = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = tabHost.getCurrentFragment();
            // When the web fragment reports ready, the back key returns here and skips the
            // double-press exit logic.
            if (fragment instanceof WebFragment) {
                if (((WebFragment) fragment).isWebReady()) {
                    return false;
                }
            }
            long currentTime = System.currentTimeMillis();
            // Two presses within 3000 ms exit. Pressing at 10000 ms shows the toast and records
            // the time; a press at 12500 ms (2500 apart) finishes, while one at 13500 ms (3500
            // apart) shows the toast again.
            if (currentTime - lastBackPressTime >= 3000) {
                ToastUtil.makeText(this, R.string.back_again_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because the activity is reused for new deep links, which only arrive here.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            appActive = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 666) {
            AppInitHelper.initAfterPermissions(UPApplication.getInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A queued URL is opened on every resume, not just the first.
        openPendingUrl();
        AlertMessageManager.showSavedAlert(this);
        // Applies a config change that arrived while the activity was paused.
        if (needsTabRefresh) {
            refreshTabConfig();
            needsTabRefresh = false;
        }
        // Runs once per activity instance, on its first resume.
        if (!startupChecksDone) {
            checkAgreement();
            checkAppUpgrade();
            startupChecksDone = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves -1 when no tab has been selected yet.
            outState.putInt("cur_tab_index", tabHost.getCurrentTab());
        }
    }
}
