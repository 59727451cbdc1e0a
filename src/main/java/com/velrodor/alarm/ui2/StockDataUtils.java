/*
 * Helpers that build quote lists and splice incoming chart data into lists already held.
 * mergeTimeSeries and mergeKlineBars append newer entries to an existing list, replace overlap at
 * its tail and trim to a size limit, changing the list passed as old data in place.
 * appendMinuteBar feeds a live quote into the intraday bars: it builds a one-point bar and hands
 * it to mergeKlineBars. The remaining methods copy quote or chart fields into new objects, filling
 * details from KLineApi where needed.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;

import com.velrodor.common.chart.model.ChartPoint;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.marketui.chart.indicator.KlineIndexRenderer;

import java.util.ArrayList;
import java.util.List;

public final class StockDataUtils {

    /**
     * indexList must be at least as long as codeList, and so must nameList when not null, or the
     * loop throws ArrayIndexOutOfBoundsException. A null codeList gives null and an empty one
     * gives an empty list.
     */
    public static ArrayList<StockQuote> buildStockList(int[] indexList, String[] codeList, String[] nameList, int foreign) {
        if (codeList == null) {
            return null;
        }

        ArrayList<StockQuote> stockList = new ArrayList<>(codeList.length);
        for (int i = 0, size = codeList.length; i < size; i++) {
            StockQuote stock = new StockQuote(indexList[i], codeList[i]);
            if (nameList != null) {
                stock.name = nameList[i];
            }
            // Every stock in the list gets the same category, the foreign argument.
            stock.category = foreign;
            stockList.add(stock);
        }
        return stockList;
    }

    public static ArrayList<StockQuote> parseStockList(String[] codeList, String[] nameList) {
        if (codeList == null) {
            return null;
        }

        int[] indexList = new int[codeList.length];
        for (int i = 0, size = codeList.length; i < size; i++) {
            try {
                // A code that parses becomes the numeric index, so "600000" gives 600000; one that
                // throws NumberFormatException leaves the array default 0.
                indexList[i] = Integer.parseInt(codeList[i]);
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }
        return buildStockList(indexList, nameList, null, 0);
    }

    /**
     * Null or empty new data returns old unchanged, and null or empty old data returns new as is
     * without applying the limit. Otherwise oldData is edited in place and may then be swapped for
     * a trimmed copy.
     */
    public static List<Quote> mergeTimeSeries(List<Quote> oldData, List<Quote> newData, int limit) {
        if (newData == null || newData.isEmpty()) {
            return oldData;
        }

        if (oldData == null || oldData.isEmpty()) {
            return newData;
        }

        Quote firstData = newData.get(0);
        // Walks back from the tail, removing entries whose date and time are both at or after the
        // first new entry's, and stops at the first that is not. For example, old times 930, 931,
        // 932 and new data starting at 931 on the same date removes 932 and 931 and keeps 930.
        for (int i = oldData.size() - 1; i >= 0; i--) {
            Quote data = oldData.get(i);
            if (data.date >= firstData.date && data.time >= firstData.time) {
                oldData.remove(data);
            } else {
                break;
            }
        }

        oldData.addAll(newData);

        // Keeps only the newest limit entries: 5 old plus 3 new with limit 6 copies positions 2
        // through 7 into a fresh list.
        if (oldData.size() > limit) {
            oldData = new ArrayList<>(oldData.subList(oldData.size() - limit, oldData.size()));
        }
        return oldData;
    }

    /**
     * New bars are appended whole unless the first new bar has date 0 or the last old bar's date.
     * In that case only that first bar's points are merged into the last old bar, and the list
     * itself is not extended.
     */
    public static List<MflowRankData> mergeKlineBars(List<MflowRankData> oldData, List<MflowRankData> newData, int limit) {
        if (newData == null || newData.isEmpty()) {
            return oldData;
        }

        if (oldData == null || oldData.isEmpty()) {
            return newData;
        }

        MflowRankData lastOldQuote = oldData.get(oldData.size() - 1);
        MflowRankData firstNewQuote = newData.get(0);
        if (firstNewQuote.date == 0 || firstNewQuote.date == lastOldQuote.date) {
            // An empty update leaves the bar alone, and an old bar with no points simply takes the
            // new points.
            if (firstNewQuote.points == null || firstNewQuote.points.length == 0) {
                return oldData;
            }

            if (lastOldQuote.points == null || lastOldQuote.points.length == 0) {
                lastOldQuote.points = firstNewQuote.points;
                return oldData;
            }

            MflowRankData.QuotePoint lastOldPoint = lastOldQuote.points[lastOldQuote.points.length - 1];
            MflowRankData.QuotePoint firstNewPoint = firstNewQuote.points[0];
            // A single new point at the same time as the last old point replaces it in the array.
            if (firstNewQuote.points.length == 1 && lastOldPoint.time == firstNewPoint.time) {
                lastOldQuote.points[lastOldQuote.points.length - 1] = firstNewPoint;
                return oldData;
            }

            int oldSize = lastOldQuote.points.length;
            int index = oldSize - 1;
            int newIndex = 0;
            // Counts new points earlier than the last old point, which are skipped, and new points
            // at its time, each of which drops one old point from the tail. The loop stops at the
            // first later point.
            for (MflowRankData.QuotePoint point : firstNewQuote.points) {
                if (point.time > lastOldPoint.time) {
                    break;
                }
                if (point.time < lastOldPoint.time) {
                    newIndex++;
                } else {
                    index--;
                }
            }

            // The result is old points 0..index followed by new points from newIndex onward. For
            // example, old times 1,2,3 and new 2,3,4 give newIndex 1 and index 1, a length of
            // 3+1+1-1 = 4, and times 1,2,3,4.
            MflowRankData.QuotePoint[] newQuotePoints = new MflowRankData.QuotePoint[firstNewQuote.points.length + index + 1 - newIndex];
            System.arraycopy(lastOldQuote.points, 0, newQuotePoints, 0, index + 1);
            System.arraycopy(firstNewQuote.points, newIndex, newQuotePoints, index + 1, firstNewQuote.points.length - newIndex);
            lastOldQuote.points = newQuotePoints;
            return oldData;
        }

        oldData.addAll(newData);
        // Removes from the front so that the newest limit bars remain.
        while (oldData.size() > limit) {
            oldData.remove(0);
        }
        return oldData;
    }

    public static StockQuote copyStockWithDetail(Context context, StockQuote stock) {
        if (stock == null) {
            return null;
        }

        // Starts from the StockQuote copy constructor, then overwrites name, precision, category,
        // board type and trade status from KLineApi's stock info. If that lookup returns null, the
        // copied values stay.
        StockQuote copyStock = new StockQuote(stock);
        StockInfo2 stockInfo = KLineApi.getStockInfo(context, stock.setCode, stock.code);
        if (stockInfo != null) {
            copyStock.name = stockInfo.name;
            copyStock.precision = stockInfo.precision;
            copyStock.category = stockInfo.category;
            copyStock.boardType = stockInfo.boardType;
            copyStock.tradeStatus = stockInfo.tradeStatus;
        }
        return copyStock;
    }

    public static List<KlineIndexRenderer.IndexEntry> toSelectItems(List<ChartPoint> points) {
        // Never returns null: a null input gives an empty list, and each point's key and value
        // carry over one to one.
        List<KlineIndexRenderer.IndexEntry> items = new ArrayList<>();
        if (points != null) {
            for (ChartPoint point : points) {
                KlineIndexRenderer.IndexEntry item = new KlineIndexRenderer.IndexEntry();
                item.key = point.key;
                item.price = point.value;
                items.add(item);
            }
        }
        return items;
    }

    public static List<MflowRankData> appendMinuteBar(List<MflowRankData> barList, StockQuote stock, int limit) {
        // Returns null whenever the quote cannot be applied: no bars, no stock, a trade date other
        // than the last bar's, a last bar without points, or a gap other than one minute. Callers
        // must treat null as no change.
        if (barList == null || barList.isEmpty() || stock == null) {
            return null;
        }

        MflowRankData lastBar = barList.get(barList.size() - 1);
        if (lastBar.date != stock.tradeDate) {
            return null;
        }
        if (lastBar.points != null && lastBar.points.length > 0) {
            MflowRankData.QuotePoint lastPoint = lastBar.points[lastBar.points.length - 1];
            // Same minute: the last point's price and average are updated in place, and the same
            // list is returned.
            if (lastPoint.time == stock.tradeTime) {
                lastPoint.price = stock.nowPrice;
                lastPoint.average = stock.averagePrice;
                return barList;
            } else {
                int timeDiff = stock.tradeTime - lastPoint.time;
                // the next minute may fall on the following day
                if (timeDiff != 1) {
                    // Adding 1440 turns a day wrap into 1: a last point at 1439 and a trade time
                    // of 0 give -1439 + 1440 = 1. Any other gap, such as 2, becomes 1442, and the
                    // method ends with null.
                    timeDiff += 1440;
                }
                if (timeDiff == 1) {
                    // Sums the bar's volume and amount so far, so that the new point holds only
                    // the part of the quote's totals not yet counted. Points of 100 and 250 with a
                    // quote volume of 420 give 70, floored at 0 if the sum is larger.
                    long barVolume = 0;
                    double barAmount = 0;
                    for (MflowRankData.QuotePoint point : lastBar.points) {
                        barVolume += point.volume;
                        barAmount += point.amount;
                    }
                    MflowRankData.QuotePoint newPoint = new MflowRankData.QuotePoint();
                    newPoint.time = (short) stock.tradeTime;
                    newPoint.price = stock.nowPrice;
                    newPoint.average = stock.averagePrice;
                    StockQuote.QuoteDetail stockDetail = stock.detail;
                    if (stockDetail != null) {
                        newPoint.buyVolume = stockDetail.buyVolume;
                        newPoint.sellVolume = stockDetail.sellVolume;
                    }
                    newPoint.volume = Math.max(stock.volume - barVolume, 0L);
                    newPoint.amount = Math.max(stock.amount - barAmount, 0.0);

                    MflowRankData newBar = new MflowRankData();
                    newBar.date = stock.tradeDate;
                    newBar.baseValue = stock.preClosePrice;
                    newBar.points = new MflowRankData.QuotePoint[] {newPoint};

                    List<MflowRankData> newList = new ArrayList<>(1);
                    newList.add(newBar);
                    // The new bar carries the last bar's date, so mergeKlineBars takes its
                    // same-date path. When the point's time is later than the last point's, it is
                    // appended to the last bar's points rather than added as a new bar.
                    return mergeKlineBars(barList, newList, limit);
                }
            }
        }
        return null;
    }

}
