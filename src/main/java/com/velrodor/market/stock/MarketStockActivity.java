/*
 * Shows a swipeable detail screen for a list of stocks, one pager page per quote, with a title bar
 * for the current quote's price and change and a bottom bar of actions such as watchlist add or
 * remove, decision tools, trade, price alarm, diagnosis and share. checkAndInit fills mDataList
 * and mDefaultItem from a URI or from extras, and initView then binds the views and builds the
 * pager. updateCurrentData turns the item at a page index into mCurrentData and refreshes the
 * title and every button's visibility. Page swipes, quote pushes from pages, watchlist group
 * changes and returns from landscape mode all lead back to it, and the click handlers read
 * mCurrentData. Popups are built on first use and dropped on dismiss.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.share.InviteCountManager;
import com.velrodor.common.share.StockSharePopup;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.market.dialog.AddOptionalLoginDialog;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.market.optional.GroupCallback;
import com.velrodor.market.optional.GroupChangeListener;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.market.stock.detail.ThemeStockFragment;
import com.velrodor.market.stock.signal.StockIndexTabs;
import com.velrodor.market.stock.signal.StockTabPresenter;
import com.velrodor.market.view.MarketStockAdvisorADView;
import com.velrodor.market.view.MarketStockHisMinuteView;
import com.velrodor.market.view.pager.StockPagerAdapter;
import com.velrodor.common.BasePageFragment;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.UserApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MarketStockActivity extends UPBaseFragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        StockSharePopup.ShareItemListener, StockPageListener,
        GroupChangeListener {

    /**
     * Request code for MarketStockLandActivity. onActivityResult acts on it only when the result
     * is RESULT_OK.
     */
    private static final int REQUEST_LAND = 1;

    private ViewPager mViewPager;
    /**
     * One quote per pager page. onDataChanged writes fresh quotes back at the current index, so
     * swiping back, saving state and landscape mode all see the latest values.
     */
    private ArrayList<StockQuote> mDataList;
    /**
     * Starting page. It is set by checkAndInit and later overwritten by the index that landscape
     * mode returns.
     */
    private int mDefaultItem;
    private TextView mNameView;
    private TextView mCodeView;
    private TextView mStockTypeView;
    private TextView mStockStatusView;
    private TextView mStockTimeView;
    private TextView mNowPriceView;
    private TextView mChangeValueView;
    private TextView mChangeRatioView;

    /**
     * Height threshold read once from resources. setTitleBottomViewVisibility compares page
     * heights against it.
     */
    private int mHandicapHeight;

    /**
     * setTitleBottomViewVisibility switches between this row and mTitleBottomView2, hiding one
     * whenever it shows the other.
     */
    private View mTitleBottomView1;
    private View mTitleBottomView2;

    /**
     * setOptionalViewVisibility shows this Add button, the Remove button or the More button,
     * depending on watchlist membership and allowShowBottomMoreView.
     */
    private View mAddOptionView;
    private View mRemoveOptionView;
    private View mBottomMoreView;
    private View mDecisionView;
    private View mTradeView;
    /**
     * Red tip dot on the trade button. It is hidden for good once MarketSettings records a trade
     * click.
     */
    private View mTradeTipsView;
    private View mPriceAlarmView;
    private View mDiagnosticView;

    private View mHkHqRefreshExplainView;
    private View mStockSlideGuideView;

    private StockPagerAdapter mAdapter;

    private MarketStockAdvisorADView mAdvisorADView;

    /**
     * The three popups below are built lazily and set back to null when dismissed while showing,
     * so the next show builds a fresh one.
     */
    private FocusPopupWindow mDecisionPopupWindow;
    private FocusPopupWindow mMorePopupWindow;
    private FocusPopupWindow mShareTipPopupWindow;

    /**
     * Built once by getGiftShareDialog and reused, so the invite-count callback retitles the same
     * popup that was shown.
     */
    private StockSharePopup mGiftSharedDialog;

    //当前展示的股票
    private StockQuote mCurrentData;

    private MarketStockHisMinuteView mHisMinuteView;
    private View mLandButton;
    /** The stock's theme tab while it shows; it shows the landscape button when its list may be read. */
    private ThemeStockFragment mTrendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkAndInit must run before initView, because initView and the pager read mDataList and
        // mDefaultItem. A bad intent finishes the activity before any layout is set.
        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.up_market_stock_activity);
        initView();
        // Registered only after the views exist, because onGroupsChanged touches the bottom
        // buttons. onDestroy unregisters it.
        GroupManager.registerListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share tip is the one popup opened without focus or outside-touch dismissal, so it is
        // closed here explicitly.
        dismissShareTipPopWindow();
        GroupManager.unregisterListener(this, this);
    }

    /**
     * Accepts either a URI or parcelable extras and returns true only for a non-empty list. For a
     * URI, "setcode" and "code" are parallel lists split on "_", so "setcode=0_1&code=A_B" yields
     * two stocks. "current" picks the starting page and defaults to 0, also when it lies outside
     * the list. The "default" extra is not range-checked here.
     */
    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getData() != null) {
            try {
                mDataList = StockDataUtils.parseStockList(intent.getData().getQueryParameter("setcode").split("_"), intent.getData().getQueryParameter("code").split("_"));
                String current = intent.getData().getQueryParameter("current");
                // A non-numeric "current" throws NumberFormatException. The catch below then
                // rejects the whole intent, even when both lists parsed.
                mDefaultItem = current != null ? Integer.parseInt(current) : 0;
                if (mDefaultItem < 0 || mDefaultItem >= mDataList.size()) {
                    mDefaultItem = 0;
                }

                // "trend" and "tab" are handed to static pending setters before any page has been
                // created.
                StockIndexTabs.setPendingTab(intent.getData().getQueryParameter("trend"));
                StockTabPresenter.setPendingTarget(intent.getData().getQueryParameter("tab"));
            } catch (Exception e) {
                mDataList = null;
            }
        } else {
            // A missing "data" extra gives null, and the method returns false.
            mDataList = intent.getParcelableArrayListExtra("data");
            mDefaultItem = intent.getIntExtra("default", 0);
        }
        return mDataList != null && mDataList.size() > 0;
    }

    private void initView() {
        mHandicapHeight = getResources().getDimensionPixelSize(R.dimen.up_market_stock_handicap_height);

        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        mNameView = (TextView) findViewById(R.id.up_market_stock_name);
        mCodeView = (TextView) findViewById(R.id.up_market_stock_code);
        mTitleBottomView1 = findViewById(R.id.up_market_title_bottom_1);
        mStockTypeView = (TextView) findViewById(R.id.up_market_stock_type);
        mStockStatusView = (TextView) findViewById(R.id.up_market_stock_status);
        mStockTimeView = (TextView) findViewById(R.id.up_market_stock_time);
        mTitleBottomView2 = findViewById(R.id.up_market_title_bottom_2);
        mNowPriceView = (TextView) findViewById(R.id.up_market_stock_now_price);
        mChangeValueView = (TextView) findViewById(R.id.up_market_stock_change_value);
        mChangeRatioView = (TextView) findViewById(R.id.up_market_stock_change_ratio);

        mAddOptionView = findViewById(R.id.up_market_add_optional);
        mRemoveOptionView = findViewById(R.id.up_market_remove_optional);
        mBottomMoreView = findViewById(R.id.up_market_bottom_more);
        mDecisionView = findViewById(R.id.up_market_bottom_decision);
        mTradeView = findViewById(R.id.up_market_bottom_trade);

        mTradeTipsView = findViewById(R.id.up_market_trade_tips_icon);//"交易"按钮点击一次后，不再显示
        // The dot shows until the trade button has been clicked once. onClick stores that flag.
        if (MarketSettings.isTradeBtnClicked(this)) {
            mTradeTipsView.setVisibility(View.GONE);
        } else {
            mTradeTipsView.setVisibility(View.VISIBLE);
        }

        mHkHqRefreshExplainView = findViewById(R.id.up_market_hk_hq_refresh_explain);
        TextView explainText = (TextView) findViewById(R.id.up_common_text_ad_tv);
        explainText.setText(R.string.up_market_hk_stock_explain);
        // The close button hides the banner and stores a flag, after which
        // setHkExplainViewVisibility keeps the banner hidden.
        findViewById(R.id.up_common_text_ad_close).setOnClickListener(this);

        mStockSlideGuideView = findViewById(R.id.up_market_stock_slide_guide_view);
        // The slide guide only makes sense with at least two pages to swipe. Tapping it hides it
        // and records it as seen.
        if (mDataList.size() > 1 && !MarketSettings.isStockSlideGuided(this)) {
            mStockSlideGuideView.setVisibility(View.VISIBLE);
            mStockSlideGuideView.setOnClickListener(this);
        }

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_search_btn).setOnClickListener(this);
        View robotView = findViewById(R.id.up_market_smart_robot_btn);

        // INVISIBLE keeps the button's layout space in these apps, and no click listener is
        // attached.
        if (AppConfig.isUTGOrUTeachApp(this)) {
            robotView.setVisibility(View.INVISIBLE);
        } else {
            robotView.setVisibility(View.VISIBLE);
            robotView.setOnClickListener(this);
        }
        mAddOptionView.setOnClickListener(this);
        mRemoveOptionView.setOnClickListener(this);
        mBottomMoreView.setOnClickListener(this);
        mDecisionView.setOnClickListener(this);
        mTradeView.setOnClickListener(this);

        mPriceAlarmView = findViewById(R.id.up_market_bottom_price_alarm);
        mPriceAlarmView.setOnClickListener(this);

        // Its click listener is attached only in setDiagnosticViewVisibility, and only when the
        // view is shown.
        mDiagnosticView = findViewById(R.id.up_market_bottom_diagnostic);//诊股

        mHisMinuteView = (MarketStockHisMinuteView) findViewById(R.id.up_market_stock_his_minute);
        mLandButton = findViewById(R.id.up_market_stock_land_btn);
        mLandButton.setOnClickListener(this);

        initViewPager();

        // initViewPager sets the current item before adding the page listener, so onPageSelected
        // does not fire for the start page. This call does the first refresh.
        updateCurrentData(mDefaultItem);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
        }

        // 顾问广告
        mAdvisorADView = (MarketStockAdvisorADView) findViewById(R.id.up_market_bottom_advisor);
        if (!AppConfig.isUTGOrUTeachApp(this)) {
            // This call is needed because updateAdvisorAD ran inside updateCurrentData before
            // mAdvisorADView was found, when its null check skipped it. This is what first fills
            // the advisor view.
            mAdvisorADView.setData(toMarketData(mCurrentData));
        }

        StatsManager.uiEnter("1016");
    }

    private void initViewPager() {
        mAdapter = new StockPagerAdapter(getSupportFragmentManager(), mDataList);
        mViewPager.setAdapter(mAdapter);
        // Keeps one neighbouring page on each side alive while the user swipes.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        // Removing before adding keeps a repeated call from registering this activity twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "data" and "default" keys as the extras that checkAndInit reads.
        outState.putParcelableArrayList("data", mDataList);
        outState.putInt("default", mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Returning from landscape mode with the index the user ended on. If it matches the
            // current page, setCurrentItem would not fire onPageSelected, so the page is refreshed
            // by hand. Otherwise onPageSelected does the refresh.
            case REQUEST_LAND:
                mDefaultItem = data.getIntExtra("default", 0);
                if (mDefaultItem == mViewPager.getCurrentItem()) {
                    updateCurrentData(mDefaultItem);
                } else {
                    mViewPager.setCurrentItem(mDefaultItem);
                }
                // This bundle mirrors the "display_index" state that enterLandMode sent. The page
                // restores its display from it.
                Bundle bundle = data.getBundleExtra("display_index");
                BasePageFragment fragment = (BasePageFragment) mAdapter.getItem(mDefaultItem);
                fragment.onRestoreState(bundle);
                break;

            default:
                break;
        }
    }

    public void enterLandMode() {
        // Sends the full list, the current index and the page's saved display state.
        // onActivityResult reads all three back under REQUEST_LAND.
        int current = mViewPager.getCurrentItem();
        Intent intent = new Intent(this, MarketStockLandActivity.class);
        intent.putParcelableArrayListExtra("data", mDataList);
        intent.putExtra("default", current);
        Bundle bundle = ((BasePageFragment) mAdapter.getItem(current)).onSaveState();
        // The "display_index" extra is added only when the page returned some state.
        if (bundle != null) {
            intent.putExtra("display_index", bundle);
        }
        startActivityForResult(intent, REQUEST_LAND);
    }

    @Override
    public void onDataChanged(StockQuote data) {
        // Drops updates for any stock other than the one shown, matched on setCode and code.
        // Pushes from another page, such as a neighbour kept alive offscreen, are therefore
        // ignored.
        if (data == null || mCurrentData.setCode != data.setCode || !TextUtils.equals(mCurrentData.code, data.code)) {
            return;
        }
        // The quote brings no category; the code table's, which the buttons below follow, is kept.
        data = StockDataUtils.copyStockWithDetail(this, data);
        // Only these four buttons depend on category, so they are re-evaluated only when it
        // changes. The watchlist and HK banner states are left alone.
        if (mCurrentData.category != data.category) {
            setDecisionViewVisibility(data);
            setPriceAlarmVisibility(data);
            setTradeViewVisibility(data);
            setDiagnosticViewVisibility(data);
        }
        mCurrentData = data;
        updateTitleView(mCurrentData);
        // Writes back at the current index, so revisiting the page or entering landscape mode uses
        // this quote, not the one passed in at start.
        mDataList.set(mViewPager.getCurrentItem(), mCurrentData);
    }

    public void setTitleBottomViewVisibility(int height) {
        // Example: a height above mHandicapHeight shows row 2 and hides row 1, and a height at or
        // below it does the reverse. The views are only touched when the wanted row is not already
        // visible.
        if (height > mHandicapHeight) {
            if (mTitleBottomView2.getVisibility() != View.VISIBLE) {
                mTitleBottomView2.setVisibility(View.VISIBLE);
                mTitleBottomView1.setVisibility(View.GONE);
            }
        } else {
            if (mTitleBottomView1.getVisibility() != View.VISIBLE) {
                mTitleBottomView1.setVisibility(View.VISIBLE);
                mTitleBottomView2.setVisibility(View.GONE);
            }
        }
    }

    public void onSwitchLandPort() {
        enterLandMode();
    }

    public void requestAd() {
        // Uses the same guard as updateAdvisorAD. mAdvisorADView is null until initView reaches
        // it.
        if (!AppConfig.isUTGOrUTeachApp(this) && mAdvisorADView != null) {
            mAdvisorADView.requestAD();
        }
    }

    @Override
    public void onGroupsChanged(List<Rule> list) {
        // Watchlist membership can change outside this screen, so the add, remove and More buttons
        // are recomputed from GroupManager.
        setOptionalViewVisibility(mCurrentData);
    }

    @Override
    public void onPageShown() {
        // Recomputes the watchlist buttons each time a page reports itself shown.
        setOptionalViewVisibility(mCurrentData);
    }

    /** The history-minute view over the pages, which a page's trend chart fills. */
    public MarketStockHisMinuteView getHisMinuteView() {
        return mHisMinuteView;
    }

    public void setTrendFragment(ThemeStockFragment fragment) {
        mTrendFragment = fragment;
    }

    public void setLandButtonVisible(boolean visible) {
        // mLandButton is null until initView has run.
        if (mLandButton != null) {
            mLandButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A single handler for the main layout and both menu popups, dispatched by view id. Every
        // stock action acts on mCurrentData.
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_search_btn) {
            RouteUtils.gotoMarketSearch(this);
        } else if (v.getId() == R.id.up_market_smart_robot_btn) {
            // Only HSAB categories pass the stock name into the robot's question template. Every
            // other case opens the robot with an empty question.
            if (StockUtils.isHSAB(mCurrentData.category)) {
                RouteUtils.gotoSmartRobotActivity(this, getResources().getString(R.string.up_market_smartrobot_question, mCurrentData.name));
            } else {
                RouteUtils.gotoSmartRobotActivity(this, "");
            }
            StatsManager.uiClick("1016003");
        } else if (v.getId() == R.id.up_market_add_optional) {
            GroupManager.addOptional(MarketStockActivity.this, mCurrentData.setCode, mCurrentData.code, mCurrentData.name, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    int toastStr = R.string.up_market_optional_add_success;
                    // The result codes are 0 for added, -1 for failed and -2 for over the limit.
                    // Any other code keeps the initial success text.
                    if (result == 0) {
                        // The share tip and login prompt appear only where the More button is
                        // allowed, which excludes the UTG and UTeach apps and setCode 2.
                        if (allowShowBottomMoreView(mCurrentData)) {
                            showShareTipPopWindow();
                            AddOptionalLoginDialog.checkAndShow(MarketStockActivity.this);
                        }
                    } else if (result == -1) {
                        toastStr = R.string.up_market_optional_add_failed;
                    } else if (result == -2) {
                        toastStr = R.string.up_market_optional_add_more_than_limit;
                    }
                    ToastUtil.makeText(MarketStockActivity.this, toastStr, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v.getId() == R.id.up_market_bottom_more) {
            dismissShareTipPopWindow();
            showMorePopWindow();
        } else if (v.getId() == R.id.up_market_remove_optional ||
                v.getId() == R.id.up_market_stock_more_pop_del_layout) {
            // This branch serves both the bottom Remove button and the More popup's delete row, so
            // the popup is closed first. Any result other than -1 shows the success text.
            dismissMorePopWindow();
            GroupManager.removeOptional(this, mCurrentData.setCode, mCurrentData.code, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    int toastStr = R.string.up_market_optional_remove_success;
                    if (result == -1) {
                        toastStr = R.string.up_market_optional_remove_failed;
                    }
                    ToastUtil.makeText(MarketStockActivity.this, toastStr, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v.getId() == R.id.up_market_stock_more_pop_share_layout) {
            clickGiftShare();
            StatsManager.uiClick("1016081");
        } else if (v.getId() == R.id.up_market_bottom_zncm) {
            // Each of the four decision tools opens its page with the current stock and then
            // closes the decision popup.
            MarketNavigator.gotoStockZncm(this, toMarketData(mCurrentData));
            StatsManager.uiClick("1016071");
            dismissDecisionPopWindow();
        } else if (v.getId() == R.id.up_market_bottom_znzg) {
            MarketNavigator.gotoStockZnzg(this, toMarketData(mCurrentData));
            StatsManager.uiClick("1016068");
            dismissDecisionPopWindow();
        } else if (v.getId() == R.id.up_market_bottom_znkx) {
            MarketNavigator.gotoStockZnkx(this, toMarketData(mCurrentData));
            StatsManager.uiClick("1016070");
            dismissDecisionPopWindow();
        } else if (v.getId() == R.id.up_market_bottom_gjyc) {
            MarketNavigator.gotoStockGjyc(this, toMarketData(mCurrentData));
            StatsManager.uiClick("1016069");
            dismissDecisionPopWindow();
        } else if (v.getId() == R.id.up_market_bottom_decision) {
            showDecisionPopWindow();
            StatsManager.uiClick("1016067");
        } else if (v.getId() == R.id.up_market_shader_view ||
                v.getId() == R.id.up_market_bottom_decision_close) {
            dismissDecisionPopWindow();
        } else if (v.getId() == R.id.up_market_bottom_trade) {
            dismissDecisionPopWindow();
            RouteUtils.gotoTradeMenuActivity(this, mCurrentData.setCode, mCurrentData.code);
            StatsManager.uiClick("1016014");
            mTradeTipsView.setVisibility(View.GONE);
            // Together with the check in initView, this keeps the tip dot hidden on all later
            // visits.
            MarketSettings.setTradeBtnClicked(this, true);//交易按钮点击后不再显示tips小红点
        } else if (v.getId() == R.id.up_market_bottom_price_alarm) {
            // A price alarm needs a logged-in user. Otherwise the login page opens, and the stat
            // is recorded in both cases.
            if (UserApi.getUser(this) != null) {
                Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
                // The four fields below are set on top of what the AlarmSet constructor takes. The
                // category is the one from copyStockWithDetail.
                AlarmSet data = new AlarmSet(mCurrentData);
                data.setCode = mCurrentData.setCode;
                data.changeRatio = mCurrentData.changeRatio;
                data.category = mCurrentData.category;
                data.precision = mCurrentData.precision;
                intent.putExtra("data", data);
                startActivity(intent);
            } else {
                RouteUtils.gotoUserLoginActivity(this);
            }
            StatsManager.uiClick("1016034");
        } else if (v.getId() == R.id.up_market_bottom_diagnostic) {
            //跳转到诊股界面
            MarketNavigator.gotoStockZnzg(this, toMarketData(mCurrentData));
        } else if (v.getId() == R.id.up_common_text_ad_close) {
            mHkHqRefreshExplainView.setVisibility(View.GONE);
            MarketSettings.setHkStockHqRefreshExplained(this, true);
        } else if (v.getId() == R.id.up_market_stock_slide_guide_view) {
            mStockSlideGuideView.setVisibility(View.GONE);
            MarketSettings.setStockSlideGuided(this, true);
        } else if (v.getId() == R.id.up_market_stock_land_btn) {
            enterLandMode();
        }
    }

    @Override
    public void onItemClick(int item) {
        try {
            // Item 0 maps to QQ, and any other item maps to the "weChat" platform string.
            String platform = (item == 0 ? "qq" : "weChat");
            String title = getString(R.string.up_market_stock_bottom_share_title, mCurrentData.name, StockFormatUtils.getValidChangeRatio(mCurrentData.changeRatio, mCurrentData.changeValue));
            String content = getString(R.string.up_market_stock_bottom_share_summary);
            // Example: setCode 1 and code 600000 give stockDetailsShareUrl?market=1&scode=600000.
            // That whole URL is then percent-encoded as the single "url" value below.
            String finalUrl = ServerUrls.stockDetailsShareUrl + "?market=" + mCurrentData.setCode + "&scode=" + mCurrentData.code;
            // Every free-text value goes through URLEncoder with UTF-8. The token comes from the
            // current user, whom clickGiftShare checks for before the share popup can open.
            String url = ServerUrls.shareUrl + "?source=1001" +
                    "&authornickname=stock&summary=" + URLEncoder.encode(content, "UTF-8") + "&id=" + 1 +
                    "&platform=" + platform + "&title=" + URLEncoder.encode(title, "UTF-8") +
                    "&authorname=stock&token=" + URLEncoder.encode(UserApi.getUser(this).getUidTokenAndSign()[0], "UTF-8") +
                    "&business=appshare" + "&url=" + URLEncoder.encode(finalUrl, "UTF-8");
            UPShareParam param;
            // Item 1 shares as type 3 with a mini-program path and a page snapshot as its
            // thumbnail. Every other item shares as a type 1 web link with the title text.
            if (item == 1) {
                param = new UPShareParam(3);
                param.userName = "<MINI_PROGRAM_ORIGINAL_ID>";//原始ID
                // The market code is "00" for setCode 0 and "01" for every other setCode.
                param.path = "pages/stockDetail/stockDetail" + "?stockName=" + mCurrentData.name + "&stockCode=" +
                        mCurrentData.code + "&marketCode=" + (mCurrentData.setCode == 0 ? "00" : "01") + "&source=1001" +
                        "&authorname=stock&authornickname=stock&business=appshare" +
                        "&title=" + URLEncoder.encode(title, "UTF-8") +
                        "&sharetoken=" +
                        URLEncoder.encode(UserApi.getUser(this).getUidTokenAndSign()[0], "UTF-8");//要打开的小程序路径,带参数
                param.title = mCurrentData.name + "(" + mCurrentData.code + ")";
                param.thumbData = getStockSnapImage();
            } else {
                param = new UPShareParam(1);
                param.title = title;
            }
            // The default icon fills in for every type 1 share, whose thumbnail is never set, and
            // for a type 1 share whose snapshot came back null.
            if (param.thumbData == null) {
                param.thumbData = CommonUtils.getDefaultShareIcon(this);
            }
            param.description = content;
            param.webpageUrl = url;

            //qq，微信分享调用方式
            OpenApi.share(this, item, param, new OpenApi.ShareListener() {
                @Override
                public void onError(int item) {
                    if (item == 1 || item == 2) {
                        if (!OpenApi.isWXAvailable(MarketStockActivity.this)) {
                            ToastUtil.makeText(MarketStockActivity.this, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                        }
                    } else if (item == 0) {
                        if (!OpenApi.isQQOrTIMAvailable(MarketStockActivity.this)) {
                            ToastUtil.makeText(MarketStockActivity.this, R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancel(int item) {

                }

                @Override
                public void onComplete(int item) {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private byte[] getStockSnapImage() {
        // Only MarketStockFragment pages can give a snapshot. Any other page type yields null, and
        // onItemClick then falls back to the default icon.
        Fragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof MarketStockFragment) {
            return ((MarketStockFragment) fragment).getStockSnapshot();
        }
        return null;
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRightButtonClick() {

    }

    private void clickGiftShare() {
        // The steps run in order: close the More popup, require a network, require a user, show
        // the share popup, then fetch the invite count asynchronously to fill in its title.
        dismissMorePopWindow();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, getString(R.string.up_common_network_error_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        if (UserApi.getUser(this) == null) {
            RouteUtils.gotoUserLoginActivity(this);
            return;
        }
        //弹窗
        getGiftShareDialog().show(this, this);
        //获取分享好友数量，在pop弹窗标题显示数值
        InviteCountManager.requestInviteCount(this, new InviteCountManager.InviteCountCallback() {
            @Override
            public void callback(InviteCountManager.InviteCountResult result) {
                // On failure the count stays 0 and a toast appears, so the title still shows a
                // number.
                int count = 0;
                if (result.isSuccessful()) {
                    count = result.getCount();
                } else {
                    ToastUtil.makeText(MarketStockActivity.this, getString(R.string.up_market_stock_get_share_count_fail), Toast.LENGTH_SHORT).show();
                }
                String countText = String.valueOf(count);
                String title = getString(R.string.up_market_stock_bottom_share_count, countText);
                // Example: a count of 12 gives countText "12". The colour and size spans then
                // cover its first occurrence in the title, from start to start + 2.
                int start = title.indexOf(countText);
                int valueColor = Color.parseColor("#fce208");//黄色
                int textSize = getResources().getDimensionPixelSize(R.dimen.up_market_share_count_text_size);

                SpannableString styleUSSpan = new SpannableString(title);
                styleUSSpan.setSpan(new ForegroundColorSpan(valueColor), start, start + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleUSSpan.setSpan(new AbsoluteSizeSpan(textSize), start, start + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView titleTextView = getGiftShareDialog().getTitleTextView();
                if (titleTextView != null) {
                    titleTextView.setText(styleUSSpan);
                }
            }
        });
    }

    private StockSharePopup getGiftShareDialog() {
        // Created once, so the asynchronous count callback retitles the same popup instance that
        // was shown.
        if (mGiftSharedDialog == null) {
            mGiftSharedDialog = new StockSharePopup(this);
        }
        return mGiftSharedDialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentData(position);
        // The share tip points at the previous stock's More button, so it is closed on every page
        // change.
        dismissShareTipPopWindow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateCurrentData(int position) {
        // Passes the item through StockDataUtils.copyStockWithDetail, as onDataChanged does, so
        // both paths take the category from the same source. Every view that depends on the stock
        // is refreshed next.
        mCurrentData = StockDataUtils.copyStockWithDetail(this, mDataList.get(position));
        updateTitleView(mCurrentData);
        setOptionalViewVisibility(mCurrentData);
        setDecisionViewVisibility(mCurrentData);
        setPriceAlarmVisibility(mCurrentData);
        setTradeViewVisibility(mCurrentData);
        setDiagnosticViewVisibility(mCurrentData);
        setHkExplainViewVisibility(mCurrentData);
        showDialogIfNecessary(mCurrentData);
        updateAdvisorAD(mCurrentData);
    }

    private void updateAdvisorAD(StockQuote data) {
        //顾问广告
        if (!AppConfig.isUTGOrUTeachApp(this) && mAdvisorADView != null) {
            mAdvisorADView.setData(toMarketData(data));
        }
    }

    private void showDialogIfNecessary(StockQuote data) {
        // The else-if means a setCode 2 stock never reaches the US check. Each flag is stored
        // right after the dialog shows, so the dialog is not repeated on later swipes while
        // MarketSettings keeps the flag.
        if (data.setCode == 2 && !MarketSettings.isHkStockHqDisclaimed(this)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getString(R.string.up_market_disclaimer));
            dialog.setMessage(getString(R.string.up_market_hk_hq_explain_message));
            dialog.setPositiveButton(getString(R.string.up_market_i_got_it), null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            MarketSettings.setHkStockHqDisclaimed(this, true);
        } else if (StockUtils.isUSMarket(data.setCode) && !MarketSettings.isUsStockHqExplained(this)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(getString(R.string.up_market_us_hq_explain_message));
            dialog.setPositiveButton(getString(R.string.up_market_i_got_it), null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            MarketSettings.setUsStockHqExplained(this, true);
        }
    }

    private boolean allowShowBottomMoreView(StockQuote data) {
        // Gates the More button, and with it the share entry and share tip. It is false in the UTG
        // and UTeach apps and for setCode 2.
        return !AppConfig.isUTGOrUTeachApp(this) && data.setCode != 2 /* 港股不显示"分享有礼图片*/;
    }

    private boolean allowShowPriceAlarmView(StockQuote data) {
        // Price alarms are offered for HSAB stock categories and for HS indexes.
        return StockUtils.isHSAB(data.category) || StockUtils.isHSIndex(data.setCode, data.category);
    }

    private void setOptionalViewVisibility(StockQuote data) {
        // There are three outcomes. A stock not in the group shows Add only. A stock in the group
        // shows More when allowShowBottomMoreView passes, and Remove otherwise.
        if (GroupManager.isInGroup(this, data.setCode, data.code)) {
            mAddOptionView.setVisibility(View.GONE);
            if (allowShowBottomMoreView(data)) {
                mBottomMoreView.setVisibility(View.VISIBLE);
                mRemoveOptionView.setVisibility(View.GONE);
            } else {
                mBottomMoreView.setVisibility(View.GONE);
                mRemoveOptionView.setVisibility(View.VISIBLE);
            }
        } else {
            mAddOptionView.setVisibility(View.VISIBLE);
            mRemoveOptionView.setVisibility(View.GONE);
            mBottomMoreView.setVisibility(View.GONE);
            // The share tip is anchored to the More button, which has just been hidden.
            dismissShareTipPopWindow();
        }
    }

    private void setDecisionViewVisibility(StockQuote data) {
        // The decision button is hidden in the UTG app and for categories outside the HSAB group.
        if (AppConfig.isUTGApp(this) || !StockUtils.isHSABGroup(data.category)) {
            mDecisionView.setVisibility(View.GONE);
        } else {
            mDecisionView.setVisibility(View.VISIBLE);
        }
    }

    private void setPriceAlarmVisibility(StockQuote data) {
        if (allowShowPriceAlarmView(data)) {
            mPriceAlarmView.setVisibility(View.VISIBLE);
        } else {
            mPriceAlarmView.setVisibility(View.GONE);
        }
    }

    private void setTradeViewVisibility(StockQuote data) {
        // Trade shows only when trading is available and the category is in the HSA group.
        if (!AppConfig.isTradeAvailable() || !StockUtils.isHSAGroup(data.category)) {
            mTradeView.setVisibility(View.GONE);
        } else {
            mTradeView.setVisibility(View.VISIBLE);
        }
    }

    private void setHkExplainViewVisibility(StockQuote data) {
        // The banner shows for setCode 2 until its close button has been tapped once.
        if (data.setCode == 2 && !MarketSettings.isHkStockHqRefreshExplained(this)) {
            mHkHqRefreshExplainView.setVisibility(View.VISIBLE);
        } else {
            mHkHqRefreshExplainView.setVisibility(View.GONE);
        }
    }

    private void setDiagnosticViewVisibility(StockQuote data) {
        // This is the reverse app condition of setDecisionViewVisibility. Diagnosis shows only in
        // the UTG app with an HSAB category, while decision shows only outside UTG.
        if (!AppConfig.isUTGApp(this) || !StockUtils.isHSAB(data.category)) {
            mDiagnosticView.setVisibility(View.GONE);
        } else {
            mDiagnosticView.setVisibility(View.VISIBLE);
            mDiagnosticView.setOnClickListener(this);
        }
    }

    private void updateTitleView(StockQuote data) {
        mNameView.setText(PriceColors.getValidText(data.name));
        mCodeView.setText("(" + data.code + ")");
        // Price and change text use the quote's precision. The ratio formatter also takes
        // changeValue and nowPrice.
        mNowPriceView.setText(PriceColors.getValidText(data.nowPrice, data.precision));
        mChangeValueView.setText(StockFormatUtils.getValidChangeValue( data.changeValue,data.precision, data.nowPrice));
        mChangeRatioView.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
        String stockType = StockFormatUtils.getStockTypeStr(this, data.category);
        // The type and status labels are hidden whenever their formatter returns an empty string,
        // so no blank label is left behind.
        if (TextUtils.isEmpty(stockType)) {
            mStockTypeView.setVisibility(View.GONE);
        } else {
            mStockTypeView.setVisibility(View.VISIBLE);
            mStockTypeView.setText(stockType);
        }
        String tradeStatus = StockFormatUtils.getTradeStatusStr(this, data.transactionStatus);
        if (TextUtils.isEmpty(tradeStatus)) {
            mStockStatusView.setVisibility(View.GONE);
        } else {
            mStockStatusView.setVisibility(View.VISIBLE);
            mStockStatusView.setText(tradeStatus);
        }
        // The trade date and time are joined with one space.
        String timeStr = MarketFormat.getTradeDateStr(data.tradeDate).concat(" ").concat(MarketFormat.getTradeTimeStr(data.tradeTime));
        mStockTimeView.setText(timeStr);
        // A single colour from QuoteColorUtil, based on changeValue, is shared by price, change
        // and ratio.
        int color = QuoteColorUtil.getColorByValue(this, data.changeValue);
        mNowPriceView.setTextColor(color);
        mChangeValueView.setTextColor(color);
        mChangeRatioView.setTextColor(color);
    }

    /**
     * The stock as the older helpers take it (market/helper/MarketNavigator's pages, the advisor
     * ask view).
     */
    private static UPMarketData toMarketData(StockQuote stock) {
        UPMarketData data = new UPMarketData();
        data.setCode = stock.setCode;
        data.code = stock.code;
        data.name = stock.name;
        data.category = stock.category;
        return data;
    }

    private void dismissDecisionPopWindow() {
        // The instance is only dropped when the popup is still showing. A popup closed by an
        // outside touch keeps its instance, and the next show call reuses it.
        if (mDecisionPopupWindow != null && mDecisionPopupWindow.isShowing()) {
            mDecisionPopupWindow.dismiss();
            mDecisionPopupWindow = null;
        }
    }

    private void showDecisionPopWindow() {
        if (mDecisionPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.up_market_stock_bottom_decision_popup_view, null);
            contentView.findViewById(R.id.up_market_bottom_zncm).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_bottom_znzg).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_bottom_znkx).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_bottom_gjyc).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_shader_view).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_bottom_decision_close).setOnClickListener(this);

            // A full-screen, focusable window. Its tool rows, backdrop and close button all route
            // clicks back to onClick.
            mDecisionPopupWindow = new FocusPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mDecisionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mDecisionPopupWindow.setOutsideTouchable(true);
            mDecisionPopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        }
        mDecisionPopupWindow.show(this);
    }

    private void dismissMorePopWindow() {
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
            mMorePopupWindow = null;
        }
    }

    private void showMorePopWindow() {
        View contentView;
        //初始化Popwindow
        if (mMorePopupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.up_market_stock_bottom_more_pop_view, null);
            contentView.findViewById(R.id.up_market_stock_more_pop_del_layout).setOnClickListener(this);
            contentView.findViewById(R.id.up_market_stock_more_pop_share_layout).setOnClickListener(this);
            mMorePopupWindow = new FocusPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
            // measure(0, 0) passes an unspecified spec, so the content reports its natural size
            // for the offsets below. A reused popup keeps the size measured when it was built.
            contentView.measure(0, 0);
        } else {
            contentView = mMorePopupWindow.getContentView();
        }
        if (mBottomMoreView != null) {
            int[] location = new int[2];
            mBottomMoreView.getLocationOnScreen(location);
            // Example: a More button at x 900 and 120 wide, with a popup 200 wide, gives 900 + 60
            // - 150 + 20 = 830. The y position places the popup's bottom at the button's top.
            int x = location[0] + getBottomRightViewWidth() / 2 - contentView.getMeasuredWidth() / 4 * 3 + 20;
            mMorePopupWindow.showAtLocation(mBottomMoreView, Gravity.NO_GRAVITY, x, location[1] - contentView.getMeasuredHeight());
        }
    }

    private void dismissShareTipPopWindow() {
        if (mShareTipPopupWindow != null && mShareTipPopupWindow.isShowing()) {
            mShareTipPopupWindow.dismiss();
            mShareTipPopupWindow = null;
        }
    }

    private void showShareTipPopWindow() {
        View contentView;
        //初始化Popwindow
        if (mShareTipPopupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.up_market_stock_share_tip_pop, null);
            // Not focusable and not outside-touchable, so the tip stays up until a page change, a
            // More click, the stock leaving the group or onDestroy closes it.
            mShareTipPopupWindow = new FocusPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mShareTipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mShareTipPopupWindow.setOutsideTouchable(false);
            mShareTipPopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
            contentView.measure(0, 0);
        } else {
            contentView = mShareTipPopupWindow.getContentView();
        }
        if (mShareTipPopupWindow != null) {
            int[] location = new int[2];
            mBottomMoreView.getLocationOnScreen(location);
            // This uses the same anchoring as the More popup, but shifted 20 left and 10 down.
            // With the numbers above it gives 900 + 60 - 150 - 20 = 790.
            int x = location[0] + getBottomRightViewWidth() / 2 - contentView.getMeasuredWidth() / 4 * 3 - 20;
            mShareTipPopupWindow.showAtLocation(mBottomMoreView, Gravity.NO_GRAVITY, x, location[1] - contentView.getMeasuredHeight() + 10);
        }
    }

    private int getBottomRightViewWidth() {
        // Falls back to the Add button's width while the More button's measured width is 0, as
        // when it has not been laid out yet.
        if (mBottomMoreView != null && mBottomMoreView.getMeasuredWidth() != 0) {
            return mBottomMoreView.getMeasuredWidth();
        }
        return mAddOptionView.getMeasuredWidth();
    }
}
