/*
 * Shows a limit-up alert strip with the first item of each successful quote response, then hides
 * itself five seconds later. start and stop gate the request through mRunning, and refresh
 * restarts it only while running. Tapping opens the shown stock, and detaching removes the pending
 * hide and hides the view.
 */
package com.velrodor.market.qinniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPStateLinearLayout;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.List;

/**
 * 涨停监控提示条
 */
public class MarketZTMonitorView extends UPStateLinearLayout implements View.OnClickListener {
    /**
     * Every request uses id 0, so cancelRequest(0) in unsubscribe stops the one subscribe started.
     */
    private RequestManager mRequester;

    private TextView mTimeText;
    private TextView mNameText;
    private TextView mCountText;

    private String mTimeLabel;
    private String mSellLabel;
    private String mBuyLabel;

    private QuoteItem mCurrentItem;

    /**
     * Set on attach and cleared on detach; the hide runnable only acts while attached.
     */
    private boolean mAttached = false;
    private boolean mRunning = false;
    /**
     * Posted after each shown item; a newer item removes the pending one first, so the strip stays
     * five seconds after the latest item.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAttached) {
                setVisibility(View.GONE);
            }
        }
    };

    public MarketZTMonitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZTMonitorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);

        mRequester = new RequestManager(context, 15000);

        LayoutInflater.from(context).inflate(ResourceIds.marketZtMonitorView, this);
        mTimeText = findViewById(IdRes.ztMonitorTime);
        mNameText = findViewById(IdRes.ztMonitorName);
        mCountText = findViewById(IdRes.ztMonitorCount);

        mTimeLabel = context.getString(InfoStrings.ztMonitorTimeLabel);
        mSellLabel = context.getString(InfoStrings.ztMonitorSellLabel);
        mBuyLabel = context.getString(InfoStrings.ztMonitorBuyLabel);

        setOnClickListener(this);
    }

    /**
     * Cancels and restarts the request while running; does nothing after stop or before start.
     */
    public void refresh() {
        if (mRunning) {
            unsubscribe();
            subscribe();
        }
    }


    /**
     * Calling start twice issues a second startRequest under the same id without cancelling first.
     */
    public void start() {
        mRunning = true;
        subscribe();
    }

    public void stop() {
        mRunning = false;
        unsubscribe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    public void onClick(View v) {
        if (mCurrentItem != null) {
            Context context = getContext();
            AppRouter.openStockInfo(context, mCurrentItem.setCode, mCurrentItem.code);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending hide and hides the strip now, so it is not left visible when attached
        // again.
        removeCallbacks(mHideRunnable);
        setVisibility(View.GONE);
        mAttached = false;
        super.onDetachedFromWindow();
    }

    private void subscribe() {
        mRequester.startRequest(0, new QuoteRequest(), new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                // Ignores responses that arrive after stop.
                if (!mRunning) {
                    return;
                }

                // Failed, empty or null-first responses leave the strip and mCurrentItem as they
                // were.
                if (context.isSuccess()) {
                    List<QuoteItem> list = context.getDataList();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Only the first item of the list is shown; the rest are ignored.
                    QuoteItem item = list.get(0);
                    if (item == null) {
                        return;
                    }
                    mCurrentItem = item;
                    showItem(item);
                    setVisibility(View.VISIBLE);
                    removeCallbacks(mHideRunnable);
                    postDelayed(mHideRunnable, 5 * 1000);
                }
            }
        });
    }

    private void unsubscribe() {
        mRequester.cancelRequest(0);
    }

    private void showItem(QuoteItem item) {
        // 时间为 HHmmss 格式的整数，补齐前导 0 后再格式化
        String time = "" + item.time;
        // A five-digit time gets a leading zero, e.g. 93015 becomes "093015" and then "09:30:15";
        // any length other than 6 after that shows "--".
        if (time.length() == 5) {
            time = "0" + time;
        }
        if (time.length() == 6) {
            time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        } else {
            time = "--";
        }
        mTimeText.setText(time);

        String groupName;
        // For reason 5, a boardCount of 1 uses the sell label, otherwise the count is prefixed to
        // the buy label, e.g. 3 gives "3" plus the buy label.
        if (item.reasonType == 5) {
            groupName = item.boardCount == 1 ? mSellLabel : (item.boardCount + mBuyLabel);
        } else {
            groupName = getReasonText(getContext(), item.reasonType);
        }

        mNameText.setText(item.name + " (" + groupName + ")");
        // A countValue of 0 shows the label alone.
        mCountText.setText(mTimeLabel + (item.countValue == 0 ? "" : item.countValue));
    }

    /**
     * Maps reason codes to strings; codes above 500 are formatted with reason minus 500 plus 1,
     * e.g. 502 gives 3.
     */
    private String getReasonText(Context context, int reason) {
        if (reason == 1) {
            return context.getString(InfoStrings.ztMonitorReason1);
        }
        if (reason == 3) {
            return context.getString(InfoStrings.ztMonitorReason3);
        }
        if (reason == 4) {
            return context.getString(InfoStrings.ztMonitorReason4);
        }
        if (reason == 5) {
            return context.getString(InfoStrings.ztMonitorReason5);
        }
        if (reason == 500) {
            return context.getString(InfoStrings.ztMonitorReason500);
        }
        if (reason > 500) {
            return context.getString(InfoStrings.ztMonitorReasonOver500, reason - 500 + 1);
        }
        // Any unlisted code gives an empty string, so the name line ends in "()".
        return "";
    }
}
