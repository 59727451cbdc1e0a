/*
 * Runs the screenshot import from the choose screen through the gallery picker to the result list,
 * with OcrServant installed on a StandIns TAF server. readPicturesAs fixes the text the servant
 * returns, so a blank white PNG written by the test is enough input. The test feeds the picker's
 * reply back and polls for the result screen's start. It then builds that screen and reads its
 * list rows.
 */
package com.velrodor.market.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.R;
import com.velrodor.stub.market.OcrServant;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MarketOCRTest {

    private StandIns standIns;
    /**
     * Kept from install so the test can set the text that recognition returns.
     */
    private OcrServant ocr;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns(RuntimeEnvironment.getApplication());
        ocr = OcrServant.install(standIns.taf, "stubs/data/market.json");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void pickedScreenshotListsTheStocksFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ocr.readPicturesAs("持仓 浦发银行 600000 贵州茅台 600519");
        // As search's import button starts it.
        Intent start = new Intent(Intent.ACTION_MAIN);
        start.setComponent(new ComponentName(app, "com.velrodor.market.ocr.MarketOCRChooseActivity"));
        start.setData(Uri.parse("velrodor://market/scan"));
        MarketOCRChooseActivity choose = Robolectric.buildActivity(MarketOCRChooseActivity.class, start).setup().get();

        choose.findViewById(R.id.up_market_ocr_choose_gallery).performClick();
        // The gallery button starts a picker for a result, and its intent is needed to route the
        // reply back.
        Intent picker = shadowOf(choose).getNextStartedActivityForResult().intent;
        // Takes the same start off the plain started-activity queue, so the polling loop below
        // sees only the next start.
        shadowOf(choose).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply carries the picture's path under "output".
        shadowOf(choose).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("output", picture.getPath()));

        Intent result = null;
        // Polls for up to 20 seconds, idling the main looper each round and sleeping 20 ms between
        // tries while the recognition request runs.
        long end = System.currentTimeMillis() + 20000;
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            result = shadowOf(choose).getNextStartedActivity();
            if (result == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(result);
        assertEquals(MarketOCRResultActivity.class.getName(), result.getComponent().getClassName());

        MarketOCRResultActivity screen = Robolectric.buildActivity(MarketOCRResultActivity.class, result).setup().get();
        RecyclerView list = screen.findViewById(R.id.up_market_ocr_result_recyclerview);
        // measure and layout give the RecyclerView a 480 x 800 area, so it creates its rows and
        // getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The two codes in the text give two rows, in their order in the text.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("浦发银行", ((TextView) list.getChildAt(0).findViewById(R.id.up_market_ocr_result_item_name)).getText().toString());
        assertEquals("600519", ((TextView) list.getChildAt(1).findViewById(R.id.up_market_ocr_result_item_code)).getText().toString());
    }
}
