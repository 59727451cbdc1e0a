/*
 * A date bar with previous and next buttons and a date picker that tracks the trading date on
 * display. The date is kept both as an int in rspDate and as the calendar. setRspDate is where the
 * label, the enabled state of the arrows and the RspDateListener notification are updated, and the
 * label and listener change only when the date differs. Arrow taps and picker choices go through
 * KLineApi's trade-date lookups and then setDate. Returning to today clears manualSelect and calls
 * requestDate, which asks QuoteRequester for the trade time and applies the date it returns.
 */
package com.velrodor.market.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MarketDatePickView extends RelativeLayout implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Formats the label text in setRspDate.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * calendar holds the day on display and is changed by setRspDate and onDateSet. today is set
     * only in the constructor, so "today" comparisons keep using the construction day.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar today = Calendar.getInstance();

    private TextView dateText;
    private TextView prevButton;
    private TextView nextButton;

    private QuoteRequester dataRequester;

    /**
     * The date int at construction time. It caps how far the next button can advance.
     */
    private int maxDate;
    /**
     * The last applied date. setRspDate compares against it to decide whether to update the label
     * and notify the listener.
     */
    private int rspDate;
    private RspDateListener callback;
    /**
     * Set when the user navigates. While it is set and the day on display is not today,
     * requestDate returns without making a request.
     */
    private boolean manualSelect = false;
    /**
     * Only when this equals 93000 does requestDate inspect the time-of-day digits. Any other value
     * applies the returned date directly.
     */
    private int refreshTime = 90000;
    /**
     * Once this is true, requestDate returns immediately. No shown code resets it.
     */
    private boolean sessionEnded;

    public MarketDatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDatePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ResourceIds.market_date_pick_view, this);
        dateText = (TextView) findViewById(IdRes.date_pick_date);
        prevButton = (TextView) findViewById(IdRes.date_pick_prev);
        nextButton = (TextView) findViewById(IdRes.date_pick_next);

        dateText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        maxDate = CommonUtils.toDateInt(System.currentTimeMillis());
        // A result of -1 is treated as no date, and the label is left unset.
        int nextDate = KLineApi.getPrevTradeDate(CommonUtils.currentDateInt(), 0);
        if (nextDate != -1) {
            // The callback is still null at this point, so the initial date is not reported to any
            // listener. The next line sets rspDate even when setRspDate skipped a value that does
            // not have 8 digits.
            setRspDate(nextDate);
            rspDate = nextDate;
        }
        today.setTime(new Date());

        dataRequester = new QuoteRequester(context, 15000);
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.date_pick_bg));
    }

    /**
     * Opens the picker on the calendar's day, with the maximum date capped at the current time.
     * Any exception while building or showing the dialog is swallowed, leaving the state
     * unchanged.
     */
    private void showDatePicker() {
        try {
            DatePickerDialog dialog = new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            long currentTimeMillis = System.currentTimeMillis();
            CommonUtils.setMaxDateCompat(dialog.getDatePicker(), currentTimeMillis);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    public void requestDate() {
        if (manualSelect && !DateUtil.isSameDay(today.getTimeInMillis(), calendar.getTimeInMillis())) {
            return;
        }
        if (sessionEnded) {
            return;
        }
        dataRequester.requestTradeTime(0, 0, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (dataSet.isSuccessful()) {
                    IndexInfo indexInfo = dataSet.getIndexInfo();
                    if (indexInfo != null) {
                        // The first 8 digits are the date and the remainder is the time of day.
                        // For example, 8 date digits followed by "100000" give intSec 100000. If
                        // there are exactly 8 digits, seconds is empty and the date is applied
                        // without the time checks.
                        String time = String.valueOf(indexInfo.time);
                        if (!TextUtils.isEmpty(time) && time.length() >= 8) {
                            int date = Integer.parseInt(time.substring(0, 8));
                            if (refreshTime == 93000) {
                                String seconds = time.substring(8);
                                if (!TextUtils.isEmpty(seconds)) {
                                    int intSec = Integer.parseInt(seconds);
                                    // If the same date is already shown at 150000, nothing new has
                                    // arrived, so the code returns without setting sessionEnded.
                                    if (date == rspDate && intSec == 150000) {
                                        return;
                                    }
                                    // A time before 93000 is ignored. Any later time, such as
                                    // 100000, sets sessionEnded, so the date is applied,
                                    // startRefresh runs and later requestDate calls stop.
                                    if (intSec < 93000) {
                                        return;
                                    } else {
                                        sessionEnded = true;
                                    }
                                }
                            }
                            setRspDate(date);
                            if (sessionEnded) {
                                startRefresh();
                            }
                        }
                    }
                } else {
                    // On failure, the code falls back to the trade date computed from maxDate,
                    // applied through setDate.
                    setDate(KLineApi.getTradeDate(maxDate, 0));
                }
            }
        });
    }

    /**
     * Only calls stop(0) on the requester. Requests are issued by requestDate, not here.
     */
    public void startRefresh() {
        dataRequester.stop(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.date_pick_date) {
            showDatePicker();
        } else if (v.getId() == IdRes.date_pick_prev) { // 前一天
            // Moves to the previous trade date before the day on display and marks the selection
            // as manual.
            manualSelect = true;
            int date = CommonUtils.toDateInt(calendar.getTimeInMillis());
            setDate(KLineApi.getPrevTradeDate(date, 0));
        } else if (v.getId() == IdRes.date_pick_next) { // 后一天
            // Next is ignored while today is on display. Otherwise the code advances to the
            // following trade date.
            if (!DateUtil.isSameDay(today.getTimeInMillis(), calendar.getTimeInMillis())) {
                manualSelect = true;
                int date = CommonUtils.toDateInt(calendar.getTimeInMillis());
                setDate(KLineApi.getNextTradeDate(date, 0));
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar is moved to the picked day even when that day equals rspDate and nothing
        // else changes.
        calendar.set(year, month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        int date = CommonUtils.toDateInt(time);
        if (rspDate != date) { // date changed
            manualSelect = true;
            // The picked day is mapped through getTradeDate before it is applied, so a day that is
            // not a trading day can resolve to a different date.
            setDate(KLineApi.getTradeDate(date, 0));
        }
    }

    public void setCallback(RspDateListener callback) {
        this.callback = callback;
    }

    /**
     * After applying the date, a return to today clears manual mode and immediately requests fresh
     * trade time.
     */
    public void setDate(int date) {
        setRspDate(date);

        if (!DateUtil.isSameDay(today.getTimeInMillis(), calendar.getTimeInMillis())) {
            startRefresh();
        } else {
            manualSelect = false;
            startRefresh();
            requestDate();
        }
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * The arrow states are always recomputed. The calendar is updated only for 8-digit values, and
     * the label and callback only when the date differs from rspDate.
     */
    public void setRspDate(int date) {
        prevButton.setEnabled(KLineApi.getPrevTradeDate(date, 0) > 0);
        int nextDate = KLineApi.getNextTradeDate(date, 0);
        // Next is enabled only for a positive next trade date that is not after maxDate, with both
        // compared as plain ints.
        nextButton.setEnabled(nextDate <= maxDate && nextDate > 0);
        String time = String.valueOf(date);
        if (!TextUtils.isEmpty(time) && time.length() == 8) {
            int year = Integer.parseInt(time.substring(0, 4));
            // Calendar months are zero-based, so the parsed month is reduced by one.
            int month = Integer.parseInt(time.substring(4, 6)) - 1;
            int day = Integer.parseInt(time.substring(6, 8));
            calendar.set(year, month, day);
            long t = calendar.getTime().getTime();
            // This local variable shadows the field, which is why the label is set through
            // this.dateText below.
            String dateText = dateFormat.format(new Date(t));
            if (rspDate != date) {
                this.dateText.setText(dateText);
                // rspDate is updated before the callback runs, so a listener that reads back sees
                // the new date.
                rspDate = date;
                if (callback != null) {
                    callback.onRspDate(date);
                }
            }
        }
    }

    public void setViewBackGround(int bgColor) {
        setBackgroundColor(bgColor);
    }

    /**
     * Receives each newly applied date int from setRspDate.
     */
    public interface RspDateListener {
        void onRspDate(int date);
    }
}
