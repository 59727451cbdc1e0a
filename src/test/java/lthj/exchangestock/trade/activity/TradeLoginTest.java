/*
 * Runs whole login flows of the trade module under Robolectric against the server that
 * TradeHarness provides. The flows covered are registering a phone by SMS code through
 * TradeApi.asset, a wrong password in night mode, the stock page's trade route, and the risk
 * questionnaire reached after login or from the info supplement page. Robolectric does not launch
 * started activities, so each one is taken from the shadow's started-intent queue and built by
 * hand, and results are passed back with receiveResult. Asynchronous steps are awaited with
 * waitUntil on something visible, such as a panel's visibility or a dialog message.
 * answerTheQuestionnaire is the answering path that two of the tests share.
 */
package lthj.exchangestock.trade.activity;

import static lthj.exchangestock.trade.activity.TradeHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.velrodor.UPApplication;
import com.velrodor.Views;
import com.velrodor.common.util.RouteUtils;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeApi;
import lthj.exchangestock.trade.fragment.ClientRegisterFragment;
import lthj.exchangestock.trade.fragment.ExchExamSupplementFragment;
import lthj.exchangestock.trade.provider.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
    /**
     * Created in setUp and stopped in tearDown; the registration test reads SMS codes from its
     * server.
     */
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
        // A bare Activity acts as the calling app. The intent that TradeApi.asset starts from it
        // is taken and used to build the splash.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TradeApi.asset(host, "600000");
        Intent splashIntent = shadowOf(host).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();

        // The splash asks for registration for a result; the registration screen is built from
        // that intent so its result can be handed back below.
        Intent registerIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        final MainActivity register = Robolectric.buildActivity(MainActivity.class, registerIntent).setup().get();
        TradeHarness.type(register, R.id.xct_lthj_register_phone, TradeHarness.PHONE);
        register.findViewById(R.id.xct_lthj_register_send).performClick();
        // The SMS code exists on the harness's server only after the send click's request has
        // reached it. Typing that code is what lets registration complete.
        waitUntil("the SMS code", () -> harness.server.smsCode(TradeHarness.PHONE) != null);
        TradeHarness.type(register, R.id.xct_lthj_register_code, harness.server.smsCode(TradeHarness.PHONE));
        register.findViewById(R.id.xct_lthj_register_ok).performClick();
        // The registration activity finishing shows that its result intent, which carries the
        // phone under EXTRA_PHONE, has been set.
        waitUntil("the registration", register::isFinishing);
        assertEquals(TradeHarness.PHONE, shadowOf(register).getResultIntent().getStringExtra(ClientRegisterFragment.EXTRA_PHONE));

        // Hands the registration result to the splash as the system would; the test then waits for
        // the login panel to become visible.
        shadowOf(splash).receiveResult(registerIntent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitUntil("the login form", () -> splash.findViewById(R.id.xct_lthj_login_panel).getVisibility() == View.VISIBLE);
        TradeHarness.type(splash, R.id.xct_lthj_login_account, TradeHarness.ACCOUNT);
        TradeHarness.type(splash, R.id.xct_lthj_login_password, TradeHarness.PASSWORD);
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        waitUntil("the assets", () -> splash.findViewById(R.id.xct_lthj_assets_panel).getVisibility() == View.VISIBLE);
        // After login, the session's current trader account must be the account typed.
        assertEquals(TradeHarness.ACCOUNT, UserSession.getCurTraderAcc());
    }

    /** The text colour, laid over its ground by its alpha, stands well apart from that ground (luminance, 0-255). */
    private static void assertReadable(int text, View ground) {
        // The ground's background must be a ColorDrawable; any other drawable makes this cast
        // throw.
        int back = ((ColorDrawable) ground.getBackground()).getColor();
        // Weighted channel difference, so the sign shows which colour is lighter. For example,
        // white text on black gives 0.299*255 + 0.587*255 + 0.114*255 = 255.
        double luma = 0.299 * (Color.red(text) - Color.red(back)) + 0.587 * (Color.green(text) - Color.green(back))
                + 0.114 * (Color.blue(text) - Color.blue(back));
        // The difference is scaled by the text's alpha. Opaque white on black scores 255, and
        // alpha 0x80 scores 255*128/255 = 128; both pass the threshold of 60. The failure message
        // names both colours in hex.
        assertTrue(Integer.toHexString(text) + " on " + Integer.toHexString(back), Math.abs(luma) * Color.alpha(text) / 255 > 60);
    }

    /** A wrong password shows the trading server's message; at night the form and the message read on their grounds. */
    @Test
    public void wrongPasswordShowsTheServersErrorReadablyAtNight() {
        // Night mode is set before the splash is built, so its views take the night colours that
        // are checked below.
        UPApplication.applyDayNightMode(RuntimeEnvironment.getApplication(), true, false);
        final SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        TradeHarness.type(splash, R.id.xct_lthj_login_account, TradeHarness.ACCOUNT);
        TradeHarness.type(splash, R.id.xct_lthj_login_password, "000000");
        TextView account = splash.findViewById(R.id.xct_lthj_login_account);
        // The page is the login panel's parent, and the account field's text and hint colours are
        // measured against its background.
        View page = (View) splash.findViewById(R.id.xct_lthj_login_panel).getParent();
        assertReadable(account.getCurrentTextColor(), page);
        assertReadable(account.getCurrentHintTextColor(), page);
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        waitUntil("the error dialog", () -> TradeHarness.dialogMessage() != null);
        assertEquals("账号或密码错误", TradeHarness.dialogMessage());
        // After the rejected login the home panel must stay hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.xct_lthj_home_panel).getVisibility());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_titleTV);
        TextView body = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_contentTV);
        // The dialog's title and body are each checked against the background colour of their own
        // parent view.
        assertReadable(title.getCurrentTextColor(), (View) title.getParent());
        assertReadable(body.getCurrentTextColor(), (View) body.getParent());
    }

    /** The stock page's trade button sends stockapp://trade/menu (RouteUtils): the trade entry takes it and opens the order page on the stock. */
    @Test
    public void stockPagesTradeRouteOpensTheOrderPageWithTheStock() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtils.gotoTradeMenuActivity(host, 1, "600000");
        Intent route = shadowOf(host).getNextStartedActivity();
        // The route must resolve to SplashActivity through the package manager's intent matching
        // before the test logs in with it.
        assertEquals(SplashActivity.class.getName(), host.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        SplashActivity splash = TradeHarness.login(route.putExtra("phone", TradeHarness.PHONE));
        // After logging in from the route, the order panel is showing and its code field holds the
        // stock code passed to the route.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.xct_lthj_order_panel).getVisibility());
        assertEquals("600000", TradeHarness.text(splash, R.id.xct_lthj_order_code));
    }

    /** An account whose risk assessment has expired (100002 in the data) is led from the login to the questionnaire, then home. */
    @Test
    public void expiredRiskAssessmentLeadsToTheQuestionnaire() {
        final SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        TradeHarness.type(splash, R.id.xct_lthj_login_account, "100002");
        TradeHarness.type(splash, R.id.xct_lthj_login_password, "654321");
        splash.findViewById(R.id.xct_lthj_login_button).performClick();
        // The first dialog names the investor type. Its left button leads to the
        // expired-assessment dialog, whose right button starts the questionnaire.
        waitUntil("the investor type", () -> "您是普通投资者".equals(TradeHarness.dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_btnLeft).performClick();
        assertEquals("您的风险测评已过期,请重新测评", TradeHarness.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_btnRight).performClick();

        // The questionnaire started by that button is answered, and its finish button must bring
        // the splash to the trade home panel.
        View page = answerTheQuestionnaire(splash).getWindow().getDecorView();
        Views.find(page, "完成").performClick();
        waitUntil("the trade home", () -> splash.findViewById(R.id.xct_lthj_home_panel).getVisibility() == View.VISIBLE);
    }

    /** Back from the info supplement page, the questionnaire shows its result and finish button again. */
    @Test
    public void backFromInfoSupplementKeepsTheRiskResult() {
        SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        // Opens the questionnaire directly from a logged-in splash, without going through the
        // expired-account path.
        ExchExamSupplementFragment.start(splash, 0, false, null, null);
        MainActivity exam = answerTheQuestionnaire(splash);
        View page = exam.getWindow().getDecorView();
        Views.find(page, "补充资料").performClick();
        // Lets the page opened by the click settle on the main thread before the back stack is
        // popped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Going back pops the supplement page at once. The result line and the finish button must
        // then be found again on the same decor view.
        exam.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(Views.find(page, "您的风险等级：积极型（50分）") != null && Views.find(page, "完成") != null);
    }

    /** Opens the questionnaire that the splash started, answers it and waits for the risk level. */
    private static MainActivity answerTheQuestionnaire(SplashActivity splash) {
        // The questionnaire is the next activity the splash started, built here by hand.
        MainActivity exam = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final View page = exam.getWindow().getDecorView();
        // The submit button appearing shows that the questions have loaded.
        waitUntil("the questions", () -> Views.find(page, "提交") != null);
        Views.find(page, "B. 1至5年").performClick();
        Views.find(page, "C. 20%以上").performClick();
        Views.find(page, "提交").performClick();
        // After submitting the two picked answers, the test waits for the risk-level line. The
        // returned activity still shows that result, for the callers' next steps.
        waitUntil("the risk level", () -> Views.find(page, "您的风险等级：积极型（50分）") != null);
        return exam;
    }
}
