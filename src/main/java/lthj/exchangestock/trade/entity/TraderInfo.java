/*
 * Pairs a login record with its broker.
 */
package lthj.exchangestock.trade.entity;

import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * 用户的一个交易账户：登录记录及其券商
 */
public class TraderInfo {
    public TraderLogin traderLogin;
    public Broker broker;

    public String getTraderId() {
        // A trader without a login record has no id, so null is returned.
        return traderLogin != null ? traderLogin.traderId : null;
    }
}
