package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velrodor.R;
import com.velrodor.common.redtips.RedTipsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UPDotBadgeViewTest {

    private static class DotCounter extends Canvas {
        int dots;

        DotCounter() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            dots++;
        }
    }

    private static int dotsDrawn(UPDotBadgeView view) {
        DotCounter canvas = new DotCounter();
        view.draw(canvas);
        return canvas.dots;
    }

    /** The main tab item shows its node's red tip, and drops it when the node is checked off. */
    @Test
    public void tabItemShowsItsNodesRedTip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        UPDotBadgeView tab = (UPDotBadgeView) LayoutInflater.from(activity).inflate(R.layout.main_tab_item, root, false);
        root.addView(tab);
        tab.layout(0, 0, 100, 100);

        RedTipsManager.getInstance(activity).setActive("14", true);
        ShadowLooper.idleMainLooper();
        tab.setNodeId("14");
        assertEquals(1, dotsDrawn(tab));

        RedTipsManager.getInstance(activity).setActive("14", false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, dotsDrawn(tab));

        RedTipsManager.getInstance(activity).setActive("14", true);
        tab.setNodeId(null);
        assertEquals(0, dotsDrawn(tab));
    }
}
