package com.velrodor.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由工具类
 */
public final class RouteUtils {

    public static void gotoOptionalNews(Context context, String showType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", showType);
        gotoPage(context, "market", "news", params);
    }

    public static void gotoZJFY(Context context, String showType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", showType);
        gotoPage(context, "market", "zjfy", params);
    }

    /**
     * 跳转至资金流向
     *
     * @param context  上下文
     * @param showType 类型
     */
    public static void gotoMoneyFlow(Context context, String showType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", showType);
        // Same shape as the other market routes, with fundflow as the path and type as the only
        // parameter.
        gotoPage(context, "market", "fundflow", params);
    }

    public static void gotoMarketHome(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        gotoPage(context, "market", "main", params);
    }

    public static void gotoMarketSearch(Context context) {
        gotoPage(context, "market", "search", null);
    }

    public static void gotoRiseFallActivity(Context context, boolean isRise) {
        HashMap<String, String> params = new HashMap<>();
        // isRise true sends type=1, false sends type=0.
        params.put("type", isRise ? "1" : "0");
        gotoPage(context, "market", "risefall", params);
    }

    public static void gotoBlockActivity(Context context, String showType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", showType);
        gotoPage(context, "market", "block", params);
    }

    public static void gotoStockActivity(Context context, int market, String code, String type) {
        // The URI is concatenated here rather than built by gotoPage, so setcode, code and tab
        // appear in this order and code and type go in without encoding.
        UrlNavigator.navigate(context, "stockapp://market/stock?setcode=" + market + "&code=" + code + "&tab=" + type);
    }

    public static void gotoStockActivity(Context context, int market, String code) {
        // An empty code opens nothing; otherwise the stock is sent as one-entry lists with index
        // 0.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ArrayList<Integer> markets = new ArrayList<>(1);
        markets.add(market);
        ArrayList<String> codes = new ArrayList<>(1);
        codes.add(code);
        gotoStockActivity(context, markets, codes, 0);
    }

    public static void gotoStockActivity(Context context, List<Integer> markets, List<String> codes, int index) {
        // If either list is null, nothing opens.
        if (markets == null || codes == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(index));
        // Markets and codes are joined with "_" separately: markets [1, 0] and codes ["600000",
        // "000001"] give setcode "1_0" and code "600000_000001". The two lists therefore only pair
        // up if the caller keeps them in the same order and length. current carries index as a
        // string.
        StringBuilder sb = new StringBuilder();
        for (Integer setCode : markets) {
            if (sb.length() > 0) {
                sb.append("_");
            }
            sb.append(setCode);
        }
        params.put("setcode", sb.toString());
        // Empties the builder so the same one can be reused for the codes.
        sb.setLength(0);
        for (String code : codes) {
            if (sb.length() > 0) {
                sb.append("_");
            }
            sb.append(code);
        }
        params.put("code", sb.toString());
        gotoPage(context, "market", "stock", params);
    }

    public static void gotoTradeMainActivity(Context context, int setCode, String fastBuyCode, boolean tradeMap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("broker", fastBuyCode);
        // tradeMap true gives ismenu=1, false gives 0; broker carries fastBuyCode as given.
        params.put("ismenu", tradeMap ? "1" : "0");
        gotoPage(context, "trade", "main", params);
    }

    public static void gotoTradeBuyActivity(Context context, int setCode, String code, String fastBuyCode) {
        // Buy and sell need a code; an empty one opens nothing.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("code", code);
        params.put("broker", fastBuyCode);
        gotoPage(context, "trade", "buy", params);
    }

    public static void gotoTradeSellActivity(Context context, int setCode, String code, String fastBuyCode) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("code", code);
        params.put("broker", fastBuyCode);
        gotoPage(context, "trade", "sell", params);
    }

    public static void gotoTradeTransferActivity(Context context, int setCode, String fastBuyCode) {
        // Transfer, like the main trade screen, takes no code, only setcode and broker.
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("broker", fastBuyCode);
        gotoPage(context, "trade", "transfer", params);
    }

    public static void gotoTradeOpenActivity(Context context, int setCode, int pid, String title, String fastBuyCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        // pid is sent as commission and title as source.
        params.put("commission", String.valueOf(pid));
        params.put("source", title);
        params.put("broker", fastBuyCode);
        gotoPage(context, "trade", "open", params);
    }

    public static void gotoTradeMenuActivity(Context context, int setCode, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("code", code);
        gotoPage(context, "trade", "menu", params);
    }

    public static void gotoTradeBrokersActivity(Context context) {
        gotoPage(context, "trade", "brokers", null);
    }

    public static void gotoAdvisorSpace(Context context, String param, String menuCode) {
        // Without an advisor id nothing opens; tab is added only for a non-empty menuCode.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("advId", param);
        if(!TextUtils.isEmpty(menuCode)){
            params.put("tab", menuCode);
        }
        gotoPage(context, "advisor", "detail", params);
    }

    public static void gotoAdvisorChat(Context context, int type, String targetId, String groupId, String extra) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("targetId", targetId);
        // groupId is always put, even when empty, while title appears only for a non-empty extra;
        // getAdvisorChatURL builds the same parameters.
        params.put("groupId", groupId);
        if (!TextUtils.isEmpty(extra)) {
            params.put("title", extra);
        }
        gotoPage(context, "advisor", "chat", params);
    }

    public static void gotoMessageCenterActivity(Context context) {
        gotoPage(context, "message", "main", null);
    }

    public static void gotoMessageListActivity(Context context, int messageType, String messageSubType) {
        HashMap<String, String> params = new HashMap<>();
        // messageType is sent as a decimal string under type, and messageSubType as given under
        // subType.
        params.put("type", String.valueOf(messageType));
        params.put("subType", messageSubType);
        gotoPage(context, "message", "list", params);
    }

    public static void gotoUserLoginActivity(Context context) {
        gotoPage(context, "user", "login", null);
    }

    public static void gotoUserOrderActivity(Context context, int param, int type) {
        HashMap<String, String> params = new HashMap<>();
        // param is sent as type and type as subType.
        params.put("type", String.valueOf(param));
        params.put("subType", String.valueOf(type));
        gotoPage(context, "user", "order", params);
    }

    /**
     * 跳转至智能机器人
     *
     * @param question 问题
     */
    public static void gotoSmartRobotActivity(Context context, String question) {
        HashMap<String, String> params = new HashMap<>();
        params.put("question", question);
        gotoPage(context, "smartrobot", "main", params);
    }

    /**
     * 跳转资讯模块
     */
    public static void gotoNewsHomeActivity(Context context, String showType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", showType);
        gotoPage(context, "news", "main", params);
    }

    /**
     * 跳转公告页
     */
    public static void gotoNewsNoticeActivity(Context context) {
        gotoPage(context, "news", "notice", null);
    }

    /**
     * 跳转投资顾问首页
     */
    public static void gotoAdvisorHomeActivity(Context context) {
        gotoPage(context, "advisor", "main", null);
    }

    /**
     * 跳转到手机端PDF查看器
     */
    public static void gotoPDFActivity(Context context, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        gotoPage(context, "pdf", "main", params);
    }

    /**
     * 合规中心
     */
    public static void gotoComplianceMainActivity(Context context, String params) {
        HashMap<String, String> queryParams = new HashMap<>();
        // The whole params string goes under the single key param.
        queryParams.put("param", params);
        gotoPage(context, "compliance", "main", queryParams);
    }

    public static void gotoSubjectActivity(Context context, String code) {
        HashMap<String, String> params = new HashMap<>();
        // The code is sent under the key type.
        params.put("type", code);
        gotoPage(context, "market", "subject", params);
    }

    public static void gotoAlarmMainActivity(Context context) {
        gotoPage(context, "market", "alarm", null);
    }

    public static void gotoSettingsActivity(Context context) {
        gotoPage(context, "settings", "main", null);
    }

    /**
     * 跳转小程序
     */
    public static void gotoWXMiniProgramActivity(Context context,String originID,String path,int version) {
        HashMap<String, String> params = new HashMap<>();
        // originID is sent as userName and version as type.
        params.put("userName", originID);
        params.put("path", path);
        params.put("type", String.valueOf(version));
        gotoPage(context, "wxapp", "mini", params);
    }

    /**
     * 便利跳转方法
     *
     * @param authority authority
     * @param path      path
     * @param params    参数
     */
    private static void gotoPage(Context context, String authority, String path, Map<String, String> params) {
        // An empty authority opens nothing, and an empty path falls back to main.
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            path = "main";
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("stockapp").authority(authority).path(path);
        // HashMap iteration decides the parameter order, so it is not fixed; a null map gives a
        // URI with no query.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // appendQueryParameter encodes keys and values, so callers pass raw text.
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        UrlNavigator.navigate(context, uriBuilder.build());
    }

    public static String getComplianceMainURL(String param) {
        // Returns, as a string, the same URI that gotoComplianceMainActivity opens.
        return new Uri.Builder().scheme("stockapp").authority("compliance").path("main")
                .appendQueryParameter("param", param).toString();
    }

    public static String getAdvisorChatURL(int type, String targetId, String groupId, String extra) {
        // Parameters go in a fixed order: type, targetId, groupId, then title when extra is
        // non-empty.
        Uri.Builder uri = new Uri.Builder().scheme("stockapp").authority("advisor").path("chat")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("groupId", groupId);
        if (!TextUtils.isEmpty(extra)) {
            uri.appendQueryParameter("title", extra);
        }
        return uri.toString();
    }

    public static String getAdvisorRewardURL(String username, String token, int advisorId, String param, String nickname) {
        // Six fields go into a JSON object; a JSONException is ignored, so any fields put before
        // it are kept.
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", username);
            obj.put("username", token);
            obj.put("ptype", advisorId);
            obj.put("pid", param);
            obj.put("pname", nickname);
            obj.put("isClose", true);
        } catch (JSONException e) {
            // ignored
        }
        String key = "CHANGEME";
        // The JSON text is encrypted with StringCipher, URL-encoded as the content parameter, and
        // followed by a fixed clientId.
        StringCipher crypt = new StringCipher(key);
        String content = crypt.encryptStr(obj.toString());
        return ServerUrls.rewardUrl + "?content=" + encodeParam(content) + "&clientId=" + "up_client";
    }

    public static String getAdvisorPayURL(String wxUrl, String id) {
        // id and wxUrl become path segments through encodeParam; URLEncoder uses form encoding, so
        // a space turns into "+".
        return ServerUrls.payBaseUrl + "/levtg/comp/etg-order/" + encodeParam(id) + "/" + encodeParam(wxUrl);
    }

    public static String getL2ReportURL(String url) {
        // The value named url is sent as groupid; the four metgBaseUrl list builders differ only
        // in their path.
        return ServerUrls.metgBaseUrl + "/group/report/list?groupid=" + encodeParam(url);
    }

    public static String getGoldStrategyURL(String url) {
        return ServerUrls.metgBaseUrl + "/group/strategy/list?groupid=" + encodeParam(url);
    }

    public static String getGoldResearchURL(String url) {
        return ServerUrls.metgBaseUrl + "/group/research/list?groupid=" + encodeParam(url);
    }

    public static String getGoldStockURL(Context context, String url) {
        // Also appends the app's version code as versionid.
        return ServerUrls.metgBaseUrl + "/group/golden/pool?groupid=" + encodeParam(url) + "&versionid=" + AppProcessUtils.getVersionCode(context);
    }

    public static String getNoteDetailURL(String url, String token) {
        // The id is part of the file name, so userid is the first query parameter here and takes
        // "?"; getIdeaDetailURL already has tipid and uses "&".
        String result = ServerUrls.metgBaseUrl + "/view/detail-" + encodeParam(url) + ".html";
        if (!TextUtils.isEmpty(token)) {
            result += ("?userid=" + encodeParam(token));
        }
        return result;
    }

    public static String getIdeaDetailURL(String url, String token) {
        String result = ServerUrls.metgBaseUrl + "/tips/detail?tipid=" + encodeParam(url);
        if (!TextUtils.isEmpty(token)) {
            result += ("&userid=" + encodeParam(token));
        }
        return result;
    }

    public static String getAdvisorMainURL(String url) {
        Uri.Builder builder = new Uri.Builder().scheme("stockapp").authority("advisor").path("main");
        if(!TextUtils.isEmpty(url)){
           return builder.appendQueryParameter("tab", url).toString();
        } else {
            return builder.toString();
        }
    }

    public static String getAdvisorDetailURL(String name, String url, String param) {
        // name is the query key and url its value, so the caller chooses which id is sent; tab is
        // added only for a non-empty param.
        Uri.Builder builder = new Uri.Builder().scheme("stockapp").authority("advisor").path("detail")
                .appendQueryParameter(name, url);
        if(!TextUtils.isEmpty(param)){
            return builder.appendQueryParameter("tab", param).toString();
        } else {
            return builder.toString();
        }
    }

    private static String encodeParam(String param) {
        // Null or empty input gives "", so an absent value leaves an empty slot in the URL rather
        // than the text "null" that concatenation would produce.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this fallback to the raw text is not
            // expected to run.
            return param;
        }
    }
}
