/*
 * One test covers the round trip. reset clears the IndexConfigManager singleton and both static
 * IndexHolder fields, and setUp installs config servants from stubs/data. The test fetches the
 * indicators and checks lookups by id, then stops the servants, resets and expects the same data
 * from the file on disk.
 */
package com.velrodor.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexHolder;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The chart indicators: their definitions and each chart page's layout come from the config
 * servant, are kept on disk, and are read back from there on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexConfigManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    /**
     * IndexHolder keeps definition and config statically, so clearing only the singleton would
     * leave the previous load visible.
     */
    private static void reset() throws Exception {
        StandIns.set(IndexConfigManager.class, "instance", null);
        IndexHolder.definition = null;
        IndexHolder.config = null;
    }

    @Before
    public void setUp() throws Exception {
        reset();
        standIns = new StandIns(app);
        ConfigServants.addTo(standIns.taf, "stubs/data");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        reset();
    }

    @Test
    public void theIndicatorsComeFromTheConfigServerAndStayForTheNextStart() throws Exception {
        // Nothing is loaded before refreshIndex, so 4002 is unknown.
        assertNull(IndexConfigManager.getIndexItem(app, 4002));
        IndexConfigManager.refreshIndex(app, true);
        // Waits on indicator 4024 as the sign that the server's answer has been applied.
        assertTrue("indicators not loaded", StandIns.await(() -> IndexConfigManager.getIndexItem(app, 4024) != null));

        assertEquals("MACD", IndexConfigManager.getIndexItem(app, 4002).name);
        IndexConfig.Group dayK = IndexConfigManager.getIndexConfig(app, 3);
        // Chart page 3 carries three codes; its items hold the resolved indicators, the second
        // being BOLL, and it offers four filter items.
        assertEquals(Arrays.asList(3001, 4001, 4002), dayK.codes);
        assertEquals("BOLL", dayK.items.get(1).name);
        assertEquals(4, dayK.filterItems.size());
        assertEquals("趋势模板", IndexConfigManager.getIndexTemplate(app, dayK.templateId).name);
        // The copy is written asynchronously, so the test waits for the file in the external files
        // directory.
        assertTrue(StandIns.await(() -> new java.io.File(app.getExternalFilesDir(null), "up_app_index_config_and_gdk").exists()));

        // Next start, server gone: the stored copy is read back.
        standIns.stop();
        reset();
        // With the servants stopped and no refresh called, getInstance alone has to read the
        // stored file back.
        IndexConfigManager.getInstance(app);
        assertTrue("stored copy not read", StandIns.await(() -> IndexConfigManager.getIndexItem(app, 4024) != null));
        assertEquals("signal", IndexConfigManager.getIndexItem(app, 4024).authIds[0]);
    }
}
