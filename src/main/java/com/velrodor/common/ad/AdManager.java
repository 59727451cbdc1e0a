/*
 * Fetches ad data for a position over HTTP, parses it into UPADResponse and UPADMaterial objects,
 * and reports exposures and clicks back to the server. init must run first: it fills the static
 * position ids from string resources and sets the platform code that every request and report
 * carries. request builds the query, and sendAdRequest records a CacheEntry per position before
 * sending. The response callback clears the in-flight mark, drops the entry on HTTP 200, parses
 * the body and posts the result to the listener on the main thread. Entries that did not get a 200
 * stay in the map, and a connectivity broadcast resends them once the network is back.
 */
package com.velrodor.common.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.HttpSender;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.R;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口管理类
 *
 */
public class AdManager {
    private Context appContext;
    private BroadcastReceiver connectivityReceiver;
    private Handler mainHandler;
    /**
     * One entry per position, holding the built request so it can be resent; a new request for a
     * position replaces the old entry.
     */
    private ConcurrentHashMap<String, CacheEntry> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Null until init runs; sent as the platform value in every request and report.
     */
    private static String platformCode;

    private static AdManager instance;

    /**
     * Position ids filled by init; parseMaterial compares positions against hqHkText, hqUsText and
     * hqFutureText.
     */
    public static String splashImage;
    public static String homeBannerImage;
    public static String homePopGiftBag;
    public static String homePopImage;
    public static String homeMailImage;
    public static String homeAdText;
    public static String hqIndustryText;
    public static String hqConceptText;
    public static String hqHkText;
    public static String hqUsText;
    public static String hqFutureText;
    public static String stockAskText;
    public static String stockFutureAskText;
    public static String homeRobotText;
    public static String marketRobotText;
    public static String mineText;
    public static String optionalText;
    public static String marketText;
    public static String utgTradeImage;
    public static String utgStreamerImage;
    public static String teachSplashImage;
    public static String teachHomeImage;
    public static String utgSplashImage;
    public static String utgHomeImage;
    public static String utgMessageImage;
    public static String utgMainTabImage;
    public static String teachHomeIndexImage;
    public static String teachMainTabImage;
    public static String utgMarketFloatImage;
    public static String utgStockMarqueeText;

    public static String optionalTipKey = "add_optional_tip";

    public static void init(Context context) {
        boolean isHwChannel;
        // A failure reading the channel falls back to the non-Huawei values rather than aborting
        // init.
        try {
            isHwChannel = AppConfig.isHuaweiChannel(TAFManager.getOriginChannel(context));
        } catch (Exception e) {
            isHwChannel = false;
            e.printStackTrace();
        }
        try {
            // One of three fixed codes chosen by the app-variant checks; the UTG check wins if
            // both checks are true.
            platformCode = AppConfig.isUTGApp(context) ? "27" : AppConfig.isUTeachApp(context) ? "31" : "4";

            // The test flag switches every position id to its _test resource, so keep the two
            // branches in step, since a field missing from one stays null in that mode.
            if (SecretConfig.advertisementTestEnv) {
                mineText = context.getString(R.string.up_common_ad_mine_text_test);
                hqIndustryText = context.getString(R.string.up_common_ad_hq_industry_text_test);
                hqConceptText = context.getString(R.string.up_common_ad_hq_concept_text_test);
                stockAskText = context.getString(R.string.up_common_ad_stock_ask_text_test);
                stockFutureAskText = context.getString(R.string.up_common_ad_stock_future_ask_text_test);
                splashImage = context.getString(R.string.up_common_ad_splash_image_test);
                homeBannerImage = context.getString(R.string.up_common_ad_home_banner_image_test);
                // On the Huawei channel the gift-bag position is a fixed id instead of the
                // resource value, in both modes.
                homePopGiftBag = isHwChannel ? "498" : context.getString(R.string.up_common_ad_home_pop_gift_bag_test);
                homePopImage = context.getString(R.string.up_common_ad_home_pop_image_test);
                homeMailImage = context.getString(R.string.up_common_ad_home_mail_image_test);
                homeAdText = context.getString(R.string.up_common_ad_home_ad_text_test);
                hqHkText = context.getString(R.string.up_common_ad_hq_hk_text_test);
                hqUsText = context.getString(R.string.up_common_ad_hq_us_text_test);
                hqFutureText = context.getString(R.string.up_common_ad_hq_future_text_test);
                homeRobotText = context.getString(R.string.up_common_ad_home_robot_text_test);
                marketRobotText = context.getString(R.string.up_common_ad_market_robot_text_test);
                optionalText = context.getString(AppConfig.isUTGApp(context) ? R.string.up_common_ad_utg_optional_text_test : R.string.up_common_ad_optional_text_test);
                marketText = context.getString(AppConfig.isUTGApp(context) ? R.string.up_common_ad_utg_market_text_test : R.string.up_common_ad_market_text_test);
                utgTradeImage = context.getString(R.string.up_common_ad_utg_trade_image_test);
                utgStreamerImage = context.getString(R.string.up_common_ad_utg_streamer_image_test);
                teachSplashImage = context.getString(R.string.up_common_ad_teach_splash_image_test);
                teachHomeImage = context.getString(R.string.up_common_ad_teach_home_image_test);
                utgSplashImage = context.getString(R.string.up_common_ad_utg_splash_image_test);
                utgHomeImage = context.getString(R.string.up_common_ad_utg_home_image_test);
                utgMessageImage = context.getString(R.string.up_common_ad_utg_message_image_test);
                utgMainTabImage = context.getString(R.string.up_common_ad_utg_main_tab_image_test);
                teachHomeIndexImage = context.getString(R.string.up_common_ad_teach_home_index_image_test);
                teachMainTabImage = context.getString(R.string.up_common_ad_teach_main_tab_image_test);
                utgMarketFloatImage = context.getString(R.string.up_common_ad_utg_market_float_image_test);
                utgStockMarqueeText = context.getString(R.string.up_common_ad_utg_stock_marquee_text_test);
            } else {
                mineText = context.getString(R.string.up_common_ad_mine_text);
                hqIndustryText = context.getString(R.string.up_common_ad_hq_industry_text);
                hqConceptText = context.getString(R.string.up_common_ad_hq_concept_text);
                stockAskText = context.getString(R.string.up_common_ad_stock_ask_text);
                stockFutureAskText = context.getString(R.string.up_common_ad_stock_future_ask_text);
                splashImage = context.getString(R.string.up_common_ad_splash_image);
                homeBannerImage = context.getString(R.string.up_common_ad_home_banner_image);
                homePopGiftBag = isHwChannel ? "500" : context.getString(R.string.up_common_ad_home_pop_gift_bag);
                homePopImage = context.getString(R.string.up_common_ad_home_pop_image);
                homeMailImage = context.getString(R.string.up_common_ad_home_mail_image);
                homeAdText = context.getString(R.string.up_common_ad_home_ad_text);
                hqHkText = context.getString(R.string.up_common_ad_hq_hk_text);
                hqUsText = context.getString(R.string.up_common_ad_hq_us_text);
                hqFutureText = context.getString(R.string.up_common_ad_hq_future_text);
                homeRobotText = context.getString(R.string.up_common_ad_home_robot_text);
                marketRobotText = context.getString(R.string.up_common_ad_market_robot_text);
                optionalText = context.getString(AppConfig.isUTGApp(context) ? R.string.up_common_ad_utg_optional_text : R.string.up_common_ad_optional_text);
                marketText = context.getString(AppConfig.isUTGApp(context) ? R.string.up_common_ad_utg_market_text : R.string.up_common_ad_market_text);
                utgTradeImage = context.getString(R.string.up_common_ad_utg_trade_image);
                utgStreamerImage = context.getString(R.string.up_common_ad_utg_streamer_image);
                teachSplashImage = context.getString(R.string.up_common_ad_teach_splash_image);
                teachHomeImage = context.getString(R.string.up_common_ad_teach_home_image);
                utgSplashImage = context.getString(R.string.up_common_ad_utg_splash_image);
                utgHomeImage = context.getString(R.string.up_common_ad_utg_home_image);
                utgMessageImage = context.getString(R.string.up_common_ad_utg_message_image);
                utgMainTabImage = context.getString(R.string.up_common_ad_utg_main_tab_image);
                teachHomeIndexImage = context.getString(R.string.up_common_ad_teach_home_index_image);
                teachMainTabImage = context.getString(R.string.up_common_ad_teach_main_tab_image);
                utgMarketFloatImage = context.getString(R.string.up_common_ad_utg_market_float_image);
                utgStockMarqueeText = context.getString(R.string.up_common_ad_utg_stock_marquee_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private AdManager(Context context) {
        // The application context is used because the singleton and its receiver live for the
        // whole process; mainHandler is what puts every result on the main thread.
        this.appContext = AppProcessUtils.getAppContext(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        registerConnectivityReceiver(appContext);
    }

    private void registerConnectivityReceiver(final Context context) {
        // Guards against registering the receiver twice.
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    retryPendingRequests(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    private void retryPendingRequests(Context context, Intent intent) {
        // Resends only on a connectivity broadcast, only when something is pending, and only when
        // the network is reachable.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !pendingRequests.isEmpty()
                && NetworkUtil.isNetworkAvailable(context)) {
            Set<Map.Entry<String, CacheEntry>> entrySet = pendingRequests.entrySet();
            // ConcurrentHashMap iteration is weakly consistent, so sendAdRequest may replace the
            // value for the current key while this loop runs.
            for (Iterator<Map.Entry<String, CacheEntry>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, CacheEntry> entry = iterator.next();
                String key = entry.getKey();
                CacheEntry cacheEntry = entry.getValue();
                // An entry whose callback has been cleared has no one to tell, so it is dropped
                // instead of resent.
                if (cacheEntry.listener == null || cacheEntry.listener.get() == null) {
                    iterator.remove();
                    continue;
                }
                // Skips requests still waiting for a response, so the same position is not sent
                // twice at once.
                if (!cacheEntry.inFlight) {
                    sendAdRequest(cacheEntry.request, key, cacheEntry.singleMaterial, cacheEntry.listener);
                }
            }
        }
    }

    /**
     * 广告请求
     *
     * @param position     广告位id
     * @param singleMaterial   是否只解析每个广告的第一个素材
     * @param listener 响应回调
     */
    public void request(String position, boolean singleMaterial, SoftReference<AdCallback> listener) {
        HttpRequest request = HttpRequest.get(ServerUrls.adInfoUrl);
        request.addQueryParameter("platform", platformCode);
        request.addQueryParameter("position", position);
        request.addQueryParameter("userId", currentUserId(appContext));
        request.addQueryParameter("type", "0");
        request.addQueryParameter("guid", TAFManager.getGUIDString(appContext));
        request.addQueryParameter("xua", TAFManager.getXUA(appContext));

        // The built request is kept in the CacheEntry so a retry resends the same query, including
        // the user id and GUID read now.
        sendAdRequest(request, position, singleMaterial, listener);
    }

    private void sendAdRequest(final HttpRequest request, final String position, final boolean singleMaterial, final SoftReference<AdCallback> listener) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // Marked in flight before sending; put replaces any older entry for this position, so a
        // late response for that older entry no longer matches.
        final CacheEntry entry = new CacheEntry(request, listener, singleMaterial, true);
        pendingRequests.put(position, entry);

        HttpSender.send(request, new HttpSender.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                CacheEntry cacheEntry = pendingRequests.get(position);
                // Identity check: only the entry created by this call is touched, so a newer
                // request's entry keeps its own in-flight mark.
                if (cacheEntry == entry) {
                    cacheEntry.inFlight = false;
                }

                // May be null once the soft reference is cleared; notifyListener then does
                // nothing, but the entry bookkeeping above has already run.
                AdCallback callback = listener.get();
                try {
                    // No response counts as failure, and the entry stays pending for the next
                    // connectivity retry.
                    if (response == null) {
                        notifyListener(callback, false, null);
                        return;
                    }
                    boolean success = response.code == 200;
                    // Only a 200 removes the entry; other codes are still parsed and reported with
                    // success false. remove(key, value) leaves a newer entry for the same position
                    // alone.
                    if (success) {
                        pendingRequests.remove(position, entry);
                    }
                    // Can return null even on 200, e.g. for an empty body or no ads key, so
                    // listeners may see success true with a null response.
                    UPADResponse adResponse = parseResponse(response, position, singleMaterial);
                    notifyListener(callback, success, adResponse);
                } catch (Exception e) {
                    notifyListener(callback, false, null);
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyListener(final AdCallback callback, final boolean success, final UPADResponse response) {
        if (callback != null) {
            // Callbacks always run on the main thread, whatever thread HttpSender calls back on.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(success, response);
                }
            });
        }
    }

    private UPADResponse parseResponse(HttpResponse httpResponse, String position, boolean singleMaterial) throws JSONException {
        UPADResponse response = null;
        if (httpResponse.isSuccessful()) {
            String content = httpResponse.string();
            if (!TextUtils.isEmpty(content)) {
                Log.d("AdInfo", content);
                JSONObject obj = new JSONObject(content);
                // A response object exists only when the body has an ads key; otherwise null is
                // returned.
                if (!obj.isNull("ads")) {
                    response = new UPADResponse();
                    response.position = position;
                    response.requestTime = System.currentTimeMillis();
                    JSONArray jsonArray = obj.optJSONArray("ads");
                    String adsPos = position;
                    // Ad-level fields (tag, feature, pri, times, adId) are overwritten per item
                    // and end up holding the last ad's values, while materials from every ad
                    // collect in one list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        response.tag = item.optString("tag");
                        response.feature = item.optString("feature");
                        response.pri = item.optString("pri");
                        response.startTime = item.optLong("startT");
                        response.endTime = item.optLong("endT");
                        // adsPos is not reset per item: an item without positions keeps the id of
                        // the last item that had one, or else the requested position.
                        JSONArray jsonPosAry = item.optJSONArray("positions");
                        if (jsonPosAry != null && jsonPosAry.length() > 0) {
                            JSONObject jsonPosObj = jsonPosAry.optJSONObject(0);
                            if (jsonPosObj != null) {
                                adsPos = jsonPosObj.optString("id");
                            }
                        }
                        response.adId = item.optString("id");
                        JSONArray materials = item.optJSONArray("materials");
                        if (materials == null || materials.length() == 0) {
                            continue;
                        }
                        int matCount = materials.length();
                        for (int j = 0; j < matCount; j++) {
                            try {
                                // With singleMaterial only index 0 of each ad is parsed; e.g.
                                // three materials yield one.
                                if (j > 0 && singleMaterial) {
                                    break;
                                }
                                parseMaterial(response, materials.optJSONObject(j), adsPos, response.adId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return response;
    }

    private void parseMaterial(UPADResponse response, JSONObject obj, String position, String adId) throws JSONException {
        if (obj == null) {
            return;
        }
        UPADMaterial material = new UPADMaterial();
        material.position = position;
        material.adId = adId;
        material.id = obj.optString("id");
        material.tag = obj.optString("tag");
        material.name = obj.optString("name");

        // info carries a JSON document as a string; without it the material is not added.
        String info = obj.optString("info");
        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Removes the two-character sequence backslash-n from the text before parsing.
        info = info.replace("\\n", "");
        JSONObject jsonObj = new JSONObject(info);
        JSONArray jsonArray = jsonObj.optJSONArray("list");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        JSONObject infoItem = jsonArray.optJSONObject(0);
        // When the first list item has a json field, that string is parsed and used in place of
        // the item.
        if (!infoItem.isNull("json")) {
            infoItem = new JSONObject(infoItem.optString("json"));
        }
        if (!infoItem.isNull("pic")) {
            material.image = infoItem.optString("pic");
        }
        // picUrl is read after pic, so it wins when both are present.
        if (!infoItem.isNull("picUrl")) {
            material.image = infoItem.optString("picUrl");
        }
        if (!infoItem.isNull("title")) {
            material.title = infoItem.optString("title");
        }
        if (!infoItem.isNull("content")) {
            material.content = infoItem.optString("content");
        }
        if (!infoItem.isNull("fontBold")) {
            material.bold = infoItem.optBoolean("fontBold");
        }
        if (!infoItem.isNull("fontColor")) {
            material.color = infoItem.optString("fontColor");
        }
        if (!infoItem.isNull("width")) {
            material.width = infoItem.optInt("width");
        }
        if (!infoItem.isNull("height")) {
            material.height = infoItem.optInt("height");
        }
        if (!infoItem.isNull("link")) {
            material.url = infoItem.optString("link");
        }
        // Only for the three hq positions set by init, extra replaces whatever image pic or picUrl
        // gave.
        if (!infoItem.isNull("extra") && (TextUtils.equals(hqHkText, position) || TextUtils.equals(hqUsText, position) || TextUtils.equals(hqFutureText, position))) {
            material.image = infoItem.optString("extra");
        }
        // Reached only when info parsed and its list was non-empty.
        response.materials.add(material);
    }

    /**
     * URL 上报接口
     *
     * @param position     广告位ID
     * @param adId         单一广告id
     * @param materialId   具体某个素材数据，如果多个，请用｜分割
     * @param action       0曝光、1点击
     */
    private void reportAction(String position, String adId, String materialId, int action) {
        HttpRequest request = HttpRequest.get(ServerUrls.adReportUrl);
        request.addQueryParameter("platform", platformCode);
        request.addQueryParameter("position", position);
        request.addQueryParameter("userId", currentUserId(appContext));
        request.addQueryParameter("type", "0");
        request.addQueryParameter("action", String.valueOf(action));
        request.addQueryParameter("adId", adId);
        request.addQueryParameter("material", materialId);
        request.addQueryParameter("guid", TAFManager.getGUIDString(appContext));
        request.addQueryParameter("xua", TAFManager.getXUA(appContext));
        request.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));

        // Sent with a null callback, so the result is not observed.
        HttpSender.send(request, null);
    }

    public void click(UPADMaterial material) {
        if (material != null) {
            reportAction(material.position, material.adId, material.id, 1);
        }
    }

    public void exposure(UPADMaterial material) {
        if (material != null) {
            reportAction(material.position, material.adId, material.id, 0);
        }
    }

    /**
     * Reports all materials in one call with their ids joined by |, e.g. a, b, c become a|b|c;
     * adId is the one parseResponse left on the response, the last ad parsed.
     */
    public void exposure(UPADResponse response) {
        if (response == null || response.materials.isEmpty()) {
            return;
        }
        List<UPADMaterial> materials = response.materials;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < materials.size(); i++) {
            ids.append(materials.get(i).id);
            if (i != materials.size() - 1) {
                ids.append("|");
            }
        }
        reportAction(response.position, response.adId, ids.toString(), 0);
    }

    /**
     * 批量上报多个素材的曝光
     */
    public void exposure(List<UPADMaterial> materials) {
        // Unlike reportAction, every field travels inside a single URL-encoded JSON info
        // parameter.
        HttpRequest request = HttpRequest.get(ServerUrls.adJrUrl);
        request.addQueryParameter("info", buildReportInfo(appContext, materials));
        request.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));

        HttpSender.send(request, null);
    }

    private static String buildReportInfo(Context context, List<UPADMaterial> materials) {
        try {
            JSONObject object = new JSONObject();
            object.put("platform", platformCode);
            object.put("type", "0");
            object.put("userId", currentUserId(context));
            object.put("guid", TAFManager.getGUIDString(context));
            // xua is encoded here and the whole object is encoded again below, so xua ends up
            // encoded twice.
            object.put("xua", urlEncode(TAFManager.getXUA(context)));
            object.put("ads", buildAdsJson(materials));
            return urlEncode(object.toString());
        } catch (JSONException e) {
            // ignore
        }
        // Returned when building the JSON fails.
        return "";
    }

    private static String buildAdsJson(List<UPADMaterial> materials) {
        if (materials == null || materials.isEmpty()) {
            // An empty or null list gives an empty string as the ads value rather than an empty
            // array.
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (UPADMaterial material : materials) {
                JSONObject object = new JSONObject();
                object.put("position", material.position);
                object.put("adId", material.adId);
                // materials is a string wrapping one id in brackets, e.g. id 12 gives [12], not a
                // JSON array.
                object.put("materials", "[" + material.id + "]");
                object.put("action", String.valueOf(0));
                array.put(object);
            }
        } catch (JSONException e) {
            // ignore
        }
        // The array goes in as its string form, so ads is a JSON string inside the outer object.
        return array.toString();
    }

    private static String currentUserId(Context context) {
        UPUser user = UserApi.getUser(context);
        // No logged-in user gives an empty userId.
        return user != null ? urlEncode(user.getUid()) : "";
    }

    private static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean inRequestInterval(UPADResponse response, long interval) {
        long now = System.currentTimeMillis();
        // Uses the absolute difference, so a requestTime in the future also counts; e.g.
        // requestTime 1000, now 1500 and interval 600 give true, and a null response gives false.
        return response != null && (Math.abs(now - response.requestTime) <= interval);
    }

    /**
     * Everything sendAdRequest needs to resend a position's request; inFlight is true from send
     * until the response arrives.
     */
    private class CacheEntry {
        HttpRequest request;
        SoftReference<AdCallback> listener;
        boolean singleMaterial;
        boolean inFlight;

        CacheEntry(HttpRequest request, SoftReference<AdCallback> listener, boolean singleMaterial, boolean inFlight) {
            this.request = request;
            this.listener = listener;
            this.singleMaterial = singleMaterial;
            this.inFlight = inFlight;
        }
    }
}
