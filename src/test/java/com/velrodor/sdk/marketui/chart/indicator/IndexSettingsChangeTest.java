/*
 * Checks that MACD periods stored through IndexPeriodStore are picked up by a renderer built
 * afterwards. One chart is drawn with the default periods, then new periods are stored. A second
 * chart, built the same way, must yield the hand-computed DIF and DEA and draw a different image.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.HOST;
import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.bars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.util.List;

/** A period changed in the index settings changes the sub chart drawn next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexSettingsChangeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Four flat bars whose open, high, low and close are equal, closing at 10, 11, 12 and 11, with
     * no volume.
     */
    private final List<Quote> closes = bars(new double[]{10, 10, 10, 10, 0}, new double[]{11, 11, 11, 11, 0},
            new double[]{12, 12, 12, 12, 0}, new double[]{11, 11, 11, 11, 0});

    private MacdRenderer macd() {
        // Each call builds a fresh renderer, binds the bars, then shows all four bars at scale 1,
        // so any difference comes from the stored settings.
        MacdRenderer macd = new MacdRenderer(context, HOST, 3, 3);
        macd.onBindLabels(closes);
        macd.onBindRange(0, closes.size(), 1f);
        return macd;
    }

    private static Bitmap draw(MacdRenderer macd) {
        Bitmap bitmap = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
        macd.drawLayers(new Canvas(bitmap), new Paint(), 240, 120);
        return bitmap;
    }

    @Test
    public void macdFollowsTheStoredPeriods() throws Exception {
        // Drawn before the periods are stored, so this image uses the defaults.
        Bitmap before = draw(macd());

        // the settings screen stores DIF 3/6, DEA 2 for the K-line sub chart of page 3 (MACD, 4002)
        Constructor<IndexPeriodStore.MacdPeriod> ctor = IndexPeriodStore.MacdPeriod.class.getDeclaredConstructor(String.class);
        // The constructor is reached by reflection and made accessible so the period can be built
        // from its JSON text here.
        ctor.setAccessible(true);
        IndexPeriodStore.setPeriod(context, false, 3, 4002, true, ctor.newInstance("{\"diff1\":3,\"diff2\":6,\"dea\":2}"));

        MacdRenderer macd = macd();
        // bar 2 with EMA3/EMA6: (2*11 + 2*10)/4 = 10.5, (2*11 + 5*10)/7 = 72/7; DIF = 3/14, DEA(2) = 2/3 DIF
        assertEquals(3.0 / 14, macd.visibleData.get(1).dif, 1e-9);
        assertEquals(1.0 / 7, macd.visibleData.get(1).dea, 1e-9);
        // Same bars and same size but different periods, so the two images must differ.
        assertFalse(before.sameAs(draw(macd)));
    }
}
