package com.velrodor.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The logged-in user the facade hands out: its version (registration channel), the account name
 * kept across restarts, and logging off (deleting) the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void switchesToTheVersionTheServerBindsTheAccountTo() throws Exception {
        // No channel on the account yet: the app's own stands.
        assertEquals(TAFManager.getChannel(app), UserManager.getUser(app).version);

        services.server.setRegChannel(UserServices.USER, 7031);
        AtomicReference<ApiResult<Void>> result = new AtomicReference<>();
        UserManager.switchVersion(app, result::set);
        UserServices.waitUntil(() -> result.get() != null, 10000);
        assertTrue(result.get().isSuccess());
        UserServices.waitUntil(() -> "7031".equals(UserManager.getUser(app).version), 10000);
    }

    private ApiResult<Void> logOff(boolean logout) throws Exception {
        AtomicReference<ApiResult<Void>> result = new AtomicReference<>();
        UserManager.logOff(app, logout, result::set);
        UserServices.waitUntil(() -> result.get() != null, 10000);
        return result.get();
    }

    @Test
    public void logsOffTheAccountOnTheServerAndEndsTheSessionHere() throws Exception {
        assertTrue(logOff(true).isSuccess());
        assertFalse(services.server.hasAccount(UserServices.USER));
        UserServices.waitUntil(() -> !UserManager.isLoggedIn(app), 10000);
    }

    @Test
    public void aLogOffTheServerRefusesKeepsTheUser() throws Exception {
        // Without logout the session here outlives the account; the server then knows it no more.
        assertTrue(logOff(false).isSuccess());
        assertEquals(-1, logOff(true).getErrorCode());
        assertTrue(UserManager.isLoggedIn(app));
    }

    @Test
    public void theStoredUserKeepsItsAccountName() {
        // After a restart the session starts from the stored user.
        UPUser stored = UserDao.getInstance(app).getUser();
        assertEquals(UserServices.USER, stored.upName);
        assertEquals(UserServices.USER, stored.accountCode);
    }
}
