/*
 * Keeps the logged-in user's data in memory for the trade module: one XctUser held by a lazily
 * created singleton and loaded from uam.db and trade.db by initUser. Afterwards the static getters
 * read that object and return null, an empty string, false or a default when no user is loaded.
 * login, logout, setCurTradeLoginState and updateBroker change it in place and do nothing without
 * a user. Most queries about the active trade account are delegated to XctUser.
 */
package lthj.exchangestock.trade.provider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.helper.TradeDbHelper;
import lthj.exchangestock.trade.db.helper.UamDbHelper;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.entity.XctUser;

import org.json.JSONObject;

/** 记录登陆到系统的当前用户信息 */
public class UserSession {
    private static final String TAG = "a";

    /** 单例实例 */
    private static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /** 当前登录用户全部信息 */
    private XctUser user;

    /**
     * Loading the same uid again returns at once and keeps the existing object with whatever it
     * holds; a different uid replaces the whole user. The new user is installed before its
     * traders, brokers and setting are filled in.
     */
    public static void initUser(String uid) {
        Logger.logTagged(TAG, "initUser: " + uid);
        XctUser old = getInstance().user;
        if (old != null && TextUtils.equals(old.userId, uid)) {
            return;
        }
        XctUser user = new XctUser();
        user.userId = uid;
        getInstance().user = user;
        // Collects each distinct traderId once, in the order the login rows come back, so each
        // company is queried once even when a user has several accounts there.
        List<String> traderIds = new ArrayList<>();
        // 登录过的证券公司
        UamDbHelper uamHelper = UamDbHelper.getInstance();
        List<TraderLogin> tls = uamHelper.getTraderLoginDao().getTraderLogins(uid);
        // 交易员ID
        if (tls != null && !tls.isEmpty()) {
            for (TraderLogin trader : tls) {
                TraderInfo info = new TraderInfo();
                info.traderLogin = trader;
                user.traders.add(info);
                if (!traderIds.contains(trader.traderId)) {
                    traderIds.add(trader.traderId);
                }
            }
        }
        // 证券公司信息
        if (!traderIds.isEmpty()) {
            List<Broker> brks = uamHelper.getBrokerDao().queryBrokers(traderIds);
            if (brks != null) {
                // The try wraps the whole loop, so the first parse exception is logged and the
                // remaining parses are skipped, while every returned broker is still added below.
                try {
                    for (Broker brk : brks) {
                        brk.parse(brk.json);
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
                user.brokers.addAll(brks);
                // Links each trader to the first broker whose id equals its traderId; a trader
                // with no matching broker is left without one.
                for (TraderInfo tr : user.traders) {
                    for (Broker brk : user.brokers) {
                        if (tr.traderLogin.traderId.equals(brk.id)) {
                            tr.broker = brk;
                            break;
                        }
                    }
                }
            }
        }
        // 系统设置
        UserSetting setting = TradeDbHelper.getInstance().getSettingDao().getUserSetting(uid);
        // Without a stored row the user gets default settings carrying the uid, and nothing is
        // written to the database here.
        if (setting == null) {
            setting = new UserSetting();
            setting.userId = uid;
        }
        user.setting = setting;
    }

    /** 当前交易是否已登陆 */
    public static boolean hasCurTradeLogin() {
        XctUser user = getInstance().user;
        return user != null && user.isCurTradeLogin();
    }

    /** 当前登录的用户ID */
    public static String getCurUserId() {
        XctUser user = getInstance().user;
        String id = user != null ? user.userId : null;
        // Never returns null: a missing user or a missing user id gives an empty string.
        return id == null ? "" : id;
    }

    /** 当前适用套餐 */
    public static String getCurSuitFunc() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurSuitFunc() : null;
    }

    /** 当前登录营业部 */
    public static String getCurDeptNo() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurDeptNo() : null;
    }

    /** 当前用户设置 */
    public static UserSetting getUserSetting() {
        XctUser user = getInstance().user;
        // With no user this returns a fresh default on every call, so changes made to it are not
        // kept.
        return user != null ? user.setting : new UserSetting();
    }

    /** 当前Trader的扩展信息 */
    public static JSONObject getCurExtra() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurExtra() : null;
    }

    /** 获取现有的指定证券公司，NULL表示找不到 */
    public static Broker getBroker(String id) {
        // 现有交易公司
        XctUser user = getInstance().user;
        if (user != null && user.brokers != null) {
            for (Broker broker : user.brokers) {
                if (broker.id.equals(id)) {
                    return broker;
                }
            }
        }
        return null;
    }

    /** 交易员列表 */
    public static List<TraderInfo> getTraders() {
        XctUser user = getInstance().user;
        return user != null ? user.traders : null;
    }

    /** 更新证券公司信息 */
    public static void updateBroker(Broker brk) {
        // A broker without an id is ignored.
        if (brk == null || TextUtils.isEmpty(brk.id)) {
            return;
        }
        XctUser user = getInstance().user;
        if (user == null) {
            return;
        }
        boolean update = false;
        // Replaces the first cached broker with the same id, keeping its list position, or appends
        // the new one when none matches.
        for (int i = 0; i < user.brokers.size(); i++) {
            Broker old = user.brokers.get(i);
            if (brk.id.equals(old.id)) {
                user.brokers.set(i, brk);
                update = true;
                break;
            }
        }
        if (!update) {
            user.brokers.add(brk);
        }
        // Every trader of that company is repointed, not only the first, so all its accounts see
        // the new broker object.
        for (TraderInfo tr : user.traders) {
            if (brk.id.equals(tr.getTraderId())) {
                tr.broker = brk;
            }
        }
    }

    /** 当前用户登录交易 */
    public static void login(Broker broker, TraderLogin tl, TraderOther info) {
        XctUser user = getInstance().user;
        if (user == null) {
            return;
        }
        user.login(broker, tl, info);
    }

    /** 当前用户退出交易登录 */
    public static void logout() {
        XctUser user = getInstance().user;
        if (user == null) {
            return;
        }
        user.logout();
    }

    /** 设置当前登录状态 */
    public static void setCurTradeLoginState(boolean state) {
        XctUser user = getInstance().user;
        if (user == null) {
            return;
        }
        user.setCurTradeLoginState(state);
    }

    /** 当前交易账号 */
    public static String getCurTraderAcc() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurTraderAcc() : "";
    }

    /** 当前交易标识，以“用户ID_交易员UUID”形式 */
    public static String getCurTraderKey() {
        XctUser user = getInstance().user;
        // Joins userId and the trader uuid with an underscore, e.g. user "u1" with uuid "9f" gives
        // "u1_9f".
        return user != null ? user.userId + "_" + user.getCurTraderUuid() : "";
    }

    /** 当前登录账号 */
    public static String getCurLoginAcc() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurLoginAcc() : "";
    }

    /** 当前登录账号，掩码格式 */
    public static String getMaskedLoginAcc() {
        return maskAccount(getCurLoginAcc());
    }

    /** 当前登录类型 */
    public static String getCurLoginType() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurLoginType() : "";
    }

    /** 当前登录密码 */
    public static String getCurLoginPwd() {
        XctUser user = getInstance().user;
        return user != null ? user.getCurLoginPwd() : "";
    }

    /** 返回指定类型的证券账户 */
    public static TraderOther.StkAcnt getStkAcnt(String stkType) {
        XctUser user = getInstance().user;
        return user != null ? user.getStkAcnt(stkType) : null;
    }

    // 账户掩码处理
    private static String maskAccount(String source) {
        // null, "--" and values with at most two characters after trimming come back unchanged;
        // the length test uses the trimmed text, and inner spaces are removed only afterwards.
        if (source == null || "--".equals(source) || source.trim().length() <= 2) {
            return source;
        }
        source = source.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        String left = "";
        String right = "";
        // Ten or more characters keep the first 3 and everything from index 7, e.g. "12345678901"
        // becomes "123****8901"; 7 to 9 keep the first 3 and everything from index 5, e.g.
        // "12345678" becomes "123**678"; 6 or fewer keep all but the last two, e.g. "12345"
        // becomes "123**".
        if (source.length() >= 10) {
            left = source.substring(0, 3);
            right = source.substring(7);
        } else if (6 < source.length() && source.length() < 10) {
            left = source.substring(0, 3);
            right = source.substring(5);
        } else if (source.length() <= 6) {
            left = source.substring(0, source.length() - 2);
        }
        builder.append(left);
        // The stars fill exactly the characters dropped between left and right, so the result is
        // as long as the space-free input.
        int maskLen = source.length() - left.length() - right.length();
        for (int i = 0; i < maskLen; i++) {
            builder.append("*");
        }
        builder.append(right);
        return builder.toString();
    }
}
