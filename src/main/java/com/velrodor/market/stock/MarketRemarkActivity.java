/*
 * Screen for viewing, adding, editing or deleting a text remark on one stock. onCreate reads the
 * stock identity from the launching intent into mInfo before building the views. It then starts
 * two independent async loads: the quote, which fills the price line, and the existing remark,
 * which decides whether the add button or the update and delete buttons show. Pull-down refresh
 * repeats both loads. Adding a remark first puts the stock into a group when it is not already
 * there. Each server callback checks mDestroyed before touching views, and a successful add,
 * update or delete closes the screen.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.StatusBarActivity;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.market.optional.GroupCheckCallback;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.service.remark.model.RemarkInfo;

/**
 * 股票备注界面
 */
public class MarketRemarkActivity extends StatusBarActivity implements TextWatcher, UPPullToRefreshBase.OnRefreshListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Stock identity built by parseIntent. It stays null when the intent lacks a usable setcode or
     * code, and then the loads and the add action return early.
     */
    private StockQuote mInfo;

    private View mLoading;
    private UPPullToRefreshBase mRefreshView;
    private TextView mStatusView;
    private TextView mStockNameView;
    private TextView mStockCodeView;
    private TextView mChangeView;
    private TextView mDetailView;
    private TextView mUpdateTimeView;
    private EditText mRemarkText;
    private TextView mWordCountView;

    private TextView mAddButton;
    private TextView mUpdateButton;
    private TextView mDeleteButton;

    /**
     * Set once in initViews from GroupManager.hasStock. It decides whether submitNewRemark must
     * add the stock to a group before sending the remark.
     */
    private boolean mAdded;

    /**
     * Remark returned by the server. Null means the stock has none, which hides update and delete
     * and makes both actions return early.
     */
    private RemarkInfo mRemark;

    /**
     * Set in onDestroy so callbacks arriving after the screen is gone skip all view work.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        // Must run before initViews, because initViews reads mInfo to fill the name, the code and
        // the add button label.
        parseIntent();
        setContentView(ResourceIds.market_remark_activity);
        initViews();
        // The two requests are not ordered. Only the remark callback hides the loading view and
        // ends the refresh animation.
        loadStockQuote();
        loadRemark();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        loadStockQuote();
        loadRemark();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {}

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, the back button included, whether or not
        // anything changed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.remark_back) { // 返回
            finish();
        } else if (view.getId() == IdRes.remark_add) { // 添加备注
            submitNewRemark();
        } else if (view.getId() == IdRes.remark_update) { // 更新
            updateRemark();
        } else if (view.getId() == IdRes.remark_delete) { // 删除
            deleteRemark();
        } else if (view.getId() == IdRes.remark_all) { // 全部备注
            Intent allIntent = new Intent(this, MarketAllRemarkActivity.class);
            startActivity(allIntent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts UTF-16 chars of the current text, and shows 0 for null.
        mWordCountView.setText("" + (s == null ? 0 : s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the remark box has text to scroll, the parent is told not to intercept touches, so
        // a drag scrolls the text instead of starting pull-to-refresh. ACTION_UP releases the
        // parent again. Returning false lets the EditText still handle the event.
        if (v.getId() == IdRes.remark_input && canScrollText(mRemarkText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String setcode = null;
        String code = null;
        String name = null;
        // Query parameters of a data URI take precedence. Intent extras are read only when there
        // is no data URI.
        Uri data = intent.getData();
        if (data != null) {
            setcode = data.getQueryParameter("setcode");
            code = data.getQueryParameter("code");
            name = data.getQueryParameter("name");
        } else {
            // A missing int extra becomes the string "-1", which the check below rejects just like
            // an empty value.
            setcode = String.valueOf(intent.getIntExtra("setcode", -1));
            code = intent.getStringExtra("code");
            name = intent.getStringExtra("name");
        }
        // A non-numeric setcode such as "abc" passes the emptiness check, but parseInt then throws
        // and mInfo stays null.
        if ((!TextUtils.isEmpty(setcode) && !setcode.equals("-1")) && !TextUtils.isEmpty(code)) {
            int parsedSetCode;
            try {
                parsedSetCode = Integer.parseInt(setcode);
            } catch (NumberFormatException e) {
                return;
            }
            mInfo = new StockQuote();
            mInfo.setCode = parsedSetCode;
            mInfo.code = code;
            // An empty name, or the literal text "null", is shown as "--".
            mInfo.name = TextUtils.isEmpty(name) || name.equals("null") ? "--" : name;
        }
    }

    private void initViews() {
        mRefreshView = findViewById(IdRes.remark_refresh_view);
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(this);

        mLoading = findViewById(IdRes.remark_loading);

        mStatusView = findViewById(IdRes.remark_status);
        mStockNameView = findViewById(IdRes.remark_stock_name);
        mStockCodeView = findViewById(IdRes.remark_stock_code);
        mChangeView = findViewById(IdRes.remark_stock_price);
        mDetailView = findViewById(IdRes.remark_stock_change);
        mUpdateTimeView = findViewById(IdRes.remark_update_time);

        mRemarkText = findViewById(IdRes.remark_input);
        mRemarkText.addTextChangedListener(this);
        mRemarkText.setOnTouchListener(this);
        mWordCountView = findViewById(IdRes.remark_word_count);

        mAddButton = findViewById(IdRes.remark_add);
        mUpdateButton = findViewById(IdRes.remark_update);
        mDeleteButton = findViewById(IdRes.remark_delete);

        mAddButton.setOnClickListener(this);
        mUpdateButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        findViewById(IdRes.remark_back).setOnClickListener(this);
        findViewById(IdRes.remark_all).setOnClickListener(this);

        if (mInfo != null) {
            String stockName = QuoteUtils.formatStockName(mInfo.name);
            // Long names are cut to five characters plus "...". A seven-character name, for
            // example, shows its first five followed by the ellipsis.
            if (stockName.length() > 5) {
                stockName = stockName.substring(0, 5) + "...";
            }
            mStockNameView.setText(stockName);
            mStockCodeView.setText(mInfo.code);
            mAdded = GroupManager.hasStock(this, mInfo.setCode, mInfo.code);
            // The label tells the user whether pressing add will also add the stock to a group.
            mAddButton.setText(mAdded ? InfoStrings.remark_add : InfoStrings.remark_add_with_group);
        }
    }

    private void loadStockQuote() {
        if (mInfo == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(mInfo.setCode, mInfo.code);
        request.setSimpleMode(true);
        KLineApi.requestQuote(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataset) {
                if (mDestroyed) {
                    return;
                }
                // A failed quote response is ignored and the price views keep their previous text.
                if (dataset.isSuccessful()) {
                    StockQuote stockQuote = dataset.getQuote();
                    bindStockInfo(stockQuote);
                }
            }
        });
    }

    private void bindStockInfo(StockQuote quote) {
        if (quote == null) {
            return;
        }
        // One color, picked from changeValue, is applied to both the price and the change text.
        int textColor = QuoteColorUtil.getColor(this, quote.changeValue);
        mChangeView.setText(QuoteColorUtil.formatPrice(quote.nowPrice, quote.precision));
        mDetailView.setText(MarketFormatter.formatChange(quote.changeRatio, quote.changeValue, quote.nowPrice));
        mChangeView.setTextColor(textColor);
        mDetailView.setTextColor(textColor);
    }

    private void loadRemark() {
        if (mInfo == null) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        UserManager.getRemark(this, mInfo.setCode, mInfo.code, new ResultCallback<RemarkInfo>() {
            @Override
            public void onResult(ApiResult<RemarkInfo> result) {
                if (mDestroyed) {
                    return;
                }
                // Both are reset whether or not the request succeeded.
                mLoading.setVisibility(View.GONE);
                mRefreshView.onRefreshComplete();
                if (result.isSuccessful()) {
                    mRemark = result.getData();
                    bindRemark(mRemark);
                } else {
                    showToast(InfoStrings.request_failed);
                }
            }
        });
    }

    private void bindRemark(RemarkInfo remark) {
        // A single null check switches the whole screen between "no remark" mode (add button) and
        // edit mode (update, delete, update time).
        mStatusView.setText(remark == null ? InfoStrings.remark_status_none : InfoStrings.remark_status_edit);
        mAddButton.setVisibility(remark == null ? View.VISIBLE : View.GONE);
        mUpdateButton.setVisibility(remark == null ? View.GONE : View.VISIBLE);
        mDeleteButton.setVisibility(remark == null ? View.GONE : View.VISIBLE);
        mUpdateTimeView.setVisibility(remark == null ? View.GONE : View.VISIBLE);
        if (remark == null) {
            return;
        }
        // Replaces any text already typed, and fires onTextChanged, so the character count updates
        // too.
        mRemarkText.setText(remark.content);
        mUpdateTimeView.setText(CommonUtils.formatTime(remark.updateTime));
    }

    private void submitNewRemark() {
        if (mInfo == null) {
            return;
        }
        // Without a logged-in user the login screen opens and nothing is sent.
        if (UserManager.getUser(this) == null) {
            AppRouter.startLogin(this);
            return;
        }
        // Appending "" turns the Editable into a String for the empty check and the request.
        final String remark = mRemarkText.getText() + "";
        if (TextUtils.isEmpty(remark)) {
            showToast(InfoStrings.remark_empty_tip);
            return;
        }

        // If the stock is already grouped, the remark is sent directly. Otherwise it is sent only
        // when addStock reports 0; any other result shows the add-failed toast and sends nothing.
        if (mAdded) {
            sendRemark(remark);
        } else {
            GroupManager.addStock(this, mInfo.setCode, mInfo.code, mInfo.name, new GroupCheckCallback() {
                @Override
                public void onComplete(int result) {
                    if (result == 0) {
                        sendRemark(remark);
                    } else {
                        showToast(InfoStrings.remark_add_failed);
                    }
                }
            });
        }
    }

    private void updateRemark() {
        if (mRemark == null) {
            return;
        }
        // The edited text replaces the content of the loaded remark, which is identified by
        // mRemark.id.
        final String content = mRemarkText.getText() + "";
        if (TextUtils.isEmpty(content)) {
            showToast(InfoStrings.remark_empty_tip);
            return;
        }
        UserManager.updateRemark(this, mRemark.id, content, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (mDestroyed) {
                    return;
                }
                if (result.isSuccessful()) {
                    showToast(InfoStrings.remark_update_success);
                    finish();
                } else {
                    showToast(InfoStrings.request_failed);
                }
            }
        });
    }

    private void deleteRemark() {
        if (mRemark == null) {
            return;
        }
        // Deletes by the id of the loaded remark. No confirmation step runs before the request.
        UserManager.deleteRemark(this, mRemark.id, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (mDestroyed) {
                    return;
                }
                if (result.isSuccessful()) {
                    showToast(InfoStrings.remark_delete_success);
                    finish();
                } else {
                    showToast(InfoStrings.request_failed);
                }
            }
        });
    }


    private void sendRemark(String remark) {
        // Relies on mInfo being non-null, which submitNewRemark checks before reaching here.
        UserManager.addRemark(this, mInfo.setCode, mInfo.code, remark, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (mDestroyed) {
                    return;
                }
                if (!result.isSuccessful()) {
                    showToast(InfoStrings.remark_add_failed);
                } else {
                    showToast(InfoStrings.remark_add_success);
                    finish();
                }
            }
        });
    }

    private boolean canScrollText(EditText text) {
        int scrollY = text.getScrollY();
        // The maximum scroll is the laid-out text height minus the visible content height.
        // Example: a layout of 600 in a view of 400 with 20 padding top and bottom gives 600 - 360
        // = 240.
        int scrollMax = text.getLayout().getHeight() - (text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        if (scrollMax == 0) {
            return false;
        }
        // True unless the text sits both at the top and within one pixel of the bottom. With
        // scrollMax 240 and scrollY 0 the result is true. Text shorter than the box gives a
        // negative scrollMax, so a scrollY of 0 yields false.
        return scrollY > 0 || scrollY < scrollMax - 1;
    }

    private void showToast(int resId) {
        // Every message on this screen uses a short-duration toast.
        ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
