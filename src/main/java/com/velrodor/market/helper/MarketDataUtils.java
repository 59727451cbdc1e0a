/*
 * Static helpers that build query lists of UPMarketData, look up or enrich a single quote, and
 * merge K-line and minute-chart data. The two merge methods change the old list in place when both
 * inputs are non-empty and return it, or a trimmed copy, so callers should keep the returned list.
 * updateMinuteDataByStockHq wraps a quote snapshot in a one-point MinuteData for the same day and
 * hands it to mergeMinuteData, so both follow the same overlap rules. Several methods return null
 * both for unusable input and when nothing was updated.
 */
package com.velrodor.market.helper;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.MinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情数据工具类
 *
 */
public final class MarketDataUtils {

    /**
     * 根据股票代码找出股票对应的行情数据
     *
     * @param dataList 行情数据集合
     * @param code     股票代码
     */
    public static UPMarketData getDataByCode(List<UPMarketData> dataList, String code) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        for (UPMarketData item : dataList) {
            // Matches the item's name field against code and returns the first match;
            // TextUtils.equals treats two nulls as equal, so a null code matches an item whose
            // name is null.
            if (TextUtils.equals(item.name, code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 用本地代码库中查到的数据补全字段，生成新的UPMarketData
     *
     * @param context 上下文
     * @param data    待补全的行情数据
     */
    public static UPMarketData newDataFromCodeDB(Context context, UPMarketData data) {
        if (data == null) {
            return null;
        }

        UPMarketData outData = new UPMarketData(data);
        // The local lookup is keyed by the quote's status and name. When it finds nothing, outData
        // is returned as built from data.
        UPMarketData localData = MarketApi.queryStock(context, data.status, data.name);
        if (localData != null) {
            outData.symbol = localData.symbol;
            outData.volume = localData.volume;
            outData.tradeCount = localData.tradeCount;
            outData.suspendFlag = localData.suspendFlag;
            outData.status2 = localData.status2;
        }

        return outData;
    }

    /**
     * 生成待查询的行情数据列表
     *
     * @param status  股票数据状态
     * @param codes   股票代码的数组
     * @param symbols 包括股票所属市场等信息的数组
     */
    public static ArrayList<UPMarketData> makeDataList(int status, String[] codes, String[] symbols) {
        if (codes == null) {
            return null;
        }

        // symbols is read at the same index as codes, so it must be at least as long as codes.
        ArrayList<UPMarketData> list = new ArrayList<>(codes.length);
        for (int i = 0, count = codes.length; i < count; i++) {
            UPMarketData item = new UPMarketData();
            item.status = status;
            item.name = codes[i];
            item.symbol = symbols[i];
            list.add(item);
        }

        return list;
    }

    /**
     * 生成待查询的行情数据列表
     *
     * @param codes     股票代码Id的数组
     * @param names     股票代码的数组
     */
    public static ArrayList<UPMarketData> makeDataList(String[] codes, String[] names) {
        if (codes == null) {
            return null;
        }

        // Each entry of codes is parsed as an integer status, and one that is not numeric leaves
        // 0; for example, {"1", "x"} gives statuses 1 and 0. names become the name fields, with no
        // symbols and a tradeCount of 0.
        int[] statusArr = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            try {
                statusArr[i] = Integer.parseInt(codes[i]);
            } catch (NumberFormatException ignore) {}
        }

        return makeDataList(statusArr, names, null, 0);
    }

    /**
     * 生成待查询的行情数据列表
     *
     * @param status   股票数据状态数组
     * @param codes    股票代码的数组
     * @param symbols  包括股票所属市场等信息的数组。可以为null
     * @param category 赋给每条数据的tradeCount，可以为0。
     */
    public static ArrayList<UPMarketData> makeDataList(int[] status, String[] codes, String[] symbols, int category) {
        if (codes == null) {
            return null;
        }

        ArrayList<UPMarketData> list = new ArrayList<>(codes.length);
        for (int i = 0, count = codes.length; i < count; i++) {
            UPMarketData item = new UPMarketData();
            // status must have at least codes.length entries; symbols may be null.
            item.status = status[i];
            item.name = codes[i];
            if (symbols != null) {
                item.symbol = symbols[i];
            }
            item.tradeCount = category;
            list.add(item);
        }

        return list;
    }

    /**
     * 合并K线数据
     *
     * @param oldList 旧的K线数据
     * @param newList 新的K线数据
     * @param maxSize 最大的数据个数
     * @return 合并后的K线数据
     */
    public static List<KLine> mergeKLineData(List<KLine> oldList, List<KLine> newList, int maxSize) {
        if (newList == null || newList.isEmpty()) {
            return oldList;
        }
        if (oldList == null || oldList.isEmpty()) {
            return newList;
        }

        KLine newItem = newList.get(0);

        // 从后往前删除旧数据中时间不早于新数据第一条的数据
        for (int i = oldList.size() - 1; i >= 0; i--) {
            KLine oldItem = oldList.get(i);
            // Scanning back, removal stops at the first old item whose date, or time on the same
            // date, is earlier than the first new item's.
            if (oldItem.date < newItem.date || (oldItem.date == newItem.date && oldItem.time < newItem.time)) {
                break;
            }
            // For example, old dates 1, 2, 3 merged with new data starting at date 2 remove 3 and
            // then 2, stop at 1, and then append the new items, so the overlap comes only from the
            // new list.
            oldList.remove(oldItem);
        }

        oldList.addAll(newList);

        // Keeps only the newest maxSize entries; for example, 120 items with maxSize 100 keep
        // indices 20 to 119, in a new list.
        return (oldList.size() > maxSize ? new ArrayList<>(oldList.subList(oldList.size() - maxSize, oldList.size())) : oldList);
    }

    /**
     * 合并分时数据
     *
     * @param oldList 老的分时数据
     * @param newList 新的分时数据
     * @param max     保留数据的最大条数
     * @return 合并后的分时数据
     */
    public static List<MinuteData> mergeMinuteData(List<MinuteData> oldList, List<MinuteData> newList, int max) {
        if (newList == null || newList.isEmpty()) {
            return oldList;
        }
        if (oldList == null || oldList.isEmpty()) {
            return newList;
        }

        // Only the last day of each list is compared; earlier new days matter only in the append
        // branch.
        MinuteData oldLastItem = oldList.get(oldList.size() - 1);
        MinuteData newLastItem = newList.get(newList.size() - 1);

        // 新数据没有日期或者跟本地最新的日期相同，则只用合并最后一天的分时点
        if (newLastItem.date == 0 || newLastItem.date == oldLastItem.date) {

            // 新数据的分时点为空，则无需做任何操作直接返回。
            if (newLastItem.points == null || newLastItem.points.length == 0) {
                return oldList;
            }

            if (oldLastItem.points == null || oldLastItem.points.length == 0) {
                oldLastItem.points = newLastItem.points;
                return oldList;
            }

            MinuteData.MinutePoint oldLastMinute = oldLastItem.points[oldLastItem.points.length - 1];
            MinuteData.MinutePoint newFirstMinute = newLastItem.points[0];

            // 如果新数据只有1个分时点，并且是跟本地最新的分时点是同一个，则替换掉最后一个点即可
            if (newLastItem.points.length == 1 && oldLastMinute.minute == newFirstMinute.minute) {
                oldLastItem.points[oldLastItem.points.length - 1] = newFirstMinute;
                return oldList;
            }

            // 否则，需要合并本地数据跟新数据
            // 先计算出本地数据需要舍弃数据个数和新数据需要从哪里取
            int oldStartIndex = oldLastItem.points.length - 1, newStartIndex = 0;
            for (MinuteData.MinutePoint oldItem : newLastItem.points) {
                if (oldItem.minute > oldLastMinute.minute) {
                    break;
                } else if (oldItem.minute < oldLastMinute.minute) {
                    newStartIndex++;
                } else {
                    oldStartIndex--;
                }
            }
            // The result length is the number of old points kept plus the number of new points
            // taken from newStartIndex on.
            MinuteData.MinutePoint[] results = new MinuteData.MinutePoint[oldStartIndex + 1 + newLastItem.points.length - newStartIndex];
            System.arraycopy(oldLastItem.points, 0, results, 0, oldStartIndex + 1);
            System.arraycopy(newLastItem.points, newStartIndex, results, oldStartIndex + 1, newLastItem.points.length - newStartIndex);
            oldLastItem.points = results;
        } else {
            // A different date means whole new days are appended, and the oldest days are then
            // dropped from the front until at most max remain.
            oldList.addAll(newList);
            while (oldList.size() > max) {
                oldList.remove(0);
            }
        }

        return oldList;
    }

    /**
     * 通过最新的行情更新分时数据最后一根柱子
     *
     * @param oldList  待更新的老的分时数据
     * @param newStock 新的行情数据
     * @param max      保留数据的最大条数
     * @return 更新后的分时数据
     */
    public static List<MinuteData> updateMinuteDataByStockHq(List<MinuteData> oldList, UPMarketData newStock, int max) {
        if (oldList == null || oldList.isEmpty() || newStock == null) {
            return null;
        }

        MinuteData oldLastItem = oldList.get(oldList.size() - 1);

        // 如果本地最新柱子的日期跟行情数据的日期不同，直接返回
        if (oldLastItem.date != newStock.lotSize) {
            return null;
        }

        if (oldLastItem.points == null || oldLastItem.points.length <= 0) {
            return null;
        }

        MinuteData.MinutePoint oldMinute = oldLastItem.points[oldLastItem.points.length - 1];

        // 如果本地最新的分时点跟行情最新的时间相同，则直接更新本地最后一根分时柱
        if (oldMinute.minute == newStock.category) {
            oldMinute.price = newStock.openPrice;
            oldMinute.avgPrice = newStock.amount2;
            return oldList;
        }
        // 如果行情最新时间和本地最新的分时点的时间不相邻，则不更新
        if ((newStock.category - oldMinute.minute != 1) && (newStock.category + 1440 - oldMinute.minute != 1)) {
            return null;
        }

        // 如果行情新的时间和本地最新的时间相邻，则新增一根分时柱
        long totalVolume = 0;
        double totalAmount = 0;
        for (MinuteData.MinutePoint item : oldLastItem.points) {
            totalVolume += item.volume;
            totalAmount += item.amount;
        }

        MinuteData.MinutePoint minuteItem = new MinuteData.MinutePoint();
        minuteItem.minute = (short) newStock.category;
        minuteItem.price = newStock.openPrice;
        minuteItem.avgPrice = newStock.amount2;
        if (newStock.factorData != null) {
            minuteItem.primaryFactor = newStock.factorData.primaryFactor;
            minuteItem.secondaryFactor = newStock.factorData.secondaryFactor;
        }
        minuteItem.volume = Math.max(newStock.totalVolume - totalVolume, 0);
        minuteItem.amount = Math.max(newStock.totalAmount - totalAmount, 0.0);

        MinuteData minuteData = new MinuteData();
        // The wrapper carries the same date as the old last day, so mergeMinuteData takes its
        // same-day path and appends the point because its minute is later.
        minuteData.date = newStock.lotSize;
        minuteData.closePrice = newStock.closePrice;
        minuteData.points = new MinuteData.MinutePoint[]{minuteItem};

        List<MinuteData> minuteDataList = new ArrayList<>(1);
        minuteDataList.add(minuteData);

        return MarketDataUtils.mergeMinuteData(oldList, minuteDataList, max);
    }
}
