/*
 * Marks TAFProvider as exported in Robolectric's package data and expects TafClient.call to throw
 * SecurityException. The test first clears the cached authorityUri so that call resolves the
 * provider again. It restores the field in finally, so later tests keep the cached value.
 */
package com.velrodor.taf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TafClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anExportedTafProviderIsRefused() {
        for (ProviderInfo info : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).providers) {
            if (TAFProvider.class.getName().equals(info.name)) {
                info.exported = true;
            }
        }
        Object uri = ReflectionHelpers.getStaticField(TafClient.class, "authorityUri");
        ReflectionHelpers.setStaticField(TafClient.class, "authorityUri", null);
        try {
            TafClient.call(app, "none", "none", null, null);
            fail("an exported provider must not be called");
        } catch (SecurityException expected) {
        } finally {
            ReflectionHelpers.setStaticField(TafClient.class, "authorityUri", uri);
        }
    }
}
