/*
 * Holds the trade color palette: two hex strings, two grey ints parsed from literals, and six ints
 * read from color resources in a static initializer.
 */
package lthj.exchangestock.trade.utils;

import android.content.res.Resources;
import android.graphics.Color;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.R;

public class TradeColors {
    public static String redHex = "#e50503";
    public static String greenHex = "#38c4a9";
    public static final int greyColor = Color.parseColor("#7d8187");
    public static final int lightGreyColor = Color.parseColor("#a3a8af");
    public static final int riseColor;
    public static final int dropColor;
    public static final int equalColor;
    public static final int redFontColor;
    public static final int blackFontColor;
    public static final int greyFontColor;

    static {
        // The resources come from AppContext.getContext() when the class is first used, so that
        // context must be ready by then; a failure here leaves the class unusable for the rest of
        // the process. The colors are read once and not refreshed.
        Resources resources = AppContext.getContext().getResources();
        riseColor = resources.getColor(R.color.lthj_trade_color_stock_rise);
        dropColor = resources.getColor(R.color.lthj_trade_color_stock_drop);
        equalColor = resources.getColor(R.color.lthj_trade_color_stock_equal);
        redFontColor = resources.getColor(R.color.lthj_trade_color_font_red);
        blackFontColor = resources.getColor(R.color.lthj_trade_color_font_black);
        greyFontColor = resources.getColor(R.color.lthj_trade_color_font_grey);
    }
}
