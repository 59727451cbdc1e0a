package com.velrodor.common.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.fupan.model.TrendDataSet;
import com.velrodor.stub.market.ThemeDataServants;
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
 * The themes of the data center (StockLabelApi over ThemeDataManager) against the theme data
 * servant's stand-in, which answers from stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockLabelApiTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIns.set(ThemeDataManager.class, "instance", null);
        standIns = new StandIns(app);
        ThemeDataServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, ThemeDataServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Shared by both tests: asserts the wait succeeded, then hands back the stored response.
     */
    private StockLabelResponse await(final StockLabelResponse[] answer) throws InterruptedException {
        assertTrue(StandIns.await(() -> answer[0] != null));
        return answer[0];
    }

    @Test
    public void subjectListCarriesThemesWithTheirLeadingStocks() throws Exception {
        final StockLabelResponse[] answer = new StockLabelResponse[1];
        StockLabelApi.requestSubjectList(app, 1, 5, response -> answer[0] = response);

        List<SubjectItem> subjects = await(answer).getSubjectInfoList();
        assertEquals(4, subjects.size());
        SubjectItem liquor = subjects.get(0);
        // In SubjectItem, the name field holds the block code and the code field holds the block
        // name. The checks follow the fields as they are filled.
        assertEquals("BK0477", liquor.name);
        assertEquals("白酒", liquor.code);
        assertEquals("大消费", liquor.title);
        // Two stocks asked for, the larger change first (prices and previous closes of the file).
        double moutai = (1738.86 - 1680.0) / 1680.0;
        double wuliangye = (145.99 - 150.3) / 150.3;
        assertEquals(2, liquor.stocks.length);
        assertEquals("600519", liquor.stocks[0].label);
        // Each stock's change is carried in its open field. 600519 comes first because 0.0350 is
        // more than -0.0287.
        assertEquals(moutai, liquor.stocks[0].open, 1e-9);
        // The theme's rise is the mean of its stocks' changes: (0.0350 - 0.0287) / 2 ≈ 0.0032.
        assertEquals((moutai + wuliangye) / 2, liquor.rise, 1e-9);
    }

    @Test
    public void themesOfAStock() throws Exception {
        final StockLabelResponse[] answer = new StockLabelResponse[1];
        // Asks for the themes of code 000001 under number 0. The stub returns one, BK0475.
        StockLabelApi.requestThemeListByStock(app, 0, "000001", response -> answer[0] = response);

        TrendDataSet themes = await(answer).getSubjectBlockInfo();
        assertEquals(1, themes.items.size());
        assertEquals("BK0475", themes.items.get(0).name);
    }
}
