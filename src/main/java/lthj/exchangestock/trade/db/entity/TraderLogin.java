/*
 * Saved trade login with account, password and login options; getAccTypeCode gives the type code
 * to send.
 */
package lthj.exchangestock.trade.db.entity;

import java.util.Date;

/**
 * 交易登录记录（uam.db 的 traderLogin 表）；密码只在内存中保存
 */
public class TraderLogin {
    public int id;
    public String userId;
    /** 券商ID */
    public String traderId;
    /** 资金账号 */
    public String traderAcc;
    /** 登录账号 */
    public String loginAcc;
    public String loginPwd;
    /** 账号类型：资金账号、客户号等 */
    public String accType;
    public String authWay;
    public boolean enableFingerprint;
    public String salt;
    public boolean guide;
    public Date loginTime;

    /** 上送的登录类型代码，未设置时按资金账号 */
    public String getAccTypeCode() {
        // Null or empty accType yields "Z"; any other value is returned unchanged.
        return accType == null || accType.length() == 0 ? "Z" : accType;
    }
}
