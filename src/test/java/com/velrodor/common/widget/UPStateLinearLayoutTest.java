/*
 * Checks that UPStateLinearLayout drops to alpha 0.5 while pressed or disabled and returns to 1.0
 * once pressed clears on an enabled view; the zero deltas demand exact values.
 */
package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UPStateLinearLayoutTest {

    @Test
    public void dimsWhilePressedOrDisabled() {
        Context context = RuntimeEnvironment.getApplication();
        UPStateLinearLayout layout = new UPStateLinearLayout(context, null);
        layout.setPressed(true);
        assertEquals(0.5f, layout.getAlpha(), 0f);
        layout.setPressed(false);
        assertEquals(1.0f, layout.getAlpha(), 0f);
        layout.setEnabled(false);
        assertEquals(0.5f, layout.getAlpha(), 0f);
    }
}
