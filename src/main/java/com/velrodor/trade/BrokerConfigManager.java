/*
 * Keeps one table of trading brokers per process, each with a title, an icon and page links for
 * login, buying, selling, bank transfer and opening an account, plus the order in which broker
 * keys are listed. The table is built on the first lookup. A broker list saved on disk from an
 * earlier server reply is used if it loads; otherwise a built-in set is created.
 * updateBrokerInfoFromServer writes a fresh list and the server-assigned broker to storage. It
 * does not change a table that is already built. Lookups by unknown key fall back to "fcsc", and
 * init separately starts an SDK once on the main thread.
 */
package com.velrodor.trade;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.velrodor.base.storage.StructFileStore;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.SA.GetLastestRequestFactory;
import com.velrodor.taf.protocol.SA.company;
import com.velrodor.taf.protocol.SA.getLastestReq;
import com.velrodor.taf.protocol.SA.getLastestRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerConfigManager {
    /**
     * The ${...} tokens stay in these strings as they are; this class only stores the templates
     * and never substitutes values into them.
     */
    private static final String FCSC_REDIRECT_URL = "https://h5trade.fcsc.com/m/stock/index.html?" +
            "md=${up_guid}&macaddr=${up_mac}&opversion=${up_sysver}&appversion=${up_appver}" +
            "&phonetype=${up_phone}&channel=SHJH&header=0";
    private static final String FCSC_BUY_URL = "https://h5trade.fcsc.com/m/stock/entrust_buy.html?" +
            "md=${up_guid}&macaddr=${up_mac}&opversion=${up_sysver}&appversion=${up_appver}" +
            "&phonetype=${up_phone}&channel=SHJH&header=0&stkcode=${up_stockcode}";
    private static final String FCSC_SELL_URL = "https://h5trade.fcsc.com/m/stock/entrust_sell.html?" +
            "md=${up_guid}&macaddr=${up_mac}&opversion=${up_sysver}&appversion=${up_appver}" +
            "&phonetype=${up_phone}&channel=SHJH&header=0&stkcode=${up_stockcode}";
    private static final String FCSC_TRANSFER_URL = "https://h5trade.fcsc.com/m/stock/transfer_bank2sec.html?" +
            "md=${up_guid}&macaddr=${up_mac}&opversion=${up_sysver}&appversion=${up_appver}" +
            "&phonetype=${up_phone}&channel=SHJH&header=0";
    private static final String FCSC_OPEN_URL = "https://kh.fcsc.com/fcsc/acct4/index.html" +
            "?ocr=1&bn=1056&or=SHJH&color=ef7f21&ei=${up_ext}";

    private static final String DYQH_OPEN_URL = "https://khweb.easec.com.cn:12203/m/open/views/account/index.html?isSdk=1&channel=5002&channel_cust_id=${up_ext}";

    private static final String HLZQ_URL = "https://360h5.chinalions.cn/m1/trade/index.html#!/account/login.html?source=03&ypxlh=${up_guid}&hardIdentifier=${up_phone}";
    private static final String HLZQ_BUY_URL = "https://360h5.chinalions.cn/m1/trade/index.html#!/stock/stockBuy.html?source=03&ypxlh=${up_guid}&hardIdentifier=${up_phone}&code=${up_stockcode}";
    private static final String HLZQ_SELL_URL = "https://360h5.chinalions.cn/m1/trade/index.html#!/stock/stockSell.html?source=03&ypxlh=${up_guid}&hardIdentifier=${up_phone}&code=${up_stockcode}";
    private static final String HLZQ_OPEN_URL = "http://appkh.hualin.com:10082/new/landing/index.html?channel=414&extra_info=${up_ext}";

    private static final String ZSZQ_URL = "https://h5trade.zszq.com";

    private static final String YDZQ_URL = "https://h5.ytzq.com/m/trade/views/account/index.html";

    private static final String DGZQ_BUY_URL = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=${up_mac}&CPU=${up_guid}&code=${up_stockcode}#!/stock/stockBuy.html";
    private static final String DGZQ_SELL_URL = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=${up_mac}&CPU=${up_guid}&code=${up_stockcode}#!/stock/stockSell.html";
    private static final String DGZQ_LOGIN_URL = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=${up_mac}&CPU=${up_guid}#!/account/login.html";
    private static final String DGZQ_OPEN_URL = "https://wskh.dgzq.com.cn/index.html?app_key=hsl&channel_id=011970&recommend_id=011970&special_sdk=h5&app_version=${up_appver}&activity_id=${up_ext}&extend_id=${up_ext}";


    /**
     * Entries built here use iconRes, while cached entries also carry iconUrl. A URL field may be
     * null or empty; isAccountOpenable treats an empty openUrl as "cannot open an account".
     */
    static class BrokerInfo {
        public String title;
        public String iconUrl;
        public int iconRes;

        public String mainUrl;
        public String buyUrl;
        public String sellUrl;
        public String transferUrl;
        public String openUrl;
    }

    /**
     * brokerKeys sets the listing order and can hold fewer keys than the map. For example, "dyqh"
     * is always put in the map but is listed only for one package name.
     */
    private final Map<String, BrokerInfo> brokers = new HashMap<>();
    private final List<String> brokerKeys = new ArrayList<>();


    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to a half-built manager.
     */
    private static volatile BrokerConfigManager instance;
    private BrokerConfigManager(Context context) {
        // The cached server list takes precedence over the built-in defaults
        boolean loadBrokersFromCache = loadBrokersFromCache(context);
        if (!loadBrokersFromCache) {
            initBrokers(context);
        }
    }

    /**
     * Only the context from the first caller builds the table. Contexts passed later are used just
     * to reach the existing instance.
     */
    private static BrokerConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BrokerConfigManager.class) {
                if (instance == null) {
                    instance = new BrokerConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The order of the adds below becomes the order of brokerKeys, so "fcsc" is listed first.
     */
    private void initBrokers(Context context) {
        BrokerInfo fcsc = new BrokerInfo();
        fcsc.title = context.getString(R.string.up_trade_popup_fcsc_title);
        fcsc.iconRes = R.drawable.up_trade_broker_fcsc_image;
        fcsc.mainUrl = FCSC_REDIRECT_URL;
        fcsc.buyUrl = FCSC_BUY_URL;
        fcsc.sellUrl = FCSC_SELL_URL;
        fcsc.transferUrl = FCSC_TRANSFER_URL;
        fcsc.openUrl = FCSC_OPEN_URL;
        brokers.put("fcsc", fcsc);
        brokerKeys.add("fcsc");

        BrokerInfo hlzq = new BrokerInfo();
        hlzq.title = context.getString(R.string.up_trade_popup_hlzq_title);
        hlzq.iconRes = R.drawable.up_trade_broker_hlzq_image;
        // This broker has no separate transfer page, so its transfer link reuses the login/main
        // page.
        hlzq.transferUrl = HLZQ_URL;
        hlzq.mainUrl = HLZQ_URL;
        hlzq.buyUrl = HLZQ_BUY_URL;
        hlzq.sellUrl = HLZQ_SELL_URL;
        hlzq.openUrl = HLZQ_OPEN_URL;
        brokers.put("hlzq", hlzq);
        brokerKeys.add("hlzq");

        BrokerInfo zszq = new BrokerInfo();
        zszq.title = context.getString(R.string.up_trade_popup_zszq_title);
        zszq.iconRes = R.drawable.up_trade_broker_zszq_image;
        zszq.transferUrl = ZSZQ_URL;
        zszq.sellUrl = ZSZQ_URL;
        zszq.buyUrl = ZSZQ_URL;
        zszq.mainUrl = ZSZQ_URL;
        brokers.put("zszq", zszq);
        brokerKeys.add("zszq");

        BrokerInfo ytzq = new BrokerInfo();
        ytzq.title = context.getString(R.string.up_trade_popup_ytzq_title);
        ytzq.iconRes = R.drawable.up_trade_broker_ytzq_image;
        ytzq.transferUrl = YDZQ_URL;
        ytzq.sellUrl = YDZQ_URL;
        ytzq.buyUrl = YDZQ_URL;
        ytzq.mainUrl = YDZQ_URL;
        brokers.put("ytzq", ytzq);
        brokerKeys.add("ytzq");

        BrokerInfo dgzq = new BrokerInfo();
        dgzq.title = context.getString(R.string.up_trade_popup_dgzq_title);
        dgzq.iconRes = R.drawable.up_trade_broker_dgzq_image;
        dgzq.transferUrl = DGZQ_LOGIN_URL;
        dgzq.mainUrl = DGZQ_LOGIN_URL;
        dgzq.buyUrl = DGZQ_BUY_URL;
        dgzq.sellUrl = DGZQ_SELL_URL;
        dgzq.openUrl = DGZQ_OPEN_URL;
        brokers.put("dgzq", dgzq);
        brokerKeys.add("dgzq");

        BrokerInfo dyqh = new BrokerInfo();
        dyqh.title = context.getString(R.string.up_trade_popup_dyqh_title);
        dyqh.iconRes = R.drawable.up_trade_broker_dyqh_image;
        dyqh.openUrl = DYQH_OPEN_URL;
        brokers.put("dyqh", dyqh);
        // The entry stays in the map in every package, so lookups by "dyqh" still work even when
        // the key is not offered in the list.
        if ("com.velrodor".equals(context.getPackageName())) {
            brokerKeys.add("dyqh");
        }
        
        BrokerInfo wkzq = new BrokerInfo();
        wkzq.title = context.getString(R.string.up_trade_popup_wkzq_title);
        wkzq.iconRes = R.drawable.up_trade_broker_wkzq_image;
        wkzq.transferUrl = "https://i.wkzq.com.cn/mobile/public/html/stock_velrodor.html";
        wkzq.mainUrl = "https://i.wkzq.com.cn/mobile/public/html/stock_velrodor.html";
        wkzq.buyUrl = "https://i.wkzq.com.cn/mobile/stock/buy.jsp?srcURL=velrodor&Code=${up_stockcode}";
        wkzq.sellUrl = "https://i.wkzq.com.cn/mobile/stock/sell.jsp?srcURL=velrodor&Code=${up_stockcode}";
        wkzq.openUrl = "https://zh.wkzq.com.cn:8086/Guider?guideSerial=YOUR_GUIDE_SERIAL";
        brokers.put("wkzq", wkzq);
        brokerKeys.add("wkzq");

        BrokerInfo ghzq = new BrokerInfo();
        ghzq.title = context.getString(R.string.up_trade_popup_ghzq_title);
        ghzq.iconRes = R.drawable.up_trade_broker_ghzq_image;
        // These trading links are set to empty strings, so this entry can only open an account.
        ghzq.transferUrl = ghzq.mainUrl = ghzq.buyUrl = ghzq.sellUrl = "";
        ghzq.openUrl = "https://cdn.appvendor.example/acm/201903/ghzqverifyh5/index.html";
        brokers.put("ghzq", ghzq);
        brokerKeys.add("ghzq");

        BrokerInfo zxjt = new BrokerInfo();
        zxjt.title = context.getString(R.string.up_trade_popup_zxjt_title);
        zxjt.iconRes = R.drawable.up_trade_broker_zxjt_image;
        zxjt.transferUrl = zxjt.mainUrl = zxjt.buyUrl = zxjt.sellUrl = "";
        zxjt.openUrl = "https://channel.csc108.com/index_channel.html?shortUrl=3ArAve";
        brokers.put("zxjt", zxjt);
        brokerKeys.add("zxjt");
    }

    /**
     * An unknown key falls back to "fcsc". The result is null if the table has no "fcsc" either,
     * which can happen when it was built from a cached server list.
     */
    static BrokerInfo getBrokerInfo(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        return info == null ? getInstance(context).brokers.get("fcsc") : info;
    }

    /**
     * Returns the manager's own list, so any change a caller makes alters the listing for every
     * later caller.
     */
    static List<String> getBrokerKeys(Context context) {
        return getInstance(context).brokerKeys;
    }

    static String getCurrentBrokerKey(Context context) {
        // The user's own choice wins over the broker assigned by the server
        String key = readSavedBrokerKey(context);
        if (TextUtils.isEmpty(key)) {
            // "current_trade_config" holds the broker assigned by the server, while "trade_config"
            // holds the user's own choice.
            SharedPreferences sp = context.getSharedPreferences("current_trade_config", Context.MODE_MULTI_PROCESS);
            key = sp.getString("broker_key", "fcsc");
        }
        // A key missing from the table is replaced, so a saved "abc" that the current list lacks
        // comes back as "fcsc".
        return !getInstance(context).brokers.containsKey(key) ? "fcsc" : key;
    }

    /**
     * Written only from the server callback, and read by getCurrentBrokerKey only when the user
     * has saved no choice.
     */
    private static void saveCurrentBrokerKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("current_trade_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("broker_key", key).apply();
    }

    private static String readSavedBrokerKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("trade_config", Context.MODE_MULTI_PROCESS);
        return sp.getString("broker_key", "");
    }

    /**
     * The user's choice, which getCurrentBrokerKey prefers over the server-assigned key.
     */
    static void saveBrokerKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("trade_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("broker_key", key).apply();
    }

    static boolean isAccountOpenable(Context context, String key) {
        // These three keys report true without a table lookup, so "htzq" counts as openable even
        // if the table has no entry for it.
        if (TextUtils.equals(key, "fcsc") || TextUtils.equals(key, "dyqh") || TextUtils.equals(key, "htzq")) {
            return true;
        }
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        // Example: "zszq" from the built-in table never gets an openUrl, so it is null and this
        // returns false.
        return info != null && !TextUtils.isEmpty(info.openUrl);
    }

    /**
     * Like the other link getters below, this returns "" only when the fallback entry is also
     * missing. Otherwise it returns the field as stored, which can be null: getBrokerMainUrl for
     * "dyqh" in the built-in table returns null.
     */
    static String getBrokerTitle(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.title;
    }

    static String getBrokerMainUrl(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.mainUrl;
    }

    static String getBrokerBuyUrl(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.buyUrl;
    }

    static String getBrokerSellUrl(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.sellUrl;
    }

    static String getBrokerTransferUrl(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.transferUrl;
    }

    static String getBrokerOpenUrl(Context context, String key) {
        BrokerInfo info = getInstance(context).brokers.get(key);
        if (info == null) {
            info = getInstance(context).brokers.get("fcsc");
        }
        return info == null ? "" : info.openUrl;
    }

    /**
     * Returns true once a saved response with a company array loads, even if every entry is
     * skipped. In that case the table stays empty and the built-in defaults are not used.
     */
    private boolean loadBrokersFromCache(Context context) {
        StructFileStore<getLastestRsp> store = new StructFileStore<>(context.getFilesDir(), "trade_broker_list");
        getLastestRsp rsp = store.load(new getLastestRsp());
        if (rsp != null && rsp.vCompanyList != null) {
            company[] companies = rsp.vCompanyList;
            for (company comp : companies) {
                // Entries without a name are dropped. A repeated name replaces the earlier map
                // entry but is added to brokerKeys again, so that key is listed twice.
                if (!TextUtils.isEmpty(comp.sName)) {
                    BrokerInfo info = new BrokerInfo();
                    info.title = comp.sTitle;
                    info.iconUrl = comp.sIconUrl;
                    // Server entries get a generic local icon as a placeholder; the real picture
                    // comes from iconUrl.
                    info.iconRes = R.drawable.up_common_default_circle_icon;

                    info.mainUrl = comp.sMainUrl;
                    info.buyUrl = comp.sBuyUrl;
                    info.sellUrl = comp.sSellUrl;
                    info.transferUrl = comp.sTransferUrl;
                    info.openUrl = comp.sOpenUrl;

                    brokers.put(comp.sName, info);
                    brokerKeys.add(comp.sName);
                }

            }
            return true;
        }
        return false;
    }

    /**
     * A reply with no companies is not saved, so an earlier cached list stays in use rather than
     * being replaced by an empty one.
     */
    private static void saveBrokerList(Context context, getLastestRsp rsp) {
        if (rsp.vCompanyList == null || rsp.vCompanyList.length == 0) {
            return;
        }
        new StructFileStore<>(context.getFilesDir(), "trade_broker_list").save(rsp);
    }

    public static void updateBrokerInfoFromServer(final Context context, String userId) {
        getLastestReq req = new getLastestReq();
        // A null or empty user id is sent as "" so the request field is never null.
        req.sUserId = TextUtils.isEmpty(userId) ? "" : userId;
        req.sXUA = TAFManager.getXUA(context);
        // The request runs asynchronously. Nothing here changes the in-memory table, so results
        // only show once the table is built again.
        new GetLastestRequestFactory(context, "crm_SecuritiesAccountServer").newGetLastestRequest(req)
                .enqueue(new ResponseCallback<GetLastestRequestFactory.GetLastestResult>() {

                    @Override
                    public void onResponse(TafRequest<GetLastestRequestFactory.GetLastestResult> call, TafResult<GetLastestRequestFactory.GetLastestResult> result) {
                        if (result.isSuccessful()) {
                            getLastestRsp rsp = result.data.response;
                            // An iRet of 0 is the only reply treated as usable. Failed calls and
                            // non-zero codes leave both stored preferences and the cached file as
                            // they were.
                            if (rsp != null && rsp.iRet == 0) {
                                // The server-assigned broker id is saved only when present. It is
                                // stored without checking it against any broker list;
                                // getCurrentBrokerKey later maps unknown keys to "fcsc".
                                if (rsp.stStockJobber != null && !TextUtils.isEmpty(rsp.stStockJobber.sId)) {
                                    saveCurrentBrokerKey(context, rsp.stStockJobber.sId);
                                }
                                // The list is saved to disk after the key. It feeds
                                // loadBrokersFromCache the next time a manager is constructed.
                                saveBrokerList(context, rsp);
                            }
                        }
                    }
                });
    }

    /**
     * Read by the outer check on the calling thread but set only inside the posted runnable on the
     * main thread. The inner check there is what actually prevents a second start.
     */
    private static boolean initialized = false;
    public static void init(final Context context) {
        if (!initialized) {
            // Several calls before the first runnable runs each post their own runnable. Each
            // later one sees initialized already true and does nothing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        try {
                            // The application context is passed rather than the caller's context,
                            // so the SDK is not tied to a short-lived component.
                            ThinkiveInitializer.getInstance().initialze((Application) context.getApplicationContext());
                            // Set only after a successful start. If the call throws, the error is
                            // swallowed and the flag stays false, so a later init call tries
                            // again.
                            initialized = true;
                        } catch (Throwable ignore) {}
                    }
                }
            });
        }
    }
}
