package com.velrodor.market.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexData.IndexDataItem;
import com.velrodor.market.dataset.model.IndexDrawLine;
import com.velrodor.market.dataset.model.StockData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A cloud index draws its formula outputs per bar through the drawers of its items' func types, and gives each bar's legend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexDataSourceTest {

    private static IndexDrawLine.IndexDataLabel constant(double value) {
        IndexDrawLine.IndexDataLabel label = new IndexDrawLine.IndexDataLabel();
        label.data = new ArrayList<>(Collections.<Object>singletonList(value));
        return label;
    }

    private static IndexData maIndex() {
        IndexData index = new IndexData();
        index.items = new ArrayList<>();
        IndexDataItem line = new IndexDataItem();
        line.funcType = 1;
        line.condition = constant(1);
        line.value = new IndexDrawLine.IndexDataLabel();
        line.value.title = "MA5";
        line.color = Color.RED & 0xFFFFFFFFL;
        line.lineWidth = 2;
        index.items.add(line);
        IndexDataItem title = new IndexDataItem();
        title.funcType = 5;
        title.condition = constant(1);
        title.label = new com.velrodor.market.dataset.model.IndexData.IndexDataLabel();
        title.label.name = "MA5";
        title.color = Color.RED & 0xFFFFFFFFL;
        index.items.add(title);
        return index;
    }

    @Test
    public void drawsTheFormulaLineAndGivesTheLegendOfABar() {
        IndexDataSource source = new IndexDataSource(RuntimeEnvironment.getApplication(), 2);
        List<StockData> records = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            StockData record = new StockData();
            record.date = 20240102 + i;
            Map<String, Double> values = new HashMap<>();
            values.put("MA5", 10.0 + i);
            record.indexValueMap = values;
            records.add(record);
            keys.add((long) record.date);
        }
        source.setIndexData(maIndex());
        source.setStockData(records);
        source.setKeys(keys);

        assertArrayEquals(new double[]{12, 10}, source.getRange(0, 3), 1e-9);
        IndexDataSource.IndexResult legend = source.getResult(20240103);
        assertArrayEquals(new String[]{"MA5:11.00"}, legend.labels);
        assertEquals(Color.RED, legend.colors[0]);
        assertNull(source.getResult(20240109));

        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        DrawContext context = new DrawContext(300, 100);
        context.canvas = new Canvas(bitmap);
        context.paint = new Paint();
        context.maxValue = 12;
        context.minValue = 10;
        context.scale = 100 / 2.0;
        context.itemWidth = 100;
        source.draw(context, 0, 3);
        // the line climbs from the bottom at the first bar's centre to the top at the last: in
        // the middle bar's column it passes half way up
        int reds = 0;
        for (int y = 0; y < 100; y++) {
            int pixel = bitmap.getPixel(150, y);
            if (Color.red(pixel) > 150 && Color.green(pixel) < 100) {
                reds++;
                assertTrue("y " + y, y > 40 && y < 60);
            }
        }
        assertTrue(reds > 0);
    }
}
