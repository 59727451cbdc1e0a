/*
 * Describes one server. The ip initializer runs while the other fields are still null and yields
 * "null:nullnull", so initIp must be called after setting them.
 */
package lthj.exchangestock.trade.entity;

public class IpEntry {
    public String serverAddr;
    public String serverName;
    public String serverIp;
    public String serverPort;
    public String ip = serverIp + ":" + serverPort +serverAddr;
    public String contentState = "1";
    public void initIp() {
        ip = serverIp + ":" + serverPort + serverAddr;
    }
}
