package com.velrodor.market.optional;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.market.optional.entity.ChannelRange;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.resources.InfoStrings;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The watchlist: groups of stocks, kept on the device for the signed-in user (and, signed out, for
 * the device). Every group list holds the default group (type 0), created on first use; the other
 * groups follow in their sort order. A stock may sit in several groups. Stocks of a group sort by
 * their position strings; a stock added goes to the top.
 *
 * <p>Each change is saved at once and told to the listeners (on the main thread). Callbacks come on
 * the main thread after the call returns.
 */
public final class GroupManager {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_EXISTS = -5;

    private static final String PREFS = "market_optional_groups";
    private static final String GUEST = "guest";
    /** Positions are fixed-width numbers: they sort as strings, with room between neighbours. */
    private static final long POSITION_STEP = 1000000L;
    private static final long POSITION_FIRST = 500000000000L;

    private static Context appContext;
    private static String loadedUser;
    private static final List<Item> groups = new ArrayList<>();
    private static final List<Rule> rules = new ArrayList<>();
    private static final List<Object> listeners = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GroupManager() {
    }

    // ---- set-up

    public static synchronized void init(Context context, ChannelRange range) {
        ensureLoaded(context);
    }

    public static synchronized void start(Context context) {
        ensureLoaded(context);
    }

    /** Reloads the signed-in user's watchlist and tells the listeners. */
    public static synchronized void refresh(Context context) {
        loadedUser = null;
        ensureLoaded(context);
        notifyChanged(context);
    }

    public static void syncGroups(Context context) {
        refresh(context);
    }

    // ---- groups

    public static synchronized List<Item> getGroups(Context context) {
        ensureLoaded(context);
        List<Item> list = new ArrayList<>();
        for (Item group : groups) {
            group.stockCount = countStocks(group.id);
            list.add(copy(group));
        }
        return list;
    }

    public static List<Item> getGroupList(Context context) {
        return getGroups(context);
    }

    public static void addGroup(Context context, String name, final MoveListener listener) {
        final int id;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (TextUtils.isEmpty(name)) {
                id = -1;
            } else {
                Item group = new Item();
                group.id = nextGroupId();
                group.name = name;
                group.type = Item.TYPE_USER;
                group.sortOrder = groups.size();
                group.uid = currentUser(context);
                group.createTime = group.updateTime = System.currentTimeMillis();
                normalize(group);
                groups.add(group);
                id = group.id;
                save(context);
            }
        }
        if (id >= 0) {
            notifyChanged(context);
        }
        if (listener != null) {
            post(() -> listener.onResult(id >= 0 ? RESULT_OK : RESULT_FAILED, id));
        }
    }

    /** Renames a group (the group of the same id takes the given name and remark). */
    public static void updateGroup(Context context, Item item, final MoveListener listener) {
        boolean found = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            Item group = item == null ? null : findGroup(idOf(item));
            if (group != null && !TextUtils.isEmpty(nameOf(item))) {
                group.name = nameOf(item);
                group.remark = item.remark;
                group.updateTime = System.currentTimeMillis();
                normalize(group);
                save(context);
                found = true;
            }
        }
        if (found) {
            notifyChanged(context);
        }
        final int result = found ? RESULT_OK : RESULT_FAILED;
        final int id = item == null ? -1 : idOf(item);
        if (listener != null) {
            post(() -> listener.onResult(result, id));
        }
    }

    /**
     * Takes the order of the given groups (as a drag in the group editor left them): groups sort by
     * their position strings, else by their place in the list.
     */
    public static void updateGroups(Context context, List<Item> items, final MoveListener listener) {
        final int count;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            int changed = 0;
            if (items != null) {
                for (Item item : items) {
                    Item group = findGroup(idOf(item));
                    if (group != null) {
                        group.position = item.position;
                        if (!TextUtils.isEmpty(nameOf(item))) {
                            group.name = nameOf(item);
                        }
                        normalize(group);
                        changed++;
                    }
                }
                List<Item> order = new ArrayList<>(groups);
                Collections.sort(order, new Comparator<Item>() {
                    @Override
                    public int compare(Item a, Item b) {
                        if (a.isDefault() != b.isDefault()) {
                            return a.isDefault() ? -1 : 1;
                        }
                        if (a.position != null && b.position != null) {
                            return a.position.compareTo(b.position);
                        }
                        return Integer.compare(a.sortOrder, b.sortOrder);
                    }
                });
                groups.clear();
                groups.addAll(order);
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).sortOrder = i;
                }
                save(context);
            }
            count = changed;
        }
        notifyChanged(context);
        if (listener != null) {
            post(() -> listener.onComplete(RESULT_OK, count));
        }
    }

    /**
     * Removes a group (never the default one). With removeStocks false its stocks move to the
     * default group.
     */
    public static void removeGroup(Context context, Item item, boolean removeStocks, final MoveListener listener) {
        boolean removed = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            Item group = item == null ? null : findGroup(idOf(item));
            if (group != null && !group.isDefault()) {
                groups.remove(group);
                List<Rule> moved = new ArrayList<>();
                for (int i = rules.size() - 1; i >= 0; i--) {
                    Rule rule = rules.get(i);
                    if (rule.groupId == group.id) {
                        rules.remove(i);
                        if (!removeStocks && findRule(defaultGroup().id, rule.setCode, rule.code) == null) {
                            rule.groupId = defaultGroup().id;
                            moved.add(rule);
                        }
                    }
                }
                rules.addAll(moved);
                save(context);
                removed = true;
            }
        }
        if (removed) {
            notifyChanged(context);
        }
        final int result = removed ? RESULT_OK : RESULT_FAILED;
        final int id = item == null ? -1 : idOf(item);
        if (listener != null) {
            post(() -> listener.onMoved(result, id));
        }
    }

    // ---- stocks

    /** Every stock of the watchlist, in the order of its groups, each stock once. */
    public static synchronized List<Rule> getRules(Context context) {
        ensureLoaded(context);
        List<Rule> list = new ArrayList<>();
        for (Item group : groups) {
            for (Rule rule : groupRules(group.id)) {
                if (indexOf(list, rule.setCode, rule.code) < 0) {
                    list.add(rule);
                }
            }
        }
        return list;
    }

    public static List<Rule> getOptionalList(Context context) {
        return getRules(context);
    }

    /** The stocks of one group, sorted by position. */
    public static synchronized List<Rule> getRules(Context context, int groupId) {
        ensureLoaded(context);
        return groupRules(groupId);
    }

    public static List<Rule> getGroupStocks(Context context, int groupId) {
        return getRules(context, groupId);
    }

    public static List<Rule> getStocks(Context context, int groupId) {
        return getRules(context, groupId);
    }

    public static List<Rule> getStockList(Context context, int groupId) {
        return getRules(context, groupId);
    }

    public static synchronized boolean isInGroup(Context context, int setCode, String code) {
        ensureLoaded(context);
        for (Rule rule : rules) {
            if (rule.setCode == setCode && TextUtils.equals(rule.code, code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStockInAnyGroup(Context context, int setCode, String code) {
        return isInGroup(context, setCode, code);
    }

    public static boolean hasStock(Context context, int setCode, String code) {
        return isInGroup(context, setCode, code);
    }

    public static synchronized boolean isStockInGroup(Context context, int setCode, String code, int groupId) {
        ensureLoaded(context);
        return findRule(groupId, setCode, code) != null;
    }

    /** Adds a stock to the top of the default group. */
    public static void addOptional(Context context, int setCode, String code, String name, final GroupCallback callback) {
        final int result = addToGroup(context, defaultGroupId(context), setCode, code, name);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    public static void add(Context context, int setCode, String code, String name, GroupCallback callback) {
        addOptional(context, setCode, code, name, callback);
    }

    public static void addToGroup(Context context, int setCode, String code, String name, final GroupResultListener listener) {
        final int result = addToGroup(context, defaultGroupId(context), setCode, code, name);
        if (listener != null) {
            post(() -> listener.onResult(result));
        }
    }

    public static void addStock(Context context, int setCode, String code, String name, final GroupCheckCallback callback) {
        final int result = addToGroup(context, defaultGroupId(context), setCode, code, name);
        if (callback != null) {
            post(() -> callback.onComplete(result));
        }
    }

    public static void addStockToDefaultGroup(Context context, int setCode, String code, final OperationCallback callback) {
        final int result = addToGroup(context, defaultGroupId(context), setCode, code, null);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    /** Adds a stock to the default group (and leaves it in the groups it is in already). */
    public static void addStockToGroups(Context context, int setCode, String code, String name, OperationCallback callback) {
        final int result = addToGroup(context, defaultGroupId(context), setCode, code, name);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    /** Adds a stock to each of the given groups; the listener hears once per group. */
    public static void addStockToGroups(Context context, int setCode, String code, String name, List<Integer> groupIds,
                                        final OnGroupAddListener listener) {
        if (groupIds == null) {
            return;
        }
        for (final Integer groupId : groupIds) {
            if (groupId == null) {
                continue;
            }
            final int result = addToGroup(context, groupId, setCode, code, name);
            if (listener != null) {
                post(() -> listener.onResult(result, groupId));
            }
        }
    }

    public static void addStockToGroupById(Context context, int setCode, String code, int groupId, final OperationCallback callback) {
        final int result = addToGroup(context, groupId, setCode, code, null);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    /** Removes a stock from every group. */
    public static void removeOptional(Context context, int setCode, String code, final GroupCallback callback) {
        final int result = removeFromGroups(context, -1, setCode, code);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    public static void remove(Context context, int setCode, String code, GroupCallback callback) {
        removeOptional(context, setCode, code, callback);
    }

    public static void removeFromGroup(Context context, int setCode, String code, final GroupResultListener listener) {
        final int result = removeFromGroups(context, -1, setCode, code);
        if (listener != null) {
            post(() -> listener.onResult(result));
        }
    }

    /** Removes a stock from one group. */
    public static void removeStock(Context context, int setCode, String code, int groupId, final OptionalCallback callback) {
        final int result = removeFromGroups(context, groupId, setCode, code);
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    /** Removes the given stocks, each from the group it is given in. */
    public static void deleteRules(Context context, List<Rule> list, final OperationCallback callback) {
        boolean removed = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (list != null) {
                for (Rule given : list) {
                    normalize(given);
                    Rule rule = findRule(given.groupId, given.setCode, given.code);
                    if (rule != null) {
                        rules.remove(rule);
                        removed = true;
                    }
                }
            }
            if (removed) {
                save(context);
            }
        }
        if (removed) {
            notifyChanged(context);
        }
        final int result = removed ? RESULT_OK : RESULT_FAILED;
        if (callback != null) {
            post(() -> callback.onResult(result));
        }
    }

    /** Takes the positions (the order) of the given stocks of a group. */
    public static void updateStocks(Context context, List<? extends Rule> list) {
        if (updateRules(context, list, true)) {
            notifyChanged(context);
        }
    }

    public static void saveRules(Context context, List<? extends Rule> list) {
        updateStocks(context, list);
    }

    /**
     * Keeps the latest names and quote values of stocks the list showed, so the next start shows
     * them before fresh quotes come. Listeners are not told.
     */
    public static void saveStocks(Context context, List<? extends Rule> list) {
        updateRules(context, list, false);
    }

    /**
     * Imports stocks kept by an older version (market as marketId, code as index) into their
     * groups, else into the default group. Stocks there already are skipped.
     */
    public static void saveOptional(Context context, List<Rule> list, final SaveCallback callback) {
        int added = merge(context, list, false);
        if (added > 0) {
            notifyChanged(context);
        }
        if (callback != null) {
            post(() -> callback.onSaved(RESULT_OK));
        }
    }

    // ---- signing in: stocks kept on the device while signed out

    /**
     * When a user is signed in and stocks were kept on the device while signed out (not yet in the
     * user's watchlist), hands them on so the screen can offer to merge them. Nothing happens
     * otherwise.
     */
    public static void loadRules(Context context, final RuleLoadCallback callback) {
        if (callback == null || currentUser(context).equals(GUEST)) {
            return;
        }
        List<Rule> pending = new ArrayList<>();
        List<Rule> guestRules = new ArrayList<>();
        readStore(context, GUEST, null, guestRules);
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            for (Rule rule : guestRules) {
                if (!isInGroupLocked(rule.setCode, rule.code) && indexOf(pending, rule.setCode, rule.code) < 0) {
                    pending.add(rule);
                }
            }
        }
        if (!pending.isEmpty()) {
            post(() -> callback.onLoaded(pending));
        }
    }

    /**
     * Merges the given stocks (from loadRules) into the user's default group; with null rules the
     * offer is declined. Either way the device's signed-out stocks are not offered again.
     */
    public static void saveGroups(Context context, List<Rule> list, final SaveCallback callback) {
        int added = list == null ? 0 : merge(context, list, true);
        prefs(context).edit().remove(key(GUEST)).apply();
        if (added > 0) {
            notifyChanged(context);
        }
        if (callback != null) {
            post(() -> callback.onSaved(RESULT_OK));
        }
    }

    // ---- listeners

    public static synchronized void registerListener(Context context, GroupChangeListener listener) {
        ensureLoaded(context);
        addListener(listener);
    }

    public static synchronized void unregisterListener(Context context, GroupChangeListener listener) {
        listeners.remove(listener);
    }

    public static void addGroupChangeListener(Context context, GroupChangeListener listener) {
        registerListener(context, listener);
    }

    public static void removeGroupChangeListener(Context context, GroupChangeListener listener) {
        unregisterListener(context, listener);
    }

    public static synchronized void addOptionalListener(Context context, OptionalDataListener listener) {
        ensureLoaded(context);
        addListener(listener);
    }

    public static synchronized void addCallback(Context context, RuleCallback callback) {
        ensureLoaded(context);
        addListener(callback);
    }

    private static void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void notifyChanged(Context context) {
        final List<Rule> all = getRules(context);
        final List<Object> targets;
        synchronized (GroupManager.class) {
            targets = new ArrayList<>(listeners);
        }
        post(() -> {
            for (Object listener : targets) {
                synchronized (GroupManager.class) {
                    if (!listeners.contains(listener)) {
                        continue;
                    }
                }
                if (listener instanceof GroupChangeListener) {
                    ((GroupChangeListener) listener).onGroupChanged(all);
                }
                if (listener instanceof OptionalDataListener) {
                    ((OptionalDataListener) listener).onOptionalDataChange(all);
                }
                if (listener instanceof RuleCallback) {
                    ((RuleCallback) listener).onRulesLoaded(all);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // ---- the store

    private static int addToGroup(Context context, int groupId, int setCode, String code, String name) {
        int result;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (TextUtils.isEmpty(code) || findGroup(groupId) == null) {
                return RESULT_FAILED;
            }
            if (findRule(groupId, setCode, code) != null) {
                return RESULT_EXISTS;
            }
            Rule rule = new Rule();
            rule.groupId = groupId;
            rule.setCode = setCode;
            rule.code = code;
            rule.name = name;
            rule.ctime = System.currentTimeMillis();
            List<Rule> inGroup = groupRules(groupId);
            rule.position = inGroup.isEmpty() ? formatPosition(POSITION_FIRST) : before(inGroup.get(0).position);
            Rule known = findAny(setCode, code);
            if (known != null && TextUtils.isEmpty(rule.name)) {
                rule.name = known.name;
            }
            normalize(rule);
            rules.add(rule);
            save(context);
            result = RESULT_OK;
        }
        notifyChanged(context);
        return result;
    }

    /** groupId -1 removes the stock from every group. */
    private static int removeFromGroups(Context context, int groupId, int setCode, String code) {
        boolean removed = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            for (int i = rules.size() - 1; i >= 0; i--) {
                Rule rule = rules.get(i);
                if ((groupId == -1 || rule.groupId == groupId) && rule.setCode == setCode && TextUtils.equals(rule.code, code)) {
                    rules.remove(i);
                    removed = true;
                }
            }
            if (removed) {
                save(context);
            }
        }
        if (removed) {
            notifyChanged(context);
        }
        return removed ? RESULT_OK : RESULT_FAILED;
    }

    private static boolean updateRules(Context context, List<? extends Rule> list, boolean positions) {
        boolean changed = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (list == null) {
                return false;
            }
            for (Rule given : list) {
                if (given == null) {
                    continue;
                }
                int setCode = given.setCode != 0 ? given.setCode : given.market != 0 ? given.market : given.marketId;
                String code = !TextUtils.isEmpty(given.code) ? given.code : given.index;
                for (Rule rule : rules) {
                    if (rule.setCode != setCode || !TextUtils.equals(rule.code, code)) {
                        continue;
                    }
                    if (positions) {
                        if (rule.groupId == given.groupId && !TextUtils.isEmpty(given.position)) {
                            rule.position = given.position;
                            changed = true;
                        }
                    } else {
                        copyQuote(given, rule);
                        changed = true;
                    }
                }
            }
            if (changed) {
                save(context);
            }
        }
        return changed && positions;
    }

    /** Adds the stocks not there yet; returns how many were added. */
    private static int merge(Context context, List<Rule> list, boolean intoDefault) {
        int added = 0;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (list == null) {
                return 0;
            }
            for (Rule given : list) {
                if (given == null) {
                    continue;
                }
                Rule rule = copy(given);
                normalize(rule);
                if (TextUtils.isEmpty(rule.code)) {
                    continue;
                }
                if (intoDefault || findGroup(rule.groupId) == null) {
                    rule.groupId = defaultGroup().id;
                }
                if (findRule(rule.groupId, rule.setCode, rule.code) != null) {
                    continue;
                }
                List<Rule> inGroup = groupRules(rule.groupId);
                rule.position = inGroup.isEmpty() ? formatPosition(POSITION_FIRST) : after(inGroup.get(inGroup.size() - 1).position);
                normalize(rule);
                rules.add(rule);
                added++;
            }
            if (added > 0) {
                save(context);
            }
        }
        return added;
    }

    private static int defaultGroupId(Context context) {
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            return defaultGroup().id;
        }
    }

    private static Item defaultGroup() {
        for (Item group : groups) {
            if (group.isDefault()) {
                return group;
            }
        }
        return groups.get(0);
    }

    private static boolean isInGroupLocked(int setCode, String code) {
        return findAny(setCode, code) != null;
    }

    private static Rule findAny(int setCode, String code) {
        for (Rule rule : rules) {
            if (rule.setCode == setCode && TextUtils.equals(rule.code, code)) {
                return rule;
            }
        }
        return null;
    }

    private static Rule findRule(int groupId, int setCode, String code) {
        for (Rule rule : rules) {
            if (rule.groupId == groupId && rule.setCode == setCode && TextUtils.equals(rule.code, code)) {
                return rule;
            }
        }
        return null;
    }

    private static Item findGroup(int id) {
        for (Item group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    private static int countStocks(int groupId) {
        int count = 0;
        for (Rule rule : rules) {
            if (rule.groupId == groupId) {
                count++;
            }
        }
        return count;
    }

    private static List<Rule> groupRules(int groupId) {
        List<Rule> list = new ArrayList<>();
        for (Rule rule : rules) {
            if (rule.groupId == groupId) {
                list.add(copy(rule));
            }
        }
        Collections.sort(list, new Comparator<Rule>() {
            @Override
            public int compare(Rule a, Rule b) {
                return String.valueOf(a.position).compareTo(String.valueOf(b.position));
            }
        });
        return list;
    }

    private static int indexOf(List<Rule> list, int setCode, String code) {
        for (int i = 0; i < list.size(); i++) {
            Rule rule = list.get(i);
            if (rule.setCode == setCode && TextUtils.equals(rule.code, code)) {
                return i;
            }
        }
        return -1;
    }

    private static int nextGroupId() {
        int max = 0;
        for (Item group : groups) {
            max = Math.max(max, group.id);
        }
        return max + 1;
    }

    private static String formatPosition(long value) {
        return String.format(Locale.US, "%015d", Math.max(0L, value));
    }

    private static long parsePosition(String position) {
        try {
            return Long.parseLong(position);
        } catch (RuntimeException e) {
            return POSITION_FIRST;
        }
    }

    private static String before(String position) {
        return formatPosition(parsePosition(position) - POSITION_STEP);
    }

    private static String after(String position) {
        return formatPosition(parsePosition(position) + POSITION_STEP);
    }

    private static int idOf(Item item) {
        return item.id != 0 || item.groupId == 0 ? item.id : item.groupId;
    }

    private static String nameOf(Item item) {
        return !TextUtils.isEmpty(item.name) ? item.name : item.groupName;
    }

    /** Makes each pair of names of one value agree. */
    private static void normalize(Item group) {
        group.groupId = group.id;
        group.groupName = group.name;
    }

    private static void normalize(Rule rule) {
        if (rule.setCode == 0) {
            rule.setCode = rule.market != 0 ? rule.market : rule.marketId;
        }
        if (TextUtils.isEmpty(rule.code)) {
            rule.code = rule.index;
        }
        rule.market = rule.marketId = rule.setCode;
        rule.index = rule.code;
    }

    private static String currentUser(Context context) {
        UserInfo2 user = UserManager.getUser(context);
        String uid = user == null ? null : user.getUid();
        return TextUtils.isEmpty(uid) ? GUEST : uid;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = appContext != null ? appContext : context.getApplicationContext();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String user) {
        return "watchlist_" + user;
    }

    /** Loads the signed-in user's watchlist when another one (or none) is loaded. */
    private static void ensureLoaded(Context context) {
        Context app = context.getApplicationContext();
        if (app != null && app != appContext) {
            // Another application instance (a new process image): nothing loaded belongs to it.
            appContext = app;
            loadedUser = null;
            listeners.clear();
        }
        String user = currentUser(context);
        if (user.equals(loadedUser)) {
            return;
        }
        groups.clear();
        rules.clear();
        readStore(context, user, groups, rules);
        loadedUser = user;
        if (defaultGroupMissing()) {
            Item group = new Item();
            group.id = 0;
            group.type = Item.TYPE_DEFAULT;
            group.name = context.getString(InfoStrings.defaultGroupName);
            group.uid = user;
            group.createTime = group.updateTime = System.currentTimeMillis();
            normalize(group);
            groups.add(0, group);
            save(context);
        }
    }

    private static boolean defaultGroupMissing() {
        for (Item group : groups) {
            if (group.isDefault()) {
                return false;
            }
        }
        return true;
    }

    private static void readStore(Context context, String user, List<Item> groupsOut, List<Rule> rulesOut) {
        String json = prefs(context).getString(key(user), null);
        if (json == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray groupArray = root.optJSONArray("groups");
            if (groupsOut != null && groupArray != null) {
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject o = groupArray.getJSONObject(i);
                    Item group = new Item();
                    group.id = o.optInt("id");
                    group.name = o.optString("name", null);
                    group.remark = o.optString("remark", null);
                    group.type = o.optInt("type", Item.TYPE_USER);
                    group.position = o.optString("position", null);
                    group.sortOrder = o.optInt("sortOrder");
                    group.uid = o.optString("uid", null);
                    group.extra = o.optString("extra", null);
                    group.createTime = o.optLong("createTime");
                    group.updateTime = o.optLong("updateTime");
                    normalize(group);
                    groupsOut.add(group);
                }
            }
            JSONArray ruleArray = root.optJSONArray("rules");
            if (rulesOut != null && ruleArray != null) {
                for (int i = 0; i < ruleArray.length(); i++) {
                    JSONObject o = ruleArray.getJSONObject(i);
                    Rule rule = new Rule();
                    rule.groupId = o.optInt("groupId");
                    rule.setCode = o.optInt("setCode");
                    rule.code = o.optString("code", null);
                    rule.name = o.optString("name", null);
                    rule.position = o.optString("position", null);
                    rule.type = o.optInt("type");
                    rule.category = o.optInt("category");
                    rule.stockType = o.optInt("stockType");
                    rule.precision = o.optInt("precision");
                    rule.ctime = o.optLong("ctime");
                    rule.label = o.optString("label", null);
                    rule.price = o.optDouble("price", 0);
                    rule.upDown = o.optDouble("upDown", 0);
                    rule.upDownVal = o.optDouble("upDownVal", 0);
                    rule.nowPrice = o.optDouble("nowPrice", 0);
                    rule.preClosePrice = o.optDouble("preClosePrice", 0);
                    rule.changeValue = o.optDouble("changeValue", 0);
                    rule.changeRatio = o.optDouble("changeRatio", 0);
                    normalize(rule);
                    rulesOut.add(rule);
                }
            }
        } catch (JSONException e) {
            // A store that cannot be read starts empty.
        }
    }

    private static void save(Context context) {
        try {
            JSONObject root = new JSONObject();
            JSONArray groupArray = new JSONArray();
            for (Item group : groups) {
                JSONObject o = new JSONObject();
                o.put("id", group.id);
                o.put("name", group.name);
                o.put("remark", group.remark);
                o.put("type", group.type);
                o.put("position", group.position);
                o.put("sortOrder", group.sortOrder);
                o.put("uid", group.uid);
                o.put("extra", group.extra);
                o.put("createTime", group.createTime);
                o.put("updateTime", group.updateTime);
                groupArray.put(o);
            }
            root.put("groups", groupArray);
            JSONArray ruleArray = new JSONArray();
            for (Rule rule : rules) {
                JSONObject o = new JSONObject();
                o.put("groupId", rule.groupId);
                o.put("setCode", rule.setCode);
                o.put("code", rule.code);
                o.put("name", rule.name);
                o.put("position", rule.position);
                o.put("type", rule.type);
                o.put("category", rule.category);
                o.put("stockType", rule.stockType);
                o.put("precision", rule.precision);
                o.put("ctime", rule.ctime);
                o.put("label", rule.label);
                o.put("price", rule.price);
                o.put("upDown", rule.upDown);
                o.put("upDownVal", rule.upDownVal);
                o.put("nowPrice", rule.nowPrice);
                o.put("preClosePrice", rule.preClosePrice);
                o.put("changeValue", rule.changeValue);
                o.put("changeRatio", rule.changeRatio);
                ruleArray.put(o);
            }
            root.put("rules", ruleArray);
            prefs(context).edit().putString(key(loadedUser == null ? currentUser(context) : loadedUser), root.toString()).apply();
        } catch (JSONException e) {
            // Values put here are never NaN, so this does not happen.
        }
    }

    private static void copyQuote(Rule from, Rule to) {
        if (!TextUtils.isEmpty(from.name)) {
            to.name = from.name;
        }
        to.category = from.category;
        to.stockType = from.stockType;
        to.precision = from.precision;
        to.nowPrice = from.nowPrice;
        to.preClosePrice = from.preClosePrice;
        to.changeValue = from.changeValue;
        to.changeRatio = from.changeRatio;
    }

    private static Item copy(Item from) {
        Item to = new Item();
        to.id = from.id;
        to.name = from.name;
        to.remark = from.remark;
        to.type = from.type;
        to.position = from.position;
        to.sortOrder = from.sortOrder;
        to.stockCount = from.stockCount;
        to.uid = from.uid;
        to.extra = from.extra;
        to.createTime = from.createTime;
        to.updateTime = from.updateTime;
        normalize(to);
        return to;
    }

    private static Rule copy(Rule from) {
        Rule to = new Rule();
        to.groupId = from.groupId;
        to.setCode = from.setCode;
        to.market = from.market;
        to.marketId = from.marketId;
        to.code = from.code;
        to.index = from.index;
        to.name = from.name;
        to.position = from.position;
        to.type = from.type;
        to.category = from.category;
        to.stockType = from.stockType;
        to.status = from.status;
        to.precision = from.precision;
        to.ctime = from.ctime;
        to.label = from.label;
        to.price = from.price;
        to.upDown = from.upDown;
        to.upDownVal = from.upDownVal;
        to.nowPrice = from.nowPrice;
        to.preClosePrice = from.preClosePrice;
        to.changeValue = from.changeValue;
        to.changeRatio = from.changeRatio;
        to.tradeVolume = from.tradeVolume;
        to.tradeAmount = from.tradeAmount;
        to.turnoverRatio = from.turnoverRatio;
        to.extraValue = from.extraValue;
        return to;
    }
}
