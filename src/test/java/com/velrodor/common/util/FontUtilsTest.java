package com.velrodor.common.util;

import static org.junit.Assert.assertNotSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

    /** The charts' and quote views' typeface is the app's font asset, not the default it falls back to. */
    @Test
    public void theAppTypefaceIsLoadedFromItsAsset() {
        assertNotSame(Typeface.DEFAULT, FontUtils.getAppTypeface(RuntimeEnvironment.getApplication()));
    }
}
