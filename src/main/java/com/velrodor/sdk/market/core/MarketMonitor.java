/*
 * Merges several tagged push subscriptions into one MarketMonitor2 subscription with id 1000 and
 * type 6, then fans each push back out to every subscriber. Each subscriber receives only the
 * items its own filter contains. Every start or stop rebuilds the merged filter from all current
 * entries and registers it again, and the shared subscription is stopped when no entries remain.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;

import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 该类为TCP推送功能包装整理类
 */
public class MarketMonitor {
    private static MarketMonitor instance;

    /**
     * 推送监控,内部类
     */
    final class MonitorEntry {
        StockQuery filter;
        ResponseCallback callback;

        MonitorEntry(StockQuery filter, ResponseCallback callback) {
            this.filter = filter;
            this.callback = callback;
        }
    }

    /**
     * Keyed by tag; starting again with the same tag replaces the earlier filter and callback.
     */
    private Map<String, MonitorEntry> monitors = new HashMap<>();

    private final ResponseCallback monitorCallback = new ResponseCallback() {
        @Override
        public void onResponse(MarketResult result) {
            if (monitors.isEmpty()) {
                return;
            }
            // The loop runs over a copy, so a callback can start or stop monitors without breaking
            // the iteration.
            List<MonitorEntry> monitorList = new ArrayList<>(monitors.values());
            for (MonitorEntry entry : monitorList) {
                // 按监控要求过滤数据
                List<UPMarketData> dataList = new ArrayList<>();
                // Each subscriber gets a new result even when nothing matches, and a null data
                // list also gives an empty list.
                if (result.getDataList() != null) {
                    for (UPMarketData item : result.getDataList()) {
                        if (entry.filter.contains(item.setCode, item.code)) {
                            dataList.add(item);
                        }
                    }
                }
                if (entry.callback != null) {
                    MarketResult data = new MarketResult(result.task);
                    data.setDataList(dataList);
                    entry.callback.onResponse(data);
                }
            }
        }
    };

    private final MarketMonitor2 dispatcher;

    private MarketMonitor(Context context) {
        dispatcher = new MarketMonitor2(context);
    }

    public static MarketMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketMonitor.class) {
                if (instance == null) {
                    instance = new MarketMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始监控
     */
    public void startMonitor(String tag, int queryType, StockQuery filter, ResponseCallback callback) {
        // Only query type 6 is accepted; any other type is ignored without registering anything.
        if (queryType == 6) {
            monitors.put(tag, new MonitorEntry(filter, callback));
            StockQuery query = buildMergedFilter();
            dispatcher.startMonitor(1000, 6, query, monitorCallback, true);
        }
    }

    /**
     * 停止监控
     */
    public void stopMonitor(String tag) {
        // An unknown tag does nothing and leaves the shared subscription untouched.
        if (monitors.get(tag) == null) {
            // 当前对象没有添加监控,直接返回
            return;
        }
        monitors.remove(tag);
        StockQuery mergedFilter = buildMergedFilter();
        if (mergedFilter != null) {
            // 还有剩余监控，重新设置监控对象
            dispatcher.startMonitor(1000, 6, mergedFilter, monitorCallback, true);
        } else {
            // 没有监控对象，取消监控
            dispatcher.stopMonitor(1000);
        }
    }

    /**
     * 停止监控 tag前缀
     *
     * @param tagPrefix
     */
    public void stopAllMonitor(String tagPrefix) {
        List<String> stopTagList = new ArrayList<>();
        // Tags are collected first because stopMonitor removes entries from the map, which would
        // break iteration over its key set.
        Set<String> tagList = monitors.keySet();
        for (String tag : tagList) {
            if (tag.startsWith(tagPrefix)) {
                stopTagList.add(tag);
            }
        }
        for (String tag : stopTagList) {
            stopMonitor(tag);
        }
    }

    /**
     * 合并过滤器
     */
    private StockQuery buildMergedFilter() {
        // Null means no monitors are left, which stopMonitor treats as the signal to stop the
        // subscription.
        if (monitors.isEmpty()) {
            return null;
        }
        StockQuery filter = new StockQuery();
        // The level starts at 2 and is lowered to the smallest level any entry asks for; entries
        // at levels 2 and 1 give 1.
        filter.setDataLevel((byte) 2);
        for (MonitorEntry item : monitors.values()) {
            if (item.filter.getDataLevel() < filter.getDataLevel()) {
                // 以数据层级较低为准
                filter.setDataLevel(item.filter.getDataLevel());
            }
            for (int i = 0; i < item.filter.size(); i++) {
                // A code requested by several entries is added to the merged filter only once.
                if (!filter.contains(item.filter.getSetCode(i), item.filter.getCode(i))) {
                    filter.add(item.filter.getSetCode(i), item.filter.getCode(i));
                }
            }
        }
        return filter;
    }
}
