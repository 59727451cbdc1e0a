/*
 * Checks that GroupManager and the sdk's OptionalHelper share one watchlist, that positions from
 * UPUniquePositionJNI decide its order, and that a signed-in user's list comes back through the
 * sync service after a local wipe. UserServices.resetSdk runs before and after each test, so no
 * watchlist carries over. Watchlist changes apply asynchronously, so every check polls with
 * StandIns.await. The tests that sign in create UserServices for a login server and stop it in
 * finally.
 */
package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.internal.UPOptionalSyncService;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;
import com.velrodor.user.util.TafUserKeyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {
    /**
     * Robolectric's application serves as the context for every watchlist call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshWatchlist() throws Exception {
        UserServices.resetSdk();
    }

    /** Search adds through sdk/user, the stock page through GroupManager: one watchlist, newest first; a removal shows in both. */
    @Test
    public void searchAndTheStockPageAddToOneWatchlist() throws Exception {
        OptionalHelper.addOptional(context, 1, "600000", "浦发银行", null);
        GroupManager.addOptional(context, 0, "000001", "平安银行", null);
        // getRules lists newest first, so the stock added second comes first.
        assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Arrays.asList("000001", "600000"))));
        assertTrue(OptionalHelper.isInOptional(context, 0, "000001"));

        // The removal is made through GroupManager and then checked through OptionalHelper.
        GroupManager.removeOptional(context, 1, "600000", null);
        assertTrue(StandIns.await(() -> !OptionalHelper.isInOptional(context, 1, "600000")));
        assertEquals(Collections.singletonList("000001"), codes(GroupManager.getRules(context)));
    }

    /** A stock moved (the position editor, the row menu) sorts between, before or after its new neighbours. */
    @Test
    public void aMovedStockSortsWhereItsNewPositionPutsIt() throws Exception {
        for (String code : new String[]{"600000", "600519", "601398"}) {
            GroupManager.addOptional(context, 1, code, null, null);
        }
        // Three adds give 601398, 600519, 600000, newest first.
        assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Arrays.asList("601398", "600519", "600000"))));
        List<Rule> rules = GroupManager.getRules(context);
        // Moving 601398 between the positions of 600519 and 600000 gives 600519, 601398, 600000;
        // key() identifies the moved rule to the position function.
        move(rules.get(0), UPUniquePositionJNI.safeGetBetween(rules.get(1).position, rules.get(2).position, key(rules.get(0))));
        assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Arrays.asList("600519", "601398", "600000"))));
        // rules is not reloaded, so get(1) is still 600519 and get(2) is 600000, whose positions
        // the last move left unchanged; moving 600000 before 600519 gives 600000, 600519, 601398.
        move(rules.get(2), UPUniquePositionJNI.safeGetBefore(rules.get(1).position, key(rules.get(2))));
        assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Arrays.asList("600000", "600519", "601398"))));
        // Reloaded so the indices follow the new order; moving 600000 after 601398 gives 600519,
        // 601398, 600000.
        rules = GroupManager.getRules(context);
        move(rules.get(0), UPUniquePositionJNI.safeGetAfter(rules.get(2).position, key(rules.get(0))));
        assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Arrays.asList("600519", "601398", "600000"))));
    }

    /** Signed in, the watchlist syncs with the server: a stock added is back from it after the device's copy is gone. */
    @Test
    public void aSignedInUsersWatchlistSyncsWithTheServer() throws Exception {
        UserServices services = new UserServices(context);
        try {
            UserServices.login(context, UserServices.USER, UserServices.PASSWORD);
            String uid = UserApi.getUser(context).getUid();
            // A first sync runs before the add; the second sync after it must leave no rows
            // waiting to sync for this uid.
            sync();
            GroupManager.addOptional(context, 1, "600519", "贵州茅台", null);
            assertTrue(StandIns.await(() -> GroupManager.isInGroup(context, 1, "600519")));
            sync();
            assertTrue(UserDao.getInstance(context).getNeedSyncOptionalList(uid).isEmpty());

            // Clearing the device's copy and reinitialising empties the list, so the stock seen
            // after the next sync can only have come from the server.
            UserDao.getInstance(context).clearAllOptionalData();
            OptionalHelper.initOptional(context);
            assertTrue(StandIns.await(() -> GroupManager.getRules(context).isEmpty()));
            sync();
            assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).equals(Collections.singletonList("600519"))));
        } finally {
            services.stop(context);
        }
    }

    /** Stocks added signed out are offered on sign-in (the tab's loadRules, before the sync has run) and merged into the user's watchlist. */
    @Test
    public void signedOutStocksAreOfferedAndMergedOnSignIn() throws Exception {
        UserServices services = new UserServices(context);
        try {
            GroupManager.addOptional(context, 1, "600000", "浦发银行", null);
            GroupManager.addOptional(context, 1, "000001", "上证指数", null);
            assertTrue(StandIns.await(() -> GroupManager.getRules(context).size() == 2));
            UserServices.login(context, UserServices.USER, UserServices.PASSWORD);
            List<Rule> offered = new ArrayList<>();
            // Called after login but before any sync, loadRules hands over the two stocks added
            // while signed out.
            GroupManager.loadRules(context, offered::addAll);
            assertTrue(StandIns.await(() -> offered.size() == 2));
            // Saving the offered rules merges them; containsAll allows for other stocks already in
            // the user's list.
            GroupManager.saveGroups(context, offered, null);
            assertTrue(StandIns.await(() -> codes(GroupManager.getRules(context)).containsAll(Arrays.asList("600000", "000001"))));
        } finally {
            services.stop(context);
        }
    }

    /** Runs the sync service that sdk/user starts (a phone runs it; Robolectric only records the start) to its end. */
    private void sync() throws InterruptedException {
        // create then startCommand(0, 1) run the service's creation and start steps directly on
        // the test thread.
        UPOptionalSyncService service = Robolectric.buildService(UPOptionalSyncService.class, new Intent()).create().startCommand(0, 1).get();
        // The sync counts as finished once the service has stopped itself.
        assertTrue(StandIns.await(() -> shadowOf(service).isStoppedBySelf()));
    }

    private void move(Rule rule, String position) {
        // The rule's position is changed in place and then saved through updateStocks.
        rule.position = position;
        GroupManager.updateStocks(context, Collections.singletonList(rule));
    }

    private static String key(Rule rule) {
        // Builds the key from the rule's market, type and code, with an empty fourth part.
        return TafUserKeyUtil.buildKey(String.valueOf(rule.market), String.valueOf(rule.type), rule.code, "");
    }

    private static List<String> codes(List<Rule> rules) {
        List<String> codes = new ArrayList<>();
        for (Rule rule : rules) {
            codes.add(rule.code);
        }
        return codes;
    }
}
