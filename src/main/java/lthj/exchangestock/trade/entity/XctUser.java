/*
 * Signed-in user with saved trade accounts, brokers and settings. login makes one account current,
 * and logout ends the trade session. The getters read the current login record and login reply.
 * They return "" or null when there is none.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;

import org.json.JSONObject;

/**
 * 登录到系统的用户：交易账户、券商、设置，以及当前交易登录
 */
public class XctUser {
    public String userId;
    public List<TraderInfo> traders = new ArrayList<>();
    public List<Broker> brokers = new ArrayList<>();
    public UserSetting setting;

    /** 当前交易账户及其登录应答 */
    private TraderInfo curTrader;
    private TraderOther curOther;
    /**
     * Only meaningful together with curTrader; isCurTradeLogin needs both.
     */
    private boolean curTradeLogin;

    public boolean isCurTradeLogin() {
        return curTrader != null && curTradeLogin;
    }

    /** 以 tl 登录交易：tl 成为当前交易账户，已有同一账户的记录时替换它 */
    public void login(Broker broker, TraderLogin tl, TraderOther other) {
        TraderInfo current = null;
        // An existing record matches only when both traderId and loginAcc are equal. The match is
        // updated in place, so the list keeps a single entry per account.
        for (TraderInfo info : traders) {
            TraderLogin old = info.traderLogin;
            if (old != null && TextUtils.equals(old.traderId, tl.traderId)
                    && TextUtils.equals(old.loginAcc, tl.loginAcc)) {
                current = info;
                break;
            }
        }
        if (current == null) {
            current = new TraderInfo();
            // New accounts go to the front of traders.
            traders.add(0, current);
        }
        current.traderLogin = tl;
        current.broker = broker;
        curTrader = current;
        curOther = other;
        curTradeLogin = true;
    }

    /** 退出交易登录；当前账户保留，以便重新登录 */
    public void logout() {
        // curTrader stays set, so the getters based on the login record keep working after logout.
        // The deptNo, suitFunc, extra and shareholder data are dropped with curOther.
        curTradeLogin = false;
        curOther = null;
    }

    public void setCurTradeLoginState(boolean state) {
        curTradeLogin = state;
    }

    private TraderLogin curLogin() {
        return curTrader != null ? curTrader.traderLogin : null;
    }

    public String getCurTraderAcc() {
        TraderLogin tl = curLogin();
        return tl != null && tl.traderAcc != null ? tl.traderAcc : "";
    }

    public String getCurTraderUuid() {
        TraderLogin tl = curLogin();
        // Joins traderId and loginAcc with an underscore, e.g. "8" and "1001" give "8_1001".
        return tl != null ? tl.traderId + "_" + tl.loginAcc : "";
    }

    public String getCurLoginAcc() {
        TraderLogin tl = curLogin();
        return tl != null && tl.loginAcc != null ? tl.loginAcc : "";
    }

    public String getCurLoginType() {
        TraderLogin tl = curLogin();
        return tl != null ? tl.getAccTypeCode() : "";
    }

    public String getCurLoginPwd() {
        TraderLogin tl = curLogin();
        return tl != null && tl.loginPwd != null ? tl.loginPwd : "";
    }

    public String getCurDeptNo() {
        return curOther != null ? curOther.deptNo : null;
    }

    public String getCurSuitFunc() {
        return curOther != null ? curOther.suitFunc : null;
    }

    public JSONObject getCurExtra() {
        return curOther != null && curOther.extra != null ? curOther.extra.json : null;
    }

    /** 指定市场类别的股东账户，没有时为 null */
    public TraderOther.StkAcnt getStkAcnt(String type) {
        if (curOther == null || curOther.stkAcntRS == null) {
            return null;
        }
        // Returns the first shareholder account whose stkType equals type.
        for (TraderOther.StkAcnt acnt : curOther.stkAcntRS) {
            if (TextUtils.equals(acnt.stkType, type)) {
                return acnt;
            }
        }
        return null;
    }
}
