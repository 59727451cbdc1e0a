/*
 * Sends a two-stock quote request through RequestFactory to the hq_basichq servant and checks the
 * decoded reply. MarketServants installs that servant on the StandIns TAF server, with data from
 * stubs/data/market.json. The transport result is checked first, then the servant's result code,
 * then each quote in request order.
 */
package com.velrodor.taf.protocol.HQSys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.network.TafResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @After
    public void stopStandIns() {
        standIns.stop();
    }

    @Test
    public void stockHqComesBackDecodedFromTheServant() throws Exception {
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        HStockHqReq req = new HStockHqReq();
        HStockUnique first = new HStockUnique();
        // Market 0 with code 000001, then market 1 with code 600000; the reply's vStockHq is
        // expected in this same order.
        first.shtSetcode = 0;
        first.sCode = "000001";
        HStockUnique second = new HStockUnique();
        second.shtSetcode = 1;
        second.sCode = "600000";
        req.vStock = new HStockUnique[]{first, second};

        TafResult<RequestFactory.StockHqResult> result =
                new RequestFactory(app, "hq_basichq").newStockHqRequest(req).execute();

        // The error is used as the failure message, so a transport or decode failure shows its
        // cause instead of a bare false.
        assertTrue(String.valueOf(result.error), result.isSuccessful());
        assertEquals(0, result.data.resultCode);
        HStockHq[] hq = result.data.response.vStockHq;
        assertEquals(2, hq.length);
        assertEquals("平安银行", hq[0].sName);
        // A delta of 0 demands the exact price, while the change ratio below allows 1e-9.
        assertEquals(11.26, hq[0].stSimHq.fNowPrice, 0);
        assertEquals("浦发银行", hq[1].sName);
        assertEquals(1, hq[1].shtSetcode);
        // The volume is compared as a long, so it must come back unchanged at this size.
        assertEquals(165105700L, hq[1].stSimHq.lVolume);
        assertEquals(-2.8, hq[1].stSimHq.fChgRatio, 1e-9);
    }
}
