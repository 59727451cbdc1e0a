/*
 * Per-user preferences; safeTime indexes the four timeout labels.
 */
package lthj.exchangestock.trade.db.entity;

/**
 * 用户偏好设置（trade.db 的 settings 表）
 */
public class UserSetting {
    /** 自动注销时间的选项，下标即 safeTime */
    public static final String[] STR_SAFE_TIME = {"30分钟", "1小时", "2小时", "不退出"};

    public int id;
    public String userId;
    /** 0=30分钟 1=1小时 2=2小时 3=不退出 */
    public int safeTime;
    public boolean showFiveQuot;
    public boolean trackEntrustResult;
    /** 默认买入委托方式 */
    public int buyType;
    /** 默认买入数量 */
    public String buyCount;
    /** 默认卖出委托方式 */
    public int sellType;
    /** 默认卖出数量 */
    public String sellCount;
    public boolean enableFinger;

    public String getSafeTimeStr() {
        // Any out-of-range safeTime falls back to the first label: 4 or -1 gives "30分钟", while 3
        // gives "不退出".
        if (safeTime < 0 || safeTime >= STR_SAFE_TIME.length) {
            return STR_SAFE_TIME[0];
        }
        return STR_SAFE_TIME[safeTime];
    }
}
