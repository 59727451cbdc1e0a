/*
 * Turns alarm-server answers from MarketAlarmManager into the models the watchlist and stock pages
 * read: per-stock alarm configs, alarm sets, on/off states by stock, triggered-alarm tips and
 * timeline rows. Every public call first gets a user id, from UserManager or from its arguments,
 * and with none it answers at once through fail. Otherwise it sends one MarketAlarmManager request
 * and, when the result succeeds, fills the result's matching field before passing it on. A result
 * that did not succeed is passed on as received. requestPagedList and requestLatestList both build
 * on requestTimeline, which itself uses the history form of requestAlarms and toTip.
 */
package com.velrodor.market.alarm;

import android.content.Context;
import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.alarm.model.AlarmTipInfo;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The price alarms of the watchlist and stock pages: the alarm servers' answers (through
 * MarketAlarmManager) as the pages' models. Answers come on the main thread; without a signed-in
 * user nothing is sent and the answer fails.
 */
public final class AlarmRequester {

    /**
     * Receives the AlarmResult of each request here. Which getter holds the data depends on the
     * method that was called.
     */
    public interface Callback {
        void onResult(AlarmResult result);
    }

    /**
     * Only the per-stock requestAlarms takes this subtype, and it adds no methods.
     */
    public interface AlarmCallback extends Callback {
    }

    private AlarmRequester() {
    }

    /**
     * Returns null when no user is signed in, and every caller treats null as the no-user case.
     */
    private static String currentUserId(Context context) {
        UserInfo2 user = UserManager.getCurrentUser(context);
        return user == null ? null : user.userId;
    }

    /**
     * Answers with a fresh AlarmResult and sends nothing. A null callback is simply ignored.
     */
    private static void fail(Callback callback) {
        if (callback != null) {
            callback.onResult(new AlarmResult());
        }
    }

    /**
     * The signed-in user's alarm on one stock → getData(): one AlarmConfig (its alarm count,
     * price and change ratio; closed when no alarm is set).
     */
    public static void requestAlarms(Context context, final int setCode, final String code, final AlarmCallback callback) {
        String userId = currentUserId(context);
        if (userId == null) {
            fail(callback);
            return;
        }
        // Building StockAlarmGroup with the set code and code limits the server query to that one
        // stock.
        MarketAlarmManager.requestAlarmData(context, new StockAlarmGroup(userId, setCode, code), new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                if (result.isSuccess()) {
                    List<AlarmConfig> configs = new ArrayList<>();
                    List<AlarmSet> list = result.getDataList();
                    if (list != null) {
                        for (AlarmSet data : list) {
                            AlarmConfig config = new AlarmConfig();
                            // The set code fills both setCode and market, and code comes from the
                            // arguments rather than from the answer.
                            config.setCode = setCode;
                            config.market = setCode;
                            config.code = code;
                            config.name = data.name;
                            config.price = data.price;
                            config.change = data.change;
                            config.changeRatio = data.changePercent;
                            // count is the set's size, and a set with no entries is marked closed:
                            // size 0 gives count 0 and closed true, while size 2 gives count 2 and
                            // closed false.
                            config.count = data.size();
                            config.closed = data.size() == 0;
                            configs.add(config);
                        }
                    }
                    // Set even when the server sent no list, in which case the config list is
                    // empty rather than null.
                    result.setConfigList(configs);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The user's alarms (of one stock when the request names one) → getAlarms(): AlarmSets.
     */
    public static void query(Context context, AlarmRequest request, final Callback callback) {
        if (request == null || request.userId == null) {
            fail(callback);
            return;
        }
        // A null code asks for all of the user's alarms; a non-null code is paired with setCode to
        // ask for one stock.
        StockAlarmGroup group = request.code == null ? new StockAlarmGroup(request.userId)
                : new StockAlarmGroup(request.userId, request.setCode, request.code);
        MarketAlarmManager.requestAlarmData(context, group, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                if (result.isSuccess()) {
                    List<AlarmSet> list = result.getDataList();
                    if (list != null) {
                        for (AlarmSet set : list) {
                            // The watchlist keys alarms by index (the stock's market).
                            set.index = set.setCode;
                        }
                    }
                    // setAlarms receives the server's own list, which may be null, now with index
                    // filled in.
                    result.setAlarms(list);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Which of the signed-in user's stocks have an alarm on → getAlarmStates(), keyed
     * "setCode_code".
     */
    public static void requestStates(Context context, final Callback callback) {
        String userId = currentUserId(context);
        if (userId == null) {
            fail(callback);
            return;
        }
        // StockAlarmGroup built with only the user id asks for the alarms on all of the user's
        // stocks.
        MarketAlarmManager.requestAlarmData(context, new StockAlarmGroup(userId), new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                if (result.isSuccess()) {
                    Map<String, Boolean> states = new HashMap<>();
                    List<AlarmSet> list = result.getDataList();
                    if (list != null) {
                        for (AlarmSet data : list) {
                            // A stock maps to true only when its set has at least one entry. If
                            // two sets produce the same key, the later one overwrites the earlier.
                            states.put(CommonUtils.joinIndexKey(data.setCode, data.code), data.size() > 0);
                        }
                    }
                    result.setAlarmStates(states);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The user's latest triggered alarms from startTime (ms; 0 = the newest), of one stock code
     * when given, at most count of them (all when not positive) → getTipList().
     */
    public static void requestTips(Context context, String userId, final String code, final int count, long startTime, final Callback callback) {
        if (userId == null) {
            fail(callback);
            return;
        }
        // Asks for the whole user history, ordered by time, from startTime.
        MarketAlarmManager.requestUserHisAlarm(context, userId, MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime, startTime, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                if (result.isSuccess()) {
                    List<AlarmTipInfo> tips = new ArrayList<>();
                    List<AlarmRecord> records = result.getHistoryInfoList();
                    if (records != null) {
                        for (AlarmRecord record : records) {
                            // extra holds the stock code (see toTip). Records of other codes are
                            // skipped before the count check, so count limits only the records
                            // that match.
                            if (code != null && !code.equals(record.extra)) {
                                continue;
                            }
                            // With count 3, the loop stops at the fourth matching record, so
                            // exactly three tips are kept.
                            if (count > 0 && tips.size() >= count) {
                                break;
                            }
                            tips.add(toTip(record));
                        }
                    }
                    result.setTipList(tips);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The user's triggered alarms from startTime (ms; 0 = the newest), of one stock when given,
     * of one kind when alarmType is not 0 (the record's type) → getAlarms(): AlarmTipInfos.
     */
    public static void requestAlarms(Context context, String userId, StockQuote stock, final int alarmType, long startTime, final Callback callback) {
        if (userId == null) {
            fail(callback);
            return;
        }
        MarketAlarmManager.AlarmCallback history = new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResponse(AlarmResult result) {
                if (result.isSuccess()) {
                    List<AlarmTipInfo> tips = new ArrayList<>();
                    List<AlarmRecord> records = result.getHistoryInfoList();
                    if (records != null) {
                        for (AlarmRecord record : records) {
                            // alarmType 0 keeps every record; any other value keeps only records
                            // whose type equals it.
                            if (alarmType == 0 || record.type == alarmType) {
                                tips.add(toTip(record));
                            }
                        }
                    }
                    result.setTipList(tips);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        // Without a stock, this asks for the user's whole history, ordered by time. With a stock,
        // it asks for that stock's history by its set code and code.
        if (stock == null) {
            MarketAlarmManager.requestUserHisAlarm(context, userId, MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime, startTime, history);
        } else {
            MarketAlarmManager.requestStockHisAlarm(context, userId, stock.setCode, stock.code, startTime, history);
        }
    }

    /**
     * The signed-in user's triggered alarms as timeline rows (of one kind when alarmType is not 0,
     * of one stock when given), newest first, from offset, at most count of them → getList();
     * getTotal() is how many the history holds.
     */
    public static void requestPagedList(Context context, final int alarmType, final StockQuote stock, final int offset,
                                        final int count, final boolean newestFirst, boolean firstPage, final Callback callback) {
        requestTimeline(context, alarmType, stock, new Callback() {
            @Override
            public void onResult(AlarmResult result) {
                // Rows come in the history's order, each with previousDate set to the date of the
                // row before it.
                List<AlarmConfig> list = result.getList();
                if (list != null) {
                    // For oldest-first, the list is reversed and previousDate is recomputed, so
                    // each row again refers to the row above it and the first row gets 0.
                    if (!newestFirst) {
                        Collections.reverse(list);
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).previousDate = i == 0 ? 0 : list.get(i - 1).date;
                        }
                    }
                    // The page is clamped to the list: with 25 rows, offset 20 and count 10 give
                    // rows 20 to 24, and offset 30 gives an empty page. The total passed is the
                    // full row count. The page is copied because subList is only a view of list.
                    result.setList(new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()))), list.size());
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The signed-in user's alarms of the newest day that has any, as timeline rows → getList().
     */
    public static void requestLatestList(Context context, int alarmType, StockQuote stock, final Callback callback) {
        requestTimeline(context, alarmType, stock, new Callback() {
            @Override
            public void onResult(AlarmResult result) {
                List<AlarmConfig> list = result.getList();
                if (list != null) {
                    List<AlarmConfig> latest = new ArrayList<>();
                    for (AlarmConfig config : list) {
                        // Keeps the rows whose date equals the first row's: if the first two rows
                        // share a day and the third is earlier, only the first two are kept. With
                        // an empty list the loop body never runs, so get(0) is never reached.
                        if (config.date == list.get(0).date) {
                            latest.add(config);
                        }
                    }
                    result.setList(latest, latest.size());
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Loads the signed-in user's triggered alarms from the newest (startTime 0) and turns each tip
     * into a timeline row.
     */
    private static void requestTimeline(Context context, final int alarmType, final StockQuote stock, final Callback callback) {
        String userId = currentUserId(context);
        if (userId == null) {
            fail(callback);
            return;
        }
        requestAlarms(context, userId, stock, alarmType, 0, new Callback() {
            @Override
            public void onResult(AlarmResult result) {
                if (result.isSuccess()) {
                    List<AlarmConfig> list = new ArrayList<>();
                    List<AlarmTipInfo> tips = result.getTipList();
                    if (tips != null) {
                        for (AlarmTipInfo tip : tips) {
                            AlarmConfig config = new AlarmConfig();
                            config.setCode = tip.stock.setCode;
                            config.market = tip.stock.setCode;
                            config.code = tip.stock.code;
                            config.name = tip.stock.name;
                            // date is the tip's time as a day number from CommonUtils.toDateInt.
                            // previousDate is the date of the row added just before, or 0 for the
                            // first row, so neighbouring rows can be compared by day.
                            config.date = CommonUtils.toDateInt(tip.time);
                            config.previousDate = list.isEmpty() ? 0 : list.get(list.size() - 1).date;
                            config.title = tip.name;
                            config.description = tip.text;
                            // Every row comes from the triggered history, so every row is marked
                            // triggered.
                            config.triggered = true;
                            list.add(config);
                        }
                    }
                    result.setList(list, list.size());
                }
                // Called without a null check; both callers always pass their own non-null
                // callback.
                callback.onResult(result);
            }
        });
    }

    /**
     * A history record holds the stock's market in state, its code in extra and its name in
     * content, the app title in code, the message in title and a stock alarm's link in remark
     * (see MarketAlarmManager).
     */
    private static AlarmTipInfo toTip(AlarmRecord record) {
        AlarmTipInfo tip = new AlarmTipInfo();
        // The stock is rebuilt from the record, with state as the set code and extra as the code.
        StockQuote stock = new StockQuote(record.state, record.extra);
        stock.name = record.content;
        tip.stock = stock;
        tip.time = record.timestamp;
        tip.name = record.code;
        tip.text = record.title;
        tip.link = record.remark;
        return tip;
    }
}
