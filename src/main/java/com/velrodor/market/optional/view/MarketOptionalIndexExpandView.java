/*
 * Shows one selected market index as a minute trend chart, a six-row statistics column and the
 * latest subject-change item, with up to three category tabs for switching index. onFinishInflate
 * builds the tabs from IndexRepository and selects the saved index through setIndexData, which
 * records the choice in the static cache and restarts polling. resume and pause set the started
 * flag that, together with visibility, controls the MarketMonitor subscription. Each successful
 * minute response is merged and pushed to the chart, advances the monitor's start number and then
 * requests the subject-change list. setHqData supplies the quote that dispatchDraw paints beside
 * the chart.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.fupan.request.FuPanRequests;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.market.chart.MinuteTrendChart;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.IndexRepository;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 大盘指数折叠展开View
 *
 */
public class MarketOptionalIndexExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * 当前大盘指数
     */
    private static StockQuote globalIndexCache;

    /**
     * 大盘指数切换回调
     */
    private OnIndexSwitchListener callback;

    /**
     * Key passed to startMonitorMinuteData, setStartNo and stopMonitor so that all three address
     * the same subscription; being static, it is shared by every instance.
     */
    private static int monitorType = 1;

    /**
     * Created at the end of onFinishInflate, after the first setIndexData call has already run.
     */
    private MarketMonitor monitor;

    private TextView timeText;
    private TextView nameText;
    private TextView suggestText;

    private UPMarketUIStockTrendView trendView;
    private View dataDrawView;

    private Paint dividerPaint;
    private Paint primaryPaint;
    private Paint dataPaint;
    /**
     * Filled in onFinishInflate for at most three indices; onClick looks the tapped tab up here,
     * and setIndexData walks it to mark which tab is selected.
     */
    private Map<TextView, StockQuote> categoryViews = new HashMap<>();

    /**
     * started follows resume/pause and gates polling; attached is checked in the asynchronous
     * callbacks so responses arriving after detach are dropped.
     */
    private boolean started = false;
    private boolean attached = false;
    /**
     * Merged minute data for currentData; cleared on every restart of polling so a new
     * subscription rebuilds it from nothing.
     */
    private List<MinuteData> minuteDataList;
    /**
     * Milliseconds of the first day in the list, taken from its count field when a response starts
     * with a later day than the stored one.
     */
    private long lastMinuteDate;
    /**
     * Converts between epoch milliseconds and an eight-digit yyyyMMdd integer in both directions.
     */
    private SimpleDateFormat dateFormat;

    /**
     * currentData is the selected index; hqData is its latest quote and is reset to null on every
     * switch, so the statistics show dashes until a matching quote arrives.
     */
    private StockQuote currentData;
    private StockQuote hqData;

    /**
     * Scratch arrays for the six statistic rows, filled twice per draw: first with labels, then
     * with values.
     */
    private String[] valueTexts = new String[6];
    private int[] valueColors = new int[6];
    private float[] valuePositions = new float[6];

    /**
     * 当前展示的大盘指数
     *
     * @return 大盘指数数据
     */
    public static StockQuote getGlobalIndex() {
        // Lazily creates a default index quote when nothing has been selected yet; setIndexData
        // replaces it on every switch.
        if (globalIndexCache == null) {
            globalIndexCache = new StockQuote(1, "000001");
            globalIndexCache.name = "沪";
            globalIndexCache.precision = 2;
        }
        return globalIndexCache;
    }

    public MarketOptionalIndexExpandView(Context context) {
        this(context, null);
    }

    public MarketOptionalIndexExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children are attached to this layout, so every findViewById below depends
        // on the ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_index_expand_view, this);
        trendView = (UPMarketUIStockTrendView) findViewById(R.id.up_market_optional_trend_view);
        trendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        trendView.setOnClickListener(this);

        dataDrawView = findViewById(R.id.up_market_optional_data_draw_view);

        timeText = (TextView) findViewById(R.id.up_market_optional_handicap_time);
        nameText = (TextView) findViewById(R.id.up_market_optional_handicap_name);
        suggestText = (TextView) findViewById(R.id.up_market_optional_handicap_suggest);

        View layout = findViewById(R.id.up_market_optional_handicap_layout);
        layout.setOnClickListener(this);

        // Only the first three entries get a tab; a shorter list leaves the remaining tabs without
        // text, listener or map entry.
        List<StockQuote> dataList = IndexRepository.getIndices(getContext());

        for (int i = 0; i < dataList.size(); i++) {
            StockQuote data = dataList.get(i);
            if (i == 0) {
                TextView item1 = (TextView) findViewById(R.id.up_market_optional_category_1);
                item1.setText(data.name);
                item1.setOnClickListener(this);

                categoryViews.put(item1, data);
            } else if (i == 1) {
                TextView item2 = (TextView) findViewById(R.id.up_market_optional_category_2);
                item2.setText(data.name);
                item2.setOnClickListener(this);

                categoryViews.put(item2, data);
            } else if (i == 2) {
                TextView item3 = (TextView) findViewById(R.id.up_market_optional_category_3);
                item3.setText(data.name);
                item3.setOnClickListener(this);

                categoryViews.put(item3, data);
            }
        }
        // currentData is still null here, so any non-null saved index counts as a change. The
        // startMonitorMinuteData call inside returns early because started is still false, before
        // the monitor exists.
        setIndexData(IndexRepository.getSelectedIndex(getContext()));
        trendView.enableLongClick(false);
        trendView.setRender(new MinuteTrendChart(getContext(), trendView, 3));
        trendView.setData(currentData);
        int index_height = getResources().getDimensionPixelSize(R.dimen.up_market_optional_index_height);
        int data_margin = getResources().getDimensionPixelSize(R.dimen.up_market_optional_index_data_width);
        int category_margin = getResources().getDimensionPixelSize(R.dimen.up_market_optional_index_category_width);
        // The chart area is the screen width minus the data column and the category column widths,
        // e.g. 1080 - 300 - 120 = 660 px wide and index_height tall.
        final Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(getContext()) - data_margin - category_margin, index_height);
        trendView.setCustomRect(0, rect);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(R.color.up_common_divider_color));
        dividerPaint.setStyle(Paint.Style.STROKE);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(getResources().getColor(R.color.up_common_primary_color));

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setColor(0xFFF54646);
        dataPaint.setTypeface(FontUtils.getAppTypeface(getContext()));

        int textSize = getResources().getDimensionPixelSize(R.dimen.up_market_optional_data_text_size);
        primaryPaint.setTextSize(textSize);
        dataPaint.setTextSize(textSize);
        monitor = new MarketMonitor(getContext());

    }

    /**
     * Sets started before starting, because startMonitorMinuteData returns at once while started
     * is false.
     */
    public void resume() {
        started = true;
        startMonitorMinuteData();
    }

    public void pause() {
        started = false;
        stopMonitorMinuteData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setCallback(OnIndexSwitchListener callback) {
        this.callback = callback;
    }

    /**
     * Acts only on a real change. It always stops first so a subscription is never doubled, and
     * restarts only when started and becoming visible.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            stopMonitorMinuteData();
            if (started && visibility == View.VISIBLE) {
                startMonitorMinuteData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        if (id == R.id.up_market_optional_trend_view) {
            StatsManager.uiClick("1001219");
            RouteUtils.gotoStockActivity(context, currentData.setCode, currentData.code);
        } else if (id == R.id.up_market_optional_handicap_layout) {
            StatsManager.uiClick("1001220");
            RouteUtils.gotoSubjectActivity(context, "change");
        } else if (id == R.id.up_market_optional_category_1) {
            StatsManager.uiClick("1001221");
            // Tabs map to quotes through categoryViews; a missing entry returns null, which
            // setIndexData ignores.
            setIndexData(categoryViews.get((TextView) view));
        } else if (id == R.id.up_market_optional_category_2) {
            StatsManager.uiClick("1001222");
            setIndexData(categoryViews.get((TextView) view));
        } else if (id == R.id.up_market_optional_category_3) {
            StatsManager.uiClick("1001223");
            setIndexData(categoryViews.get((TextView) view));
        }
    }

    private void setIndexData(StockQuote data) {
        if (data == null) {
            return;
        }
        // Indices are identified by setCode plus code; re-tapping the current tab returns here, so
        // there is no restart, no persistence and no callback.
        boolean isDiffCode = (currentData == null || data.setCode != currentData.setCode || !TextUtils.equals(data.code, currentData.code));
        if (!isDiffCode) {
            return;
        }
        currentData = data;
        globalIndexCache = currentData;
        for (Map.Entry<TextView, StockQuote> entry : categoryViews.entrySet()) {
            TextView category = entry.getKey();
            StockQuote indexData = entry.getValue();
            if (indexData.setCode == currentData.setCode && TextUtils.equals(indexData.code, currentData.code)) {
                category.setSelected(true);
                category.setTextColor(getContext().getResources().getColor(R.color.up_common_selected_color));
            } else {
                category.setSelected(false);
                category.setTextColor(getContext().getResources().getColor(R.color.up_common_unselected_color));
            }
        }
        trendView.setData(currentData);
        // Starting first clears the merged list; the chart's data set 1 is then emptied and hqData
        // dropped so nothing from the previous index is drawn.
        startMonitorMinuteData();
        trendView.setMinuteData(1, null);
        hqData = null;
        invalidate();

        // The selection is persisted before listeners are notified, so a listener reading
        // IndexRepository sees the new index.
        IndexRepository.selectIndex(getContext(), data);
        if (callback != null) {
            callback.onSwitch(data);
        }
    }

    /**
     * Quotes are ignored while hidden and accepted only when they match currentData by setCode and
     * code, so stale quotes for a previous index never reach the drawing.
     */
    public void setHqData(StockQuote data) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (data.setCode == currentData.setCode && TextUtils.equals(data.code, currentData.code)) {
            hqData = data;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = dataDrawView.getLeft();
        int bottom = dataDrawView.getBottom();

        // Three dividers: across the top edge, down the left edge of the data column, and across
        // at its bottom.
        canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        canvas.drawLine(left, 0, left, bottom, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
        drawIndexValues(canvas);
    }

    private void drawIndexValues(Canvas canvas) {
        Context context = getContext();
        Resources res = getResources();
        int left = dataDrawView.getLeft() + dataDrawView.getPaddingLeft();
        int top = dataDrawView.getTop() + dataDrawView.getPaddingTop();
        int right = dataDrawView.getRight() - dataDrawView.getPaddingRight();
        int bottom = dataDrawView.getBottom() - dataDrawView.getPaddingBottom();

        int count = canvas.save();
        canvas.translate(left, top);
        // The padded data area is split into six equal rows, e.g. a height of 240 px gives 40 px
        // per row.
        float itemHeight = (bottom - top) / 6.0f;
        valueTexts[0] = res.getString(R.string.up_market_optional_index_high);
        valueTexts[1] = res.getString(R.string.up_market_optional_index_low);
        valueTexts[2] = res.getString(R.string.up_market_optional_index_sum);
        valueTexts[3] = res.getString(R.string.up_market_optional_index_rise);
        valueTexts[4] = res.getString(R.string.up_market_optional_index_equal);
        valueTexts[5] = res.getString(R.string.up_market_optional_index_fall);
        Paint.FontMetrics fm = primaryPaint.getFontMetrics();
        // Baseline that vertically centres the text in a row. With itemHeight 40, ascent -28 and
        // descent 7: 20 - (-21)/2 = 30.5.
        float valueY = itemHeight / 2.0f - (fm.ascent + fm.descent) / 2.0f;
        valuePositions[0] = valueY;
        valuePositions[1] = valueY + itemHeight;
        valuePositions[2] = valueY + itemHeight * 2;
        valuePositions[3] = valueY + itemHeight * 3;
        valuePositions[4] = valueY + itemHeight * 4;
        valuePositions[5] = valueY + itemHeight * 5;
        // Labels are drawn at x 0 in primaryPaint's own color because no color array is passed.
        drawTextRows(canvas, valueTexts, null, 0, valuePositions, primaryPaint);

        int riseColor = PriceColors.getRiseColor(context);
        int equalColor = res.getColor(R.color.up_common_primary_color);
        int fallColor = PriceColors.getFallColor(context);
        // Without a quote every value is a dash, with fixed colors: high and rise in the rise
        // color, low and fall in the fall color, the rest in the primary color.
        if (hqData == null) {
            valueTexts[0] = "-";
            valueTexts[1] = "-";
            valueTexts[2] = "-";
            valueTexts[3] = "-";
            valueTexts[4] = "-";
            valueTexts[5] = "-";

            valueColors[0] = riseColor;
            valueColors[1] = fallColor;
            valueColors[2] = equalColor;
            valueColors[3] = riseColor;
            valueColors[4] = equalColor;
            valueColors[5] = fallColor;
        } else {
            valueTexts[0] = FormatUtil.toString(hqData.highPrice, hqData.precision);
            valueTexts[1] = FormatUtil.toString(hqData.lowPrice, hqData.precision);
            valueTexts[2] = FormatUtil.toStringWithUnit(hqData.amount);
            valueTexts[3] = String.valueOf(hqData.upNum);
            valueTexts[4] = String.valueOf(hqData.equalNum);
            valueTexts[5] = String.valueOf(hqData.downNum);
            // High and low are colored against the previous close; amount and the up/equal/down
            // counts keep fixed colors.
            valueColors[0] = PriceColors.getValidTextColor(context, hqData.highPrice, hqData.preClosePrice);
            valueColors[1] = PriceColors.getValidTextColor(context, hqData.lowPrice, hqData.preClosePrice);
            valueColors[2] = equalColor;
            valueColors[3] = riseColor;
            valueColors[4] = equalColor;
            valueColors[5] = fallColor;
        }
        // The baseline is recomputed with dataPaint's metrics, since the value font can differ
        // from the label font.
        Paint.FontMetrics fm1 = dataPaint.getFontMetrics();
        float valueY1 = itemHeight / 2.0f - (fm1.ascent + fm1.descent) / 2.0f;
        String valueTxt = res.getString(R.string.up_market_optional_index_high);
        Rect rect = new Rect();
        primaryPaint.getTextBounds(valueTxt, 0, valueTxt.length(), rect);
        // The value column starts after the measured width of the high label plus a fixed margin;
        // only that label is measured.
        int valueX = rect.width() + res.getDimensionPixelSize(R.dimen.up_market_optional_data_margin);
        valuePositions[0] = valueY1;
        valuePositions[1] = valueY1 + itemHeight;
        valuePositions[2] = valueY1 + itemHeight * 2;
        valuePositions[3] = valueY1 + itemHeight * 3;
        valuePositions[4] = valueY1 + itemHeight * 4;
        valuePositions[5] = valueY1 + itemHeight * 5;
        drawTextRows(canvas, valueTexts, valueColors, valueX, valuePositions, dataPaint);
        // Restores the translation saved before drawing, so later drawing is not offset.
        canvas.restoreToCount(count);
    }

    /**
     * A null colors array keeps the paint's current color. Otherwise each row sets it, and the
     * color of the last row stays on the paint afterwards.
     */
    private void drawTextRows(Canvas canvas, String[] texts, int[] colors, int x, float[] valueYs, Paint paint) {
        for (int i = 0; i < texts.length; i++) {
            if (colors != null) {
                paint.setColor(colors[i]);
            }
            canvas.drawText(texts[i], x, valueYs[i], paint);
        }
    }

    public void startMonitorMinuteData() {
        // Polls only while resumed, visible and with an index selected.
        if (!started || getVisibility() != View.VISIBLE || currentData == null) {
            return;
        }
        // After this reset getLastDataIndex returns 0 and lastMinuteDate is 0, so the query below
        // starts at 0 with no date.
        lastMinuteDate = 0;
        if (minuteDataList != null) {
            minuteDataList.clear();
        }
        StockQuery query = new StockQuery(currentData.setCode, currentData.code);
        query.setStartNo(getLastDataIndex(minuteDataList));
        if (lastMinuteDate > 0) {
            query.setDate(dateToInt(lastMinuteDate));
        }

        monitor.startMonitorMinuteData(monitorType, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                // Responses that arrive after the view is detached are ignored, so no stale view
                // is touched.
                if (!attached) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<MinuteData> dataList = response.getMinuteDataList();
                    // When the response's first day is later than the stored first day, that day's
                    // count is read as yyyyMMdd and kept in milliseconds; a parse failure yields 0
                    // and is not stored.
                    if (hasNewerMinuteData(minuteDataList, dataList)) {
                        long tempDate = intToDate(dataList.get(0).count);
                        if (tempDate > 0) {
                            lastMinuteDate = tempDate;
                        }
                    }
                    // The merged list feeds the chart, and the monitor's next poll continues from
                    // the last point index of the last day.
                    minuteDataList = MarketDataUtils.mergeMinuteData(minuteDataList, dataList, 1);
                    trendView.setMinuteData(1, minuteDataList);
                    monitor.setStartNo(monitorType, getLastDataIndex(minuteDataList));

                    // Every successful minute response also refreshes the subject-change line.
                    loadSubjectChange();
                }
            }
        });
    }

    public void stopMonitorMinuteData() {
        monitor.stopMonitor(monitorType);
    }

    /**
     * Formats milliseconds as yyyyMMdd and parses the result as an integer, returning 0 if parsing
     * fails.
     */
    private int dateToInt(long date) {
        try {
            return Integer.parseInt(dateFormat.format(new Date(date)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses the integer as yyyyMMdd into milliseconds at the start of that day, returning 0 on a
     * ParseException.
     */
    private long intToDate(int date) {
        try {
            Date d = dateFormat.parse(String.valueOf(date));
            return d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True only when both lists are non-empty and the new first element has a larger count than
     * the old first element.
     */
    private boolean hasNewerMinuteData(List<MinuteData> oldList, List<MinuteData> newList) {
        boolean ret = false;
        if (oldList != null && !oldList.isEmpty() && newList != null && !newList.isEmpty()) {
            MinuteData oldData = oldList.get(0);
            MinuteData newData = newList.get(0);
            if (oldData.count < newData.count) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Index of the last point of the last day, e.g. 121 points gives 120; a null or empty list, or
     * a day without points, gives 0.
     */
    private int getLastDataIndex(List<MinuteData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        MinuteData data = dataList.get(dataList.size() - 1);
        if (data.points == null || data.points.length == 0) {
            return 0;
        }
        return data.points.length - 1;
    }

    /**
     * Requests a single item (wantNum 1) of type 0.
     */
    private void loadSubjectChange() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        StockQuery query = new StockQuery();
        query.setType(0);
        query.setWantNum(1);
        FuPanRequests.requestSubjectChangeList(context, query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                // Failed responses keep the text already shown; a successful empty list clears it.
                if (!attached || !response.isSuccessful()) {
                    return;
                }
                List<SubjectChange> list = response.getSubjectChangeList();
                if (list == null || list.isEmpty()) {
                    showSubjectChange(null);
                } else {
                    showSubjectChange(list.get(0));
                }
            }
        });
    }

    private void showSubjectChange(SubjectChange item) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (item != null) {
            // endTime feeds the time label, subjectId the name label, and startTime is passed to
            // setChangeType for the suggestion label.
            MarketSubjectChangeAdapter.setChangeTime(timeText, item.endTime);
            nameText.setText(item.subjectId);
            MarketSubjectChangeAdapter.setChangeType(context, suggestText, item.startTime);
        } else {
            timeText.setText(null);
            nameText.setText(null);
            suggestText.setText(null);
        }
    }

    /**
     * Called from setIndexData after the new index has been persisted, and only when the index
     * actually changed.
     */
    public interface OnIndexSwitchListener {
        void onSwitch(StockQuote data);
    }

}
