/*
 * Keeps process-wide static caches for the quote layer: static records per code, trading-session
 * tables, next-poll deadlines, trading calendars per market, and the server address list. Each
 * cache has its own lock: the LRU map, each SparseArray, or the class monitor for addresses.
 * Static records enter through cacheSnapshot and are copied onto quote objects by
 * checkAndFillStaticData, which returns a query for the codes not yet cached. Address selection
 * tries a stored debug address first, then the cached address of the requested level with the
 * lowest failure count, then a configured default. Address lists and scores are also persisted
 * through MarketDataCache.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.model.NetworkConfig;
import com.velrodor.sdk.market.model.ServerAddress;
import com.velrodor.sdk.market.price.QuoteBase;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.hash.Hasher;
import com.velrodor.taf.protocol.HQSys.TradeCale;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情静态数据、交易时间、轮询间隔、服务器地址及交易日历缓存
 */
public final class MarketCache {
    // 行情请求代码和其他数据缓存
    private static final LruCache<Integer, NetworkConfig> snapshotCache = new LruCache<>(500);
    /**
     * Keyed either by market alone or by MarketDataConverter.getSetKey(market, status). A lookup
     * that finds nothing here falls back to MarketConfig.getSessionTimes for the same key.
     */
    private static final SparseArray<short[][]> tradePeriods = new SparseArray<>();
    /**
     * Holds absolute SystemClock.elapsedRealtime deadlines rather than durations; getNextInterval
     * turns them back into the time remaining.
     */
    private static final SparseArray<Long> nextIntervals = new SparseArray<>();
    // 行情服务器IP管理
    private static List<ServerAddress> addressList = null;

    /**
     * Loaded lazily from stored config. After the first lookup it is non-null even when nothing is
     * stored, so the config is read again only after applyDebugAddress changes this field.
     */
    private static ServerAddress debugAddress = null;

    /**
     * A single shared Hasher instance; hashCode locks on it because reset, put and hash all change
     * its state.
     */
    private static final Hasher hasher = Hasher.hash32();
    // 交易日历缓存
    private static final SparseArray<SparseArray<TradeDayEntry>> calendarCache = new SparseArray<>();

    /**
     * A status of 1 marks a trading day. For any other status, date holds the most recent status-1
     * date that came earlier in the calendar array, or 0 if none did.
     */
    static final class TradeDayEntry {
        int date;
        short status;
    }

    /**
     * Turns a market id and a code into the 32-bit key used by snapshotCache; a null code returns
     * 0 without touching the hasher.
     */
    public static int hashCode(int markId, String code) {
        int ret = 0;
        if (null == code) {
            return ret;
        }
        Hasher tmpHash = hasher;
        // The lock keeps concurrent callers from mixing their inputs between reset and hash;
        // market id must be fed before code to reproduce the same key.
        synchronized (tmpHash) {
            hasher.reset();
            hasher.putInt(markId);
            hasher.putString(code);
            ret = hasher.hash().toInt();
        }
        return ret;
    }

    /**
     * 缓存行情代码
     */
    static void cacheSnapshot(NetworkConfig data) {
        if (data == null) {
            return;
        }
        synchronized (snapshotCache) {
            // Keyed by status as the market id and token as the code, matching the item.status and
            // item.name pair used on lookup. A later record for the same key replaces the earlier
            // one, and past 500 entries the least recently used one is evicted.
            snapshotCache.put(hashCode(data.status, data.token), data);
        }
    }

    private static NetworkConfig getSnapshot(int markId, String code) {
        synchronized (snapshotCache) {
            return snapshotCache.get(hashCode(markId, code));
        }
    }

    /**
     * 检查查询的行情代码,并返回缓存中不存在的行情代码
     */
    public static <T extends QuoteBase> StockQuery checkAndFillStaticData(List<T> dataList, StockQuery filter) {
        // Stays null until the first cache miss, so the method returns null for a null or empty
        // list and when every named item was found.
        StockQuery missQuery = null;
        if (dataList != null && !dataList.isEmpty()) {
            for (QuoteBase item : dataList) {
                // Items with an empty name are neither filled nor added to the miss query.
                if (!TextUtils.isEmpty(item.name)) {
                    NetworkConfig data = getSnapshot(item.status, item.name);
                    if (data != null) {
                        fillStaticData(item, data);
                    } else {
                        if (missQuery == null) {
                            missQuery = new StockQuery();
                            // The miss query copies the caller's force-HTTP flag and servant name,
                            // so filter must be non-null once any miss occurs.
                            missQuery.setForceHttp(filter.isForceHttp(), filter.getForceHttpServantName());
                        }
                        missQuery.add(item.status, item.name);
                    }
                }
            }
        }
        return missQuery;
    }

    private static void fillStaticData(QuoteBase item, NetworkConfig staticData) {
        if (staticData == null) {
            return;
        }
        // The reference price is the open price, or the close price when the open is exactly 0.
        // For example, open 0 and close 10.0 with maxPrice 2.0 gives bidPrice 5.0.
        double fillPrice = item.openPrice != 0.0d ? item.openPrice : item.closePrice;
        // A symbol the item already has is kept; only an empty one is taken from the record.
        if (TextUtils.isEmpty(item.symbol)) {
            item.symbol = staticData.host;
        }
        item.tradeCount = staticData.port;
        item.legacyCount = staticData.flags;
        item.suspendFlag = staticData.timeout;
        item.changeRate = staticData.priceStep;
        item.turnoverRank = staticData.volume;
        // With a zero divisor the division is skipped and bidPrice keeps whatever value the item
        // already had; the same applies to askPrice below.
        if (staticData.maxPrice != 0.0d) {
            item.bidPrice = fillPrice / staticData.maxPrice;
        }
        if (staticData.priceStep != 0.0d) {
            item.askPrice = fillPrice / staticData.priceStep;
        }
        item.bidVolume = staticData.openPrice;
        item.askVolume = staticData.closePrice;
        // These values are products rather than quotients; for example, a reference price of 10.0
        // and a record openPrice of 1.1 give a preClose of 11.0.
        item.preClose = fillPrice * staticData.openPrice;
        item.avgPrice = fillPrice * staticData.closePrice;
        item.limitUp = staticData.isLevel2;
        item.halted = staticData.isConnected;
        item.limitDown = staticData.isPaused;
        item.amount = staticData.retryCount;
        item.isIndex = staticData.isSecure;
        item.isEtf = staticData.isCompressed;
        item.isNew = staticData.isHeartbeat;
        item.marketCode = staticData.level;
        item.totalValue = staticData.ratio;
    }

    /**
     * 缓存交易时间
     */
    public static void addTradePeriod(int market, short[][] time) {
        // A null table is ignored, so any table already stored for the market stays.
        if (time == null) {
            return;
        }
        synchronized (tradePeriods) {
            tradePeriods.put(market, time);
        }
    }

    /**
     * 获取交易时间
     */
    static short[][] getTradePeriod(int market, int marketDate) {
        // When marketDate is non-zero, the status-specific key is tried first, including its
        // MarketConfig fallback. Only when both return null does the lookup go to the plain market
        // key and its fallback.
        int tmpKey = market;
        synchronized (tradePeriods) {
            if (marketDate != 0) {
                tmpKey = MarketDataConverter.getSetKey(market, marketDate);
            }
            short[][] tmpPeriod = getTradePeriodOrDefault(tmpKey);
            if (tmpPeriod != null) {
                return tmpPeriod;
            }
            return getTradePeriodOrDefault(market);
        }
    }

    /**
     * Returns null only when neither the cache nor MarketConfig has a table for the key.
     */
    private static short[][] getTradePeriodOrDefault(int key) {
        short[][] tmpPeriod = tradePeriods.get(key);
        return tmpPeriod == null ? MarketConfig.getSessionTimes(key) : tmpPeriod;
    }

    /**
     * 轮询时间缓存
     */
    public static void addNextInterval(int tradeType, long nextInterval) {
        synchronized (nextIntervals) {
            // For example, a nextInterval of 3000 at elapsedRealtime 100000 stores 103000;
            // getNextInterval called at 101000 then returns 2000.
            nextIntervals.put(tradeType, SystemClock.elapsedRealtime() + nextInterval);
        }
    }

    static long getNextInterval(int tradeType) {
        synchronized (nextIntervals) {
            Long val = nextIntervals.get(tradeType);
            // An unknown type gives 0. After the deadline has passed the result is negative rather
            // than held at 0.
            return val != null ? val - SystemClock.elapsedRealtime() : 0;
        }
    }

    /**
     * 交易日历缓存
     */
    public static void updateTradeCalendarCache(short market, TradeCale[] dataArray) {
        // A null array leaves the old calendar in place, while an empty array replaces it with an
        // empty one.
        if (dataArray == null) {
            return;
        }
        synchronized (calendarCache) {
            // A new map is built and swapped in whole, so no entries from the market's previous
            // calendar survive.
            SparseArray<TradeDayEntry> tradeCache = new SparseArray<>();
            int currTradeDay = 0;
            // The carried-forward date follows array order. For example, 5 (status 1), 6 (status
            // 2), 7 (status 2) map both 6 and 7 to 5, while a non-trading day placed before any
            // trading day gets 0.
            for (TradeCale data : dataArray) {
                TradeDayEntry date = new TradeDayEntry();
                date.status = data.shtStatus;
                if (date.status == 1) {
                    // 是交易日
                    currTradeDay = data.iDate;
                } else {
                    // 是非交易日,记录最后一个交易日日期
                    date.date = currTradeDay;
                }
                // If a date appears twice, the later entry overwrites the earlier one.
                tradeCache.put(data.iDate, date);
            }
            calendarCache.put(market, tradeCache);
        }
    }

    /**
     * Returns null when the market has no calendar or the date is not in it.
     */
    static TradeDayEntry getTradeCalendarEntry(int date, int market) {
        synchronized (calendarCache) {
            SparseArray<TradeDayEntry> cache = calendarCache.get(market);
            if (cache != null) {
                return cache.get(date);
            }
            return null;
        }
    }

    /**
     * 重置行情服务器IP
     */
    public static boolean resetAddressList(Context context, List<ServerAddress> serverList) {
        // The list is persisted first, and the in-memory list changes only when the store reports
        // success. A null serverList leaves the in-memory list empty.
        boolean ret = MarketDataCache.getInstance(context).resetAddressList(serverList, TAFManager.isTestEnv(context));
        if (ret) {
            // The existing list object is cleared and refilled rather than replaced, so a
            // reference returned earlier by getAddressList sees the new contents.
            synchronized (MarketCache.class) {
                if (addressList == null) {
                    addressList = new ArrayList<>();
                } else {
                    addressList.clear();
                }
                if (serverList != null) {
                    addressList.addAll(serverList);
                }
            }
        }
        return ret;
    }

    /**
     * 获取服务器IP列表
     */
    public static List<ServerAddress> getAddressList(Context context) {
        synchronized (MarketCache.class) {
            if (addressList == null) {
                // The list is read from the store only on first use; after that it changes only
                // through resetAddressList.
                addressList = MarketDataCache.getInstance(context).queryAddressList(TAFManager.isTestEnv(context));
            }
            return addressList;
        }
    }

    /**
     * 获取服务器IP
     */
    public static ServerAddress getAddressEntity(Context context, boolean isL2) {
        // A debug address with a non-empty ip wins outright, whatever isL2 was requested.
        ServerAddress item = getDebugAddress(context);
        if (!TextUtils.isEmpty(item.ip)) {
            return item;
        }

        ServerAddress defaultAddress = MarketConfig.getServerAddress(context, isL2);
        ServerAddress tmpBestAddr = null;
        synchronized (MarketCache.class) {
            if (addressList == null) {
                addressList = MarketDataCache.getInstance(context).queryAddressList(TAFManager.isTestEnv(context));
            }
            for (ServerAddress address : addressList) {
                // Strict less-than keeps the first of several entries with the same count; for
                // example, counts 3, 1, 1 select the second entry.
                if (address.isL2 == isL2 && (tmpBestAddr == null || address.failedCount < tmpBestAddr.failedCount)) {
                    tmpBestAddr = address;
                }
            }
            // The configured default is used only when no cached address matches the requested
            // level.
            return tmpBestAddr != null ? tmpBestAddr : defaultAddress;
        }
    }

    /**
     * 设置服务器IP评分
     */
    public static void setAddressScore(Context context, ServerAddress address, int score) {
        // The score is written into failedCount, so a lower score makes getAddressEntity prefer
        // that address. Only the first equal entry in the list is updated.
        ServerAddress bestAddres = null;
        if (address != null) {
            synchronized (MarketCache.class) {
                if (addressList != null) {
                    for (ServerAddress tmpAddres : addressList) {
                        if (tmpAddres.equals(address)) {
                            tmpAddres.failedCount = score;
                            bestAddres = tmpAddres;
                            break;
                        }
                    }
                }
            }
            if (bestAddres != null) {
                // The update is persisted outside the class lock, using the cached entry rather
                // than the caller's object.
                MarketDataCache.getInstance(context).updateAddressScore(bestAddres);
            }
        }
    }

    // Debug板调试代码
    static boolean applyDebugAddress(Context context, String address) {
        // An empty value removes the stored setting and clears the in-memory address, and always
        // reports success.
        if (TextUtils.isEmpty(address)) {
            MarketDataCache.getInstance(context).deleteConfig("debug_address");
            debugAddress = null;
            return true;
        }
        try {
            // The expected form is host:port@param; for example, "host:8080@p" gives host "host",
            // port 8080 and param "p" as a non-L2 address. A missing part or a non-numeric port
            // throws, and the method returns false.
            String[] slots = address.split("@");
            String[] hostPort = slots[0].split(":");
            debugAddress = new ServerAddress(hostPort[0], Integer.valueOf(hostPort[1]), slots[1], false);
            return MarketDataCache.getInstance(context).setConfig("debug_address", address);
        } catch (Exception e) {
            return false;
        }
    }

    private static ServerAddress getDebugAddress(Context context) {
        if (debugAddress == null) {
            String value = MarketDataCache.getInstance(context).getConfig("debug_address");
            if (!TextUtils.isEmpty(value)) {
                String[] slots = value.split("@");
                String[] hostPort = slots[0].split(":");
                debugAddress = new ServerAddress(hostPort[0], Integer.valueOf(hostPort[1]), slots[1], false);
            } else {
                debugAddress = new ServerAddress();
            }
        }
        return debugAddress;
    }

}
