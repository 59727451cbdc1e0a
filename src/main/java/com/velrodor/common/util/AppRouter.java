package com.velrodor.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.RequestBody;
import com.velrodor.base.utils.AppProcessUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AppRouter {

    /**
     * 构建带tab参数的活动页链接
     */
    public static String buildTqlqUrl(String tabIndex) {
        // With tabIndex "2" the result is ...index.html?tabindex=2&1. With an empty tabIndex it is
        // ...index.html?1. A bare 1 is always appended to the query.
        Uri.Builder builder = Uri.parse("https://cdn.example/acm/202101/newsecondtqlq/index.html").buildUpon();
        if (!TextUtils.isEmpty(tabIndex)) {
            builder.appendQueryParameter("tabindex", tabIndex);
            return builder.toString() + "&" + 1;
        } else {
            return builder.toString() + "?" + 1;
        }
    }

    public static String buildStockDetailUrl(String stockCode, int setCode, String stockName) {
        // Only stockName is URL-encoded. stockCode and setCode are concatenated as given. An empty
        // name gives "codeName=".
        return "https://stock.example/zlcc/stockdetail?stkCode=" + stockCode + "&market=" + setCode
                + "&codeName=" + encodeQueryValue(stockName);
    }

    /**
     * 打开分析师聊天页
     *
     * @param context     {@link Context}
     * @param chatType    聊天类型
     * @param targetId    目标Id
     * @param groupId     群Id
     * @param chatGroupId 标题
     */
    public static void openAdvisorChat(Context context, int chatType, String targetId, String groupId, String chatGroupId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(chatType));
        params.put("targetId", targetId);
        params.put("groupId", groupId);
        // title is sent only when non-empty.
        if (!TextUtils.isEmpty(chatGroupId)) {
            params.put("title", chatGroupId);
        }
        openVelrodorPage(context, "advisor", "chat", params);
    }

    /**
     * 打开分析师详细页
     *
     * @param context  {@link Context}
     * @param targetId 分析师Id
     * @param isFocus  打开的tab
     */
    public static void openAdvisorDetail(Context context, String targetId, String isFocus) {
        // An empty advisor id opens nothing.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("advId", targetId);
        if (!TextUtils.isEmpty(isFocus)) {
            params.put("tab", isFocus);
        }
        openVelrodorPage(context, "advisor", "detail", params);
    }

    /**
     * 打开预警历史
     *
     * @param context {@link Context}
     * @param groupID 打开的tab
     */
    public static void openAlarmHistory(Context context, String groupID) {
        Map<String, String> params = new HashMap<>();
        params.put("tab", groupID);
        openVelrodorPage(context, "alarm", "history", params);
    }

    /**
     * 打开个股的预警历史
     *
     * @param context {@link Context}
     * @param code    市场代码
     * @param groupID 股票代码
     * @param title   股票名称
     * @param stock   打开的tab
     */
    public static void openAlarmStockHistory(Context context, int code, String groupID, String title, String stock) {
        Map<String, String> params = new HashMap<>();
        params.put("setCode", String.valueOf(code));
        params.put("code", groupID);
        params.put("name", title);
        params.put("tab", stock);
        openVelrodorPage(context, "alarm", "stockhistory", params);
    }

    /**
     * 打开由分组和关键字生成的链接
     * @param context {@link Context}
     * @param area 区域
     * @param key 关键字
     */
    public static void openShareUrl(Context context, String[] area, String key){
        UrlSchemeUtils.openUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, area, key));
    }


    /**
     * 打开盘中异动页
     */
    public static void openMarketAlarm(Context context) {
        // Null params opens the page with no query.
        openVelrodorPage(context, "market", "alarm", null);
    }

    /**
     * 打开板块页
     */
    public static void openBlockTrack(Context context, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("index", "" + type);
        openVelrodorPage(context, "market","blocktck", params);
    }

    /**
     * 打开监管信息页
     */
    public static void openRegulatoryInfo(Context context) {
        // An empty map has the same effect as null: no query.
        Map<String, String> params = new HashMap<>();
        openVelrodorPage(context, "regulatory","info", params);
    }

    /**
     * 打开用户登录页
     */
    public static void openLogin(Context context) {
        openVelrodorPage(context, "user", "login", null);
    }

    /**
     * 打开用户绑定页
     */
    public static void openUserBind(final Context context) {
        openVelrodorPage(context, "user", "bind", null);
    }

    /**
     * 打开用户订单列表页
     *
     * @param context {@link Context}
     * @param used    订单筛选条件type
     * @param payment 订单筛选条件subType
     */
    public static void openUserOrder(Context context, int used, int payment) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(used));
        params.put("subType", String.valueOf(payment));
        openVelrodorPage(context, "user", "order", params);
    }

    /**
     * 打开用户中心
     *
     * @param context {@link Context}
     * @param loginFirst 当用户不存在时是否优先打开登录页
     */
    public static void openUserCenter(Context context, boolean loginFirst) {
        // With no user and loginFirst set, the login page opens instead. With no user and
        // loginFirst unset, the user center still opens, with an empty sUid and token.
        UserInfo2 userInfo2 = UserManager.getUserInfo(context);
        String sUid = "";
        String token = "";
        if (userInfo2 != null) {
            sUid = userInfo2.getUid();
            // Only the first entry of the token array is sent.
            token = userInfo2.getUidTokenAndSign()[0];
        } else {
            if (loginFirst) {
                openLogin(context);
                return;
            }
        }

        String uri = Uri.parse(DefaultValues.USER_CENTER_URL).buildUpon()
                .appendQueryParameter("sUid", sUid)
                .appendQueryParameter("token", token).toString();
        UrlSchemeUtils.openUrl(context, uri);
    }

    /**
     * 打开主力运作列表页
     * @param context {@link Context}
     */
    public static void openMainOperateList(Context context) {
        openVelrodorPage(context, "mainoperate", "list", null);
    }

    /**
     * 打开涨停页
     * @param context {@link Context}
     */
    public static void openCatchMain(Context context,String tab,String classify) {
        Map<String, String> params = new HashMap<>();
        params.put("tab", tab);
        params.put("subTab" ,classify);
        openVelrodorPage(context, "catch", "main", params);
    }

    /**
     * 打开涨停-监控
     * @param context {@link Context}
     */
    public static void openCatchWatch(Context context,String type) {
        Map<String, String> params = new HashMap<>();
        // With an empty type, no tab is sent.
        if (!TextUtils.isEmpty(type)) {
            params.put("tab", type);
        }
        openVelrodorPage(context, "catch", "watch", params);
    }

    /**
     * 打开首页
     *
     * @param context {@link Context}
     */
    public static void openMainPage(Context context) {
        openVelrodorPage(context, "main", "page", null);
    }

    /**
     * 打开赚钱效应页
     *
     * @param context {@link Context}
     */
    public static void openEarnEffect(Context context) {
        openVelrodorPage(context, "market", "earneffect", null);
    }

    /**
     * 打开市场主页
     *
     * @param context {@link Context}
     * @param type    tabId
     */
    public static void openMarketMain(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        openVelrodorPage(context, "market", "main", params);
    }

    /**
     * 打开市场主页
     *
     * @param context {@link Context}
     * @param type    tabId
     * @param subtype 子tabId
     */
    public static void openMarketMainSub(Context context, String type, String subtype) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("subtype", subtype);
        openVelrodorPage(context, "market", "main", params);
    }

    /**
     * 打开热门股票
     *
     * @param context   {@link Context}
     */
    public static void openHotStock(Context context) {
        openVelrodorPage(context, "market", "hotstock", null);
    }


    /**
     * 打开市场资讯
     *
     * @param context {@link Context}
     */
    public static void openMarketInfo(Context context) {
        openVelrodorPage(context, "marketinfo", "main", null);
    }

    /**
     * 打开市场记录页
     *
     * @param context {@link Context}
     * @param type    tabId
     */
    public static void openMarketRecord(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        openVelrodorPage(context, "market", "record", params);
    }

    /**
     * 打开市场资讯排榜页面
     *
     * @param context {@link Context}
     */
    public static void openMarketRankList(Context context) {
        openVelrodorPage(context, "marketinfo", "ranklist", null);
    }

    /**
     * 打开股票备注
     *
     * @param context {@link Context}
     */
    public static void openMarketRemark(Context context, int sectCode, String stockCode, String title) {
        // An empty stock code opens nothing. The name is sent even when empty.
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(sectCode));
        params.put("code", stockCode);
        params.put("name", title);
        openVelrodorPage(context, "market", "remark", params);
    }

    /**
     * 打开搜索页
     *
     * @param context {@link Context}
     */
    public static void openMarketSearch(Context context) {
        openVelrodorPage(context, "market", "search", null);
    }

    /**
     * 打开市场资讯页
     *
     * @param context {@link Context}
     * @param type    tabId
     */
    public static void openMarketNews(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        openVelrodorPage(context, "market", "news", params);
    }

    /**
     * 打开我的页面
     *
     * @param context {@link Context}
     */
    public static void openMineMain(Context context) {
        openVelrodorPage(context, "mine", "main", null);
    }

    /**
     * 打开消息主界面
     *
     * @param context {@link Context}
     */
    public static void openMessageMain(Context context) {
        openVelrodorPage(context, "message", "main", null);
    }

    /**
     * 打开消息设置页
     *
     * @param context {@link Context}
     */
    public static void openMessageSettings(Context context) {
        openVelrodorPage(context, "message", "settings", null);
    }

    /**
     * 打开分享页
     *
     * @param context {@link Context}
     */
    public static void openShareFakePage(Context context, String code, String codeName, int setCode,
                                         int tradeDate, int tradeTime, int type, boolean newTheme) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("name", codeName);
        params.put("setCode", "" + setCode);
        params.put("tradeDate", "" + tradeDate);
        params.put("tradeTime", "" + tradeTime);
        params.put("type", "" + type);
        // Only the literal "newTheme" or "nowTheme" is ever sent.
        params.put("isNewDigTheme", newTheme ? "newTheme" : "nowTheme");
        openVelrodorPage(context, "share", "fakepage", params);
    }

    /**
     * 打开消息列表
     *
     * @param context {@link Context}
     * @param type    消息列表过滤消息类型
     * @param title   消息子类型
     */
    public static void openMessageList(Context context, int type, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("subType", title);
        openVelrodorPage(context, "message", "list", params);
    }

    /**
     * 打开设置页
     *
     * @param context {@link Context}
     */
    public static void openSettings(Context context) {
        openVelrodorPage(context, "settings", "main", null);
    }

    /**
     * 打开题材罗盘
     *
     * @param context {@link Context}
     */
    public static void openThemeWheel(Context context) {
        openVelrodorPage(context, "theme", "wheel", null);
    }

    /**
     * 打开题材人物
     *
     * @param context {@link Context}
     */
    public static void openThemePersona(Context context, int setCode, String code, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("code", code);
        params.put("name", name);
        openVelrodorPage(context, "theme", "persona", params);
    }

    /**
     * 打开题材排行
     *
     * @param context {@link Context}
     */
    public static void openThemeRank(Context context, String code, String name, int date) {
        // Passes -1 so no column parameter is sent.
        openThemeRankDetail(context, code, name, date, -1);
    }

    /**
     * A column of -1 means the column parameter is left out.
     */
    public static void openThemeRankDetail(Context context, String code, String name, int date, int column) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("name", name);
        if (column != -1) {
            params.put("column", String.valueOf(column));
        }
        params.put("date", String.valueOf(date));
        openVelrodorPage(context, "theme", "rank", params);
    }

    /**
     * 显示浮窗小人
     *
     * @param context    {@link Context}
     * @param name       直播间名字
     * @param image      直播间图标
     * @param url        点击小人显示的H5页面
     * @param liveEndSec 结束直播的时间戳
     */
    public static void showLiveBall(Context context, String name, String image, String url, long liveEndSec) {
        // setPackage limits the intent to services in this app. startService can throw, for
        // example when the app may not start a service from the background. The exception is
        // ignored, so the caller goes on without the floating window.
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_SHOW_LIVE_BALL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("url", url);
        intent.putExtra("endTime", liveEndSec);
        try {
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 隐藏浮窗小人
     *
     * @param context {@link Context}
     */
    public static void stopLiveBall(Context context) {
        // Same package restriction and ignored startService failure as showLiveBall.
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_STOP_LIVE_BALL");
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 播放浮窗视频
     *
     * @param context    {@link Context}
     * @param name       页面链接
     * @param videoUrl   视频链接
     * @param timeSec    开始时间
     * @param liveEndSec 结束时间
     */
    public static void playWindowVideo(Context context, String name, String videoUrl, int timeSec, long liveEndSec) {
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_PLAY_WINDOW_VIDEO");
        intent.setPackage(context.getPackageName());
        // The name argument is sent under the "url" extra.
        intent.putExtra("url", name);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("startTime", timeSec);
        intent.putExtra("endTime", liveEndSec);
        try {
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 停止浮窗视频播放
     *
     * @param context {@link Context}
     */
    public static void stopWindowVideo(Context context) {
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_STOP_WINDOW_VIDEO");
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 跳转pdf全文H5
     *
     * @param context {@link Context}
     * @param path    pdf链接地址
     */
    public static void openPdf(Context context, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("url", path);
        openVelrodorPage(context, "pdf", "main", params);
    }

    /**
     * Null or empty input gives "". If encoding fails, the raw value is returned. encodeUrlParam
     * returns "" in that case instead. URLEncoder turns a space into "+".
     */
    private static String encodeQueryValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时使用原值
        }
        return value;
    }

    /**
     * 打开小程序
     *
     * @param context  {@link Context}
     * @param userName 小程序原始ID
     * @param path     小程序内页路径
     */
    public static void openWxMiniProgram(Context context, String userName, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("path", path);
        // Tablets send type "2", and all other devices send "0".
        params.put("type", DeviceInfo.isTablet(context) ? "2" : "0");
        openVelrodorPage(context, "wxapp", "mini", params);
    }

    /**
     * 打开题材个股详情小程序
     *
     * @param context   {@link Context}
     * @param setCode   市场代码
     * @param stockCode 股票代码
     * @param stockName 股票名称
     */
    public static void openThemeDetailMiniProgram(Context context, int setCode, String stockCode, String stockName) {
        // The path is built without encoding. openVelrodorPage encodes it once as the value of the
        // path parameter.
        openWxMiniProgram(context, "YOUR_MINI_PROGRAM_ID", buildThemeDetailPath(setCode, stockCode, stockName));
    }

    /**
     * Plain prefix concatenation with no encoding.
     */
    public static String buildAppUrl(String path) {
        return DefaultValues.APP_SCHEME_PREFIX + path;
    }

    public static String buildAdvisorMainUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("velrodor");
        builder.authority("advisor");
        builder.path("main");
        return builder.toString();
    }

    /**
     * The title parameter is added only when chatGroupId is non-empty, as in openAdvisorChat.
     */
    public static String buildAdvisorChatUrl(int chatType, String targetId, String groundId, String chatGroupId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("velrodor");
        builder.authority("advisor");
        builder.path("chat");
        builder.appendQueryParameter("type", String.valueOf(chatType));
        builder.appendQueryParameter("targetId", targetId);
        builder.appendQueryParameter("groupId", groundId);
        if (!TextUtils.isEmpty(chatGroupId)) {
            builder.appendQueryParameter("title", chatGroupId);
        }
        return builder.toString();
    }

    public static String buildAdvisorDetailUrl(String key, String value, String isFocus) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("velrodor");
        builder.authority("advisor");
        builder.path("detail");
        // The caller chooses the parameter name as well as its value.
        builder.appendQueryParameter(key, value);
        if (!TextUtils.isEmpty(isFocus)) {
            builder.appendQueryParameter("tab", isFocus);
        }
        return builder.toString();
    }

    /**
     * 打开涨停复盘
     *
     * @param context       {@link Context}
     * @param themeCode     题材代码
     */
    public static void openSurgeDecode(Context context, String themeCode) {
        Map<String, String> params = new HashMap<>();
        // With an empty theme code, the page opens with no query.
        if (!TextUtils.isEmpty(themeCode)) {
            params.put("themecode", themeCode);
        }
        openVelrodorPage(context, "surgedecode", "main", params);
    }

    /**
     * 打开个股页
     *
     * @param context {@link Context}
     * @param setCode Set Code
     * @param code    股票代码
     */
    public static void openStockInfo(Context context, int setCode, String code) {
        openStockWithTrend(context, setCode, code, "", "");
    }

    /**
     * 打开个股页
     *  @param context {@link Context}
     * @param setCode Set Code
     * @param code    股票代码
     * @param tab     打开tab
     * @param trend
     */
    public static void openStockWithTrend(Context context, int setCode, String code, String tab, String trend) {
        // An empty code opens nothing. Otherwise the single stock becomes one-element lists with
        // current 0.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        List<Integer> setCodes = new ArrayList<>(1);
        setCodes.add(setCode);
        List<String> codeList = new ArrayList<>(1);
        codeList.add(code);
        openStockListPage(context, setCodes, codeList, 0, tab, trend);
    }

    /**
     * 打开个股页，可以左右切换
     *
     * @param context  {@link Context}
     * @param setCodes Set Codes
     * @param codes    股票代码列表
     * @param current  打开的是第几个
     * @param tab      打开tab
     * @param trend
     */
    public static void openStockListPage(Context context, List<Integer> setCodes, List<String> codes, int current, String tab, String trend) {
        // If either list is null, nothing opens. Each list is joined with "_" on its own. For
        // example, setCodes [1, 0] and codes ["600000", "000001"] give setcode=1_0 and
        // code=600000_000001. Empty lists give empty values.
        if (setCodes == null || codes == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));

        StringBuilder sc = new StringBuilder();
        for (Integer c : setCodes) {
            if (sc.length() > 0) {
                sc.append("_");
            }
            sc.append(c);
        }
        params.put("setcode", sc.toString());
        // Clears the builder so the code list starts empty. Without this, the codes would be
        // appended after the set codes.
        sc.setLength(0);
        for (String c : codes) {
            if (sc.length() > 0) {
                sc.append("_");
            }
            sc.append(c);
        }
        params.put("code", sc.toString());

        if (!TextUtils.isEmpty(tab)) {
            params.put("tab", tab);
        }
        if (!TextUtils.isEmpty(trend)) {
            params.put("trend", trend);
        }
        openVelrodorPage(context, "market", "stock", params);
    }

    /**
     * 构建生成二维码链接的请求
     *
     * @param context {@link Context}
     */
    public static HttpRequest requestWxQrCode(Context context) {

        // Any failure while building or posting the request is logged, and the method returns
        // null. Callers must handle a null response.
        try {
            JSONObject params = new JSONObject();
            params.put("appId", "YOUR_WX_APP_ID");
            params.put("path", "pages/index/index");
            UserInfo2 userInfo2 = UserManager.getUserInfo(context);
            // id is the current time in milliseconds, so each request carries a new value. upid is
            // empty when no user is logged in.
            params.put("query", "business=gnn_gnfxshy&id=" + System.currentTimeMillis() + "&type=appshare&upid=" + ((userInfo2 == null) ? "" : userInfo2.userName));
            // The parameters go as a JSON body (the taf http package has no JSON body class).
            final byte[] json = params.toString().getBytes("UTF-8");
            return HttpRequest.post("https://weapp.example/weeduapi/wxaurl/generateLinkUrlNew", new RequestBody() {
                @Override
                public void writeTo(OutputStream out) throws IOException {
                    out.write(json);
                }

                @Override
                public String contentType() {
                    return "application/json; charset=utf-8";
                }
            });
        } catch (Exception e) {
            AppLog.error("生成二维码请求地址出错 : " + e.getMessage());
        }
        return null;
    }

    /**
     * 跳转带签名的网站
     *
     * @param context {@link Context}
     */
    public static void openWebsiteWithSign(Context context) {
        // Nothing opens when no user is logged in. The upId is encrypted and the ciphertext is
        // signed with the same key string. Line breaks are removed from the signature.
        UserInfo2 userInfo2 = UserManager.getUserInfo(context);
        if (userInfo2 == null) {
            return;
        }
        StringCipher cipher = new StringCipher("SIGN_KEY");
        String content = cipher.encrypt(userInfo2.userName);
        String sign = Md5Util.sign("SIGN_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");
        // Both values are URL-encoded only after the signature is computed, so the signature
        // covers the raw ciphertext.
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        Uri.Builder builder = Uri.parse(DefaultValues.WEBSITE_URL).buildUpon();
        builder.appendQueryParameter("content", content);
        builder.appendQueryParameter("sign", sign);
        builder.appendQueryParameter("clientId", "UPWEBSITE");
        builder.appendQueryParameter("apptype", AppConfig.getAppType(context));
        UrlSchemeUtils.openUrl(context, builder.toString());
    }

    /**
     * 打开带tab参数的活动页
     *
     * @param context {@link Context}
     * @param tabIndex 打开的tab
     */
    public static void openTqlqPage(Context context, String tabIndex) {
        UrlSchemeUtils.openUrl(context, buildTqlqUrl(tabIndex));

    }

    /**
     * 打开线索详情
     *
     * @param context  {@link Context}
     * @param id       线索Id
     * @param moreIds  更多线索Id
     * @param clueType 线索类型
     */
    public static void openClueDetail(Context context, long id, long[] moreIds, int clueType) {
        Uri.Builder builder = Uri.parse(DefaultValues.CLUE_DETAIL_URL).buildUpon()
                .appendQueryParameter("id", String.valueOf(id));
        // moreIds is added only when it has at least one entry. For example, [11, 12, 13] is sent
        // as "11|12|13", with no separator after the last id.
        if (moreIds != null && moreIds.length > 0) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < moreIds.length; i++) {
                ids.append(moreIds[i]);
                if (i != moreIds.length - 1) {
                    ids.append('|');
                }
            }
            builder.appendQueryParameter("moreIds", ids.toString());
        }
        builder.appendQueryParameter("iClueType", String.valueOf(clueType));
        UrlSchemeUtils.openUrl(context, builder.toString());
    }

    /**
     * 获取个股详情小程序路径
     *
     * @param stockCode 股票代码
     * @param marketType  市场代码
     * @param stockName 股票名称
     * @return 个股详情路径
     */
    public static String buildStockDetailPath(Context context, String stockName, int marketType, String stockCode, long usid) {
        return "/pages/mystock/components/stockDetail?marketCode=" + marketType + "&groupid=0" +
                buildShareParams(context, stockName, stockCode, usid);
    }

    /**
     * 获取线索题材小程序返回需要的参数
     *
     * @param stockName  股票名称
     * @param marketType 市场代码
     * @param stockCode  股票代码
     * @return 线索题材分享参数
     */
    public static String buildClueThemePath(Context context, long clueId, int clueType, String stockName, int marketType, String stockCode, long usid) {
        return "/pages/theme/pages/clueThemeInfo/clueThemeInfo?clueId=" + clueId + "&iClueType=" + clueType
                + "&marketCode=" + marketType + buildShareParams(context, stockName, stockCode, usid);
    }

    /**
     * 获取线索个股小程序返回需要的参数
     *
     * @param stockName  股票名称
     * @param marketType 市场代码
     * @param stockCode  股票代码
     * @return 线索个股分享参数
     */
    public static String buildClueStockPath(Context context, long clueId, int clueType, String stockName, int marketType, String stockCode, long usid) {
        return "/pages/theme/pages/clueStockInfo/clueStockInfo?clueId=" + clueId + "&iClueType=" + clueType
                + "&marketCode=" + marketType + buildShareParams(context, stockName, stockCode, usid);
    }

    /**
     * 获取题材H5页面的小程序路径
     *
     * @param bizId 分享id
     * @return 小程序路径
     */
    public static String buildThemeRotiPath(Context context, long bizId) {
        // The url value is already percent-encoded, so its own "?" and "=" stay inside that value.
        // The share parameters that follow belong to the outer path.
        return "/pages/common/H5WebView?type=url&url=https%3A%2F%2Ftheme.example%2FHome%3Ftype%3Dxcx"
                + buildTcbShareParams(context, bizId);
    }

    /**
     * 获取题材个股单页小程序返回需要的参数
     *
     * @param stockName 股票名称
     * @param setCode  市场代码
     * @param stockCode 股票代码
     * @return 题材个股分享参数
     */
    public static String buildThemeSinglePath(Context context, String stockName, int setCode, String stockCode, long usid) {
        return "/pages/theme/pages/themeSingle/index?shtSetcode=" + setCode + buildShareParams(context, stockName, stockCode, usid);
    }

    /**
     * 获取themeSwdt小程序路径
     *
     * @param stockName 股票名称
     * @param setCode  市场代码
     * @param stockCode 股票代码
     * @return 题材个股分享参数
     */
    public static String buildThemeSwdtPath(Context context, String stockName, int setCode, String stockCode, long usid) {
        return "/pages/theme/pages/themeSwdt/index?stockName=" + encodeUrlParam(stockName) + "&stockCode=" + stockCode
                + "&marketCode=" + setCode + buildTcbShareParams(context, usid);
    }

    /**
     * 获取题材个股小程序返回需要的参数
     *
     * @param setCode  市场代码
     * @param stockCode 股票代码
     * @param stockName    股票名称
     * @return 题材小程序分享参数
     */
    public static String buildThemeDetailPath(int setCode, String stockCode, String stockName) {
        // Values are concatenated as they are. None is URL-encoded here.
        return "/pages/theme/page/themeSingleDetail/index?marketCode=" + setCode + "&stockCode=" + stockCode + "&stockName=" + stockName + "&groupid=0";
    }

    /**
     * 获取分享参数
     *
     * @param stockName 股票名称
     * @param stockCode  股票代码
     * @param usid       分享id
     * @return 分享链接需要的参数
     */
    public static String buildShareParams(Context context, String stockName, String stockCode, long usid) {

        UserInfo2 userInfo2 = UserManager.getUserInfo(context);
        // Returns a fragment that starts with "&", so it must follow a query already opened with
        // "?". stockName and upId are encoded, stockCode is not. With no user logged in,
        // shareUserName is empty.
        return "&stockName=" + encodeUrlParam(stockName) + "&stockCode=" + stockCode + "&id=" + usid + "&shareUserName=" + encodeUrlParam(userInfo2 == null ? "" : userInfo2.userName);
    }

    public static String buildTcbShareParams(Context context, long bizId) {
        UserInfo2 userInfo2 = UserManager.getUserInfo(context);
        // Also a fragment that starts with "&". business is fixed, and upid is empty with no user
        // logged in.
        return "&business=tcbfxtp&id=" + bizId + "&upid=" + encodeUrlParam(userInfo2 == null ? "" : userInfo2.userName);
    }

    /**
     * 获取个股分享H5的小程序路径
     *
     * @param setCode   市场代码
     * @param stockCode  股票代码
     * @return 分享链接
     */
    public static String buildShareH5Path(Context context, int setCode, String stockCode, long usid) {
        // The whole share URL is encoded as one value so its "?" and "&" do not split the outer
        // query. For example, code 600000 and market 1 give
        // STOCK_SHARE_URL?code=600000&market=1&date=0 before encoding.
        return "pages/common/H5WebView?type=url&url=" + encodeUrlParam(buildStockShareUrl(stockCode, setCode, 0)) + buildTcbShareParams(context, usid);
    }


    /**
     * 获取打开小程序的链接
     *
     * @param setCode  小程序原始ID
     * @param stockCode 小程序内页路径
     * @return 打开小程序的链接
     */
    public static String buildWxAppMiniUrl(Context context, String setCode, String stockCode) {
        // Builds the same URI that openWxMiniProgram opens. setCode is sent as userName and
        // stockCode as path.
        return new Uri.Builder()
                .scheme("velrodor")
                .authority("wxapp")
                .path("mini")
                .appendQueryParameter("userName", setCode)
                .appendQueryParameter("path", stockCode)
                .appendQueryParameter("type", DeviceInfo.isTablet(context) ? "2" : "0")
                .toString();
    }

    /**
     * 获取分享链接
     *
     * @param stockCode 股票代码
     * @param setCode   市场代码
     * @param usid      日期
     * @return 分享链接
     */
    public static String buildStockShareUrl(String stockCode, int setCode, int usid) {
        // usid is sent as the date parameter. No value is encoded.
        return DefaultValues.STOCK_SHARE_URL + "?code=" + stockCode + "&market=" + setCode + "&date=" + usid;
    }


    /**
     * 策略列表
     *
     * @param groupId 自选分组ID
     * @return 策略列表界面地址
     */
    public static String buildStrategyListUrl(String groupId) {
        // An empty groupId gives "groupid=" with no value.
        return DefaultValues.API_HOST + "/group/strategy/list?groupid=" + encodeQueryValue(groupId);
    }

    /**
     * 金股池首页
     *
     * @param groupId 自选分组ID
     * @return 金股池界面地址
     */
    public static String buildGoldenPoolUrl(Context context, String groupId) {
        String path = DefaultValues.API_HOST + "/group/golden/pool?groupid=" + encodeQueryValue(groupId);
        // Appended with "&" because groupid has already opened the query.
        path += "&versionid=" + AppProcessUtils.getVersionCode(context);
        return path;
    }

    /**
     * 研报列表
     *
     * @param groupId 自选分组ID
     * @return 研报列表界面地址
     */
    public static String buildReportListUrl(String groupId) {
        return DefaultValues.API_HOST + "/group/report/list?groupid=" + encodeQueryValue(groupId);
    }

    /**
     * 调研列表
     *
     * @param groupId 自选分组ID
     * @return 调研列表界面地址
     */
    public static String buildResearchListUrl(String groupId) {
        return DefaultValues.API_HOST + "/group/research/list?groupid=" + encodeQueryValue(groupId);
    }

    /**
     * 观点详情
     *
     * @param id     观点Id
     * @param userId 用户Id
     * @return 观点详情界面地址
     */
    public static String buildViewDetailUrl(String id, String userId) {
        // The id is encoded into the file name of the path. userid starts the query with "?" only
        // when it is present.
        String path = DefaultValues.API_HOST + "/view/detail-" + encodeQueryValue(id) + ".html";
        if (!TextUtils.isEmpty(userId)) {
            path += "?userid=" + encodeQueryValue(userId);
        }
        return path;
    }

    /**
     * 提示详情
     *
     * @param id  提示Id
     * @param userId  用户Id
     * @return 提示详情界面地址
     */
    public static String buildTipDetailUrl(String id, String userId) {
        String path = DefaultValues.API_HOST + "/tips/detail?tipid=" + encodeQueryValue(id);
        if (!TextUtils.isEmpty(userId)) {
            // Uses "&" because tipid has already opened the query.
            path += "&userid=" + encodeQueryValue(userId);
        }
        return path;
    }

    /**
     * 编码url中的参数值
     *
     * @param paramValue  参数值
     * @return 编码后的参数值
     */
    public static String encodeUrlParam(String paramValue) {
        // Null or empty input gives "". For example, "A B&C" becomes "A+B%26C". If encoding fails,
        // the result is "".
        String result = "";
        try {
            result = URLEncoder.encode(TextUtils.isEmpty(paramValue)?"":paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时返回空串
        }

        return result;
    }

    private static void openVelrodorPage(Context context, String type, String name, Map<String, String> params) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String str = name;
        if (TextUtils.isEmpty(str)) {
            str = "main";
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("velrodor");
        builder.authority(type);
        builder.path(str);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Uri.Builder encodes each key and value here, so callers put raw values into the
                // map.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        UrlSchemeUtils.openUri(context, builder.build());
    }

    // ---- the names the callers use for the routes above ----

    public static void startLogin(Context context) {
        openLogin(context);
    }

    public static void gotoLogin(Context context) {
        openLogin(context);
    }

    public static void gotoUserLogin(Context context) {
        openLogin(context);
    }

    public static void navigateToLogin(Context context) {
        openLogin(context);
    }

    public static void startStockDetail(Context context, int setCode, String code) {
        openStockInfo(context, setCode, code);
    }

    public static void startStockActivity(Context context, int setCode, String code) {
        openStockInfo(context, setCode, code);
    }

    public static void navigateToStockDetail(Context context, int setCode, String code) {
        openStockInfo(context, setCode, code);
    }

    public static void navigateToStock(Context context, int setCode, String code) {
        openStockInfo(context, setCode, code);
    }

    /**
     * The features that need a bound account lead to the binding page.
     */
    public static void startFeatureGuide(Context context) {
        openUserBind(context);
    }

    /**
     * The page where the rights are bought, opened at the tab of the source asking.
     */
    public static void openAuthPage(Context context, String source) {
        openTqlqPage(context, source);
    }

    /**
     * The upgrade (purchase) page of the VIP center.
     */
    public static void openUpgradePage(Context context) {
        UrlSchemeUtils.openUrl(context, DefaultValues.VIP_URL);
    }

    /**
     * The default purchase page for a source (its tab of the activity page), given where no
     * configured page exists.
     */
    public static String getSourceParam(String source) {
        return buildTqlqUrl(source);
    }

    public static String getSource(String source) {
        return buildTqlqUrl(source);
    }

    public static String buildUrl(String source) {
        return buildTqlqUrl(source);
    }

    public static String buildAuthUrl(String source) {
        return buildTqlqUrl(source);
    }

    public static void startThemeDetail(Context context, long id, long[] moreIds, int clueType) {
        openClueDetail(context, id, moreIds, clueType);
    }

    public static void navigateToClue(Context context, long id, long[] moreIds, int clueType) {
        openClueDetail(context, id, moreIds, clueType);
    }

    /**
     * The clues' record (ranking) page.
     */
    public static void startClueRank(Context context) {
        openVelrodorPage(context, "clue", "rank", null);
    }

    /**
     * A record list page by its type ("qsqrhis", "zlcpzjb", ...).
     */
    public static void openPage(Context context, String type) {
        openMarketRecord(context, type);
    }

    public static void navigate(Context context, String type) {
        openMarketRecord(context, type);
    }

    public static void navigateToHotStockList(Context context) {
        openHotStock(context);
    }

    public static void openWxMiniTheme(Context context, int setCode, String stockCode, String stockName) {
        openThemeDetailMiniProgram(context, setCode, stockCode, stockName);
    }

    public static String getThemeClueSharePath(Context context, long clueId, int clueType, String stockName, int marketType, String stockCode, long usid) {
        return buildClueThemePath(context, clueId, clueType, stockName, marketType, stockCode, usid);
    }

    public static String getStockClueSharePath(Context context, long clueId, int clueType, String stockName, int marketType, String stockCode, long usid) {
        return buildClueStockPath(context, clueId, clueType, stockName, marketType, stockCode, usid);
    }

    public static String buildThemeWebPath(Context context, long bizId) {
        return buildThemeRotiPath(context, bizId);
    }

    /**
     * A theme (block) opens as the stock page of its code in market 1, as the BKXQ links do.
     */
    public static String buildThemeUrl(String code) {
        return "velrodor://market/stock?setcode=1&code=" + code;
    }

    public static String buildStockUrl(Context context, int setCode, String stockName, String stockCode, long usid) {
        return buildStockDetailPath(context, stockName, setCode, stockCode, usid);
    }

    public static String buildMiniProgramUrl(Context context, String userName, String path) {
        return buildWxAppMiniUrl(context, userName, path);
    }
}
