package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.H5UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL和SCHEME转换工具类
 *
 */
public final class UrlSchemeUtils {

    public static boolean isSchemeUrl(String url) {
        // Null, empty or whitespace-only input gives false. The prefix checks run on the trimmed
        // text, so leading spaces do not hide a scheme.
        String trimedUrl = TextUtils.isEmpty(url) ? "" : url.trim();
        if (TextUtils.isEmpty(trimedUrl)) {
            return false;
        }

        // The velrodor prefix is recognised here, but resolveUrl has no branch for it, so such
        // URLs pass through unchanged.
        return trimedUrl.startsWith("velrodor") || trimedUrl.startsWith("iwin") || trimedUrl.startsWith("openurl")
                || H5UrlUtil.hasMacroPlaceholder(trimedUrl) || H5UrlUtil.isH5Url(trimedUrl);
    }

    /**
     * 分析URL
     *
     * @param context 上下文
     * @param url URL
     * @return 分析结果
     */
    public static String resolveUrl(Context context, String url) {
        // Only the first matching branch runs, and macro replacement is tested before the H5
        // check. A URL with macros therefore has its macros replaced but no H5 headers appended.
        // Input is not trimmed here, so callers needing that must trim first, as
        // buildIntentFromUrl does.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("openurl")) {
                url = resolveOpenUrl(url);
            } else if (url.startsWith("iwin")) {
                url = resolveIwinUrl(url);
            } else if (H5UrlUtil.hasMacroPlaceholder(url)) {
                url = H5UrlUtil.replaceMacros(context, url);
            } else if (H5UrlUtil.isH5Url(url)) {
                url = H5UrlUtil.appendH5Headers(context, url);
            }
        }
        return url;
    }

    /**
     * 构建{@link Intent#ACTION_MAIN}类型的{@link Intent}
     *
     * @param context {@link Context}
     * @param uri 数据
     * @return Intent
     */
    public static Intent buildMainIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Limiting the intent to this app's package means only this app's activities can receive
        // it. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 解析URL生成Intent
     *
     * @param context 上下文
     * @param url URL
     * @return Intent
     */
    public static Intent buildIntentFromUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Null or empty input returns null. A string that resolves to "" still produces an
            // intent, with an empty Uri.
            url = resolveUrl(context, url.trim());
            return buildMainIntent(context, Uri.parse(url));
        }
        return null;
    }

    /**
     * 市场代码转setcode
     *
     * @param marketCode 市场代码
     * @return setcode
     */
    private static int marketCodeToSetCode(String marketCode) {
        // Matching ignores case, so "sh" gives 1. An empty or unknown code falls through to 0, the
        // same value as SZ.
        int setCode = 0;
        if (!TextUtils.isEmpty(marketCode)) {
            if (marketCode.equalsIgnoreCase("SZ")) {
                setCode = 0;
            } else if (marketCode.equalsIgnoreCase("SH")) {
                setCode = 1;
            } else if (marketCode.equalsIgnoreCase("HK")) {
                setCode = 2;
            } else if (marketCode.equalsIgnoreCase("CF")) {
                setCode = 3;
            } else if (marketCode.equalsIgnoreCase("SF")) {
                setCode = 4;
            } else if (marketCode.equalsIgnoreCase("DF")) {
                setCode = 5;
            } else if (marketCode.equalsIgnoreCase("ZF")) {
                setCode = 6;
            } else if (marketCode.equalsIgnoreCase("BC")) {
                setCode = 7;
            } else if (marketCode.equalsIgnoreCase("SG")) {
                setCode = 8;
            } else if (marketCode.equalsIgnoreCase("LG")) {
                setCode = 9;
            } else if (marketCode.equalsIgnoreCase("TP")) {
                setCode = 10;
            } else if (marketCode.equalsIgnoreCase("DY")) {
                setCode = 11;
            } else if (marketCode.equalsIgnoreCase("GP")) {
                setCode = 12;
            } else if (marketCode.equalsIgnoreCase("NA")) {
                setCode = 13;
            } else if (marketCode.equalsIgnoreCase("NY")) {
                setCode = 14;
            } else if (marketCode.equalsIgnoreCase("AM")) {
                setCode = 15;
            } else if (marketCode.equalsIgnoreCase("HI")) {
                setCode = 16;
            } else if (marketCode.equalsIgnoreCase("UI")) {
                setCode = 17;
            }
        }
        return setCode;
    }

    /**
     * 处理Iwin Scheme URL
     *
     * @param url 待解析url
     * @return 可用URL
     */
    private static String resolveIwinUrl(String url) {
        String resFunc = "";
        if (TextUtils.isEmpty(url)) {
            return resFunc;
        }
        // Login is checked before openf5, and both are found with contains, anywhere in the
        // string. Any other iwin string resolves to "".
        if (url.contains("iwin://cmd=login")) {
            resFunc = "velrodor://user/login";
        } else if (url.contains("iwin://cmd=openf5")) {
            String funcID = url.substring(0, url.length() - 4);
            try {
                int start = url.indexOf("stockcode=") + 10;
                if (url.endsWith(".stk") || url.endsWith(".idx")) {
                    String marketCode = funcID.substring(start, start + 2);
                    String stockCode = funcID.substring(start + 2);
                    int setCode = marketCodeToSetCode(marketCode);
                    resFunc = "velrodor://market/stock?setcode=" + setCode + "&code=" + stockCode;
                } else if (url.endsWith(".bak") || url.endsWith(".ind") || url.endsWith(".the")) {
                    int setCode = 1;
                    String stockCode = funcID.substring(start);
                    resFunc = "velrodor://market/stock?setcode=" + setCode + "&code=" + stockCode;
                }
            } catch (Exception e) {
                // resFunc is assigned only after both substrings succeed, so an index error leaves
                // the result "".
                e.printStackTrace();
            }
        }
        return resFunc;
    }

    /**
     * 处理OpenUrl Scheme URL
     *
     * @param url 待解析url
     * @return 可用URL
     */
    private static String resolveOpenUrl(String url) {
        String redirect = "";
        String stockCode = "";
        String marketCode = "";
        String funcID = "";
        String value = "";
        String exch = "";
        int beginIndex;

        if (TextUtils.isEmpty(url)) {
            return redirect;
        }
        // Parameters are read by position, not by name: part 0 holds fun=, part 1 id=, part 2 ex1=
        // and part 3 ex2=. If a marker is missing, indexOf gives -1, so the value starts at offset
        // 3 or 2 of that part. A string made only of ampersands splits into an empty array and
        // returns "".
        String[] idArray = url.split("&");
        if (idArray == null || idArray.length == 0) {
            return redirect;
        }
        if (idArray.length > 0) {
            beginIndex = idArray[0].indexOf("fun=") + 4;
            funcID = idArray[0].substring(beginIndex);
        }
        if (idArray.length > 1) {
            beginIndex = idArray[1].indexOf("id=") + 3;
            value = idArray[1].substring(beginIndex);
        }
        // For example, openurl?fun=ZB&id=88&ex1=1 gives funcID "ZB", value "88" and exch "1",
        // which the ZB branch turns into buildAdvisorDetailUrl("liveId", "88", "2"). If ex1= is
        // absent, the third argument is "1".
        if ("NR".equals(funcID)) {
            redirect = AppRouter.buildAdvisorDetailUrl("advId", value, null);
        } else if ("ZB".equals(funcID)) {
            if (url.contains("ex1=") && idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                exch = idArray[2].substring(beginIndex);
            }
            if ("1".equals(exch)) {
                redirect = AppRouter.buildAdvisorDetailUrl("liveId", value, "2");
            } else {
                redirect = AppRouter.buildAdvisorDetailUrl("liveId", value, "1");
            }
        } else if ("ZH".equals(funcID)) {
            redirect = AppRouter.buildAdvisorMainUrl();
        } else if ("BINDPHONE".equals(funcID)) {
            // 不转换，返回空串
        } else if ("H5".equals(funcID)) {
            String h5Url = "";
            // The H5 target is everything after ex1= in the third part. Because the string was
            // split on every ampersand, an ampersand inside the embedded URL must arrive encoded
            // as %26 or the URL is cut off there.
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                h5Url = idArray[2].substring(beginIndex);
            }
            // 将未构成转义序列的%替换为%25，避免解码失败
            h5Url = h5Url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            try {
                // URLDecoder also turns each plus sign into a space. A stray percent sign survives
                // as itself: 50%off becomes 50%25off before decoding and 50%off after.
                redirect = URLDecoder.decode(h5Url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                redirect = null;
            }
        } else if ("TG".equals(funcID)) {
            // ex1 values 0, 1, 2 and 3 map to the third arguments "1", "4", "3" and "5". Any other
            // value, or none, returns "".
            if (url.contains("ex1=") && idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                exch = idArray[2].substring(beginIndex);
            }
            if ("0".equals(exch)) {
                redirect = AppRouter.buildAdvisorDetailUrl("advId", value, "1");
            } else if ("1".equals(exch)) {
                redirect = AppRouter.buildAdvisorDetailUrl("advId", value, "4");
            } else if ("2".equals(exch)) {
                redirect = AppRouter.buildAdvisorDetailUrl("advId", value, "3");
            } else if ("3".equals(exch)) {
                redirect = AppRouter.buildAdvisorDetailUrl("advId", value, "5");
            }
        } else if ("GD".equals(funcID)) {
            redirect = AppRouter.buildViewDetailUrl(value, null);
        } else if ("GDLIST".equals(funcID)) {
            redirect = AppRouter.buildAdvisorMainUrl();
        } else if ("JN".equals(funcID)) {
            redirect = AppRouter.buildTipDetailUrl(value, null);
        } else if ("QZ".equals(funcID)) {
            redirect = AppRouter.buildAdvisorChatUrl(1, value, value, null);
        } else if ("ZBLIST".equals(funcID)) {
            redirect = AppRouter.buildAdvisorMainUrl();
        } else if ("TGLIST".equals(funcID)) {
            redirect = AppRouter.buildAdvisorMainUrl();
        } else if ("ZHLIST".equals(funcID)) {
            redirect = AppRouter.buildAdvisorMainUrl();
        } else if ("GGXQ".equals(funcID)) {
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                stockCode = idArray[2].substring(beginIndex);
            }
            if (idArray.length > 3) {
                beginIndex = idArray[3].indexOf("ex2=") + 4;
                marketCode = idArray[3].substring(beginIndex);
            }
            // ex2 goes straight into setcode without marketCodeToSetCode, so it must already be
            // numeric. Missing parts leave empty setcode= or code= values.
            redirect = "velrodor://market/stock?setcode=" + marketCode + "&code=" + stockCode;
        } else if ("BKLB".equals(funcID)) {
            redirect = "velrodor://market/block?type=all";
        } else if ("BKXQ".equals(funcID)) {
            // redirect temporarily holds the block code from ex1 and is then wrapped with a fixed
            // setcode of 1. Without ex1 the code is empty.
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                redirect = idArray[2].substring(beginIndex);
            }
            redirect = "velrodor://market/stock?setcode=1&code=" + redirect;
        } else if ("ZDF".equals(funcID)) {
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                marketCode = idArray[2].substring(beginIndex);
            }
            // ex1 of 1 maps to type=1 and 2 maps to type=0. Anything else returns "".
            if ("1".equals(marketCode)) {
                redirect = "velrodor://market/risefall?type=1";
            } else if ("2".equals(marketCode)) {
                redirect = "velrodor://market/risefall?type=0";
            }
        } else if ("WDTQ".equals(funcID)) {
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                exch = idArray[2].substring(beginIndex);
            }
            try {
                // A non-numeric ex1 throws NumberFormatException, which is swallowed, leaving "".
                // Numbers other than 0, 2 and 3 also give "".
                int n = Integer.valueOf(exch);
                if (n == 0) {
                    redirect = DefaultValues.wdtqType0Url;
                } else if (n == 2) {
                    redirect = DefaultValues.wdtqType2Url;
                } else if (n == 3) {
                    redirect = DefaultValues.wdtqType3Url;
                }
            } catch (Exception e) {
            }
        } else if ("ZXG".equals(funcID)) {
            redirect = "velrodor://market/tab?type=optional";
        } else if ("ZX".equals(funcID)) {
            redirect = "velrodor://news/tab?type=headline";
        } else if ("L2".equals(funcID)) {
            redirect = "velrodor://market/l2";
        } else if ("YJFK".equals(funcID) || "FEEDBACK_PAGE".equals(funcID)) {
            // 不转换，返回空串
        } else if ("HJKH".equalsIgnoreCase(funcID)) {
            // 不转换，返回空串
        } else if ("HJJY".equalsIgnoreCase(funcID)) {
            // 不转换，返回空串
        } else if ("WDDD".equalsIgnoreCase(funcID)) {
            if (idArray.length > 2) {
                beginIndex = idArray[2].indexOf("ex1=") + 4;
                exch = idArray[2].substring(beginIndex);
            }
            if (idArray.length > 3) {
                beginIndex = idArray[3].indexOf("ex2=") + 4;
                redirect = idArray[3].substring(beginIndex);
            }
            redirect = "velrodor://user/order" + "?type=" + exch + "&subType=" + redirect;
        }

        return redirect;
    }

    /**
     * 接收一个Android的{@link Uri}，随后启动该Uri
     *
     * @param context 上下文
     * @param uri {@link Uri}
     */
    public static void startUri(Context context, Uri uri) {
        // Exceptions from startActivity, such as when no activity in this package handles the Uri,
        // are caught and only printed. The caller gets no failure signal.
        try {
            Intent intent = buildMainIntent(context, uri);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通过url启动新界面
     *
     * @param context 上下文
     * @param url Url
     */
    public static void startUrl(Context context, String url) {
        try {
            // Null or empty URLs give a null intent, so nothing is started. Errors raised while
            // resolving or parsing are caught by the same handler.
            Intent intent = buildIntentFromUrl(context, url);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * openUrl, navigate and open behave exactly like startUrl.
     */
    public static void openUrl(Context context, String url) {
        startUrl(context, url);
    }

    public static void navigate(Context context, String url) {
        startUrl(context, url);
    }

    public static void open(Context context, String url) {
        startUrl(context, url);
    }

    public static void openUri(Context context, Uri uri) {
        startUri(context, uri);
    }
}
