package com.velrodor.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProcessUtilsTest {

    @Test
    public void signatureDigestIsTheCertificateMd5() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = null;
        info.signingInfo = null;
        assertEquals("", AppProcessUtils.getSignatureMd5(context));

        // MD5 of the three bytes "abc"
        info.signatures = new Signature[]{new Signature(new byte[]{'a', 'b', 'c'})};
        assertEquals("900150983CD24FB0D6963F7D28E17F72", AppProcessUtils.getSignatureMd5(context));
    }
}
