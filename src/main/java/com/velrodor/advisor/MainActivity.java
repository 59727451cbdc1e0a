/*
 * Main screen with four fragment tabs and an unread badge on the message tab, fed by
 * MessageManager2's count. A static flag records whether it is running, so
 * openUrlAfterMainLaunched either navigates at once or queues URLs that onResume opens later.
 * Deep-link intents in onCreate and onNewIntent pick a tab or open a page. onCreate also logs in,
 * starts market data, asks for permissions, checks for upgrades and requests a tab ad. mIsDestroy
 * keeps late upgrade and ad callbacks from touching a destroyed activity.
 */
package com.velrodor.advisor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.velrodor.advisor.fragment.UTGHomeFragment;
import com.velrodor.advisor.fragment.UTGMasterFragment;
import com.velrodor.advisor.fragment.UTGMessageFragment;
import com.velrodor.advisor.navigation.AdvisorNavigator;
import com.velrodor.advisor.widget.UTGMainTabHost;
import com.velrodor.advisor.widget.UTGMainTabView;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.upgrade.UpgradeChecker;
import com.velrodor.market.MarketMainFragment;
import com.velrodor.market.MarketManager;
import com.velrodor.market.optional.MarketOptionalNewsActivity;
import com.velrodor.message.MessageManager2;
import com.velrodor.sdk.message.ChangeListener;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity implements UTGMainTabHost.OnTabChangedListener, UpgradeChecker.UpgradeListener {
    /**
     * 主页面是否启动
     */
    private static boolean sLaunched;
    /**
     * 等待打开的URL栈
     */
    private static Stack<String> sPendingUrl = new Stack<>();

    /**
     * 是否首次安装
     */
    private boolean mIsFirstInstall;
    /**
     * 是否新版本
     */
    private boolean mIsNewVersion;
    /**
     * 消息监听器
     */
    private ChangeListener mListener;
    /**
     * 消息页面下标
     */
    private int mMessageIndex = -1;
    /**
     * 默认的TAB
     */
    private int mDefaultTab = 0;
    /**
     * 上一次按返回键的时间戳
     */
    private long mLastBackTime = 0;

    /**
     * Set in onDestroy and checked by the asynchronous callbacks, including inside the delayed
     * upgrade runnable.
     */
    private boolean mIsDestroy = false;

    /**
     * 如果页面已经启动, 则直接打开URL, 否则放到等待列表
     *
     * @param context 上下文
     * @param url     URL
     * @return 如果页面已经启动并且URL处理了, 则返回true, 否则返回false
     */
    public static boolean openUrlAfterMainLaunched(Context context, String url) {
        // Null or empty URLs are dropped without being queued, and before launch the result is
        // always false.
        if (sLaunched) {
            UrlNavigator.navigate(context, url);
            return true;
        }
        if (!TextUtils.isEmpty(url)) {
            sPendingUrl.push(url);
        }
        return false;
    }

    /**
     * Tab切换控件
     */
    private UTGMainTabHost mTabHost;
    /**
     * Indexed the same as the fragments given to the tab host, so mMessageIndex addresses the
     * message tab's view.
     */
    private UTGMainTabView[] mTabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onPause and onDestroy only when the activity is finishing, so a
        // configuration-change recreation leaves it true.
        sLaunched = true;
        mIsFirstInstall = AppConfig.isFirstInstall(this);
        // Both flags are read before setNewVersion stores the current version name below, so they
        // compare this launch with the previous one.
        mIsNewVersion = AppConfig.isNewVersion(this);
        if (mIsFirstInstall) {
            AppConfig.setInstallTime(this, System.currentTimeMillis());
        }
        UserApi.autoLogin(this);
        MarketManager.start(this);
        AppConfig.setNewVersion(this, AppContextHelper.getVersionName(this));
        setContentView(R.layout.utg_main_activity);
        AppContextHelper.setStatusBarColor(getWindow(), Color.WHITE);
        // The tab host must exist before goTabIfNecessary runs, so the deep-linked tab is applied
        // to it.
        initTabHost();
        AppConfig.checkAndRequestPermission(this);
        checkUpgrade();
        if (OpenApi.isHuaweiAvailable(this)) {
            HMSAgent.checkUpdate(this, null);
        }
        goTabIfNecessary(getIntent());
        registerListener();
        // AdManager gets only a soft reference. The mADCallback field, set when the activity is
        // constructed, keeps the callback reachable while the activity lives.
        AdManager.getInstance(this).request(AdManager.utgMainTabImage, true, new SoftReference<>(mADCallback));
    }

    private void registerListener() {
        // The null check keeps the listener from being added twice; unRegisterListener removes it
        // on destroy.
        if (mListener == null) {
            mListener = new ChangeListener() {
                @Override
                public void onChange(int unreadCount) {
                    if (mMessageIndex != -1) {
                        mTabViews[mMessageIndex].showCount(unreadCount);
                    }
                }
            };
            MessageManager2.getInstance(this).addCountListener(mListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        goURLIfNecessary();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goTabIfNecessary(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            sLaunched = false;
        }
    }

    @Override
    protected void onDestroy() {
        unRegisterListener();
        super.onDestroy();
        mIsDestroy = true;
        if (isFinishing()) {
            sLaunched = false;
        }
    }

    private void unRegisterListener() {
        if (mListener != null) {
            MessageManager2 messageManager2 = MessageManager2.getInstance(this);
            messageManager2.removeCountListener(mListener);
            mListener = null;
        }
    }

    /**
     * 看是否有URL等待处理, 如果有的话则打开URL
     */
    private void goURLIfNecessary() {
        // The stack is last-in first-out and each resume opens one URL. With A then B queued, B
        // opens on the first resume and A on the next.
        if (!sPendingUrl.empty()) {
            UrlNavigator.navigate(this, sPendingUrl.pop());
        }
    }

    /**
     * 根据传递进来的参数, 看是否应该Tab打开指定的Tab
     *
     * @param intent 传递进来的参数
     */
    private void goTabIfNecessary(Intent intent) {
        // Reads the host and type query of the intent data. News with optional opens the
        // optional-news screen. Market with assistant opens the H5 page with uid and token, both
        // empty when logged out. Both cases stop there.
        if (intent == null || intent.getData() == null) {
            return;
        }
        boolean needReturn = false;
        String host = intent.getData().getHost();
        String type = intent.getData().getQueryParameter("type");
        if ("news".equals(host) && "optional".equals(type)) {
            startActivity(new Intent(this, MarketOptionalNewsActivity.class));
            needReturn = true;
        } else if ("market".equals(host) && "assistant".equals(type)) {
            String uid = "";
            String token = "";
            UPUser user = UserApi.getUser(this);
            if (user != null) {
                uid = user.getUid();
                String[] uidTokenAndSign = user.getUidTokenAndSign();
                token = uidTokenAndSign[0];
            }
            UrlNavigator.navigate(this, Uri.parse(ServerUrls.upgoH5Url).buildUpon()
                .appendQueryParameter("sUid", uid)
                .appendQueryParameter("token", token)
                .toString());
            needReturn = true;
        } else if("market".equals(host) && "optional".equals(type)){

        }
        if(needReturn){
            return;
        }
        // Other links pick a tab. Market selects tab 1 and forwards type to MarketMainFragment,
        // advisor selects tab 2, and any other host keeps the current default.
        if ("market".equals(host)) {
            mDefaultTab = 1;
            MarketMainFragment.goMarket(type);
        } else if ("advisor".equals(host)) {
            mDefaultTab = 2;
        }
        if (mTabHost != null) {
            mTabHost.setCurrentTab(mDefaultTab);
        }
    }

    /**
     * 初始化Tab切换控件
     */
    private void initTabHost() {
        // The icon and title arrays below follow this order, so adding or moving a tab means
        // changing all three arrays together.
        Fragment[] fragments = new Fragment[4];
        fragments[0] = UTGHomeFragment.instance(mIsFirstInstall, mIsNewVersion);
        fragments[1] = new MarketMainFragment();
        fragments[2] = new UTGMasterFragment();
        fragments[3] = new UTGMessageFragment();
        // 找出UTGMessageFragment的位置
        for (int i = 0; i < fragments.length; i++) {
            // With this array the loop stops at index 3.
            if (fragments[i] instanceof UTGMessageFragment) {
                mMessageIndex = i;
                break;
            }
        }

        int[] tabIcons = {R.drawable.utg_tab_home_selector,
            R.drawable.utg_tab_optional_selector,
            R.drawable.utg_tab_master_selector,
            R.drawable.utg_tab_message_selector};
        String[] titles = {getResources().getString(R.string.utg_main_tab_home_text),
            getResources().getString(R.string.utg_main_tab_optional_text),
            getResources().getString(R.string.utg_main_tab_master_text),
            getResources().getString(R.string.utg_main_tab_message_text)};
        mTabViews = new UTGMainTabView[titles.length];
        for (int i = 0, len = titles.length; i < len; i++) {
            UTGMainTabView tabView = new UTGMainTabView(this);
            tabView.setIcon(tabIcons[i]);
            tabView.setText(titles[i]);
            mTabViews[i] = tabView;
        }
        mTabHost = (UTGMainTabHost) findViewById(R.id.main_tab);
        mTabHost.setup(getSupportFragmentManager(), R.id.main_fragment, fragments);
        mTabHost.setTabView(mTabViews);
        mTabHost.setOnTabChangedListener(this);
        // Selects the default tab, still 0 here; goTabIfNecessary may change it afterwards.
        mTabHost.setCurrentTab(mDefaultTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            // Two back presses within 3000 ms finish the activity. A press at 10000 ms shows the
            // toast and a press at 12500 ms finishes. A second press at 14000 ms would instead
            // show the toast again and start a new window.
            if (time - mLastBackTime < 3000) {
                finish();
            } else {
                ToastUtil.makeText(this, getResources().getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();
                mLastBackTime = time;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabChanged(int tabIndex) {
        for (int i = 0; i < mTabHost.getTabCount(); i++) {
            // Only the tab at tabIndex is marked selected, and all others are cleared.
            mTabHost.getTab(i).setSelected(i == tabIndex);
        }
    }

    /**
     * 检查版本升级
     */
    private void checkUpgrade() {
        UpgradeChecker upgradeChecker = new UpgradeChecker(this, this);
        upgradeChecker.checkUpdate();
    }

    @Override
    public void onUpgrade(final UpgradeChecker.UpgradeInfo info) {
        if (mIsDestroy) {
            return;
        }
        // 非强制升级时控制提示间隔
        if (!info.forceUpgrade && UpgradeChecker.checkDelayTime(this, info.versionCode)) {
            return;
        }
        // The Handler uses the calling thread's looper. mIsDestroy is checked again inside because
        // the activity can be destroyed during the 200 ms delay. Exceptions from opening the
        // upgrade screen are swallowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsDestroy) {
                    return;
                }
                try {
                    AdvisorNavigator.startUpgradeActivity(MainActivity.this, info.downloadUrl, info.title, info.content, info.versionName,
                        info.forceUpgrade);
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onNoNewVersion() {

    }

    private AdCallback mADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean cached, UPADResponse response) {
            if (mIsDestroy) {
                return;
            }
            // Only cached responses with at least one material are used. The first material is
            // recorded as exposed and shown on the tab host.
            if (!cached || response == null) {
                return;
            }
            if (response.materials.isEmpty()) {
                return;
            }
            UPADMaterial material = response.materials.get(0);
            AdManager.getInstance(MainActivity.this).exposure(material);
            mTabHost.setAdData(material);
        }
    };
}
