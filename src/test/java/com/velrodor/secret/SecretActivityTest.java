/*
 * Robolectric tests type an address into the debug screen, press its set button, and then build a
 * fresh screen to check that the value was stored rather than only held by the first screen's
 * views. The quote-host test also reads the host back from MarketCache and checks the ip, port and
 * servant name it hands out. The tests share process-wide static state: AddressConfig's stored
 * address, MarketCache's debugAddress and the WupConfig singleton. tearDown clears all three so
 * that no test sees another's host.
 */
package com.velrodor.secret;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.velrodor.advisor.R;
import com.velrodor.common.WupConfig;
import com.velrodor.market.address.AddressConfig;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.model.ServerAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The debug screen's test quote host: a host saved there is the one the quote socket connects to,
 * and the screen shows it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AddressConfig.setAddress(app, "", 0);
        // The debug host is also cached in a static field, so clearing the stored setting alone
        // would leave the old host in place for the next test.
        ReflectionHelpers.setStaticField(MarketCache.class, "debugAddress", null);
        WupConfig.setWupFromSetting(app, null);
        // Dropping the singleton makes the next caller rebuild it from the setting that was just
        // cleared.
        ReflectionHelpers.setStaticField(WupConfig.class, "instance", null);
    }

    @Test
    public void aSavedWupAddressShowsWhenTheScreenOpensAgain() {
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wup_edit)).setText("http://127.0.0.1:4321");
        activity.findViewById(R.id.wup_set_btn).performClick();

        SecretActivity again = Robolectric.buildActivity(SecretActivity.class).setup().get();
        // The reopened field shows the saved address with the literal suffix added, so the
        // expected text differs from what was typed.
        assertEquals("http://127.0.0.1:4321(手动)", ((EditText) again.findViewById(R.id.wup_edit)).getText().toString());
    }

    @Test
    public void aSavedQuoteHostIsTheOneTheSocketUses() {
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.hq_edit)).setText("127.0.0.1:4321@HQSys.TestServer.BasicHqObj");
        activity.findViewById(R.id.hq_set_btn).performClick();

        // The host is read back through the cache the socket takes its address from, not from the
        // screen.
        ServerAddress address = MarketCache.getAddressEntity(app, false);
        assertEquals("127.0.0.1", address.ip);
        assertEquals(4321, address.port);
        assertEquals("HQSys.TestServer.BasicHqObj", address.servantName);

        SecretActivity again = Robolectric.buildActivity(SecretActivity.class).setup().get();
        // Unlike the WUP field, the quote field reopens with exactly the text that was typed, with
        // no suffix.
        assertEquals("127.0.0.1:4321@HQSys.TestServer.BasicHqObj", ((EditText) again.findViewById(R.id.hq_edit)).getText().toString());
    }
}
