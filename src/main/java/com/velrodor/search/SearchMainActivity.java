/*
 * Runs the search screen. The input box decides which of two fragments fills the content area, and
 * every edit is passed on to the result fragment. The activity is also the FragmentCallback those
 * fragments use to reach the search manager, the current input, history and stock clicks. An
 * ACTION_PICK launch switches to a stock-picking mode that shows only a tab result fragment and
 * hands the chosen stock back to the caller; otherwise an empty-state fragment shows until text is
 * typed. A connectivity receiver, registered from onStart to onStop, tells both fragments when the
 * network comes back.
 */
package com.velrodor.search;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.search.highlight.KeyBoardController;
import com.velrodor.search.history.SearchHistoryStore;
import com.velrodor.search.manager.SearchManager;
import com.velrodor.search.model.NewsSearchProvider;
import com.velrodor.search.stock.StockSearchProvider;
import com.velrodor.search.view.SearchFrameLayout;

import java.lang.ref.WeakReference;

/**
 * 搜索主页
 */
public class SearchMainActivity extends UPBaseFragmentActivity implements TextWatcher, View.OnClickListener, SearchBaseFragment.FragmentCallback {

    private static final String TAG_RESULT = "result";
    private static final String TAG_EMPTY = "empty";

    private SearchManager mManager;
    private BroadcastReceiver mReceiver;

    private View mClearView;
    private View mScanView;
    private EditText mEditText;
    private boolean mIsActionPick;
    private KeyBoardController mKeyBoardUtil;
    private SearchBaseFragment mResultFragment;
    private SearchBaseFragment mEmptyFragment;
    /**
     * Weak reference to the most recently created instance, so a new launch can close the old
     * screen without keeping it from being collected.
     */
    private static WeakReference<SearchMainActivity> sPreActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only a fresh launch, where savedInstanceState is null, finishes the earlier live
        // instance; a recreated activity leaves it alone.
        if (sPreActivity != null && sPreActivity.get() != null && savedInstanceState == null) {
            sPreActivity.get().finish();
        }
        sPreActivity = new WeakReference<SearchMainActivity>(this);
        // Runs before super.onCreate and setContentView because requestWindowFeature must be
        // called before any content is added to the window.
        initOrientation(getIntent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_search_main_activity);

        mEditText = findViewById(R.id.up_search_input);
        mEditText.addTextChangedListener(this);
        mEditText.setOnClickListener(this);
        mClearView = findViewById(R.id.up_market_clear_input);
        mClearView.setOnClickListener(this);
        findViewById(R.id.up_cancel_btn).setOnClickListener(this);
        View backView = findViewById(R.id.up_search_back_keyboard);
        backView.setOnClickListener(this);

        SearchFrameLayout layout = findViewById(R.id.up_search_main_content);
        // A touch-down anywhere in the content area hides the keyboard. mKeyBoardUtil is assigned
        // a few lines below, before any touch can arrive.
        layout.setOnMotionEventListener(new SearchFrameLayout.OnMotionEventListener() {
            @Override
            public void onActionDown() {
                mKeyBoardUtil.hideKeyBoard();
            }
        });

        mKeyBoardUtil = new KeyBoardController(this);
        mKeyBoardUtil.bindEditText(getWindow(), mEditText);
        mKeyBoardUtil.bindBackView(backView);

        mScanView = findViewById(R.id.up_search_scan);
        mScanView.setOnClickListener(this);

        // Must follow the view lookups, because initData sets the hint on mEditText and the
        // visibility of mScanView.
        initData(getIntent());
        StatsManager.uiEnter("1015");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so network broadcasts are received only while the screen is started.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterReceiver();
    }

    private void initOrientation(Intent intent) {
        // With a null intent the requested orientation is left as it is. When is_landscape is true
        // the window is also made fullscreen with no title.
        if (intent != null) {
            boolean land = intent.getBooleanExtra("is_landscape", false);
            if (land) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void initData(Intent intent) {
        mManager = new SearchManager(this);
        mManager.setDataProvider(new StockSearchProvider(this), new NewsSearchProvider(this));

        // Pick mode is chosen only by the ACTION_PICK action; later it decides both the layout and
        // what a stock click does.
        mIsActionPick = intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_PICK);
        String where = intent == null ? null : intent.getStringExtra("custom_where");

        // In pick mode mEmptyFragment stays null. The result fragment is then the only one ever
        // shown, and it is shown at once.
        if (mIsActionPick) {
            mEditText.setHint(R.string.up_search_edit_stock_hint);
            mScanView.setVisibility(View.GONE);

            mResultFragment = SearchResultTabFragment.instance(1, where, this);
            showFragment(mResultFragment, TAG_RESULT);
        } else {
            mEditText.setHint(R.string.up_search_edit_hint);
            mScanView.setVisibility(View.VISIBLE);

            mResultFragment = SearchResultMainFragment.instance(this);
            mEmptyFragment = SearchEmptyFragment.instance(this);
            showFragment(mEmptyFragment, TAG_EMPTY);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard controller gets the back press first, for example to close an open
        // keyboard; the activity closes only if the controller does not consume it.
        if (!mKeyBoardUtil.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKeyBoardUtil.onDestroy();
        // Stops the search manager created in initData, so it is no longer used after the screen
        // is gone.
        mManager.quit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text switches back to the empty fragment. In pick mode that fragment is
        // null, so showFragment returns early and the result fragment stays.
        if (TextUtils.isEmpty(s)) {
            showFragment(mEmptyFragment, TAG_EMPTY);
            mClearView.setVisibility(View.GONE);
        } else {
            showFragment(mResultFragment, TAG_RESULT);
            mClearView.setVisibility(View.VISIBLE);
        }
        // The result fragment hears every change, including the empty string, even when it is not
        // the fragment on screen.
        mResultFragment.onTextChanged(s.toString());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_clear_input) {
            // Setting null text empties the box, which fires afterTextChanged with empty input and
            // brings back the empty fragment.
            mEditText.setText(null);
        } else if (view.getId() == R.id.up_cancel_btn) {
            mKeyBoardUtil.hideCustomKeyBoard();
            finish();
        } else if (view.getId() == R.id.up_search_input) {
            if (!mKeyBoardUtil.isUseSystemKeyBoard()) {
                mKeyBoardUtil.showCustomKeyBoard();
            }
        } else if (view.getId() == R.id.up_search_back_keyboard) {
            // Switches from the system keyboard to the custom one.
            mKeyBoardUtil.hideSystemKeyBoard();
            mKeyBoardUtil.showCustomKeyBoard();
        } else if (view.getId() == R.id.up_search_scan) {
            gotoImportStockActivity();
            StatsManager.uiClick("1015202");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used by gotoImportStockActivity; only a successful result
        // opens the market home and closes search.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            RouteUtils.gotoMarketHome(this, "optional");
            finish();
        }
    }

    /**
     * 前往识别股票导入界面
     */
    private void gotoImportStockActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(new ComponentName(this, "com.velrodor.market.ocr.MarketOCRChooseActivity"));
        intent.setData(Uri.parse("velrodor://market/scan"));
        startActivityForResult(intent, 0);
    }

    private void registerReceiver() {
        // The receiver is built lazily and is dropped again in unRegisterReceiver, so each onStart
        // registers a new instance.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only a change to a connected state is passed on; losing the network is
                    // ignored.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (mEmptyFragment != null) {
                            mEmptyFragment.onNetworkAvailable();
                        }
                        if (mResultFragment != null) {
                            mResultFragment.onNetworkAvailable();
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Nulling the field keeps a second onStop from unregistering the same receiver twice.
            mReceiver = null;
        }
    }

    @Override
    public SearchManager getManager() {
        return mManager;
    }

    @Override
    public String getCurrentInput() {
        return mEditText.getText().toString();
    }

    @Override
    public void gotoTab(int type) {
        mResultFragment.gotoTab(type);
    }

    @Override
    public void setInputText(String text) {
        mEditText.setText(text);
        // Moves the cursor to the end of the new text, so text must not be null.
        mEditText.setSelection(text.length());
    }

    @Override
    public void insertToHistory() {
        String keyWords = getCurrentInput();
        // Empty input is never stored in history.
        if (!TextUtils.isEmpty(keyWords)) {
            SearchHistoryStore.getInstance(this).insertHistoryToDB(keyWords);
        }
    }

    @Override
    public void onStockItemClick(UPMarketData data) {
        // In pick mode the chosen stock is returned as the "data" extra and the screen closes;
        // nothing is added to history.
        if (mIsActionPick) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            RouteUtils.gotoStockActivity(this, data.setCode, data.code);
            insertToHistory();

            UPUser user = UserApi.getUser(this);
            // With no logged-in user an empty uid is sent.
            NewsFacade.requestSearchStockOp(this, user != null ? user.uid : "", data.setCode, data.code);
        }
    }

    @Override
    public boolean isActionPick() {
        return mIsActionPick;
    }

    /**
     * Makes targetFragment the single fragment in the content container. It reuses the instance
     * already registered under the tag when possible, and it flips the fragments' active flags so
     * only the shown fragment counts as active.
     */
    private void showFragment(SearchBaseFragment targetFragment, String tag) {
        // A null target, as the empty fragment is in pick mode, or one already visible, causes no
        // transaction.
        if (targetFragment == null || targetFragment.isVisibleToUser()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        SearchBaseFragment lastFragment = (SearchBaseFragment) fm.findFragmentById(R.id.up_search_main_content);
        if (lastFragment == targetFragment) {
            return;
        }
        Fragment tagFragment = fm.findFragmentByTag(tag);

        FragmentTransaction transaction = fm.beginTransaction();
        // Nothing is under this tag yet: the current fragment is detached and the target added.
        if (tagFragment == null) {
            if (lastFragment != null) {
                transaction.detach(lastFragment);
            }
            transaction.add(R.id.up_search_main_content, targetFragment, tag);
        } else if (tagFragment != targetFragment) {
            if (lastFragment != tagFragment) {
                transaction.detach(lastFragment);
            }
            transaction.remove(tagFragment);
            transaction.add(R.id.up_search_main_content, targetFragment, tag);
        } else {
            if (lastFragment != null) {
                transaction.detach(lastFragment);
            }
            // Example: empty, then typing, then clearing. The first call adds the empty fragment;
            // the second detaches it and adds the result fragment; the third finds the empty
            // fragment under its tag, detaches the result fragment and re-attaches the empty one.
            transaction.attach(tagFragment);
        }
        if (lastFragment != null) {
            lastFragment.setActiveState(false);
        }
        targetFragment.setActiveState(true);
        // The commit runs synchronously, so the next showFragment call already sees the new
        // container content through findFragmentById.
        transaction.commitNowAllowingStateLoss();
    }
}
