package com.velrodor.common.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.market.optional.GroupManager;
import com.velrodor.taf.login.StandIns;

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
        StandIns.set(OptionalStockCache.class, "instance", null);
        Context context = RuntimeEnvironment.getApplication();
        OptionalStockCache.init(context);

        GroupManager.addOptional(context, 1, "600519", "贵州茅台", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptionalStockCache.isOptionalStock(context, 1, "600519"));
        assertFalse(OptionalStockCache.isOptionalStock(context, 0, "600519"));

        GroupManager.removeFromGroup(context, 1, "600519", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OptionalStockCache.isOptionalStock(context, 1, "600519"));
    }
}
