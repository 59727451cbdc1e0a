package com.velrodor.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterViewFlipper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.widget.LabelDrawable;
import com.velrodor.base.format.DoubleUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.R;
import com.velrodor.common.SecretConfig;
import com.velrodor.taf.util.CompressUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CommonUtils {

    /**
     * This is shared by every caller, so a click checked in one place counts against the next
     * check anywhere else.
     */
    private static long lastClickTime = 0;

    // 是否快速连续点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // Rejected clicks do not move lastClickTime, so the 300 ms window is measured from the
        // last accepted click.
        if (interval < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // 获取格式化的时间
    public static String getFormatTime(long time) {
        return getFormatTime(time, true);
    }

    // 获取格式化的时间
    public static String getFormatTime(long time, boolean isToday) {
        String date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar todayCalendar = Calendar.getInstance();
        // A different year shows the full date. In the same year, today shows only the time when
        // isToday is set; other days show month and day.
        if (calendar.get(Calendar.YEAR) != todayCalendar.get(Calendar.YEAR)) {
            date = DateUtil.formatWithyyyyMMdd(time);
        } else {
            if (isToday && calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                date = DateUtil.formatWithHHmm(time);
            } else {
                date = DateUtil.formatWithMMdd(time);
            }
        }
        return date;
    }

    // 获取格式化的时间
    public static String getFormatTime(Context context, long time) {
        String result;
        long now = System.currentTimeMillis();
        long interval = now - time;
        // A future time gives a negative interval and also reads as just now. For example, 25
        // minutes ago gives a minute count of 25, and 5 hours ago gives an hour count of 5. Past
        // 12 hours, today shows the clock time and earlier days show month and day.
        if (interval <= 10 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_just_now);
        } else if (interval < 60 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_minute_ago, interval / (60 * 1000));
        } else if (interval < 12 * 60 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_hour_ago, interval / (60 * 60 * 1000));
        } else if (DateUtil.isSameDay(time, System.currentTimeMillis())) {
            result = DateUtil.formatWithHHmm(time);
        } else {
            result = DateUtil.formatWithMMdd(time);
        }
        return result;
    }

    // 是否已开启通知权限
    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // 跳转到系统通知设置页
    public static void gotoNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        // Both key styles are set so the settings page can find the app whichever key it reads.
        // The last one is Settings.EXTRA_APP_PACKAGE.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", Process.myUid());

        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the notification settings page, this falls back to the app
            // details page. A failure there is ignored.
            Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            detailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            detailsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(detailsIntent);
            } catch (Exception e2) {
                // Ignored.
            }
        }
    }

    // 获取默认的分享图片
    public static byte[] getDefaultShareIcon(Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_common_webview_share_icon);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The bitmap is recycled only after
        // its bytes have been written.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
        return output.toByteArray();
    }

    // ---- dates: an int date is yyyyMMdd (20240305), a long time is epoch millis ----

    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_WEEK = new SimpleDateFormat("EEEE");
    public static final SimpleDateFormat dateSlashFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Local midnight of a yyyyMMdd date; 0 for a date that is not one.
     */
    public static long parseDateToMillis(int date) {
        if (date <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
        return calendar.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or without seconds), or the market time's "yyyyMMddHHmmss", to millis; 0 when it
     * does not parse.
     */
    public static long parseDateTimeToMillis(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        String pattern = dateTime.indexOf('-') < 0 ? "yyyyMMddHHmmss" : dateTime.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern).parse(dateTime.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toDateInt(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int currentDateInt() {
        return toDateInt(System.currentTimeMillis());
    }

    /**
     * A yyyyMMdd date as "yyyy-MM-dd"; "--" for a date that is not one.
     */
    public static String formatYyyyMMdd(int date) {
        if (date <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    public static String formatDate(int date) {
        return formatYyyyMMdd(date);
    }

    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /**
     * A yyyyMMdd date in full Chinese form, e.g. "2024年03月05日".
     */
    public static String formatIntDateDetailed(int date) {
        if (date <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%04d年%02d月%02d日", date / 10000, date / 100 % 100, date % 100);
    }

    /**
     * Today gives the time ("HH:mm"), another day of this year "MM-dd", an earlier year
     * "yyyy-MM-dd".
     */
    public static String formatSmartDate(long timeMillis) {
        return getFormatTime(timeMillis, true);
    }

    public static String formatShortTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
    }

    // ---- numbers ----

    public static boolean isEqual(double a, double b) {
        return DoubleUtil.equals(a, b);
    }

    /**
     * True when every value is zero within 1e-9 (a missing value).
     */
    public static boolean allWithinEpsilon(double... values) {
        return DoubleUtil.isZero(values);
    }

    public static int compareWithEpsilon(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compareDouble(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compare(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareLongs(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareInt(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int[] toIntArray(Collection<? extends Number> values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Number value : values) {
            result[i++] = value == null ? 0 : value.intValue();
        }
        return result;
    }

    /**
     * The colour with its alpha replaced (0..255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    public static int compareNumber(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    /**
     * Equal once both are rounded to the given number of decimals.
     */
    public static boolean isEqualScaled(double a, double b, int precision) {
        return MathUtil.isEqual(a, b, precision);
    }

    public static double maxOf(double value, double... others) {
        return MathUtil.maxOf(value, others);
    }

    public static double minOf(double value, double... others) {
        return MathUtil.minOf(value, others);
    }

    /**
     * A ratio (0.6) as a percent with up to two decimals and no trailing zeros: "60%", "33.33%".
     */
    public static String formatPercentAdaptive(double ratio) {
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            return NumberFormatter.INVALID;
        }
        BigDecimal percent = new BigDecimal(ratio * 100).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return percent.toPlainString() + "%";
    }

    /**
     * Large values with the units of NumberFormatter (万, 亿), keeping the decimals given.
     */
    public static String formatLargeNumber(double value, int decimals) {
        return NumberFormatter.formatNumber(value, decimals);
    }

    public static String formatBigNumber(double value) {
        return NumberFormatter.formatBigNumber(value);
    }

    /**
     * The rate a stock made since it joined a pool, a ratio shown as a signed percent.
     */
    public static String formatPoolRate(double rate) {
        return NumberFormatter.formatPercent(rate, true);
    }

    /**
     * A label value with two decimals; "" for a value that is missing.
     */
    public static String formatLabel(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        return NumberFormatter.format(value);
    }

    /**
     * A byte count as "512B", "1.5KB", "2.25MB", "1.1GB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }

    public static String toDisplayString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The colour between from (ratio 0) and to (ratio 1), channel by channel; the ratio is kept
     * within 0..1.
     */
    public static int blendColors(float ratio, int from, int to) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
        int red = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * r);
        int green = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * r);
        int blue = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
        return Color.argb(a, red, green, blue);
    }

    // ---- arrays, lists and bits ----

    public static int[] concatArrays(int[] first, int[] second) {
        if (first == null) {
            return second == null ? new int[0] : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        int[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The array without its null entries (a new array of the same type).
     */
    public static <T> T[] removeNulls(T[] items) {
        if (items == null) {
            return null;
        }
        int count = 0;
        for (T item : items) {
            if (item != null) {
                count++;
            }
        }
        T[] result = Arrays.copyOf(items, count);
        int i = 0;
        for (T item : items) {
            if (item != null) {
                result[i++] = item;
            }
        }
        return result;
    }

    /**
     * The index of the fragment whose tab tag is key (BaseRefreshFragment.setTabTag); defaultIndex when
     * none has it.
     */
    public static int indexOfFragment(Fragment[] fragments, String key, int defaultIndex) {
        if (fragments != null && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] instanceof BaseRefreshFragment && ((BaseRefreshFragment) fragments[i]).isTag(key)) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    /**
     * The values joined with commas: [1, 3] gives "1,3".
     */
    public static String join(Collection<?> values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    /**
     * The key of a stock by market (set code) and code, as "1_600000".
     */
    public static String joinIndexKey(int setCode, String code) {
        return setCode + "_" + code;
    }

    /**
     * Both lists hold equal items; ordered compares position by position, otherwise the same
     * items in any order (with the same counts). Two null or empty lists are the same.
     */
    public static <T> boolean equalsList(List<T> first, List<T> second, boolean ordered) {
        int size1 = first == null ? 0 : first.size();
        int size2 = second == null ? 0 : second.size();
        if (size1 != size2) {
            return false;
        }
        if (size1 == 0) {
            return true;
        }
        if (ordered) {
            return first.equals(second);
        }
        Map<T, Integer> counts = new HashMap<>();
        for (T item : first) {
            Integer count = counts.get(item);
            counts.put(item, count == null ? 1 : count + 1);
        }
        for (T item : second) {
            Integer count = counts.get(item);
            if (count == null || count == 0) {
                return false;
            }
            counts.put(item, count - 1);
        }
        return true;
    }

    /**
     * The same items by hashCode (the items' own notion of identity), ordered or in any order.
     */
    public static boolean isSameHashes(List<?> first, List<?> second, boolean ordered) {
        return equalsList(hashes(first), hashes(second), ordered);
    }

    public static boolean isSameHashesOrdered(List<?> first, List<?> second) {
        return isSameHashes(first, second, true);
    }

    public static boolean isSameStockList(List<?> first, List<?> second, boolean ordered) {
        return isSameHashes(first, second, ordered);
    }

    private static List<Integer> hashes(List<?> items) {
        List<Integer> result = new ArrayList<>(items == null ? 0 : items.size());
        if (items != null) {
            for (Object item : items) {
                result.add(item == null ? 0 : item.hashCode());
            }
        }
        return result;
    }

    /**
     * The four bytes of an int, lowest byte first, so that bit i of the value is
     * {@link #isBitSet}(bytes, i).
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static boolean isBitSet(byte[] bytes, int index) {
        if (bytes == null || index < 0 || index / 8 >= bytes.length) {
            return false;
        }
        return (bytes[index / 8] & (1 << (index % 8))) != 0;
    }

    /**
     * A bitmap with bit id set for each id (byte id / 8, bit id % 8 from the lowest).
     */
    public static byte[] toBitArray(int[] ids) {
        int max = -1;
        if (ids != null) {
            for (int id : ids) {
                max = Math.max(max, id);
            }
        }
        byte[] bits = new byte[max / 8 + 1];
        if (ids != null) {
            for (int id : ids) {
                if (id >= 0) {
                    bits[id / 8] |= (byte) (1 << (id % 8));
                }
            }
        }
        return bits;
    }

    /**
     * An int with bit id set for each id (0..31).
     */
    public static int toBitMask(int[] ids) {
        int mask = 0;
        if (ids != null) {
            for (int id : ids) {
                if (id >= 0 && id < 32) {
                    mask |= 1 << id;
                }
            }
        }
        return mask;
    }

    /**
     * The gzip-compressed bytes unpacked; null when they are not gzip data.
     */
    public static byte[] gunzip(byte[] data) {
        return CompressUtils.ungzip(data);
    }

    // ---- text ----

    public static boolean startsWithLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char c = text.charAt(0);
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();

    static {
        PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        PINYIN_FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The text in lower case with each Chinese character turned into its pinyin, the pieces
     * separated by separator: "中国a1" gives "zhong guo a1" with " ". A run of other characters
     * stays one piece.
     */
    public static String toLowerTranslated(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean inRun = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN_FORMAT);
            } catch (Exception e) {
                // not a character pinyin knows
            }
            if (pinyins != null && pinyins.length > 0) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(pinyins[0]);
                inRun = false;
            } else {
                if (!inRun && sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(Character.toLowerCase(c));
                inRun = true;
            }
        }
        return sb.toString();
    }

    /**
     * The first letter of each piece: "zhong guo" with " " gives "zg".
     */
    public static String initials(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String piece : TextUtils.split(text, java.util.regex.Pattern.quote(separator))) {
            if (!piece.isEmpty()) {
                sb.append(piece.charAt(0));
            }
        }
        return sb.toString();
    }

    /**
     * Characters start to end (exclusive) raised and smaller, e.g. a formula's exponent.
     */
    public static void setSuperscriptText(TextView textView, String text, int start, int end) {
        if (text == null) {
            textView.setText(null);
            return;
        }
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        SpannableString span = new SpannableString(text);
        span.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    // ---- stock names shown masked (SecretConfig.hideStockName) ----

    /**
     * The names that were shown masked, so that a later text naming them is masked too.
     */
    private static final Set<String> maskedNames = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The text masked as SecretConfig.joinStarStatus says: 0 every character a "*", 1 the first
     * two characters "**", 2 the last two "**" (a text of two characters or fewer becomes "**").
     */
    private static String mask(String text) {
        if (SecretConfig.joinStarStatus == 0) {
            char[] stars = new char[text.length()];
            Arrays.fill(stars, '*');
            return new String(stars);
        }
        if (text.length() <= 2) {
            return "**";
        }
        return SecretConfig.joinStarStatus == 1 ? "**" + text.substring(2) : text.substring(0, text.length() - 2) + "**";
    }

    /**
     * A stock name as shown: masked while names are hidden, else as given.
     */
    public static String maskText(String name) {
        if (TextUtils.isEmpty(name) || !SecretConfig.hideStockName) {
            return name;
        }
        maskedNames.add(name);
        return mask(name);
    }

    public static String formatName(String name) {
        return maskText(name);
    }

    public static String formatStockName(String name) {
        return maskText(name);
    }

    public static String formatStockName(Context context, String name) {
        return maskText(name);
    }

    public static String formatText(Context context, String name) {
        return maskText(name);
    }

    public static String formatTitleName(Context context, String name) {
        return maskText(name);
    }

    /**
     * A value (price, change) shown as stars while names are hidden.
     */
    public static String maskIfHidden(String value) {
        if (TextUtils.isEmpty(value) || !SecretConfig.hideStockName) {
            return value;
        }
        return mask(value);
    }

    /**
     * The text with every stock name shown masked so far masked in it too, while names are
     * hidden: "买入" + name reads "买入" + the name's mask.
     */
    public static String replaceMaskedWords(Context context, String text) {
        if (TextUtils.isEmpty(text) || !SecretConfig.hideStockName) {
            return text;
        }
        List<String> names;
        synchronized (maskedNames) {
            names = new ArrayList<>(maskedNames);
        }
        // Longer names first, so a name inside another one does not split it.
        Collections.sort(names, (a, b) -> b.length() - a.length());
        for (String name : names) {
            if (text.contains(name)) {
                text = text.replace(name, mask(name));
            }
        }
        return text;
    }

    public static String convertText(Context context, String text) {
        return replaceMaskedWords(context, text);
    }

    public static String formatDisplayText(Context context, String text) {
        return replaceMaskedWords(context, text);
    }

    // ---- url parameters ----

    /**
     * The url with name=value added (value URL-encoded), after "?" or "&"; a url that already
     * has the parameter gets it replaced.
     */
    public static String appendUrlParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical() && uri.getQueryParameter(name) != null) {
            return replaceUrlParam(url, name, value);
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + Uri.encode(name) + "=" + Uri.encode(value == null ? "" : value) + fragment;
    }

    public static String addUrlParam(String url, String name, String value) {
        return appendUrlParam(url, name, value);
    }

    /**
     * The url with the value of parameter name set (added when it has none).
     */
    public static String replaceUrlParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter(name) == null) {
            return appendUrlParam(url, name, value);
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (key.equals(name)) {
                builder.appendQueryParameter(key, value == null ? "" : value);
            } else {
                for (String v : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, v);
                }
            }
        }
        return builder.build().toString();
    }

    // ---- dates and times ----

    /**
     * The day of the year (1..366) of a yyyyMMdd date; 0 for a date that is not one.
     */
    public static int dateIntToYearDay(int date) {
        if (date <= 0) {
            return 0;
        }
        Calendar calendar = toCalendar(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static long dateToMillis(int date) {
        return parseDateToMillis(date);
    }

    public static long toTimeMillis(int date) {
        return parseDateToMillis(date);
    }

    public static int millisToDate(long timeMillis) {
        return toDateInt(timeMillis);
    }

    public static int getDateByTime(long timeMillis) {
        return toDateInt(timeMillis);
    }

    /**
     * Today as yyyyMMdd.
     */
    public static int getCurrentDate() {
        return currentDateInt();
    }

    public static int getTradeDate() {
        return currentDateInt();
    }

    public static int getServerTime() {
        return currentDateInt();
    }

    public static Calendar toCalendar(int date) {
        Calendar calendar = Calendar.getInstance();
        if (date > 0) {
            calendar.clear();
            calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
        }
        return calendar;
    }

    public static String formatIntDateDashed(int date) {
        return formatYyyyMMdd(date);
    }

    /**
     * A yyyyMMdd date as "MM-dd".
     */
    public static String formatShortDate(int date) {
        if (date <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%02d-%02d", date / 100 % 100, date % 100);
    }

    /**
     * A time of day given as HHmmss (93015) or, below 10000, as HHmm (930), in "HH:mm".
     */
    public static String formatIntTime(int time) {
        int hhmm = time >= 10000 ? time / 100 : time;
        return String.format(Locale.US, "%02d:%02d", hhmm / 100, hhmm % 100);
    }

    /**
     * A time of day given as HHmmss (93015 gives "09:30:15"; below 10000, HHmm gives "HH:mm").
     */
    public static String formatTimeOfDay(int time) {
        if (time < 10000) {
            return formatIntTime(time);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", time / 10000, time / 100 % 100, time % 100);
    }

    public static String formatTime(int time) {
        return formatTimeOfDay(time);
    }

    /**
     * Epoch millis as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long timeMillis) {
        return formatDateTime(timeMillis);
    }

    public static String formatDateTime(long timeMillis) {
        return formatDateTime(timeMillis, false);
    }

    public static String formatDateTime(long timeMillis, boolean withSeconds) {
        return new SimpleDateFormat(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").format(new Date(timeMillis));
    }

    public static String formatDateTimeText(long timeMillis) {
        return formatDateTime(timeMillis, true);
    }

    /**
     * Today gives "HH:mm", another day of this year "MM-dd", an earlier year "yyyy-MM-dd"; with
     * withTime the other days carry " HH:mm" too.
     */
    public static String formatRelativeDate(long timeMillis, boolean withTime) {
        String date = getFormatTime(timeMillis, true);
        if (withTime && !DateUtil.isSameDay(timeMillis, System.currentTimeMillis())) {
            date = date + " " + formatShortTime(timeMillis);
        }
        return date;
    }

    /**
     * How long ago: just now, minutes or hours ago, then the time or the date.
     */
    public static String formatClueTime(Context context, long timeMillis) {
        return getFormatTime(context, timeMillis);
    }

    public static String formatMessageTime(Context context, long timeMillis) {
        return getFormatTime(context, timeMillis);
    }

    /**
     * Epoch millis as the local time of day HHmmss (14:59:59 gives 145959).
     */
    public static int timeMillisToHhmmss(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
    }

    /**
     * A time of day HHmmss as seconds from midnight (92500 gives 33900).
     */
    public static int timeToOffsetSeconds(int time) {
        return time / 10000 * 3600 + time / 100 % 100 * 60 + time % 100;
    }

    public static void setMaxDate(DatePicker picker, long maxDate) {
        if (picker != null) {
            picker.setMaxDate(maxDate);
        }
    }

    /**
     * Like setMaxDate; a minimum date past the new maximum is moved back to it first, as the
     * picker refuses a maximum below its minimum.
     */
    public static void setMaxDateCompat(DatePicker picker, long maxDate) {
        if (picker == null) {
            return;
        }
        if (picker.getMinDate() > maxDate) {
            picker.setMinDate(maxDate);
        }
        picker.setMaxDate(maxDate);
    }

    // ---- system ----

    public static boolean areNotificationsEnabled(Context context) {
        return isNotificationEnable(context);
    }

    public static void openNotificationSettings(Context context) {
        gotoNotificationSettings(context);
    }

    /**
     * True when the text was put on the clipboard.
     */
    public static boolean copyToClipboard(Context context, String label, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideViewKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of whatever view of the activity has the focus.
     */
    public static void hideActivityKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideViewKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Items of the flipper slide up: the next one comes in from distance below, the current one
     * leaves by distance upwards, each in duration ms.
     */
    public static void setupFlipper(AdapterViewFlipper flipper, int distance, long duration) {
        if (flipper == null) {
            return;
        }
        ObjectAnimator in = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, distance, 0);
        in.setDuration(duration);
        ObjectAnimator out = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0, -distance);
        out.setDuration(duration);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
    }

    public static void setFlipperAnimation(AdapterViewFlipper flipper, int distance, long duration) {
        setupFlipper(flipper, distance, duration);
    }

    public static void setFlipperAnimations(AdapterViewFlipper flipper, int distance, long duration) {
        setupFlipper(flipper, distance, duration);
    }

    // ---- drawing ----

    /**
     * The offset of a text's vertical centre from its baseline ((ascent + descent) / 2, below 0):
     * drawing at centreY - offset centres the text on centreY.
     */
    public static float getTextCenterOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.ascent + metrics.descent) / 2f;
    }

    /**
     * A label: the text in white on a rounded rectangle of the colour, padded (a LabelDrawable with
     * its bounds at its own size).
     */
    public static Drawable createTextDrawable(String text, int textSize, int paddingHorizontal, int paddingVertical, int backgroundColor, int radius) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = Math.round(metrics.descent - metrics.ascent) + paddingVertical * 2;
        LabelDrawable drawable = LabelDrawable.builder().fontSize(textSize).padding(paddingHorizontal)
                .height(height).textColor(Color.WHITE).build(text, backgroundColor, radius);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * A small label (10sp text, 3dp/1dp padding, 2dp corners) of the text on the colour.
     */
    public static Drawable createTextDrawable(Context context, String text, int backgroundColor) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return createTextDrawable(text, Math.round(10 * scaledDensity), Math.round(3 * density), Math.round(density),
                backgroundColor, Math.round(2 * density));
    }

    /**
     * A label of the text (textColor) on the colour, with a border of the same colour.
     */
    public static LabelDrawable createLabelDrawable(String text, int textSize, int strokeWidth, int padding, int color, int textColor, int radius) {
        LabelDrawable drawable = LabelDrawable.builder().fontSize(textSize).padding(padding)
                .border(strokeWidth, color).textColor(textColor).build(text, color, radius);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private static final Map<String, Drawable> textDrawables = new HashMap<>();

    /**
     * The label of the text on the colour, made once and shared.
     */
    public static Drawable getCachedTextDrawable(Context context, String text, int backgroundColor) {
        String key = text + "#" + backgroundColor;
        synchronized (textDrawables) {
            Drawable drawable = textDrawables.get(key);
            if (drawable == null) {
                drawable = createTextDrawable(context, text, backgroundColor);
                textDrawables.put(key, drawable);
            }
            return drawable;
        }
    }

    /**
     * A label of a string resource on a colour resource.
     */
    public static Drawable getCachedIconDrawable(Context context, int textRes, int colorRes) {
        return getCachedTextDrawable(context, context.getString(textRes), ContextCompat.getColor(context, colorRes));
    }

    public static Drawable createLabelDrawable(Context context, int textRes, int colorRes) {
        return createTextDrawable(context, context.getString(textRes), ContextCompat.getColor(context, colorRes));
    }

    /**
     * A stock's tag next to its name, on the rise colour.
     */
    public static Drawable createTagDrawable(Context context, String text) {
        return createTextDrawable(context, text, ContextCompat.getColor(context, R.color.up_common_rise_color));
    }

    // ---- images ----

    /**
     * A drawable resource drawn at its own size (100 px for one without) as PNG bytes; null when
     * there is none.
     */
    public static byte[] drawableToPngBytes(Context context, int resId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 100;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 100;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            bitmap.recycle();
            return output.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getImageData(Context context, int resId) {
        return drawableToPngBytes(context, resId);
    }

    public static byte[] getShareThumb(Context context, int resId) {
        return drawableToPngBytes(context, resId);
    }

    public static byte[] getDefaultImageBytes(Context context) {
        return getDefaultShareIcon(context);
    }

    /**
     * A QR code of the text, black on white, of the given size; null when it can't be made.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the QR code in the picture; null when it holds none.
     */
    public static String decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
