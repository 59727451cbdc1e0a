package lthj.exchangestock.trade.db.entity;

/**
 * 联想股票（本地股票列表 LTHJ_stock_list 的一行）
 */
public class AssociateStock {
    public int _id;
    public String stockCode;
    /** 证券类别，如 17 沪A、33 深A */
    public String stockType;
    public String stockName;
    public String pinyin;
    /** 搜索排序权重 */
    public int priority;
    /** 类别名称 */
    public String stkName;
}
