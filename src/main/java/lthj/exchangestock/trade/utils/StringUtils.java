/*
 * Collects text helpers for the trading screens: formatting price changes and amounts, parsing
 * numbers with defaults, blank checks, and choosing rise or drop colors from TradeColors. It also
 * maps order-type indices and searches stock suggestions from a list cached in SafetyTimeStore
 * after the first database read.
 */
package lthj.exchangestock.trade.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.db.helper.StockDbHelper;
import lthj.exchangestock.trade.config.SafetyTimeStore;

public class StringUtils {

    /**
     * Null becomes "--", and "--" or 停牌 are returned as they are. Otherwise tabs and percent signs
     * are stripped, a plus sign is added to positive numbers when asked, and the percent sign is
     * re-added when asked, so "1.5%" gives "+1.5%".
     */
    public static String formatChange(String change, boolean percent, boolean addPrefix) {
        if (change == null || "--".equals(change) || "停牌".equals(change)) {
            return change == null ? "--" : change;
        }
        String temp = change.trim().replaceAll("\t", "").replaceAll("%", "");
        try {
            if (addPrefix) {
                double doubleChange = Double.parseDouble(temp);
                temp = (doubleChange > 0 && !temp.startsWith("+")) ? ("+" + temp) : temp;
            }
        } catch (Exception e) {
            // Unparsable text is logged and kept without a prefix.
            Logger.printStackTrace(e);
        }
        return temp + ((percent && !"停牌".equals(temp)) ? "%" : "");
    }

    /**
     * Tabs are removed after the width conversion; full-width 'Ａ' (65313) becomes 'A' (65).
     */
    public static String toHalfWidth(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {// 32，全角空格为12288，半角空格为32
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {// 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c).replaceAll("\t", "");
    }

    public static List<AssociateStock> searchAssociateStocks(String key) {
        // The stock list is read from the database only while the cached field is null, then
        // reused by later searches.
        if (SafetyTimeStore.getInstance().associateStocks == null) {
            SafetyTimeStore.getInstance().associateStocks = StockDbHelper.getInstance().getStockDao().getAssociateStocks();

        }
        List<AssociateStock> all = SafetyTimeStore.getInstance().associateStocks;
        // A substring prefilter on code or pinyin narrows the list before
        // AssociateStockUtils.searchStocks receives it along with the key.
        List<AssociateStock> tempList = filterStocks(all, key);
        return AssociateStockUtils.searchStocks(tempList, key);
    }

    private static List<AssociateStock> filterStocks(List<AssociateStock> stocks, String key) {
        List<AssociateStock> list = new ArrayList<>();
        if (stocks != null && !stocks.isEmpty()) {
            for (int i = 0; i < stocks.size(); i++) {
                AssociateStock stock = stocks.get(i);
                if (stock.stockCode.contains(key) || stock.pinyin.contains(key)) {
                    list.add(stock);
                }
            }
        }
        return list;
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // Accepts forms like "12", "12.", ".5" and "-3.0" but rejects exponents, empty text and
        // surrounding spaces.
        Pattern pattern = Pattern.compile("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)");
        return pattern.matcher(str).matches();
    }

    public static double toDouble(String value) {
        // Any parse failure, including null, leaves 0.0.
        Double result = 0.0d;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {

        }
        return result;
    }

    public static String padZero(int num, int digitNum) {
        // The result is digitNum's decimal text left-padded with zeros to num characters:
        // padZero(5, 42) gives "00042", and text already that long is left as is.
        String result = new Integer(digitNum).toString();
        int j = num - result.length();
        for (int i = 0; i < j; i++) {
            result = "0" + result;
        }
        return result;
    }

    public static String defaultIfBlank(String text, String defaultText) {
        if (text == null || text.trim().length() == 0) {
            return defaultText;
        }
        return text;
    }

    public static String orDash(String text) {
        return defaultIfBlank(text, "--");
    }

    /**
     * Unlike defaultIfBlank, this treats the literal text "null" in any case as blank, but not
     * whitespace.
     */
    public static boolean isBlankOrNull(String text) {
        return text == null || "".equals(text) || "null".equalsIgnoreCase(text);
    }

    public static boolean isEmpty(String text) {
        return (text == null || "".equals(text));
    }

    public static String format2(double value) {
        // The pattern always prints two decimals, so 1234.5 shows as "1234.50"; DecimalFormat
        // rounds half-even by default.
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatDecimals(double value, int digits) {
        // The pattern gets digits decimal places, for example 3 gives "0.000"; digits of 0 or 1
        // both give one place.
        StringBuffer tmp = new StringBuffer("0.0");
        for (int i = 0; i < digits - 1; i++) {
            tmp.append("0");
        }
        return new DecimalFormat(tmp.toString()).format(value);
    }


    public static int toIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int defaultVal) {
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {

            }
        }
        return defaultVal;
    }

    public static double toDoubleOrZero(String value) {
        return parseDoubleOrDefault(value, 0);
    }

    public static double parseDoubleOrDefault(String value, double defaultVal) {
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {

            }
        }
        return defaultVal;
    }

    public static String defaultIfEmpty(String value, String defaultVal) {
        // Only null or empty counts here, so a whitespace-only string is kept, unlike orDash.
        return TextUtils.isEmpty(value) ? defaultVal : value;
    }

    public static String orDash2(String text) {
        return defaultIfEmpty(text, "--");
    }

    /**
     * 此处做成方法传入字符串数组
     *
     * @param price       数值
     * @param data        data[0] 为类型（"0" 或 "1"），data[1] 为参与计算的数值
     * @param transferFee 数量后缀文本
     */
    public static String formatProfit(String price, String[] data, String transferFee) {
        // An unknown type or a malformed data array leaves the empty string.
        String result = "";
        if (null != data && data.length == 2) {
            // Type "0" shows price times the value in yuan with two decimals; an exception keeps
            // "(0.00元)".
            if ("0".equals(data[0])) {
                result = "(0.00元)";
                try {
                    if (!isEmpty(data[1]) && isNumber(data[1])) {
                        result = "(" + format2(DecimalMath.multiply(price, data[1])) + "元)";
                    } else {
                        result = "(--元)";
                    }
                } catch (Exception e) {

                }
            } else if ("1".equals(data[0])) {
                try {
                    if (!isEmpty(data[1]) && isNumber(data[1])) {
                        double maxQuantity;
                        String roundedQuantity;

                        // A zero value makes DecimalMath throw, which lands in the catch below.
                        maxQuantity = DecimalMath.divide(price, data[1]);

                        // 不足100时按0计，否则向下取整到百位
                        if (maxQuantity < 100) {
                            result = "(0" + transferFee + ",0元)";
                        } else {
                            // Dropping the last two digits and appending "00" rounds down to
                            // hundreds: price "10000" over "8.1" gives 1234.56…, text "1234", then
                            // "1200", and 1200 times 8.1 gives "9720.00元".
                            roundedQuantity = String.valueOf((int) maxQuantity);
                            roundedQuantity = roundedQuantity.substring(0, roundedQuantity.length() - 2) + "00";
                            result = "(" + roundedQuantity + transferFee + "," + format2(DecimalMath.multiply(roundedQuantity, data[1])) + "元)";
                        }
                    } else {
                        result = "(" + "--" + transferFee + ",--" + "元)";
                    }
                } catch (Exception e) {
                    result = "(0" + transferFee + ",0元)";
                }

            }
        }
        return result;
    }

    /**
     * Unlike isNumeric, parseDouble also accepts exponents, "NaN", "Infinity" and surrounding
     * whitespace.
     */
    public static boolean isNumber(String str) {
        try {
            if (isEmpty(str)) {
                return false;
            }
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setChangeColor(TextView txtView, String value) {
        // Unparsable text counts as zero and so gets the equal color.
        double intValue = toDoubleOrZero(value);
        setChangeColor(txtView, intValue);
    }

    public static void setChangeColor(TextView txtView, double value) {
        if (txtView == null) {
            return;
        }
        txtView.setTextColor(changeColor(Double.valueOf(value)));
    }

    public static int changeColor(Double value) {
        return changeColor(value, TradeColors.equalColor);
    }

    public static int changeColor(Double value, int normalColor) {
        // Positive values get the rise color, negative ones the drop color, and null or zero the
        // given default.
        if (value != null && value != 0) {
            if (value > 0) {
                return TradeColors.riseColor;
            } else {
                return TradeColors.dropColor;
            }
        }
        return normalColor;
    }

    /**
     * Sell maps indices 0 to 4 and buy maps 0 to 1 onto fixed type codes; any other index gives 0.
     */
    public static int mapOrderType(int index, boolean sell) {
        int type = 0;
        if (sell) {
            switch (index) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 5;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    type = 7;
                    break;
                case 1:
                    type = 6;
                    break;
            }
        }
        return type;
    }
}
