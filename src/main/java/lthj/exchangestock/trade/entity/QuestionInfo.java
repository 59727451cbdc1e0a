package lthj.exchangestock.trade.entity;

import java.util.List;

/**
 * 风险测评的一道题（1828 应答 PosRS 的一项），Gson 按字段名映射
 */
public class QuestionInfo {
    public String ItemNo;
    /** 题目 */
    public String ItemName;
    /** "0" 单选，其他多选 */
    public String Kind;
    public List<QuestionItemInfo> ItemRS;
}
