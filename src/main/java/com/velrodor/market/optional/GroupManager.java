/*
 * Keeps the watchlist's groups in memory for one user at a time and turns OptionalHelper's stock
 * records into Rule lists for each group. Most entry points first call ensureLoaded, which rereads
 * the groups from SharedPreferences when the application context or the signed-in user changes and
 * creates the default group when it is missing. Group edits change the static list under the class
 * lock, persist it with save and then call notifyChanged once the lock is released. Stock edits go
 * to OptionalHelper, and the observer registered with it calls notifyChanged. The many
 * same-purpose public methods forward to a few shared ones (addToGroup, removeFromGroup,
 * getRules).
 */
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
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.user.util.TafUserKeyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watchlist: the optional stocks of sdk/user ({@link OptionalHelper}: kept in the user database for
 * the signed-in user, or for the device while signed out, and synced with the server for a signed-in
 * user), shown in groups. The default group (type 0, created on first use) holds every stock; each
 * other group holds the stocks whose group id is its id (a stock is in one such group at most). The
 * groups themselves are kept on the device for each user. Stocks sort by their positions
 * (UPUniquePositionJNI); a stock added goes to the top.
 *
 * <p>sdk/user saves on its own thread: a change of the stocks shows once it is saved, and the listeners
 * hear of it then. Listeners and callbacks are called on the main thread.
 */
public final class GroupManager {
    /**
     * Result codes passed to callbacks; addToGroup reports RESULT_EXISTS for a stock already in
     * the target group, or already anywhere in the watchlist when the target is the default group.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_EXISTS = -5;

    /**
     * Preferences file holding the groups; each user's list is one JSON string under the key
     * watchlist_ followed by the user id (see save and readGroups).
     */
    private static final String PREFS = "market_optional_groups";
    /**
     * Stands in as the user id while nobody is signed in, so the signed-out groups get their own
     * preferences key.
     */
    private static final String GUEST = "guest";

    /**
     * The application context the loaded state belongs to; when ensureLoaded sees a different one
     * it resets loadedUser, drops the listeners and registers the observer again.
     */
    private static Context appContext;
    /**
     * User id whose groups are in the list; null forces the next ensureLoaded to reread them from
     * preferences.
     */
    private static String loadedUser;
    /**
     * In-memory groups of loadedUser, guarded by the class lock; ensureLoaded inserts the default
     * group at index 0 when it creates it, and updateGroups sorts it first.
     */
    private static final List<Item> groups = new ArrayList<>();
    /**
     * Holds GroupChangeListener, OptionalDataListener and RuleCallback objects alike;
     * notifyChanged picks the call by type, and addListener keeps duplicates out.
     */
    private static final List<Object> listeners = new ArrayList<>();
    /** The names and quote values the lists showed last, by stock (saveStocks). */
    private static final Map<String, Rule> shown = new HashMap<>();
    /**
     * Bound to the main looper, so anything sent through post runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Tells the listeners of each change of sdk/user's stocks. */
    private static final OptionalCallbacks.OptionalChangeCallback observer = list -> notifyChanged(appContext);

    private GroupManager() {
    }

    // ---- set-up

    public static synchronized void init(Context context, ChannelRange range) {
        ensureLoaded(context);
    }

    /**
     * Does the same loading work as init.
     */
    public static synchronized void start(Context context) {
        ensureLoaded(context);
    }

    /** Reloads the signed-in user's groups and tells the listeners. */
    public static synchronized void refresh(Context context) {
        // Clearing loadedUser makes ensureLoaded reread the groups from preferences even when the
        // user has not changed.
        loadedUser = null;
        ensureLoaded(context);
        // Listeners are told even when the reload found nothing new.
        notifyChanged(context);
    }

    /** Syncs the stocks with the server (signed in) or reloads them. */
    public static void syncGroups(Context context) {
        // refresh runs as soon as syncOptions returns; it does not wait for any result of the
        // sync.
        OptionalHelper.syncOptions(context);
        refresh(context);
    }

    // ---- groups

    public static synchronized List<Item> getGroups(Context context) {
        ensureLoaded(context);
        List<Item> list = new ArrayList<>();
        for (Item group : groups) {
            // stockCount is written on the stored group and then copied, so callers get current
            // counts on detached copies; editing a returned Item changes nothing until it is
            // passed back to updateGroup, updateGroups or removeGroup.
            group.stockCount = groupRules(context, group).size();
            list.add(copy(group));
        }
        return list;
    }

    public static List<Item> getGroupList(Context context) {
        return getGroups(context);
    }

    /** Adds a group after the others. */
    public static void addGroup(Context context, String name, final MoveListener listener) {
        // An id of -1 marks failure both for the notification and for the listener result below.
        final int id;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            if (TextUtils.isEmpty(name)) {
                id = -1;
            } else {
                Item group = new Item();
                // The new id becomes the larger of its current value and each existing id plus
                // one; for example, groups with ids 0, 1 and 4 give 5.
                for (Item other : groups) {
                    group.id = Math.max(group.id, other.id + 1);
                }
                group.name = name;
                group.type = Item.TYPE_USER;
                group.sortOrder = groups.size();
                // The new group is placed after the last group in the list; ensureLoaded has left
                // at least the default group there, so get(size - 1) has an element.
                group.position = positionAfter(context, groups.get(groups.size() - 1).position, group.id);
                group.uid = currentUser(context);
                group.createTime = group.updateTime = System.currentTimeMillis();
                normalize(group);
                groups.add(group);
                id = group.id;
                // Saved under the lock, so the stored list matches the in-memory one before
                // listeners are told.
                save(context);
            }
        }
        // Notification and the listener result happen after the lock is released; notifyChanged
        // takes the lock again itself through getRules.
        if (id >= 0) {
            notifyChanged(context);
        }
        if (listener != null) {
            // The listener gets the new id, or RESULT_FAILED with -1 for an empty name.
            post(() -> listener.onResult(id >= 0 ? RESULT_OK : RESULT_FAILED, id));
        }
    }

    /** Renames a group (the group of the same id takes the given name and remark). */
    public static void updateGroup(Context context, Item item, final MoveListener listener) {
        boolean found = false;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // Matched through idOf, so an Item with id 0 and groupId 3 finds group 3.
            Item group = item == null ? null : findGroup(idOf(item));
            // An empty name in both name and groupName fails without touching the group; the
            // remark is replaced even when the given one is null.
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
        // The listener gets the requested id whether or not a group was found.
        final int id = item == null ? -1 : idOf(item);
        if (listener != null) {
            post(() -> listener.onResult(result, id));
        }
    }

    /**
     * Takes the positions of the given groups (as a drag in the group editor left them); the default
     * group stays first, the others sort by position.
     */
    public static void updateGroups(Context context, List<Item> items, final MoveListener listener) {
        final int count;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // Counts the given items that matched a group; unknown ids are skipped.
            int changed = 0;
            if (items != null) {
                for (Item item : items) {
                    Item group = findGroup(idOf(item));
                    if (group != null) {
                        // Only the position is taken from the given item; name, remark and the
                        // other fields stay as stored.
                        group.position = item.position;
                        changed++;
                    }
                }
                // The default group is forced to the front whatever its position, and the rest are
                // ordered by comparePosition; sortOrder is then rewritten as 0, 1, 2 in that
                // order.
                Collections.sort(groups, (a, b) -> a.isDefault() != b.isDefault() ? (a.isDefault() ? -1 : 1)
                        : UPUniquePositionJNI.comparePosition(a.position, b.position));
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).sortOrder = i;
                }
                // Saved only when a list was given; with null items nothing changes, yet listeners
                // are still notified and the listener gets RESULT_OK with a count of 0.
                save(context);
            }
            count = changed;
        }
        notifyChanged(context);
        if (listener != null) {
            post(() -> listener.onResult(RESULT_OK, count));
        }
    }

    /**
     * Removes a group (never the default one). Its stocks leave the watchlist with removeStocks, else
     * they stay in the default group.
     */
    public static void removeGroup(Context context, Item item, boolean removeStocks, final MoveListener listener) {
        Item group;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            group = item == null ? null : findGroup(idOf(item));
            // Asking to remove the default group does nothing and reports RESULT_FAILED.
            if (group != null && !group.isDefault()) {
                List<OptionalStock> stocks = new ArrayList<>();
                // The group's stocks are collected before it goes, so they can be moved to the
                // default group (groupId 0) or removed from the watchlist.
                for (OptionalStock stock : optionals(context)) {
                    if (stock.groupId == group.id) {
                        stocks.add(stock);
                    }
                }
                // The stock change goes to OptionalHelper, while the group list itself is edited
                // and saved below, still under the lock.
                leaveGroup(context, stocks, removeStocks);
                groups.remove(group);
                save(context);
            }
        }
        final boolean removed = group != null && !group.isDefault();
        if (removed) {
            notifyChanged(context);
        }
        final int id = item == null ? -1 : idOf(item);
        if (listener != null) {
            post(() -> listener.onResult(removed ? RESULT_OK : RESULT_FAILED, id));
        }
    }

    // ---- stocks

    /** Every stock of the watchlist, in order. */
    public static synchronized List<Rule> getRules(Context context) {
        ensureLoaded(context);
        // The default group lists every stock, so this is the whole watchlist in OptionalHelper's
        // order, each Rule carrying the default group's id.
        return groupRules(context, defaultGroup());
    }

    public static List<Rule> getOptionalList(Context context) {
        return getRules(context);
    }

    /** The stocks of one group, in order. */
    public static synchronized List<Rule> getRules(Context context, int groupId) {
        ensureLoaded(context);
        Item group = findGroup(groupId);
        // An unknown id gives an empty, modifiable list rather than null.
        return group == null ? new ArrayList<>() : groupRules(context, group);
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

    public static boolean isInGroup(Context context, int setCode, String code) {
        // Asks OptionalHelper directly without loading groups; being in any group is the same as
        // being in the watchlist, since the default group holds every stock.
        return OptionalHelper.isInOptional(context, setCode, code);
    }

    public static boolean isStockInAnyGroup(Context context, int setCode, String code) {
        return isInGroup(context, setCode, code);
    }

    public static boolean hasStock(Context context, int setCode, String code) {
        return isInGroup(context, setCode, code);
    }

    public static synchronized boolean isStockInGroup(Context context, int setCode, String code, int groupId) {
        ensureLoaded(context);
        OptionalStock stock = find(context, setCode, code);
        Item group = findGroup(groupId);
        // Every stock of the watchlist counts as being in the default group; any other group needs
        // the stock's own groupId to match.
        return stock != null && group != null && (group.isDefault() || stock.groupId == groupId);
    }

    /** Adds a stock to the top of the default group. */
    public static void addOptional(Context context, int setCode, String code, String name, final GroupCallback callback) {
        // defaultGroupId loads the groups first, so the default group exists; the lambda adapts
        // GroupCallback to OptionalHelper's callback, and a null callback just drops the result.
        addToGroup(context, defaultGroupId(context), setCode, code, name, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    public static void add(Context context, int setCode, String code, String name, GroupCallback callback) {
        addOptional(context, setCode, code, name, callback);
    }

    public static void addToGroup(Context context, int setCode, String code, String name, final GroupResultListener listener) {
        addToGroup(context, defaultGroupId(context), setCode, code, name, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    public static void addStock(Context context, int setCode, String code, String name, final GroupCheckCallback callback) {
        addToGroup(context, defaultGroupId(context), setCode, code, name, result -> {
            if (callback != null) {
                callback.onComplete(result);
            }
        });
    }

    public static void addStockToDefaultGroup(Context context, int setCode, String code, final OperationCallback callback) {
        // No name is passed; a stock new to the watchlist is then stored with an empty name, and a
        // known one reports RESULT_EXISTS before any name is used.
        addToGroup(context, defaultGroupId(context), setCode, code, null, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Adds a stock to the default group. */
    public static void addStockToGroups(Context context, int setCode, String code, String name, OperationCallback callback) {
        addToGroup(context, defaultGroupId(context), setCode, code, name, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Adds a stock to each of the given groups (it stays in the last); the listener hears once per group. */
    public static void addStockToGroups(Context context, int setCode, String code, String name, List<Integer> groupIds,
                                        final OnGroupAddListener listener) {
        // A null list does nothing, and the listener hears nothing.
        if (groupIds == null) {
            return;
        }
        for (final Integer groupId : groupIds) {
            if (groupId == null) {
                continue;
            }
            // groupId is captured per iteration, so each result reaches the listener with the id
            // of the group it was for.
            addToGroup(context, groupId, setCode, code, name, result -> {
                if (listener != null) {
                    listener.onResult(result, groupId);
                }
            });
        }
    }

    public static void addStockToGroupById(Context context, int setCode, String code, int groupId, final OperationCallback callback) {
        // With no name, a stock already in another group keeps its stored name when it moves (see
        // addToGroup).
        addToGroup(context, groupId, setCode, code, null, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Removes a stock from the watchlist. */
    public static void removeOptional(Context context, int setCode, String code, final GroupCallback callback) {
        // -1 finds no group, so removeFromGroup takes the path that removes the stock from the
        // whole watchlist.
        removeFromGroup(context, -1, setCode, code, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    public static void remove(Context context, int setCode, String code, GroupCallback callback) {
        removeOptional(context, setCode, code, callback);
    }

    public static void removeFromGroup(Context context, int setCode, String code, final GroupResultListener listener) {
        removeFromGroup(context, -1, setCode, code, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /** Removes a stock from one group (from the default group: from the watchlist). */
    public static void removeStock(Context context, int setCode, String code, int groupId, final OptionalCallback callback) {
        removeFromGroup(context, groupId, setCode, code, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Removes the given stocks, each from the group it is given in. */
    public static void deleteRules(Context context, List<Rule> list, final OperationCallback callback) {
        List<OptionalStock> removed = new ArrayList<>();
        List<OptionalStock> regrouped = new ArrayList<>();
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // A null list counts as empty; normalize rewrites each given Rule's code fields in
            // place.
            for (Rule given : list == null ? new ArrayList<Rule>() : list) {
                normalize(given);
                OptionalStock stock = find(context, given.setCode, given.code);
                Item group = findGroup(given.groupId);
                // Given with the default group's id or an unknown id, the stock leaves the
                // watchlist; given with its own group's id, it only moves back to the default
                // group; given with any other group's id, it is skipped.
                if (stock != null && (group == null || group.isDefault())) {
                    removed.add(stock);
                } else if (stock != null && stock.groupId == given.groupId) {
                    regrouped.add(stock);
                }
            }
        }
        // Regrouping goes ahead before any removals; leaveGroup does nothing for an empty list.
        leaveGroup(context, regrouped, false);
        if (!removed.isEmpty()) {
            // When there are removals, the callback reports only OptionalHelper's removal result,
            // not the regrouping.
            OptionalHelper.removeOptionals(context, removed, result -> {
                if (callback != null) {
                    callback.onResult(result);
                }
            });
        } else if (callback != null) {
            // With nothing to remove, success means at least one stock was regrouped; an empty or
            // unmatched list gives RESULT_FAILED.
            post(() -> callback.onResult(regrouped.isEmpty() ? RESULT_FAILED : RESULT_OK));
        }
    }

    /** Takes the positions (the order) of the given stocks. */
    public static void updateStocks(Context context, List<? extends Rule> list) {
        List<OptionalStock> changed = new ArrayList<>();
        for (Rule given : list == null ? new ArrayList<Rule>() : list) {
            // setCodeOf and codeOf accept the older field names, so rules carrying only market or
            // marketId and index still match.
            OptionalStock stock = given == null ? null : find(context, setCodeOf(given), codeOf(given));
            if (stock != null && !TextUtils.isEmpty(given.position)) {
                // The position is written into the OptionalStock found and passed on with
                // updateOptionals; rules with an empty position are skipped.
                stock.position = given.position;
                changed.add(stock);
            }
        }
        if (!changed.isEmpty()) {
            OptionalHelper.updateOptionals(context, changed);
        }
    }

    public static void saveRules(Context context, List<? extends Rule> list) {
        updateStocks(context, list);
    }

    /** Keeps the latest names and quote values of stocks the list showed, for the lists built next. */
    public static synchronized void saveStocks(Context context, List<? extends Rule> list) {
        for (Rule given : list == null ? new ArrayList<Rule>() : list) {
            if (given != null) {
                // Keyed by set code and code, so set code 1 with code 600000 gives 1_600000; a
                // later call for the same stock replaces the entry, and copy(Rule) keeps only
                // display fields.
                shown.put(setCodeOf(given) + "_" + codeOf(given), copy(given));
            }
        }
    }

    /**
     * Imports stocks kept by an older version (market as marketId, code as index) into their groups,
     * else into the default group. Stocks there already are skipped.
     */
    public static void saveOptional(Context context, List<Rule> list, final SaveCallback callback) {
        List<OptionalStock> stocks;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // Filtering against the watchlist and mapping group ids happen under the lock; the add
            // itself runs outside it.
            stocks = toOptionals(context, list);
        }
        addAll(context, stocks, callback);
    }

    // ---- signing in: stocks kept on the device while signed out

    /**
     * When a user is signed in and stocks were kept on the device while signed out (not yet in the
     * user's watchlist), hands them on so the screen can offer to merge them. Nothing happens otherwise.
     */
    public static void loadRules(final Context context, final RuleLoadCallback callback) {
        // GUEST is the signed-out id, so only a signed-in user is offered a merge; a null callback
        // skips the check entirely.
        if (callback == null || currentUser(context).equals(GUEST)) {
            return;
        }
        OptionalHelper.initOptional(context); // the signed-in user's list, not the one held until the sync ends
        OptionalHelper.checkOptionalMarge(context, list -> {
            List<Rule> pending = new ArrayList<>();
            for (OptionalStock stock : list) {
                // Each stock is checked against the user's watchlist through OptionalHelper, so
                // stocks the user already has are left out.
                if (!isInGroup(context, stock.marketId, stock.stockCode)) {
                    pending.add(toRule(stock, 0));
                }
            }
            if (!pending.isEmpty()) {
                callback.onLoaded(pending);
            }
        });
    }

    /**
     * Merges the given stocks (from loadRules) into the user's default group; with null rules the offer
     * is declined. Either way the device's signed-out stocks are not offered again.
     */
    public static void saveGroups(Context context, List<Rule> list, final SaveCallback callback) {
        List<OptionalStock> stocks = new ArrayList<>();
        // A null or empty list leaves stocks empty, which takes the declining branch below.
        for (Rule rule : list == null ? new ArrayList<Rule>() : list) {
            // toOptional with 0 puts each merged stock in the default group, whatever group its
            // Rule named.
            stocks.add(toOptional(rule, 0));
        }
        if (stocks.isEmpty()) {
            // No callback is given to margeOptional here, so RESULT_OK is posted directly.
            OptionalHelper.margeOptional(context, null, null);
            if (callback != null) {
                post(() -> callback.onSaved(RESULT_OK));
            }
        } else {
            OptionalHelper.margeOptional(context, stocks, result -> {
                if (callback != null) {
                    callback.onSaved(result);
                }
            });
        }
    }

    // ---- listeners

    public static synchronized void registerListener(Context context, GroupChangeListener listener) {
        // Loading first also registers the OptionalHelper observer for this application context,
        // so the listener will hear of stock changes.
        ensureLoaded(context);
        addListener(listener);
    }

    public static synchronized void unregisterListener(Context context, GroupChangeListener listener) {
        // A listener added under an earlier application context was already dropped when
        // ensureLoaded cleared the list.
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

    public static synchronized void removeCallback(Context context, RuleCallback callback) {
        listeners.remove(callback);
    }

    /**
     * Called under the class lock by the register methods; an object already present is not added
     * twice, so it is told once per change.
     */
    private static void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void notifyChanged(Context context) {
        // getRules takes the class lock itself and builds the list before the listener snapshot;
        // all listeners then receive the same list instance.
        final List<Rule> all = getRules(context);
        final List<Object> targets;
        synchronized (GroupManager.class) {
            // The copy lets the posted loop call out to listeners without holding the lock.
            targets = new ArrayList<>(listeners);
        }
        post(() -> {
            for (Object listener : targets) {
                synchronized (GroupManager.class) {
                    // A listener removed between the post and its turn is skipped.
                    if (!listeners.contains(listener)) {
                        continue;
                    }
                }
                // An object implementing more than one of these interfaces is called once through
                // each of them.
                if (listener instanceof GroupChangeListener) {
                    ((GroupChangeListener) listener).onGroupsChanged(all);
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
        // Handler.post queues the runnable, so it runs later on the main thread even when the
        // caller is already there.
        mainHandler.post(runnable);
    }

    // ---- the stocks (sdk/user) and the groups (on the device)

    private static void addToGroup(Context context, int groupId, int setCode, String code, String name,
                                   final OptionalCallbacks.OptionalOperatedCallback done) {
        OptionalStock stock;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            Item group = findGroup(groupId);
            OptionalStock known = find(context, setCode, code);
            // stock stays null for an empty code or an unknown group, which reports RESULT_FAILED.
            stock = TextUtils.isEmpty(code) || group == null ? null : new OptionalStock();
            // A known stock counts as present when the target is the default group or is already
            // its own group; a stock in group 3 added to group 5 goes on with groupId 5.
            if (stock == null || known != null && (group.isDefault() || known.groupId == groupId)) {
                final int result = stock == null ? RESULT_FAILED : RESULT_EXISTS;
                // Even an immediate result is posted, so done runs on the main thread after this
                // method has returned.
                post(() -> done.onOptionalOperated(result));
                return;
            }
            stock.marketId = setCode;
            stock.stockCode = code;
            // The given name wins, then the stored name, then an empty string.
            stock.stockName = !TextUtils.isEmpty(name) ? name : known != null ? known.stockName : "";
            // On the stock record, the default group is stored as group id 0, whatever the default
            // Item's own id is.
            stock.groupId = group.isDefault() ? 0 : groupId;
        }
        // Runs outside the lock, and done receives OptionalHelper's result directly.
        OptionalHelper.addOptionals(context, Collections.singletonList(stock), done);
    }

    /** groupId -1 (or the default group's) removes the stock from the watchlist. */
    private static void removeFromGroup(Context context, int groupId, int setCode, String code,
                                        final OptionalCallbacks.OptionalOperatedCallback done) {
        OptionalStock stock;
        Item group;
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // The stock and group are looked up under the lock and acted on after it is released.
            stock = find(context, setCode, code);
            group = findGroup(groupId);
        }
        // From the default group, or with no group of that id, the stock leaves the watchlist
        // entirely.
        if (stock != null && (group == null || group.isDefault())) {
            OptionalHelper.removeOptional(context, setCode, code, done);
        } else {
            // For any other group, the stock only moves back to the default group, and only if it
            // is in that group; removing a stock of group 3 from group 5 reports RESULT_FAILED.
            boolean inGroup = stock != null && stock.groupId == groupId;
            if (inGroup) {
                leaveGroup(context, Collections.singletonList(stock), false);
            }
            post(() -> done.onOptionalOperated(inGroup ? RESULT_OK : RESULT_FAILED));
        }
    }

    /** The stocks leave their group: for the default group only (remove false), else the watchlist. */
    private static void leaveGroup(Context context, List<OptionalStock> stocks, boolean remove) {
        // An empty list makes no OptionalHelper call.
        if (stocks.isEmpty()) {
            return;
        }
        if (remove) {
            // No callback is passed; the change reaches listeners only through the observer.
            OptionalHelper.removeOptionals(context, stocks, null);
        } else {
            for (OptionalStock stock : stocks) {
                // A groupId of 0 marks a stock as belonging to the default group only (see
                // addToGroup).
                stock.groupId = 0;
            }
            OptionalHelper.updateOptionals(context, stocks);
        }
    }

    /** Adds the stocks not in the watchlist yet. */
    private static void addAll(Context context, List<OptionalStock> stocks, final SaveCallback callback) {
        // Nothing to add still reports RESULT_OK, on the main thread.
        if (stocks.isEmpty()) {
            if (callback != null) {
                post(() -> callback.onSaved(RESULT_OK));
            }
            return;
        }
        OptionalHelper.addOptionals(context, stocks, result -> {
            if (callback != null) {
                callback.onSaved(result);
            }
        });
    }

    private static List<OptionalStock> toOptionals(Context context, List<Rule> list) {
        List<OptionalStock> stocks = new ArrayList<>();
        for (Rule given : list == null ? new ArrayList<Rule>() : list) {
            // Skips null rules, rules without a code, and stocks already in the watchlist.
            if (given != null && !TextUtils.isEmpty(codeOf(given)) && find(context, setCodeOf(given), codeOf(given)) == null) {
                Item group = findGroup(given.groupId);
                // An unknown or default group id maps to 0, so the stock lands in the default
                // group only.
                stocks.add(toOptional(given, group == null || group.isDefault() ? 0 : group.id));
            }
        }
        return stocks;
    }

    private static OptionalStock toOptional(Rule rule, int groupId) {
        OptionalStock stock = new OptionalStock();
        stock.marketId = setCodeOf(rule);
        stock.stockCode = codeOf(rule);
        // A null name is stored as an empty string.
        stock.stockName = rule.name == null ? "" : rule.name;
        stock.groupId = groupId;
        return stock;
    }

    /** A stock as the group it is listed in shows it, with the values the lists showed last. */
    private static Rule toRule(OptionalStock stock, int groupId) {
        Rule rule = new Rule();
        // Starts from the display values saveStocks kept for this stock, if any, so prices survive
        // list rebuilds; identity, group and position then come from the stored stock.
        Rule last = shown.get(stock.marketId + "_" + stock.stockCode);
        if (last != null) {
            rule = copy(last);
        }
        rule.groupId = groupId;
        rule.setCode = stock.marketId;
        rule.code = stock.stockCode;
        // An empty stored name keeps the remembered one.
        if (!TextUtils.isEmpty(stock.stockName)) {
            rule.name = stock.stockName;
        }
        rule.position = stock.position;
        rule.ctime = stock.createTime;
        // normalize copies setCode and code into market, marketId and index, so the older field
        // names hold the same values.
        normalize(rule);
        return rule;
    }

    /** The stocks of a group: every stock for the default group. */
    private static List<Rule> groupRules(Context context, Item group) {
        List<Rule> list = new ArrayList<>();
        for (OptionalStock stock : optionals(context)) {
            // A user group takes only stocks whose groupId equals its id, and each Rule carries
            // the id of the group it was listed under.
            if (group.isDefault() || stock.groupId == group.id) {
                list.add(toRule(stock, group.id));
            }
        }
        return list;
    }

    /** sdk/user's stocks, in order. */
    private static List<OptionalStock> optionals(Context context) {
        // A null from OptionalHelper becomes an empty list, so callers can loop without checking.
        List<OptionalStock> list = OptionalHelper.getOptionals(context);
        return list == null ? new ArrayList<>() : list;
    }

    private static OptionalStock find(Context context, int setCode, String code) {
        for (OptionalStock stock : optionals(context)) {
            // A linear scan in which set code and code must both match; TextUtils.equals treats
            // two null codes as equal.
            if (stock.marketId == setCode && TextUtils.equals(stock.stockCode, code)) {
                return stock;
            }
        }
        return null;
    }

    private static int defaultGroupId(Context context) {
        synchronized (GroupManager.class) {
            ensureLoaded(context);
            // Read under the lock after loading, so the default group is present.
            return defaultGroup().id;
        }
    }

    private static Item defaultGroup() {
        for (Item group : groups) {
            if (group.isDefault()) {
                return group;
            }
        }
        // Falls back to the first group, and groups must not be empty here; ensureLoaded checks
        // isDefault on the result to learn whether a default group exists.
        return groups.get(0);
    }

    private static Item findGroup(int id) {
        for (Item group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        // Unknown ids give null, which callers treat as the whole watchlist or as a failure.
        return null;
    }

    private static int setCodeOf(Rule rule) {
        // Takes the first non-zero of setCode, market and marketId; setCode 0, market 1 and
        // marketId 2 give 1, and all zero gives 0.
        return rule.setCode != 0 ? rule.setCode : rule.market != 0 ? rule.market : rule.marketId;
    }

    private static String codeOf(Rule rule) {
        // Uses index only when code is empty.
        return !TextUtils.isEmpty(rule.code) ? rule.code : rule.index;
    }

    private static int idOf(Item item) {
        // Uses id unless it is 0 and groupId is set; id 0 with groupId 3 gives 3, and id 2 with
        // groupId 3 gives 2.
        return item.id != 0 || item.groupId == 0 ? item.id : item.groupId;
    }

    private static String nameOf(Item item) {
        // Uses groupName only when name is empty.
        return !TextUtils.isEmpty(item.name) ? item.name : item.groupName;
    }

    /** Makes each pair of names of one value agree. */
    private static void normalize(Item group) {
        // id and name are the source, and groupId and groupName are overwritten from them.
        group.groupId = group.id;
        group.groupName = group.name;
    }

    private static void normalize(Rule rule) {
        // setCode and code are resolved first and then copied into market, marketId and index, so
        // all names agree whichever one was set.
        rule.setCode = setCodeOf(rule);
        rule.code = codeOf(rule);
        rule.market = rule.marketId = rule.setCode;
        rule.index = rule.code;
    }

    /** A group's position after the given one (its first when that is empty), keyed as the group editor keys it. */
    private static String positionAfter(Context context, String position, int id) {
        UserInfo2 user = UserManager.getUser(context);
        // The key is built from the group id and the user id, which is empty when nobody is signed
        // in.
        String key = TafUserKeyUtil.buildSimpleKey(String.valueOf(id), user == null ? "" : user.getUid());
        // An empty position starts a new sequence; otherwise the result sorts right after the
        // given position under comparePosition.
        return TextUtils.isEmpty(position) ? UPUniquePositionJNI.safeInitialPosition(key) : UPUniquePositionJNI.safeGetAfter(position, key);
    }

    private static String currentUser(Context context) {
        UserInfo2 user = UserManager.getUser(context);
        String uid = user == null ? null : user.getUid();
        // A missing or empty uid counts as GUEST.
        return TextUtils.isEmpty(uid) ? GUEST : uid;
    }

    private static SharedPreferences prefs(Context context) {
        // Prefers the stored application context and falls back to the caller's.
        Context app = appContext != null ? appContext : context.getApplicationContext();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the signed-in user's groups when another user's (or none) are loaded. */
    private static void ensureLoaded(Context context) {
        Context app = context.getApplicationContext();
        // The identity check means the observer is registered only here, once for each new
        // application context.
        if (app != null && app != appContext) {
            // Another application instance (a new process image): nothing loaded belongs to it.
            appContext = app;
            loadedUser = null;
            listeners.clear();
            OptionalHelper.addOptionalObserver(app, observer);
        }
        String user = currentUser(context);
        // For the same user the groups stay as they are, so most calls cost only this check.
        if (user.equals(loadedUser)) {
            return;
        }
        // Cleared before reading, so the previous user's groups do not mix in.
        groups.clear();
        readGroups(context, user);
        loadedUser = user;
        // A missing default group (defaultGroup then falls back to a non-default first group) is
        // created, put first and saved.
        if (groups.isEmpty() || !defaultGroup().isDefault()) {
            Item group = new Item();
            group.type = Item.TYPE_DEFAULT;
            group.name = context.getString(InfoStrings.defaultGroupName);
            // A null position with id 0 gives a first position keyed by id 0.
            group.position = positionAfter(context, null, 0);
            group.uid = user;
            group.createTime = group.updateTime = System.currentTimeMillis();
            normalize(group);
            groups.add(0, group);
            save(context);
        }
    }

    private static void readGroups(Context context, String user) {
        try {
            // A missing key reads as {} and a missing groups array as null, so a new user starts
            // with no groups; the loop condition handles the null.
            JSONArray array = new JSONObject(prefs(context).getString("watchlist_" + user, "{}")).optJSONArray("groups");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Item group = new Item();
                group.id = o.optInt("id");
                // With a null fallback, fields that were never stored read back as null rather
                // than as empty strings.
                group.name = o.optString("name", null);
                group.remark = o.optString("remark", null);
                // A group stored without a type reads back as a user group.
                group.type = o.optInt("type", Item.TYPE_USER);
                group.position = o.optString("position", null);
                group.sortOrder = o.optInt("sortOrder");
                group.uid = o.optString("uid", null);
                group.extra = o.optString("extra", null);
                group.createTime = o.optLong("createTime");
                group.updateTime = o.optLong("updateTime");
                normalize(group);
                groups.add(group);
            }
        } catch (JSONException e) {
            // A store that cannot be read starts empty.
        }
    }

    private static void save(Context context) {
        try {
            JSONArray array = new JSONArray();
            for (Item group : groups) {
                JSONObject o = new JSONObject();
                o.put("id", group.id);
                o.put("name", group.name);
                // Android's JSONObject.put with a null value removes the key, so null fields are
                // simply left out of the stored JSON.
                o.put("remark", group.remark);
                o.put("type", group.type);
                o.put("position", group.position);
                o.put("sortOrder", group.sortOrder);
                o.put("uid", group.uid);
                o.put("extra", group.extra);
                o.put("createTime", group.createTime);
                o.put("updateTime", group.updateTime);
                array.put(o);
            }
            // The loaded user's key is used, so the save matches the list in memory even if the
            // signed-in user has changed since.
            String key = "watchlist_" + (loadedUser == null ? currentUser(context) : loadedUser);
            // apply writes to disk in the background; the in-memory list is already current.
            prefs(context).edit().putString(key, new JSONObject().put("groups", array).toString()).apply();
        } catch (JSONException e) {
            // Values put here are never NaN, so this does not happen.
        }
    }

    /**
     * stockCount is copied too, which getGroups sets just before copying.
     */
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

    /**
     * Only display and quote fields are copied; codes, group, position and creation time are left
     * for the caller to set, as toRule does.
     */
    private static Rule copy(Rule from) {
        Rule to = new Rule();
        to.name = from.name;
        to.type = from.type;
        to.category = from.category;
        to.stockType = from.stockType;
        to.status = from.status;
        to.precision = from.precision;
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
