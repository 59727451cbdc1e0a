package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.R;
import com.velrodor.sdk.market.internal.MarketService;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The stock page as the app's link opens it, against the TAF stand-in answering from
 * stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketStockActivityTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = MarketService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        TAFManager.start(app);
        final String taf = standIns.taf.address();
        assertTrue(StandIns.await(() -> taf.equals(TAFManager.getAddressByServant(app, 1, MarketServants.SERVANT))));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void stockLinkShowsTheQuoteAndPagesToTheNextStock() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/stock?setcode=1_1&code=600000_600519"));
        intent.setPackage(app.getPackageName());
        ResolveInfo route = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MarketStockActivity.class.getName(), route.activityInfo.name);

        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.market_stock_name);
        TextView price = page.findViewById(R.id.market_stock_price);
        assertTrue(StandIns.await(() -> "浦发银行".contentEquals(name.getText()) && "9.72".contentEquals(price.getText())));

        ViewPager pager = page.findViewById(R.id.market_stock_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertTrue(StandIns.await(() -> "贵州茅台".contentEquals(name.getText()) && "1738.86".contentEquals(price.getText())));
    }
}
