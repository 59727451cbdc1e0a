package lthj.exchangestock.trade.entity;

/**
 * 测评题的一个选项
 */
public class QuestionItemInfo {
    /** 选项代号，如 A */
    public String ItemSel;
    /** 选项内容 */
    public String ItemName;
    public String ItemScore;
    /** 是否已选 */
    public boolean isChoosen;
}
