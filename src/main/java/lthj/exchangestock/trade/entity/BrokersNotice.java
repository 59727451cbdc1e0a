/*
 * One broker notice: broker id and notice text, set through setters.
 */
package lthj.exchangestock.trade.entity;

/**
 * 券商公告（初始化应答的 brokersNoticeList）
 */
public class BrokersNotice {
    private String brokersId;
    private String brokersNotice;

    public void setBrokersId(String brokersId) {
        this.brokersId = brokersId;
    }

    public void setBrokersNotice(String brokersNotice) {
        this.brokersNotice = brokersNotice;
    }
}
