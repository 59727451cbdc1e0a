/*
 * One merchant notice with its text and time, set through setters.
 */
package lthj.exchangestock.trade.entity;

/**
 * 商户公告（初始化应答的 merchantNoticeList）
 */
public class MerchantNotice {
    private String noticeInfo;
    private String noticeTime;

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
}
