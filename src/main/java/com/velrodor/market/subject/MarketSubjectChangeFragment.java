/*
 * Shows a minute trend chart for the market and code fixed in initView, with a paged list of
 * subject changes for one date and type below it. initView sets up the chart, the date and weekday
 * labels, the type selector and the pull-to-refresh list. startRefreshData loads the first list
 * page and starts two feeds: a MarketMonitor for minute data and a Handler loop that polls
 * lead-subject data for the chart every 5 seconds. stopRefreshData halts both feeds. The shared
 * date field supplies the yyyyMMdd date of every request and can be reset from server responses.
 */
package com.velrodor.market.subject;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.fupan.request.FuPanRequests;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.chart.SubjectTrendView;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketSubjectChangeFragment extends MarketBaseFragment implements DatePickerDialog.OnDateSetListener, Handler.Callback, View.OnClickListener {
    /**
     * Tags shared by two mechanisms: TAG_MINUTE names the minute-data monitor, and
     * TAG_SUBJECT_CHANGE is the Handler message that drives lead-subject polling.
     */
    private static final int TAG_MINUTE = 0;
    private static final int TAG_SUBJECT_CHANGE = 1;

    private MarketSubjectChangeAdapter mAdapter;

    private UPEmptyView mEmptyView;
    private UPMarketUIStockTrendView mTrendView;

    private TextView mDateView;
    private TextView mWeekView;
    private TextView mTypeView;

    private FocusPopupWindow mTypePopupWindow;

    /**
     * Set only through instance(). When true, the list only pulls from the end, and
     * startRefreshData reloads the first page on every call.
     */
    private boolean mDisableTouchEvent;
    private Handler mHandler;
    /**
     * Set by stopRefreshData and cleared by startRefreshData, so poll responses that arrive after
     * a stop do not reschedule polling.
     */
    private boolean mStopped;
    /**
     * Incremented each time polling restarts, so responses from an earlier poll chain are dropped
     * and cannot start a second chain.
     */
    private int mPollGeneration;

    private MarketMonitor mMonitor;
    private UPMarketData mData;
    private List<MinuteData> mMinuteDataList;

    /**
     * Converts between epoch millis and an eight-digit year-month-day integer, the date form that
     * requests take and responses return.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Millis of the shown trading day. While it is 0, no date has been chosen and queries are sent
     * without a date.
     */
    private long mCurrentDate;
    /**
     * Index 0 to 3 of the selected type row, used both by the popup and by getSubjectType.
     */
    private int mTypePosition;

    public static MarketSubjectChangeFragment instance(boolean disableTouchEvent) {
        MarketSubjectChangeFragment fragment = new MarketSubjectChangeFragment();
        fragment.mDisableTouchEvent = disableTouchEvent;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_yd);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_subject_change_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        mHandler = new Handler(this);

        mMonitor = new MarketMonitor(context);
        mData = new UPMarketData();
        mData.status = 1;
        mData.name = "000001";
        mData.status2 = 2;

        mTrendView = (UPMarketUIStockTrendView) rootView.findViewById(R.id.up_market_subject_change_trend_view);
        mTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mTrendView.setRender(new SubjectTrendView(context, mTrendView, 1));
        mTrendView.setData(mData);
        // The chart draws across the full screen width, in the trend view height minus its bottom
        // padding.
        Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_height) - getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_padding_bottom));
        mTrendView.setCustomRect(0, rect);

        mDateView = (TextView) rootView.findViewById(R.id.up_market_subject_change_date);
        mWeekView = (TextView) rootView.findViewById(R.id.up_market_subject_change_week);
        mTypeView = (TextView) rootView.findViewById(R.id.up_market_subject_change_type);

        rootView.findViewById(R.id.up_market_subject_change_date_content).setOnClickListener(this);
        mTypeView.setOnClickListener(this);

        mEmptyView = new UPEmptyView(getContext());
        UPPullToRefreshRecyclerView pullToRefreshRecyclerView = (UPPullToRefreshRecyclerView) rootView.findViewById(R.id.up_market_subject_change_refresh_view);
        // With touch disabled only pull-up paging is allowed; otherwise both pull-down refresh and
        // pull-up paging work.
        pullToRefreshRecyclerView.setMode(mDisableTouchEvent ? UPPullToRefreshBase.Mode.PULL_FROM_END : UPPullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setEmptyView(mEmptyView);
        setPullToRefreshListener(pullToRefreshRecyclerView);

        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter = new MarketSubjectChangeAdapter(context));

        // Today is shown until a list response supplies the actual trading day.
        updateDateAndWeek(Calendar.getInstance());
    }

    @Override
    public void startRefreshData(int requestType) {
        // The first page is reloaded only when nothing is loaded yet or touch is disabled, so
        // otherwise pages already paged in are kept.
        if (mAdapter.getItemCount() == 0 || mDisableTouchEvent) {
            startRefreshByOffset(0);
        }

        mStopped = false;
        refreshMinuteDate();
    }

    @Override
    public void stopRefreshData() {
        mStopped = true;
        mMonitor.stopMonitor(TAG_MINUTE);
        mHandler.removeMessages(TAG_SUBJECT_CHANGE);
    }

    private void refreshMinuteDate() {
        // Removing any pending message and bumping the generation before sending a new one keeps
        // only one poll chain live. A response still in flight from the old chain sees a different
        // generation and stops.
        mHandler.removeMessages(TAG_SUBJECT_CHANGE);
        mPollGeneration++;
        mHandler.sendEmptyMessage(TAG_SUBJECT_CHANGE);

        // The monitor is restarted so the query carries the current start point and date.
        mMonitor.stopMonitor(TAG_MINUTE);
        StockQuery query = new StockQuery(mData.status, mData.name);
        // Resumes from the last point already held, or from 0 when nothing is cached.
        query.setStartNo(getStartNo(mMinuteDataList));
        if (mCurrentDate > 0) {
            try {
                query.setDate(Integer.parseInt(mFormat.format(new Date(mCurrentDate))));
            } catch (NumberFormatException ignore) {
            }
        }
        mMonitor.startMonitorMinuteData(TAG_MINUTE, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    // A larger leading count than the cached one means the server has moved to a
                    // later day. That count is parsed as the new date and the list is reloaded
                    // from page one, and that reload's response updates the labels.
                    if (isNewDay(mMinuteDataList, result.getMinuteDataList())) {
                        try {
                            Date date = mFormat.parse(String.valueOf(result.getMinuteDataList().get(0).count));
                            mCurrentDate = date.getTime();

                            startRefreshByOffset(0);
                        } catch (ParseException ignore) {
                        }
                    }

                    // New points are merged into the cache before the chart is updated. The
                    // monitor is then told to continue from the new last point.
                    mMinuteDataList = MarketDataUtils.mergeMinuteData(mMinuteDataList, result.getMinuteDataList(), 1);
                    mTrendView.setMinuteData(1, mMinuteDataList);
                    mMonitor.setStartNo(TAG_MINUTE, getStartNo(mMinuteDataList));
                }
            }
        });
    }

    /**
     * Returns false when either list is null or empty, so the first load never counts as a new
     * day.
     */
    private boolean isNewDay(List<MinuteData> oldData, List<MinuteData> newData) {
        if (oldData != null && !oldData.isEmpty() && newData != null && !newData.isEmpty()) {
            return (oldData.get(0).count < newData.get(0).count);
        }
        return false;
    }

    /**
     * Returns the index of the last point of the last item: for example, 241 points give 240. It
     * returns 0 for a null or empty list, or when that item has no points.
     */
    private int getStartNo(List<MinuteData> minuteDataList) {
        if (minuteDataList != null && !minuteDataList.isEmpty()) {
            MinuteData minuteData = minuteDataList.get(minuteDataList.size() - 1);
            if (minuteData.points == null || minuteData.points.length == 0) {
                return 0;
            }
            return minuteData.points.length - 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The shader view lives in the popup layout, so tapping the dimmed area closes the popup.
        if (v.getId() == R.id.up_market_subject_change_date_content) {
            showDatePickerDialog();
        } else if (v.getId() == R.id.up_market_subject_change_type) {
            toggleTypePopupWindow();
        } else if (v.getId() == R.id.up_market_subject_change_shader_view) {
            dismissTypePopupWindow();
        }
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the day being shown, or on today before any day is known.
        if (mCurrentDate > 0) {
            calendar.setTime(new Date(mCurrentDate));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.UPMarketDatePickerDialogStyle, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are replaced; the hour, minute, second and millisecond keep the
        // current clock values.
        calendar.set(year, month, dayOfMonth);

        if (mCurrentDate != calendar.getTimeInMillis()) {
            mCurrentDate = calendar.getTimeInMillis();
            updateDateAndWeek(calendar);

            // The list is emptied first so that the reload of page one starts from an empty
            // adapter.
            if (mAdapter != null) {
                mAdapter.setDataList(null, 0);
            }

            startRefreshByOffset(0);

            // Clearing the cached minutes makes getStartNo return 0, so the chart is rebuilt from
            // the start of the new day.
            if (mMinuteDataList != null) {
                mMinuteDataList.clear();
            }
            refreshMinuteDate();
        }
    }

    private void updateDateAndWeek(Calendar calendar) {
        mDateView.setText(CommonUtils.getFormatTime(calendar.getTimeInMillis(), false));
        String[] weeks = getResources().getStringArray(R.array.up_market_subject_change_week_list);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
        // 0 to 6. The string array must therefore list seven names starting with Sunday.
        mWeekView.setText(weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshByOffset(0);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // The offset equals the number of items already loaded, so the next page continues after
        // them.
        startRefreshByOffset(mAdapter.getItemCount());
    }

    /**
     * Requests up to 20 subject changes of the selected type, starting at startNo, for the current
     * date when one is set.
     */
    private void startRefreshByOffset(final int startNo) {
        StockQuery query = new StockQuery();
        query.setType(getSubjectType(mTypePosition));
        query.setStartNo(startNo);
        query.setWantNum(20);
        try {
            if (mCurrentDate > 0) {
                query.setDate(Integer.parseInt(mFormat.format(mCurrentDate)));
            }
        } catch (Exception e) {
        }
        FuPanRequests.requestSubjectChangeList(getContext(), query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                // Responses that arrive after the fragment is detached are ignored.
                if (!isAdded()) return;

                List<SubjectChange> subjectChangeList = response.getSubjectChangeList();
                // The count is read before the adapter changes, so the empty or error view appears
                // only when the list was empty before this response.
                int oldCount = mAdapter.getItemCount();
                if (subjectChangeList != null && !subjectChangeList.isEmpty()) {
                    showRecyclerView();
                    // On the first page, the first item's stockCount holds the day as yyyyMMdd. It
                    // becomes the current date and the labels, which keeps them in line with the
                    // server.
                    if (startNo == 0) {
                        try {
                            SubjectChange subjectChange = subjectChangeList.get(0);
                            Date date = mFormat.parse(String.valueOf(subjectChange.stockCount));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            mCurrentDate = calendar.getTimeInMillis();
                            updateDateAndWeek(calendar);
                        } catch (ParseException ignore) {
                        }
                    }
                    mAdapter.setDataList(subjectChangeList, startNo);
                } else {
                    // A failed response always shows a toast. A successful response with no items
                    // shows the empty view, and only when nothing was on screen.
                    if (!response.isSuccessful()) {
                        ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                        if (oldCount == 0) {
                            showErrorView();
                        }
                    } else {
                        if (oldCount == 0) {
                            showEmptyView();
                        }
                    }
                }
                // The refresh indicator is hidden whatever the response was.
                hidePullToRefreshView();
            }
        });
    }

    private void showEmptyView() {
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_market_subject_change_empty_data));
    }

    private void showErrorView() {
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The window is released once dismissed, so the next toggle builds a new one. Only the shader
     * and row clicks call this method, and those exist only while a window is set.
     */
    private void dismissTypePopupWindow() {
        if (mTypePopupWindow.isShowing()) {
            mTypePopupWindow.dismiss();
            mTypePopupWindow = null;
        }
    }

    private void toggleTypePopupWindow() {
        if (mTypePopupWindow == null) {
            initTypePopupWindow();
        }

        if (mTypePopupWindow.isShowing()) {
            dismissTypePopupWindow();
        } else {
            mTypePopupWindow.showAsDropDown(mTypeView);
            mTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_common_collapse_arrow, 0);
        }
    }

    private void initTypePopupWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_subject_change_type_pop_view, null);
        view.findViewById(R.id.up_market_subject_change_shader_view).setOnClickListener(this);

        // There are four fixed rows, so the type string array needs at least four entries.
        final TextView[] titleViews = new TextView[4];
        titleViews[0] = (TextView) view.findViewById(R.id.up_market_subject_change_title_1);
        titleViews[1] = (TextView) view.findViewById(R.id.up_market_subject_change_title_2);
        titleViews[2] = (TextView) view.findViewById(R.id.up_market_subject_change_title_3);
        titleViews[3] = (TextView) view.findViewById(R.id.up_market_subject_change_title_4);
        final String[] typeNames = getResources().getStringArray(R.array.up_market_subject_change_type_list);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row index set in the loop below.
                int position = (int) v.getTag();
                mTypeView.setText(typeNames[position]);

                // Picking the type already selected only closes the popup. Any other type moves
                // the selection and reloads the list from page one.
                if (mTypePosition != position) {
                    titleViews[mTypePosition].setSelected(false);
                    titleViews[position].setSelected(true);
                    mTypePosition = position;
                    mAdapter.setDataList(null, 0);
                    startRefreshByOffset(0);
                }
                dismissTypePopupWindow();
            }
        };

        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTag(i);
            titleViews[i].setText(typeNames[i]);
            titleViews[i].setOnClickListener(onClickListener);
            if (i == mTypePosition) {
                titleViews[i].setSelected(true);
            }
        }

        int[] location = new int[2];
        mTypeView.getLocationOnScreen(location);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.up_market_subject_change_content_view).getLayoutParams();
        // Centers the content under mTypeView. For example, at x 300 with width 100 and content
        // width 200, the left margin is 300 + 50 - 100 = 250.
        lp.leftMargin = location[0] + mTypeView.getWidth() / 2 - lp.width / 2;

        mTypePopupWindow = new FocusPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable and setOutsideTouchable together let a touch outside the window
        // close it.
        mTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTypePopupWindow.setOutsideTouchable(true);
        mTypePopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        // On every dismissal the arrow is reset to the expand icon.
        mTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_common_expand_arrow, 0);
            }
        });
    }

    /**
     * Handles each poll tick. The generation is captured when the request is sent, and a response
     * from a stopped or replaced chain is dropped without rescheduling. Otherwise the chart is
     * updated on success, and the next tick is scheduled 5000 ms later even after a failure. When
     * the fragment is not added, nothing is scheduled and the chain ends.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isAdded()) {
            StockQuery query = new StockQuery(mData.status, "");
            final int generation = mPollGeneration;
            try {
                if (mCurrentDate > 0) {
                    query.setDate(Integer.parseInt(mFormat.format(mCurrentDate)));
                }
            } catch (Exception e) {
            }
            FuPanRequests.requestLeadSubjectData(getContext(), query, new ResponseListener2() {
                @Override
                public void onResponse(FuPanResponse response) {
                    if (mStopped || generation != mPollGeneration) return;
                    if (response.isSuccessful()) {
                        mTrendView.setCustomData(response.getLeadSubjectList());
                    }

                    mHandler.sendEmptyMessageDelayed(TAG_SUBJECT_CHANGE, 5000);
                }
            });
        }
        return true;
    }

    // Maps the selected type position to the request's subject type
    private int getSubjectType(int typeCode) {
        // Positions 0, 1, 2 and 3 map to types 0, 3, 4 and 5; any other position falls back to 0.
        if (typeCode == 0) {
            return 0;
        } else if (typeCode == 1) {
            return 3;
        } else if (typeCode == 2) {
            return 4;
        } else if (typeCode == 3) {
            return 5;
        }
        return 0;
    }
}
