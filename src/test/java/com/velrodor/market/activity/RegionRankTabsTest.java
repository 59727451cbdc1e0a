package com.velrodor.market.activity;

import static com.velrodor.Views.collect;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.RankServants;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The region page's rank tabs: the stocks over the period its K-line chart shows, ranked by the
 * market stand-in from the data file's daily bars (stubs/data/market.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1280dp")
public class RegionRankTabsTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns(RuntimeEnvironment.getApplication());
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        RankServants.install(standIns.taf, "stubs/data/market.json");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    @Test
    public void themeTabRanksThePeriodsStocksByTheirChange() throws Exception {
        // the chart shows 2024-05-27 to 05-31; 五粮液 rose most in those days (from the first open
        // 143.78 to the last close 158.10), its amount summed over the five bars
        String texts = awaitTexts("五粮液\n000858\n+9.96%\n");
        assertTrue(texts, texts.contains("\n50886086615.00\n"));
    }

    @Test
    public void themeColumnNamesTheStocksFirstTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signed in with the theme right, else the column shows ****
        UserServices services = new UserServices(app);
        try {
            MarketServants.install(services.standIns.taf, "stubs/data/market.json");
            RankServants.install(services.standIns.taf, "stubs/data/market.json");
            services.server.grantRight(UserServices.USER, "2116", "2099-12-31");
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            // 五粮液's first block is BK0477, named 白酒
            awaitTexts("五粮液\n000858\n+9.96%\n白酒\n");
        } finally {
            services.stop(app);
        }
    }

    /** Opens the region page and waits until its texts hold {@code wanted}; returns them. */
    private static String awaitTexts(String wanted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarketRegionActivity activity = Robolectric.buildActivity(MarketRegionActivity.class, new Intent(app, MarketRegionActivity.class)).setup().get();
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        assertTrue(texts.toString(), StandIns.await(() -> {
            texts.setLength(0);
            collect(decor, texts);
            return texts.indexOf(wanted) >= 0;
        }));
        return texts.toString();
    }
}
