/*
 * Trade login reply data: account, department, suitability, extra block, identity status and
 * shareholder accounts.
 */
package lthj.exchangestock.trade.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 交易登录（1108）应答的内容，Gson 以 UPPER_CAMEL_CASE 映射（acnt ← "Acnt"）
 */
public class TraderOther {
    /** 资金账号 */
    public String acnt;
    /** 营业部代码 */
    public String deptNo;
    /** 适当性功能 */
    public String suitFunc;
    /**
     * transient keeps Gson from filling json, so the raw Extra object has to be set separately
     * after parsing.
     */
    public Extra extra;
    public Identities identities;
    /** 股东账户列表 */
    public List<StkAcnt> stkAcntRS;

    public static class Extra {
        public String curLoginDate;
        public String curLoginTime;
        /** 应答中原样的 Extra 对象，之后每个请求都带上 */
        public transient JSONObject json;
    }

    /** 投资者类型与测评状态 */
    public static class Identities {
        public String identity;
        public String review;
        public String identityTips;
        public String reviewTips;
    }

    /** 股东账户 */
    public static class StkAcnt {
        /** 市场类别，见 MarketType.code */
        public String stkType;
        public String stkAcnt;
        public String acntType;
    }
}
