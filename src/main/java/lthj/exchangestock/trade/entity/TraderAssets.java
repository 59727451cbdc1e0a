package lthj.exchangestock.trade.entity;

/**
 * 一个币种的资金资产（1302 应答 MoneyRS 的一行）
 */
public class TraderAssets {
    public String moneyType;
    public String moneyName;
    /** 总资产 */
    public String totalCap;
    /** 股票市值 */
    public String totalMktCap;
    public String totalFloatCap;
    /** 资金余额 */
    public String restCap;
    /** 可用资金 */
    public String avalibleCap;
    /** 可取资金 */
    public String drawCap;
}
