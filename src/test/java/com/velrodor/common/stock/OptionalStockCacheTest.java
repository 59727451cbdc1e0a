/*
 * Resets the cache singleton and the SDK, initializes the cache, then adds and removes a watchlist
 * stock through GroupManager, waiting each time for the cache flag to follow. The flag is keyed by
 * number and code together, so the same code under another number stays unflagged.
 */
package com.velrodor.common.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrodor.market.optional.GroupManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watchlist flags of the quote lists follow the watchlist's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockCacheTest {

    @Test
    public void flagsFollowTheWatchlist() throws Exception {
        // Clearing the static instance by reflection makes init build a new cache instead of
        // reusing one from another test.
        StandIns.set(OptionalStockCache.class, "instance", null);
        UserServices.resetSdk();
        Context context = RuntimeEnvironment.getApplication();
        OptionalStockCache.init(context);

        GroupManager.addOptional(context, 1, "600519", "贵州茅台", null);
        assertTrue(StandIns.await(() -> OptionalStockCache.isOptionalStock(context, 1, "600519")));
        assertFalse(OptionalStockCache.isOptionalStock(context, 0, "600519"));

        GroupManager.removeFromGroup(context, 1, "600519", null);
        assertTrue(StandIns.await(() -> !OptionalStockCache.isOptionalStock(context, 1, "600519")));
        // Resets the SDK again so that this watchlist state does not carry into later tests.
        UserServices.resetSdk();
    }
}
