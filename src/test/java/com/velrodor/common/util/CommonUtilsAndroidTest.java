/*
 * Checks CommonUtils helpers under Robolectric: name masking driven by the static SecretConfig
 * switches, editing of URL parameters, QR code round trips, and bit and pinyin helpers. The
 * switches are static and shared, so the @After method sets names back to shown and the status
 * back to 0 after every test. NATIVE graphics mode lets QR codes really be drawn and decoded.
 */
package com.velrodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.velrodor.common.SecretConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonUtilsAndroidTest {

    @After
    public void showNames() {
        // Without this reset, a test that sets the switches would leave names masked for the tests
        // after it.
        SecretConfig.hideStockName = false;
        SecretConfig.joinStarStatus = 0;
    }

    @Test
    public void hiddenNamesAreMaskedAlsoInsideLaterTexts() {
        assertEquals("平安银行", CommonUtils.formatName("平安银行"));
        // With hiding off, text passes through unchanged, even with a null first argument.
        assertEquals("买入平安银行", CommonUtils.replaceMaskedWords(null, "买入平安银行"));

        SecretConfig.hideStockName = true;
        assertEquals("****", CommonUtils.formatStockName("平安银行"));
        // Once hiding is on, the stock name is masked inside longer text too.
        assertEquals("买入****", CommonUtils.replaceMaskedWords(null, "买入平安银行"));
        SecretConfig.joinStarStatus = 1;
        // joinStarStatus chooses which half gets stars: 1 stars the first two characters and 2 the
        // last two. Under 2, a two-character name becomes all stars.
        assertEquals("**银行", CommonUtils.maskText("平安银行"));
        SecretConfig.joinStarStatus = 2;
        assertEquals("平安**", CommonUtils.maskText("平安银行"));
        assertEquals("**", CommonUtils.maskText("万科"));
    }

    @Test
    public void urlParametersAreAddedOrReplaced() {
        assertEquals("https://h.example/a?x=1", CommonUtils.appendUrlParam("https://h.example/a", "x", "1"));
        // The new parameter goes after the existing ones and before the #fragment, and its value
        // is percent-encoded, so the space becomes %20.
        assertEquals("https://h.example/a?y=2&x=a%20b#top", CommonUtils.appendUrlParam("https://h.example/a?y=2#top", "x", "a b"));
        assertEquals("https://h.example/v?id=7&position=3000", CommonUtils.replaceUrlParam("https://h.example/v?id=7&position=0", "position", "3000"));
        // Replacing a parameter that is not present adds it.
        assertEquals("https://h.example/v?position=5", CommonUtils.replaceUrlParam("https://h.example/v", "position", "5"));
    }

    @Test
    public void qrCodeReadsBackItsText() {
        // The text is encoded into a 105x105 bitmap and decoded back. A blank bitmap decodes to
        // null.
        Bitmap code = CommonUtils.createQrCode("velrodor://market/stock?code=600000", 105, 105);
        assertEquals("velrodor://market/stock?code=600000", CommonUtils.decodeQrCode(code));
        assertNull(CommonUtils.decodeQrCode(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(CommonUtils.drawableToPngBytes(RuntimeEnvironment.getApplication(), com.velrodor.common.R.drawable.up_common_webview_share_icon).length > 0);
    }

    @Test
    public void bitsAndPinyin() {
        // 0b1010 sets bits 1 and 3. isBitSet tests one bit by index, with bit 0 as the lowest.
        byte[] bytes = CommonUtils.intToBytes(0b1010);
        assertFalse(CommonUtils.isBitSet(bytes, 0));
        assertTrue(CommonUtils.isBitSet(bytes, 1));
        assertTrue(CommonUtils.isBitSet(bytes, 3));
        // Bits 0 and 9 need two bytes, because 9 falls in the second byte.
        byte[] bitmap = CommonUtils.toBitArray(new int[]{0, 9});
        assertEquals(2, bitmap.length);
        assertTrue(CommonUtils.isBitSet(bitmap, 9));
        // Bits 0 and 2 give 0b101, which is 5.
        assertEquals(0b101, CommonUtils.toBitMask(new int[]{0, 2}));

        // Chinese characters become lower-case pinyin syllables joined by the separator, and ab1
        // passes through unchanged. initials then takes the first letter of each part: zhong, guo,
        // ab1 give zga.
        String pinyin = CommonUtils.toLowerTranslated("中国ab1", " ");
        assertEquals("zhong guo ab1", pinyin);
        assertEquals("zga", CommonUtils.initials(pinyin, " "));
    }
}
