/*
 * Converts a string in three stages: trimming, rewriting known prefixes into velrodor routes in
 * getConvertedUrl, then wrapping the parsed Uri in a MAIN intent limited to this package. The
 * openurl and iwin converters read parameters by position in the "&"-separated text, not by name,
 * and yield an empty string for commands they do not map. The navigate methods run that chain and
 * catch any exception, so an unresolvable or malformed link only prints a stack trace.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.UrlPlaceholders;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Turns app URLs into intents for this app's own activities, first rewriting "openurl", "iwin" and
 * placeholder URLs into velrodor routes.
 */
public final class UrlNavigator {

    /**
     * Exceptions from conversion or startActivity are printed and dropped, including the one
     * raised when no activity in this package matches the data.
     */
    public static void navigate(Context context, String url) {
        try {
            Intent intent = getIntent(context, url);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigate(Context context, Uri uri) {
        try {
            Intent intent = getIntent(context, uri);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input gives null; anything else gets an intent, even when conversion produced
     * an empty string.
     */
    public static Intent getIntent(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            return getIntent(context, Uri.parse(getConvertedUrl(context, url.trim())));
        }
        return null;
    }

    /**
     * Never returns null. setPackage keeps resolution inside this app, and NEW_TASK lets a
     * non-activity context such as the application start it.
     */
    public static Intent getIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canHandleUrl(String url) {
        url = TextUtils.isEmpty(url) ? "" : url.trim();
        // "velrodor" URLs pass through getConvertedUrl unchanged; the other forms are rewritten
        // first.
        return !TextUtils.isEmpty(url) && (url.startsWith("velrodor") || url.startsWith("iwin") || url.startsWith("openurl") || UrlPlaceholders.hasPlaceholder(url));
    }

    /**
     * Prefixes are tried in this order, so an openurl or iwin link never reaches the placeholder
     * builder; velrodor URLs and anything else unmatched come back unchanged.
     */
    public static String getConvertedUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("openurl")) {
                url = convertOpenUrl(url);
            } else if (url.startsWith("iwin")) {
                url = convertIwinUrl(url);
            } else if (UrlPlaceholders.hasPlaceholder(url)) {
                url = UrlPlaceholders.buildFullUrl(context, url);
            }
        }
        return url;
    }

    /**
     * Only the login and openf5 commands map to routes; any other iwin URL, or an openf5 link with
     * another suffix, returns "".
     */
    private static String convertIwinUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String turl = "";

        if (url.contains("iwin://cmd=login")) {
            turl = "velrodor://user/login";
        } else if (url.contains("iwin://cmd=openf5")) {
            try {
                String tempUrl = url.substring(0, url.length() - 4);

                String stockcode = "";
                int index = url.indexOf("stockcode=") + "stockcode=".length();
                if (url.endsWith(".stk") || url.endsWith(".idx")) {
                    int len = index + 2;
                    String setcode = tempUrl.substring(index, len);
                    stockcode = tempUrl.substring(len);
                    turl = "velrodor://market/stock" + "?setcode=" + getMarketCode(setcode) + "&code=" + stockcode;
                } else if (url.endsWith(".bak") || url.endsWith(".ind") || url.endsWith(".the")) {
                    stockcode = tempUrl.substring(index);
                    int setcode = 1;
                    turl = "velrodor://market/stock" + "?setcode=" + setcode + "&code=" + stockcode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return turl;
    }

    private static String convertOpenUrl(String openUrl) {
        if (TextUtils.isEmpty(openUrl)) {
            return "";
        }
        String turl = "";

        String[] splits = openUrl.split("&");
        if (splits == null || splits.length == 0) return "";
        String fun = "";
        String adviseId;
        String id = "";
        String ex1 = "";
        fun = splits[0];
        int start = fun.indexOf("fun=") + "fun=".length();
        fun = fun.substring(start);
        if (splits.length > 1) {
            adviseId = splits[1];
            start = adviseId.indexOf("id=") + "id=".length();
            id = adviseId.substring(start);
        }
        // Most fun names are compared case-sensitively; only HJKH, HJJY and WDDD below ignore
        // case.
        if ("NR".equals(fun)) {
            turl = RouteUtils.getAdvisorDetailURL("advId", id, null);
        } else if ("ZB".equals(fun)) {
            // ex1 "1" selects mode "2" for the live detail; any other or missing ex1 selects "1".
            if(openUrl.contains("ex1=") && splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                ex1 = ex.substring(start);
            }
            if ("1".equals(ex1)) {
                turl = RouteUtils.getAdvisorDetailURL("liveId", id, "2");
            } else {
                turl = RouteUtils.getAdvisorDetailURL("liveId", id, "1");
            }
        } else if ("ZH".equals(fun)) {
            turl = RouteUtils.getAdvisorMainURL(null);
        } else if ("BINDPHONE".equals(fun)) {
            // Like the feedback, HJKH and HJJY branches, this maps to no route and yields "".
            return turl;
        } else if ("H5".equals(fun)) { // H5打开
            String url = "";
            // Only the text up to the next '&' reaches ex1, so an embedded URL must carry its own
            // '&' percent-encoded.
            if (splits.length > 2) {
                String ex = splits[2];
                int index = ex.indexOf("ex1=") + "ex1=".length();
                url = ex.substring(index);
            }
            // escape stray '%' signs so that decoding does not fail
            String decoded = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            try {
                // E.g. ex1 "a%zz%2F" is escaped to "a%25zz%2F" and decodes to "a%zz/"; URLDecoder
                // also turns '+' into a space.
                turl = URLDecoder.decode(decoded, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                turl = null;
            }
        } else if("TG".equals(fun)) {
            if(openUrl.contains("ex1=") && splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                ex1 = ex.substring(start);
            }
            // Maps ex1 values 0, 1, 2 and 3 to modes "1", "4", "3" and "5"; any other value leaves
            // turl as "".
            if("0".equals(ex1)) {
                turl = RouteUtils.getAdvisorDetailURL("advId", id, "1");
            } else if("1".equals(ex1)) {
                turl = RouteUtils.getAdvisorDetailURL("advId", id, "4");
            } else if("2".equals(ex1)) {
                turl = RouteUtils.getAdvisorDetailURL("advId", id, "3");
            } else if("3".equals(ex1)) {
                turl = RouteUtils.getAdvisorDetailURL("advId", id, "5");
            }
        } else if("GD".equals(fun)) {
            turl = RouteUtils.getNoteDetailURL(id, null);
        } else if("GDLIST".equals(fun)) {
            turl = RouteUtils.getAdvisorMainURL(null);
        } else if("JN".equals(fun)) {
            turl = RouteUtils.getIdeaDetailURL(id, null);
        } else if("QZ".equals(fun)) {
            turl = RouteUtils.getAdvisorChatURL(1, id, id, null);
        } else if("ZBLIST".equals(fun)) {
            turl = RouteUtils.getAdvisorMainURL(null);
        } else if("TGLIST".equals(fun)) {
            turl = RouteUtils.getAdvisorMainURL(null);
        } else if("ZHLIST".equals(fun)) {
            turl = RouteUtils.getAdvisorMainURL(null);
        } else if ("GGXQ".equals(fun)) {
            String code = "";
            String setcode = "";
            if (splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                code = ex.substring(start);
            }
            if (splits.length > 3) {
                String ex = splits[3];
                start = ex.indexOf("ex2=") + "ex2=".length();
                setcode = ex.substring(start);
            }

            // A missing ex1 or ex2 piece leaves that value empty in the query rather than skipping
            // the route.
            turl = "velrodor://market/stock" + "?setcode=" + setcode + "&code=" + code;
        } else if ("BKLB".equals(fun)) {
            turl = "velrodor://market/block" + "?type=all";
        } else if ("BKXQ".equals(fun)) { // 板块详情
            String code = "";
            String setcode = "1"; // 默认上证(板块均为上证)
            if (splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                code = ex.substring(start);
            }
            turl = "velrodor://market/stock" + "?setcode=" + setcode + "&code=" + code;
        } else if ("ZDF".equals(fun)) { // 涨跌
            String market = "";
            if (splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                market = ex.substring(start);
            }

            // ex1 "1" maps to type=1 and "2" to type=0; any other market gives "".
            if ("1".equals(market)) {
                turl = "velrodor://market/risefall" + "?type=1";
            } else if ("2".equals(market)) {
                turl = "velrodor://market/risefall" + "?type=0";
            }
        } else if ("WDTQ".equals(fun)) {
            String type = "";
            if (splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                type = ex.substring(start);
            }

            try {
                // A non-numeric type throws and is ignored, and numbers other than 0, 2 and 3 map
                // to nothing, so all of these return "".
                int selectType = Integer.valueOf(type);
                if (selectType == 0) {
                    turl = ServerUrls.personTipsUrl;
                } else if (selectType == 2) {
                    turl = ServerUrls.personPointsUrl;
                } else if (selectType == 3) {
                    turl = ServerUrls.personCirclesUrl;
                }
            } catch (Exception ignored) {
            }

        } else if ("ZXG".equals(fun)) { // 自选股
            turl = "velrodor://market/tab?type=optional";
        } else if ("ZX".equals(fun)) { // 资讯
            turl = "velrodor://news/tab?type=headline";
        } else if ("L2".equals(fun)) { // L2行情
            turl = "https://l2stock.example/index.html";
        } else if ("YJFK".equals(fun) || "FEEDBACK_PAGE".equals(fun)) {
            // no target url
        } else if ("HJKH".equalsIgnoreCase(fun)) {
            // no target url
        } else if ("HJJY".equalsIgnoreCase(fun)) {
            // no target url
        } else if ("WDDD".equalsIgnoreCase(fun)) { // 我的订单
            String orderType = "";
            String subType = "";
            if (splits.length > 2) {
                String ex = splits[2];
                start = ex.indexOf("ex1=") + "ex1=".length();
                orderType = ex.substring(start);
            }
            if (splits.length > 3) {
                String ex = splits[3];
                start = ex.indexOf("ex2=") + "ex2=".length();
                subType = ex.substring(start);
            }

            // As with GGXQ, missing pieces produce empty type or subType values in the route.
            turl = "velrodor://user/order" + "?type=" + orderType + "&subType=" + subType;
        }

        return turl;
    }

    /**
     * Turns a two-letter market prefix, in any case, into its numeric index from 0 to 17; "SZ" and
     * any unknown or empty prefix both give 0.
     */
    private static int getMarketCode(String market) {
        if (TextUtils.isEmpty(market)) {
            return 0;
        }

        int code = 0;
        if (market.equalsIgnoreCase("SZ")) {
            code = 0;
        } else if (market.equalsIgnoreCase("SH")) {
            code = 1;
        } else if (market.equalsIgnoreCase("HK")) {
            code = 2;
        } else if (market.equalsIgnoreCase("CF")) {
            code = 3;
        } else if (market.equalsIgnoreCase("SF")) {
            code = 4;
        } else if (market.equalsIgnoreCase("DF")) {
            code = 5;
        } else if (market.equalsIgnoreCase("ZF")) {
            code = 6;
        } else if (market.equalsIgnoreCase("BC")) {
            code = 7;
        } else if (market.equalsIgnoreCase("SG")) {
            code = 8;
        } else if (market.equalsIgnoreCase("LG")) {
            code = 9;
        } else if (market.equalsIgnoreCase("TP")) {
            code = 10;
        } else if (market.equalsIgnoreCase("DY")) {
            code = 11;
        } else if (market.equalsIgnoreCase("GP")) {
            code = 12;
        } else if (market.equalsIgnoreCase("NA")) {
            code = 13;
        } else if (market.equalsIgnoreCase("NY")) {
            code = 14;
        } else if (market.equalsIgnoreCase("AM")) {
            code = 15;
        } else if (market.equalsIgnoreCase("HI")) {
            code = 16;
        } else if (market.equalsIgnoreCase("UI")) {
            code = 17;
        }
        return code;
    }
}
