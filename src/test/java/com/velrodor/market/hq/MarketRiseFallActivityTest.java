package com.velrodor.market.hq;

import static com.velrodor.Views.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.velrodor.Views;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.R;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketRiseFallActivityTest {

    private StandIns standIns;
    private static View root;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns(RuntimeEnvironment.getApplication());
        MarketServants.install(standIns.taf, "stubs/data/market.json");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    /** Opens the link as UrlSchemeUtils sends it and returns the screen's texts once the name is listed. */
    private static String open(String url, Class<? extends Activity> screen, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlSchemeUtils.openUrl(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(screen.getName(), info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        boolean listed = StandIns.await(() -> {
            texts.setLength(0);
            collect(root, texts);
            return texts.indexOf(name) >= 0;
        });
        assertTrue(texts.toString(), listed);
        return texts.toString();
    }

    @Test
    public void riseListOpensSortedByChangeRatio() throws Exception {
        String texts = open("velrodor://market/risefall?type=1", MarketRiseFallActivity.class, "银行");
        // A shares of the data file, largest rise first: 贵州茅台 +3.5%, then the banks, 比亚迪 and 五粮液 last
        assertTrue(texts, texts.indexOf("贵州茅台") < texts.indexOf("工商银行"));
        assertTrue(texts, texts.indexOf("工商银行") < texts.indexOf("五粮液"));
        // each row's name over its code, then price, change ratio and change
        assertTrue(texts, texts.contains("贵州茅台\n600519\n"));
        assertTrue(texts, texts.contains("1738.86\n+3.50%\n+58.86\n"));
    }

    @Test
    public void blockListShowsTheFilesBlocks() throws Exception {
        String texts = open("velrodor://market/block?type=all", MarketBlockActivity.class, "银行");
        // all blocks, largest rise first: 白酒 (mean of +3.50% and -2.87%, led by 贵州茅台), then 银行
        assertTrue(texts, texts.contains("白酒\n+0.32%\n贵州茅台\n+3.50%\n银行\n-0.58%\n"));

        // a tap on the block opens its page with its set code: the block's quote as the route shows it
        View row = Views.find(root, "白酒");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, sent).setup().get();
        TextView price = page.findViewById(R.id.up_market_stock_now_price);
        assertTrue(StandIns.await(() -> "1003.18".contentEquals(price.getText())));
    }

    @Test
    public void blockListRegionTabListsTheRegionBlocks() throws Exception {
        // the region tab (and the industry tab beside it) ask blocks by category, not block 9999900000's list
        String texts = open("velrodor://market/block?type=region", MarketBlockActivity.class, "四川");
        assertTrue(texts, texts.contains("四川\n-2.87%\n五粮液\n-2.87%\n"));
    }
}
