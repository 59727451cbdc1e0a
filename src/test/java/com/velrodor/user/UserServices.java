package com.velrodor.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.internal.OptionalDataHelper;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.stub.user.UserServer;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.login.StandIns;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the TAF stand-ins with the user servants and the user service stand-in, points the app's
 * user hosts at it (through HttpClient's URL rewriter), and gives each test a fresh user SDK.
 */
public final class UserServices {
    public static final String USER = "up20001";
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret88";
    public static final String NICKNAME = "老股民";

    public final UserServer server;
    public final StandIns standIns;

    public UserServices(Context context) throws Exception {
        resetSdk();
        standIns = new StandIns(context);
        server = new UserServer().start().addTo(standIns.taf);
        server.addAccount(USER, PHONE, PASSWORD, NICKNAME);
        // A phone creates the app's providers on the main thread at start; Robolectric creates one on
        // first use, and the SDK's first use is on its worker thread.
        UserApi.isUserLogin(context);
        HttpClient.setUrlRewriter(server::rewrite);
        assertTrue(standIns.startTaf(context, "crm_login"));
    }

    /**
     * Logs the SDK's user out (its session outlives a test), stops the server and leaves the SDK fresh for the next test.
     */
    public void stop(Context context) throws InterruptedException {
        final boolean[] done = {false};
        UserApi.logout(context, result -> done[0] = true);
        waitUntil(() -> done[0], 5000);
        HttpClient.setUrlRewriter(null);
        server.stop();
        standIns.stop();
        try {
            resetSdk();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The SDK's singletons keep the context (and session, and watchlist) of the test that made them.
     */
    public static void resetSdk() throws Exception {
        StandIns.set(com.velrodor.sdk.user.internal.UserManager.class, "instance", null);
        StandIns.set(OptionalDataHelper.class, "instance", null);
        StandIns.set(UPUserProvider.class, "userManager", null);
        StandIns.set(UPUserProvider.class, "initialized", false);
        StandIns.set(UserDao.class, "sInstance", null);
    }

    /**
     * Logs in with the account's password through the facade (a test's starting state).
     */
    public static void login(Context context, String account, String password) throws InterruptedException {
        final AtomicReference<ApiResult<?>> result = new AtomicReference<>();
        UserManager.accountLogin(context, account, password, result::set);
        waitUntil(() -> result.get() != null, 10000);
        if (!result.get().isSuccess()) {
            throw new AssertionError("login failed: " + result.get().getErrorCode());
        }
    }

    /**
     * The message of the dialog shown last (MessageDialog), or null.
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.up_dialog_message);
        return message != null ? message.getText().toString() : null;
    }

    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
