/*
 * One abnormal-broker entry with id, description and state, filled through its setters.
 */
package lthj.exchangestock.trade.entity;

/**
 * 券商状态（初始化应答的 brokersAbnormalList）
 */
public class BrokerState {
    private String brokerID;
    private String brokerDescription;
    private String brokerState;

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public void setBrokerDescription(String brokerDescription) {
        this.brokerDescription = brokerDescription;
    }

    public void setBrokerState(String brokerState) {
        this.brokerState = brokerState;
    }
}
