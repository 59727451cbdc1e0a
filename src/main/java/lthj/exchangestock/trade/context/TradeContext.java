/*
 * Lazily created, process-wide holder of the client id used in request headers. getInstance is
 * synchronized so concurrent first calls share one instance.
 */
package lthj.exchangestock.trade.context;

import lthj.exchangestock.trade.config.IpConfig;

/**
 * 交易上下文：每个请求包头携带的客户端标识
 */
public class TradeContext {

    private static TradeContext instance;

    /** 客户端标识（券商前置代码），包头中长度以两位文本表示 */
    public String cid = IpConfig.brokerCode;

    public static synchronized TradeContext getInstance() {
        if (instance == null) {
            instance = new TradeContext();
        }
        return instance;
    }
}
