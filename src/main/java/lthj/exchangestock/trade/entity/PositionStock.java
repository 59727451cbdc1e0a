/*
 * One held position; every number is kept as the reply's string, with no parsing or arithmetic
 * here.
 */
package lthj.exchangestock.trade.entity;

/**
 * 持仓股票（1303 应答 PosRS 的一行）
 */
public class PositionStock {
    public String stockCode;
    public String stockName;
    /** 市场名称 */
    public String stkName;
    public String stkType;
    public String stkAcnt;
    /** 当前数量 */
    public String curAmt;
    /** 可用数量 */
    public String enAmt;
    public String lastPrice;
    public String costPrice;
    public String bAvgPrice;
    public String hAvgPrice;
    public String ePrice;
    /** 市值 */
    public String mktCap;
    /** 浮动盈亏 */
    public String profit;
    public String profRate;
}
