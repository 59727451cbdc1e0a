/*
 * Loads remote config from the config servant, registered on the StandIns TAF server from files
 * under stubs/data, and checks the parsed lists and switches. It then checks that a fresh
 * ConfigManager becomes ready from the disk cache once the server is stopped. The static instance
 * is cleared around each test so getInstance always builds a new manager. A second test feeds
 * ConfigParser an XML string directly.
 */
package com.velrodor.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's remote config (home banner, icons, cards, mine rights, switches): fetched from the
 * config servant, gunzipped and parsed, cached on disk and read back from there on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // A manager left over from another test would already be loaded, so the first null check
        // would not hold.
        StandIns.set(ConfigManager.class, "instance", null);
        standIns = new StandIns(app);
        ConfigServants.addTo(standIns.taf, "stubs/data");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        // Cleared again after stopping, so no later test receives a manager tied to this test's
        // server.
        StandIns.set(ConfigManager.class, "instance", null);
    }

    @Test
    public void theServersConfigIsParsedAndKeptForTheNextStart() throws Exception {
        // A fresh manager that has loaded nothing returns null for its card list, not an empty
        // list.
        assertNull(ConfigManager.getInstance(app).getRuleList());
        // The refresh finishes asynchronously, so every read below waits for isReady.
        ConfigManager.refreshConfig(app, true);
        assertTrue("config not loaded", StandIns.await(() -> ConfigManager.getInstance(app).isReady()));

        ConfigManager manager = ConfigManager.getInstance(app);
        List<ConfigParser.HomeImageBannerInfo> banners = manager.getSectionList();
        assertEquals(2, banners.size());
        // The '&' of a URL survives the XML parse.
        assertEquals("https://stockh5.example/several/stock/h5/dragon/index.html?tab=0&date=", manager.getEntryList().get(2).url);
        assertEquals("题材宝", manager.getEntryList().get(0).name);
        List<ConfigParser.ModuleInfo> cards = manager.getRuleList();
        assertEquals(7, cards.get(0).moduleId);
        assertEquals("登录后可查看全部特色功能", cards.get(2).firstText);
        assertEquals(2, manager.getExtraList().get(2).privileges.length);
        assertTrue(ConfigManager.isSwitchOn(app, "mineVIP"));
        assertEquals("https://vipcenter.example/vipcenter/viph5", ConfigManager.getConfigContent(app));

        // Next start: the cached copy is read back without asking the server.
        standIns.stop();
        // With the server stopped and the instance cleared, the new manager can only become ready
        // from the copy the load above wrote to disk, and it must see four entries.
        StandIns.set(ConfigManager.class, "instance", null);
        assertTrue("cache not read", StandIns.await(() -> ConfigManager.getInstance(app).isReady()));
        assertEquals(4, ConfigManager.getInstance(app).getEntryList().size());
    }

    @Test
    public void theAmpersandOfACardsLinkSurvivesTheParse() {
        // The attribute holds a bare &, which strict XML would reject as an unfinished entity
        // reference; the assertion requires the parser to keep it literally.
        ConfigParser parser = new ConfigParser(app, "<config><homeModule>"
                + "<item id=\"2\" name=\"题材宝\" moreUrl=\"velrodor://catch/main?tab=period&date=1\"/>"
                + "</homeModule></config>");
        assertEquals("velrodor://catch/main?tab=period&date=1", parser.moduleList.get(0).moreUrl);
    }
}
