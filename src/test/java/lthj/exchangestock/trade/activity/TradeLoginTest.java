package lthj.exchangestock.trade.activity;

import static lthj.exchangestock.trade.activity.TradeHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeApi;
import lthj.exchangestock.trade.fragment.ClientRegisterFragment;
import lthj.exchangestock.trade.provider.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
    private TradeHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new TradeHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    /** TradeApi.asset: phone registration by SMS code, then the login shows the assets. */
    @Test
    public void tradeApiRegistersThePhoneAndLogsIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TradeApi.asset(host, "600000");
        Intent splashIntent = shadowOf(host).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();

        Intent registerIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        final MainActivity register = Robolectric.buildActivity(MainActivity.class, registerIntent).setup().get();
        TradeHarness.type(register, R.id.xct_lthj_register_phone, TradeHarness.PHONE);
        register.findViewById(R.id.xct_lthj_register_send).performClick();
        waitUntil("the SMS code", () -> harness.server.smsCode(TradeHarness.PHONE) != null);
        TradeHarness.type(register, R.id.xct_lthj_register_code, harness.server.smsCode(TradeHarness.PHONE));
        register.findViewById(R.id.xct_lthj_register_ok).performClick();
        waitUntil("the registration", register::isFinishing);
        assertEquals(TradeHarness.PHONE, shadowOf(register).getResultIntent().getStringExtra(ClientRegisterFragment.EXTRA_PHONE));

        shadowOf(splash).receiveResult(registerIntent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitUntil("the login form", () -> splash.findViewById(R.id.xct_lthj_login_panel).getVisibility() == View.VISIBLE);
        TradeHarness.type(splash, R.id.xct_lthj_login_account, TradeHarness.ACCOUNT);
        TradeHarness.type(splash, R.id.xct_lthj_login_password, TradeHarness.PASSWORD);
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        waitUntil("the assets", () -> splash.findViewById(R.id.xct_lthj_assets_panel).getVisibility() == View.VISIBLE);
        assertEquals(TradeHarness.ACCOUNT, UserSession.getCurTraderAcc());
    }

    /** A wrong password shows the trading server's message. */
    @Test
    public void wrongPasswordShowsTheServersError() {
        final SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        TradeHarness.type(splash, R.id.xct_lthj_login_account, TradeHarness.ACCOUNT);
        TradeHarness.type(splash, R.id.xct_lthj_login_password, "000000");
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        waitUntil("the error dialog", () -> TradeHarness.dialogMessage() != null);
        assertEquals("账号或密码错误", TradeHarness.dialogMessage());
        assertEquals(View.GONE, splash.findViewById(R.id.xct_lthj_home_panel).getVisibility());
    }
}
