package com.velrodor.taf.protocol.HQSys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
        HStockHqReq req = new HStockHqReq();
        HStockUnique stock = new HStockUnique();
        stock.shtSetcode = 1;
        stock.sCode = "600000";
        req.vStock = new HStockUnique[]{stock};

        TafResult<RequestFactory.StockHqResult> result =
                new RequestFactory(app, "hq_basichq").newStockHqRequest(req).execute();

        assertTrue(String.valueOf(result.error), result.isSuccessful());
        assertEquals(0, result.data.resultCode);
        HStockHq hq = result.data.response.vStockHq[0];
        assertEquals("浦发银行", hq.sName);
        assertEquals(1, hq.shtSetcode);
        assertEquals(7.52, hq.stSimHq.fNowPrice, 0);
        assertEquals(31234500L, hq.stSimHq.lVolume);
        assertEquals(-1.1617, result.data.response.vStockHq[1].stSimHq.fChgRatio, 0);
    }
}
