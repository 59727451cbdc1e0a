/*
 * Checks that starting TAFManager under Robolectric logs in against the StandIns servers and keeps
 * what the login reply carries: the GUID, the token and the addresses by servant and by type. The
 * test builds its own StandIns and the @After hook stops them, so the field has to be assigned
 * before that hook runs. The login runs off the test thread, so await advances the main looper
 * until the address cache shows the reply.
 */
package com.velrodor.taf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velrodor.taf.TAFManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TafLoginServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @After
    public void stopStandIns() {
        standIns.stop();
    }

    /**
     * Runs the main looper (and the clock the TAF threads wait on) until the condition holds.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each idling the main looper by 100 ms of virtual time and then
        // sleeping 20 ms of real time, so a false result comes only after at least 20 s of real
        // waiting.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void loginKeepsGuidAndAddressesFromTheServer() throws Exception {
        standIns = new StandIns(app);
        TAFManager.start(app);

        // The login reply's address list replaces the cache (its TAF address carries the scheme).
        String replied = "http://" + standIns.taf.address();
        // Waiting on the cached login address, rather than on the GUID, makes sure the whole reply
        // has been applied before the reads below.
        assertTrue("no login", await(() -> replied.equals(TAFManager.getAddressByServant(app, 1, "login"))));
        byte[] guid = TAFManager.getGUID(app);
        assertEquals(16, guid.length);
        // A 16-byte GUID gives a 32-character string, two characters per byte.
        assertEquals(32, TAFManager.getGUIDString(app).length());
        // The lookup by type 2 must give the push server's plain address, without the scheme that
        // the TAF entry carries.
        assertEquals(standIns.push.address(), TAFManager.getAddressByType(app, 2));
        assertArrayEquals("stand-in-token".getBytes(), TAFManager.getToken(app));
    }
}
