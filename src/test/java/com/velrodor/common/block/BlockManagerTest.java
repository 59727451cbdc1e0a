/*
 * Loads the theme tree from the theme servant on the StandIns TAF server, then checks how nodes
 * are linked and searched. setUp clears the static singletons of BlockManager and of
 * SpecialThemeApi's nested client by reflection before starting the servant. Each run therefore
 * begins with an empty root and a client bound to the new server. refreshBlocks completes
 * asynchronously, so the test awaits isLoaded before reading any node.
 */
package com.velrodor.common.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.stub.market.ThemeServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The theme tree: BlockManager loads the themes through SpecialThemeApi from the theme servant's
 * stand-in (themes of stubs/data/market.json) and links each theme under its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BlockManagerTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, an instance cached by an earlier test would answer instead of one
        // built for this test's server.
        StandIns.set(BlockManager.class, "instance", null);
        StandIns.set(Class.forName(SpecialThemeApi.class.getName() + "$SpecialThemeClient"), "instance", null);
        standIns = new StandIns(app);
        ThemeServants.install(standIns.taf, "stubs/data/market.json");
        // startTaf reports whether the servant came up, so a failed start fails the test here
        // rather than as a later timeout.
        assertTrue(standIns.startTaf(app, ThemeServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void themeTreeIsLoadedAndSearchable() throws Exception {
        // Before any refresh the root holds no themes.
        assertTrue(BlockManager.isRootEmpty(app));
        BlockManager.refreshBlocks(app, true);
        assertTrue(StandIns.await(() -> BlockManager.isLoaded(app)));

        assertFalse(BlockManager.isRootEmpty(app));
        // The liquor theme comes before its parent in the answer and still hangs under it.
        BlockNode<StockSearchItem> liquor = BlockManager.getBlock(app, "BK0477");
        assertNotNull(liquor);
        assertEquals("BK0480", liquor.parent.name);
        assertEquals("白酒", liquor.data.name);
        assertEquals(0, liquor.data.extraIndex);

        // The search for 银行 matches exactly one node, theme BK0475.
        List<BlockNode<StockSearchItem>> found = BlockManager.searchBlocks(app, "银行");
        assertEquals(1, found.size());
        assertEquals("BK0475", found.get(0).name);
    }
}
