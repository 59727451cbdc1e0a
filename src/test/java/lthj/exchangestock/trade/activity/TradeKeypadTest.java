/*
 * Drives the trade screens' own keypads under Robolectric. Each test starts the splash activity
 * through TradeHarness, opens a keypad popup by clicking a field, presses its keys, then checks
 * the field's text or the screen's scroll. keypad() is the shared way in. Digit keys are pressed
 * by their labels through digitLabels and pressDigits, because the password keypad shuffles which
 * button shows which digit; the other keypads are pressed by id. A fresh harness is built before
 * each test and stopped after it.
 */
package lthj.exchangestock.trade.activity;

import static lthj.exchangestock.trade.activity.TradeHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import lthj.exchangestock.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The module's own keypads on the trade screens. */
@RunWith(RobolectricTestRunner.class)
public class TradeKeypadTest {
    /**
     * Holds the harness for the current test; setUp creates it and tearDown stops it, so no test
     * runs on another's harness.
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

    private static PopupWindow keypad(SplashActivity splash, int fieldId) {
        splash.findViewById(fieldId).performClick();
        // Runs whatever the click queued on the main thread, such as showing the popup, before the
        // popup is looked up; without this the isShowing check could fail.
        shadowOf(Looper.getMainLooper()).idle();
        // The keypad is taken to be the application's most recently shown popup window, so a popup
        // opened later would be returned instead.
        PopupWindow popup = shadowOf(splash.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Digit button ids in layout order; a label's position in the string digitLabels returns is an
     * index into this array.
     */
    private static final int[] DIGIT_KEYS = {R.id.xct_lthj_button1, R.id.xct_lthj_button2, R.id.xct_lthj_button3,
            R.id.xct_lthj_button4, R.id.xct_lthj_button5, R.id.xct_lthj_button6, R.id.xct_lthj_button7,
            R.id.xct_lthj_button8, R.id.xct_lthj_button9, R.id.xct_lthj_button0};

    /** The labels of the digit keys, in layout order (1 to 9, then 0). */
    private static String digitLabels(PopupWindow popup) {
        StringBuilder sb = new StringBuilder();
        for (int key : DIGIT_KEYS) {
            sb.append(((TextView) popup.getContentView().findViewById(key)).getText());
        }
        return sb.toString();
    }

    /** Presses the digit keys by their labels (the secure keypad shuffles them). */
    private static void pressDigits(PopupWindow popup, String digits) {
        for (char digit : digits.toCharArray()) {
            // Presses the button at the digit's position in the current labels. For example,
            // labels starting "5820" and digit '8' give index 1, so button2 is clicked. Labels are
            // read again before each press, so a reshuffle between presses is still followed. A
            // digit not on the keypad gives -1 and the array access throws.
            press(popup, DIGIT_KEYS[digitLabels(popup).indexOf(digit)]);
        }
    }

    /**
     * Clicks the given ids in order; the tests that use it expect each digit button to type its
     * own digit.
     */
    private static void press(PopupWindow popup, int... keys) {
        for (int key : keys) {
            popup.getContentView().findViewById(key).performClick();
        }
    }

    @Test
    public void passwordIsTypedOnTheSecureKeypad() {
        SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        PopupWindow popup = keypad(splash, R.id.xct_lthj_login_password);
        pressDigits(popup, "123");
        assertEquals("123", text(splash, R.id.xct_lthj_login_password));
    }

    @Test
    public void theSecureKeypadShufflesItsDigits() {
        SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        String labels = digitLabels(keypad(splash, R.id.xct_lthj_login_password));
        // The shown order must differ from the layout order 1 to 9 then 0, while the sorted labels
        // must hold each digit exactly once.
        assertNotEquals("1234567890", labels);
        char[] sorted = labels.toCharArray();
        Arrays.sort(sorted);
        assertEquals("0123456789", new String(sorted));
    }

    @Test
    public void codeAndAmountAreTypedOnTheirKeypads() {
        SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, true));
        splash.findViewById(R.id.xct_lthj_tab_order).performClick();
        PopupWindow codeKeypad = keypad(splash, R.id.xct_lthj_order_code);
        // button600 types "600" in one press, so it and three zeros give the six-character code
        // "600000".
        press(codeKeypad, R.id.xct_lthj_button600, R.id.xct_lthj_button0, R.id.xct_lthj_button0, R.id.xct_lthj_button0);
        assertEquals("600000", text(splash, R.id.xct_lthj_order_code));
        PopupWindow amountKeypad = keypad(splash, R.id.xct_lthj_order_amount);
        press(amountKeypad, R.id.xct_lthj_button2, R.id.xct_lthj_button0, R.id.xct_lthj_button0);
        assertEquals("200", text(splash, R.id.xct_lthj_order_amount));
    }

    @Test
    public void deleteRemovesOnlyTheDigitBeforeTheCaret() {
        SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        PopupWindow popup = keypad(splash, R.id.xct_lthj_order_amount);
        press(popup, R.id.xct_lthj_button1, R.id.xct_lthj_button2, R.id.xct_lthj_button0, R.id.xct_lthj_button0);
        ((EditText) splash.findViewById(R.id.xct_lthj_order_amount)).setSelection(1);
        press(popup, R.id.xct_lthj_buttonDelete);
        assertEquals("200", text(splash, R.id.xct_lthj_order_amount));
    }

    @Test
    public void aDeletedSelectionStaysDeletedWhenTypingOn() {
        SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        PopupWindow popup = keypad(splash, R.id.xct_lthj_order_code);
        press(popup, R.id.xct_lthj_button600, R.id.xct_lthj_button0, R.id.xct_lthj_button0, R.id.xct_lthj_button0);
        ((EditText) splash.findViewById(R.id.xct_lthj_order_code)).setSelection(0, 3);
        press(popup, R.id.xct_lthj_buttonDelete, R.id.xct_lthj_button1);
        assertEquals("1000", text(splash, R.id.xct_lthj_order_code));
    }

    @Test
    @Config(qualifiers = "land")
    public void theScreenComesBackDownWhenTheSecureKeypadCloses() {
        SplashActivity splash = TradeHarness.startSplash(TradeHarness.splashIntent(null, false));
        View content = ((ViewGroup) splash.getWindow().getDecorView()).getChildAt(0);
        // on a landscape phone the password field sits where the keypad opens, so the screen moves up
        PopupWindow popup = keypad(splash, R.id.xct_lthj_login_password);
        // Opening the keypad must have scrolled the window content up, seen as a positive scrollY
        // on the decor view's first child.
        assertTrue(content.getScrollY() > 0);
        press(popup, R.id.xct_lthj_button1, R.id.xct_lthj_keyboard_buttonOK);
        // Typing a digit and pressing OK closes the keypad, and the content must be scrolled back
        // to 0.
        assertEquals(0, content.getScrollY());

        // the field tapped again while the keypad is open
        popup = keypad(splash, R.id.xct_lthj_login_password);
        // A second click on the field while its keypad is already open; after OK the scroll must
        // still return to 0.
        splash.findViewById(R.id.xct_lthj_login_password).performClick();
        press(popup, R.id.xct_lthj_button1, R.id.xct_lthj_keyboard_buttonOK);
        assertEquals(0, content.getScrollY());
    }
}
