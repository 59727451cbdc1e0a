package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodor.taf.login.StandIns;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.network.TradeRequest;
import lthj.stub.TradeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the stand-in trading server on a copy of its data file and points the module at it
 * through IpConfig (merchant init and sdk addresses; the rest comes from the server's answers).
 * The module keeps its session in statics, which a fresh run of the app would start empty: they
 * are cleared before each test.
 */
public final class TradeHarness {
    static final String PHONE = "13800000000";
    static final String ACCOUNT = "100001";
    static final String PASSWORD = "123456";

    final TradeServer server;

    TradeHarness() throws Exception {
        resetModule();
        server = startServer();
    }

    /** Starts the server on a copy of its accounts (trading changes them) and points the module at it; the start command uses it too. */
    public static TradeServer startServer() throws Exception {
        Path data = Files.createTempFile("trade_accounts", ".json");
        Files.copy(Paths.get("stubs/data/trade_accounts.json"), data, StandardCopyOption.REPLACE_EXISTING);
        data.toFile().deleteOnExit();
        TradeServer server = new TradeServer(data).start();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        IpConfig.merchantInitUrl = server.httpHost() + TradeServer.MERCHANT_INIT_PATH;
        IpConfig.sdkUrl = server.httpHost() + TradeServer.SDK_PATH;
        return server;
    }

    void stop() {
        server.stop();
    }

    private static void resetModule() throws Exception {
        for (String c : new String[]{"lthj.exchangestock.common.AppContext", "lthj.exchangestock.trade.provider.UserSession",
                "lthj.exchangestock.trade.db.helper.UamDbHelper", "lthj.exchangestock.trade.db.helper.TradeDbHelper",
                "lthj.exchangestock.trade.db.helper.StockDbHelper", "lthj.exchangestock.trade.config.SafetyTimeStore",
                "lthj.exchangestock.trade.jni.TradeProxy", "lthj.exchangestock.trade.network.SocketClient"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
                ((android.database.sqlite.SQLiteOpenHelper) f.get(null)).close();
            }
            f.set(null, null);
        }
        StandIns.set(Class.forName("lthj.exchangestock.trade.network.SocketClient"), "socket", null);
        StandIns.set(Class.forName("lthj.exchangestock.trade.utils.HttpUtils"), "client", null);
        StandIns.set(Class.forName("lthj.exchangestock.trade.utils.DialogHelper"), "popupDialog", null);
        StandIns.set(TradeRequest.class, "retryIndex", 0);
        TradeRequest.initialized = false;
        TradeRequest.sequenceNo = 0;
        AppStatus.serverHosts = null;
        AppStatus.serverPorts = null;
        IpConfig.brokerInfoServers.clear();
        IpConfig.tradeServers.clear();
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The trade entry as SplashNavigator starts it, with a registered phone. */
    static Intent splashIntent(String stockCode, boolean buy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        intent.putExtra("phone", PHONE);
        intent.putExtra("key", stockCode);
        intent.putExtra("buy", buy);
        return intent;
    }

    static SplashActivity startSplash(Intent intent) {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        waitUntil("the login form", () -> splash.findViewById(R.id.xct_lthj_login_panel).getVisibility() == View.VISIBLE);
        return splash;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login form and waits for the trade home. */
    static SplashActivity login(Intent intent) {
        final SplashActivity splash = startSplash(intent);
        type(splash, R.id.xct_lthj_login_account, ACCOUNT);
        type(splash, R.id.xct_lthj_login_password, PASSWORD);
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        waitUntil("the trade home", () -> splash.findViewById(R.id.xct_lthj_home_panel).getVisibility() == View.VISIBLE);
        return splash;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the module's latest text dialog (DialogHelper.showTextDialog), or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView body = dialog.getWindow().getDecorView().findViewById(R.id.dialog_textview_contentTV);
        return body == null ? null : body.getText().toString();
    }

    /** Concatenated texts of a list row's text views. */
    static String rowText(View row) {
        StringBuilder sb = new StringBuilder();
        if (row instanceof TextView) {
            sb.append(((TextView) row).getText()).append(' ');
        } else if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                sb.append(rowText(((ViewGroup) row).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
