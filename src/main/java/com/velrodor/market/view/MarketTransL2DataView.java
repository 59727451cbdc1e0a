/*
 * Shows a list of individual trades as fixed-height rows in a custom-drawn View split into five
 * equal columns. setData(List) turns ChipDetail entries into TradeRecord rows in reverse input
 * order, and in the same pass sums Stat totals per groupId and per companyId. setData(StockQuote)
 * supplies the trade unit, price precision and previous close. onMeasure sizes the height to the
 * row count, onSizeChanged stores the padded content rect, and onDraw walks the rows, moving each
 * reused Column helper to its cell before drawing. The last two columns merge consecutive rows
 * that share a key into one cell labelled with that key's total.
 */
package com.velrodor.market.view;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.ChipDetail;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DimenIds;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逐笔数据显示
 */
public class MarketTransL2DataView extends View {
    /**
     * Height in pixels of every row; each record takes exactly one row, so this sets both the
     * measured height and the y offset of row i.
     */
    private int mRowHeight;
    private Paint mLinePaint;

    private StockQuote mStock;
    /**
     * Totals keyed by groupId here and by companyId below, rebuilt on every setData(List); a key's
     * Stat covers every record carrying it in the whole list, not only one consecutive run.
     */
    private Map<Long, Stat> mGroupStats = new HashMap<>();
    private Map<Long, Stat> mCompanyStats = new HashMap<>();
    /**
     * Shares per lot used to turn volume into amount; stays 100 when no quote was set or the
     * quote's tradeUnit is not positive.
     */
    private int mUnit = 100;
    /**
     * Rows in draw order, which is the reverse of the ChipDetail list passed to setData.
     */
    private List<TradeRecord> mTradeRecords = new ArrayList<>();

    /**
     * Padded drawing area; it stays empty until onSizeChanged sees a positive size, and onDraw
     * draws nothing while it is empty.
     */
    private Rect mContentBounds = new Rect();
    /**
     * Fraction of the content width for each column, indexed 0 time, 1 price, 2 side, 3 group, 4
     * company; a 500 px content width gives each column 100 px.
     */
    private float[] mCellWidths = {0.2f, 0.2f, 0.2f, 0.2f, 0.2f};
    /**
     * One instance per column is shared by all rows; setBounds moves it to the current row before
     * each draw call.
     */
    private TimeColumn mTimeColumn;
    private PriceColumn mPriceColumn;
    private SideColumn mSideColumn;
    private AmountColumn mAmountColumn;
    private VolumeColumn mVolumeColumn;

    public MarketTransL2DataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTransL2DataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRowHeight = context.getResources().getDimensionPixelSize(DimenIds.market_trans_l2_row_height);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, ColorIds.market_trans_l2_divider_color));

        mTimeColumn = new TimeColumn(context);
        mPriceColumn = new PriceColumn(context);
        mSideColumn = new SideColumn(context);
        mAmountColumn = new AmountColumn(context);
        mVolumeColumn = new VolumeColumn(context);
    }

    /**
     * A null quote is ignored and the previous one kept. The unit only affects records built
     * afterwards, so this must be called before setData(List) for amounts to use the stock's
     * tradeUnit; rows already built keep their old amounts.
     */
    public void setData(StockQuote data) {
        if (data != null) {
            mStock = data;
            mUnit = data.tradeUnit > 0 ? data.tradeUnit : 100;
            invalidate();
        }
    }

    /**
     * Rebuilds the rows and both stat maps from scratch; a null list leaves the view empty and
     * null entries are skipped.
     */
    public void setData(List<ChipDetail> data) {
        mGroupStats.clear();
        mCompanyStats.clear();
        mTradeRecords.clear();
        int preTime = 0;
        int count = 0;
        if (data != null) {
            // Walking from the last index reverses the order, so the last ChipDetail becomes row
            // 0.
            for (int i = data.size() - 1; i >= 0; --i) {
                ChipDetail chip = data.get(i);
                if (chip != null) {
                    // Volume in lots as a float, e.g. 1500 shares with a unit of 100 gives 15.0;
                    // the float division keeps odd lots as fractions.
                    float amount = chip.volume * 1.f / mUnit;
                    TradeRecord record = new TradeRecord();
                    record.price = chip.price;
                    record.volume = chip.volume;
                    record.amount = amount;
                    record.side = chip.side;
                    record.companyId = chip.companyId;
                    record.groupId = chip.groupId;

                    // 插入同一秒时间
                    if (preTime == chip.time) {
                        // Only consecutive records with the same time are counted: three trades in
                        // one second show the formatted time, then "2", then "3", and a new second
                        // resets count to 1.
                        ++count;
                        record.time = String.valueOf(count);
                    } else {
                        count = 1;
                        preTime = chip.time;
                        record.time = MarketDrawUtils.formatTimeWithSeconds(chip.time);
                    }
                    // 累计成交额
                    Stat st = mGroupStats.get(record.groupId);
                    // The first record of a groupId creates its Stat; later records with that id
                    // add into it whether or not they are adjacent.
                    if (st == null) {
                        st = new Stat(record.groupId);
                        mGroupStats.put(record.groupId, st);
                    }
                    st.count += 1;
                    st.volume += record.volume;
                    st.amount += amount;
                    // Turnover is volume times price, e.g. 1500 × 10.5 = 15750.0; it feeds the
                    // highlight test in drawBackground.
                    st.turnover += (record.volume * record.price);

                    // Same accumulation keyed by companyId, so each record counts once in each
                    // map.
                    st = mCompanyStats.get(record.companyId);
                    if (st == null) {
                        st = new Stat(record.companyId);
                        mCompanyStats.put(record.companyId, st);
                    }
                    st.count += 1;
                    st.volume += record.volume;
                    st.amount += amount;
                    st.turnover += (record.volume * record.price);

                    mTradeRecords.add(record);
                }
            }
        }
        // requestLayout is needed because the unmeasured height depends on the record count;
        // invalidate alone would keep the old height.
        requestLayout();
        invalidate();
    }

    public boolean isEmpty() {
        return mTradeRecords.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mTradeRecords.isEmpty() && !mContentBounds.isEmpty()) {
            drawColumns(canvas, mTradeRecords, mContentBounds);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the spec size, whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height the view asks for every row, e.g. 50 records × 40 px plus
            // zero padding = 2000 px, so a scrolling parent can show the whole list.
            height = (mRowHeight * mTradeRecords.size()) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves the previous content bounds in place.
        if (w > 0 && h > 0) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = w - getPaddingRight();
            int bottom = h - getPaddingBottom();
            mContentBounds.set(left, top, right, bottom);
        }
    }

    private void drawColumns(Canvas canvas, List<TradeRecord> records, Rect bounds) {
        // Translating to the padded origin lets every row use coordinates relative to the content;
        // restoreToCount removes the translation when done.
        int checkpoint = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int width = mContentBounds.width();
        Context context = getContext();
        // 价格列需要小数位数和昨收价
        mPriceColumn.setStock(mStock);
        float x;
        float y;
        int count = records.size();
        for (int i = 0; i < count; ++i) {
            TradeRecord data = records.get(i);
            // Neighbours let the merged columns see where a run of equal keys starts and ends;
            // they are null at the ends of the list.
            TradeRecord preRecord = i == 0 ? null : records.get(i - 1);
            TradeRecord nextRecord = (i == count - 1) ? null : records.get(i + 1);
            x = 0;
            y = i * mRowHeight;
            float w = columnWidth(width, 0);
            mTimeColumn.setBounds(x, y, x + w, y + mRowHeight);
            mTimeColumn.drawTime(context, canvas, data);
            x += w;
            // 画价格
            w = columnWidth(width, 1);
            mPriceColumn.setBounds(x, y, x + w, y + mRowHeight);
            mPriceColumn.drawPrice(context, canvas, data);
            x += w;
            // 画买卖方向
            w = columnWidth(width, 2);
            mSideColumn.setBounds(x, y, x + w, y + mRowHeight);
            mSideColumn.drawSide(context, canvas, data);
            x += w;
            // 分隔线只画到买卖方向列，后面的列按组合并
            float lineRight = x;
            // 画组
            w = columnWidth(width, 3);
            mAmountColumn.setBounds(x, y, x + w, y + mRowHeight);
            // The group column is keyed by groupId with mGroupStats, the company column below by
            // companyId with mCompanyStats.
            mAmountColumn.drawCell(canvas, data, preRecord, nextRecord, mGroupStats);
            x += w;
            // 画公司
            w = columnWidth(width, 4);
            mVolumeColumn.setBounds(x, y, x + w, y + mRowHeight);
            mVolumeColumn.drawCell(canvas, data, preRecord, nextRecord, mCompanyStats);

            // 画线
            if (i != count - 1) {
                canvas.drawLine(0, y + mRowHeight, lineRight, y + mRowHeight, mLinePaint);
            }
        }

        canvas.restoreToCount(checkpoint);
    }

    private float columnWidth(int width, int index) {
        // index must be 0 to 4, the length of mCellWidths.
        return width * mCellWidths[index];
    }

    /**
     * One drawn row: time holds either the formatted time or the index within its second, amount
     * is volume divided by the unit, and side 1 draws "S", 2 draws "B", any other value no letter.
     */
    private static class TradeRecord {
        public String time;
        public double price;
        public long volume;
        public float amount;
        public byte side;
        public long companyId;
        public long groupId;
    }

    /**
     * Running totals for one key: count of records, summed volume, summed lots and summed volume ×
     * price.
     */
    private static class Stat {
        public long key;
        public int count;
        public long volume;
        public float amount;
        public double turnover;

        Stat(long key) {
            this.key = key;
        }
    }

    /**
     * Shared cell state for one column: a text paint sized by the subclass, a vertical centering
     * offset, a padding, and the current cell rect set by setBounds.
     */
    private static abstract class Column {
        public int padding;
        public StockQuote stock;
        public Paint paint;
        public float baseline;
        public float left;
        public float top;
        public float right;
        public float bottom;

        Column(Context context) {
            Resources res = context.getResources();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // getTextSize runs here, before the subclass constructor body, so overrides must rely
            // only on the Resources argument.
            paint.setTextSize(getTextSize(res));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so with ascent -20 and descent 5 this is -7.5; drawing at centre
            // minus baseline, e.g. 30 - (-7.5) = 37.5, centres the glyphs vertically on the cell.
            baseline = (fm.ascent + fm.descent) / 2.f;
            padding = res.getDimensionPixelSize(DimenIds.market_trans_l2_cell_padding);
        }

        void setBounds(float l, float t, float r, float b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }

        public void setStock(StockQuote stock) {
            this.stock = stock;
        }

        abstract int getTextSize(Resources res);
    }

    private static class TimeColumn extends Column {
        TimeColumn(Context context) {
            super(context);
            paint.setColor(ContextCompat.getColor(context, ColorIds.market_trans_l2_time_color));
        }

        @Override
        int getTextSize(Resources res) {
            return res.getDimensionPixelSize(DimenIds.market_trans_l2_text_size);
        }

        void drawTime(Context context, Canvas canvas, TradeRecord data) {
            String time = data == null ? null : data.time;
            if (TextUtils.isEmpty(time)) {
                time = "--";
            }
            // Left-aligned at the cell's left edge without padding; an empty or null time shows
            // "--".
            float x = left;
            float y = (top + bottom) / 2f - baseline;
            canvas.drawText(time, x, y, paint);
        }
    }

    private static class PriceColumn extends Column {
        private int decimals;
        private double refPrice;

        PriceColumn(Context context) {
            super(context);
        }

        @Override
        int getTextSize(Resources res) {
            return res.getDimensionPixelSize(DimenIds.market_trans_l2_price_text_size);
        }

        @Override
        public void setStock(StockQuote stock) {
            super.setStock(stock);
            // Without a quote, prices use 2 decimals and a previous close of 0.
            decimals = stock == null ? 2 : stock.precision;
            refPrice = stock == null ? 0 : stock.preClosePrice;
        }

        void drawPrice(Context context, Canvas canvas, TradeRecord record) {
            // A null record draws as price 0.
            double price = record == null ? 0f : record.price;
            // When MathUtil.isInvalid reports the price invalid, "--" is drawn instead of the
            // formatted number.
            String text = MathUtil.isInvalid(price) ? "--" : NumberFormatter.format(price, decimals);
            // The text colour comes from comparing the price with the previous close through
            // QuoteUtils, and is set again for every row.
            paint.setColor(QuoteUtils.getColorForChange(context, price, refPrice));
            // Right-aligned against the cell's right edge.
            float x = right - paint.measureText(text);
            float y = (top + bottom) / 2f - baseline;
            canvas.drawText(text, x, y, paint);
        }
    }

    private static class SideColumn extends Column {
        SideColumn(Context context) {
            super(context);
        }

        @Override
        int getTextSize(Resources res) {
            return res.getDimensionPixelSize(DimenIds.market_trans_l2_price_text_size);
        }

        /**
         * The side letter is right-aligned, then the amount is placed to its left with padding
         * between them; with right 300, letter width 10, amount width 40 and padding 8, the letter
         * starts at 290 and the amount at 242.
         */
        void drawSide(Context context, Canvas canvas, TradeRecord record) {
            float x = right;
            float y = (top + bottom) / 2.f - baseline;
            byte side = record == null ? 0 : record.side;
            if (side == 1) {
                x -= paint.measureText("S");
                paint.setColor(ContextCompat.getColor(context, ColorIds.market_trans_l2_sell_color));
                canvas.drawText("S", x, y, paint);
            } else if (side == 2) {
                x -= paint.measureText("B");
                paint.setColor(ContextCompat.getColor(context, ColorIds.market_trans_l2_buy_color));
                canvas.drawText("B", x, y, paint);
            }

            // A null record or a zero amount shows "--".
            float amount = record == null ? 0 : record.amount;
            String amountStr = amount == 0 ? "--" : CommonUtils.formatLargeNumber(amount, 2);
            // With no side letter, x is still right, so the amount ends padding short of the cell
            // edge.
            x -= paint.measureText(amountStr) + padding;
            paint.setColor(ContextCompat.getColor(context, ColorIds.market_trans_l2_volume_color));
            canvas.drawText(amountStr, x, y, paint);
        }
    }

    /**
     * Draws the group column: rows with the same consecutive groupId share one cell in the sell
     * colour showing that group's total lots.
     */
    private static class AmountColumn extends Column {
        private RectF cellBounds = new RectF();
        private Paint strokePaint;
        private Paint fillPaint;

        AmountColumn(Context context) {
            super(context);
            int color = ContextCompat.getColor(context, ColorIds.market_trans_l2_sell_color);
            paint.setColor(color);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(CommonUtils.withAlpha(color, 26));
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1f);
        }

        @Override
        int getTextSize(Resources res) {
            return res.getDimensionPixelSize(DimenIds.market_trans_l2_text_size);
        }

        @Override
        void setBounds(float l, float t, float r, float b) {
            super.setBounds(l, t, r, b);
            cellBounds.left = l + padding;
            cellBounds.right = r - padding;
        }

        void drawCell(Canvas canvas, TradeRecord data, TradeRecord preData, TradeRecord nextData,
                      Map<Long, Stat> stats) {
            if (data == null) {
                return;
            }
            long key = data.groupId;
            // Start of a run: the cell top is pinned to this row's top and kept while later rows
            // of the run are drawn.
            if (preData == null || key != preData.groupId) {
                cellBounds.top = top;
            }
            // End of a run: the cell is closed and drawn once, e.g. rows 3 to 5 sharing a groupId
            // with 40 px rows give top 120 from row 3 and bottom 240 from row 5, a 120 px cell.
            if (nextData == null || key != nextData.groupId) {
                cellBounds.bottom = bottom;

                Stat st = stats.get(key);
                // A border is drawn only when the key has more than one record in the whole list;
                // the total is drawn in every case.
                if (st != null && st.count > 1) {
                    drawBackground(canvas, st);
                }
                drawValue(canvas, st);
            }
        }

        private void drawBackground(Canvas canvas, Stat st) {
            // The cell is filled when total volume exceeds 120000 or turnover exceeds 240000; the
            // outline is drawn either way.
            if (st != null && (st.volume > 120000L
                    || st.turnover > 240000.0)) {
                canvas.drawRect(cellBounds, fillPaint);
            }
            canvas.drawRect(cellBounds, strokePaint);
        }

        private void drawValue(Canvas canvas, Stat st) {
            // Shows the key's summed lots, or "--" when no Stat exists.
            String amount = st == null ? "--" : CommonUtils.formatLargeNumber(st.amount, 2);
            // Centred horizontally and vertically in the merged cell.
            float x = (cellBounds.left + cellBounds.right) / 2.f;
            float y = (cellBounds.top + cellBounds.bottom) / 2.f;
            canvas.drawText(amount,
                    x - paint.measureText(amount) / 2,
                    y - baseline,
                    paint);
        }
    }

    /**
     * Draws the company column the same way as the group column, keyed by companyId, in the buy
     * colour, with the same fill thresholds.
     */
    private static class VolumeColumn extends Column {
        private RectF cellBounds = new RectF();
        private Paint strokePaint;
        private Paint fillPaint;

        VolumeColumn(Context context) {
            super(context);
            int color = ContextCompat.getColor(context, ColorIds.market_trans_l2_buy_color);
            paint.setColor(color);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(CommonUtils.withAlpha(color, 26));
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1f);
        }

        @Override
        int getTextSize(Resources res) {
            return res.getDimensionPixelSize(DimenIds.market_trans_l2_text_size);
        }

        @Override
        void setBounds(float l, float t, float r, float b) {
            super.setBounds(l, t, r, b);
            cellBounds.left = l + padding;
            cellBounds.right = r - padding;
        }

        void drawCell(Canvas canvas, TradeRecord data, TradeRecord preData, TradeRecord nextData,
                      Map<Long, Stat> stats) {
            if (data == null) {
                return;
            }
            // A null neighbour always breaks the run: no previous row starts the cell here, no
            // next row closes it here.
            long key = data.companyId;
            if (preData == null || key != preData.companyId) {
                cellBounds.top = top;
            }
            if (nextData == null || key != nextData.companyId) {
                cellBounds.bottom = bottom;

                // stats is the companyId map here.
                Stat st = stats.get(key);
                if (st != null && st.count > 1) {
                    drawBackground(canvas, st);
                }
                drawValue(canvas, st);
            }
        }

        private void drawBackground(Canvas canvas, Stat st) {
            if (st != null && (st.volume > 120000L
                    || st.turnover > 240000.0)) {
                canvas.drawRect(cellBounds, fillPaint);
            }
            canvas.drawRect(cellBounds, strokePaint);
        }

        private void drawValue(Canvas canvas, Stat st) {
            String amount = st == null ? "--" : CommonUtils.formatLargeNumber(st.amount, 2);
            float x = (cellBounds.left + cellBounds.right) / 2.f;
            float y = (cellBounds.top + cellBounds.bottom) / 2.f;
            canvas.drawText(amount,
                    x - paint.measureText(amount) / 2,
                    y - baseline,
                    paint);
        }
    }
}
