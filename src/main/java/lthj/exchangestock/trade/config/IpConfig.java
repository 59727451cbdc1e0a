/*
 * Holds the trade, quote and initialization endpoints as mutable static fields, plus server lists
 * that start empty and a current-address field for each list. The URL fields are concatenated from
 * tradeHost or quoteHost once, when the class initializes, so changing a host later does not
 * update them by itself. useTestEnvironment reassigns the host and then rebuilds the
 * merchant-init, broker-info and SDK URLs explicitly. It changes nothing unless
 * DebugFlags.debugMode is already true, and code that read these values before it ran keeps the
 * production ones.
 */
package lthj.exchangestock.trade.config;

import java.util.ArrayList;

import lthj.exchangestock.trade.entity.IpEntry;

public class IpConfig {

    /**
     * 客服电话
     */
    public static String servicePhone = "400-000-0000";
    /**
     * 交易前置
     */
    public static String brokerCode = "BROKER_CODE_PLACEHOLDER";
    /**
     * 交易域名
     */
    public static String tradeHost = "trade1.example";
    /**
     * 交易备用域名
     */
    public static String tradeBackupHost = "trade2.example";
    /**
     * 行情HOST
     */
    public static String quoteHost = "quote.example";
    /**
     * 行情端口
     */
    public static String quotePort = "7229";
    /**
     * 交易服务器列表
     */
    public static ArrayList<IpEntry> tradeServers = new ArrayList<>();
    /**
     * 行情接口
     */
    public static String quoteUrl = quoteHost + "/stockquot.aspx";
    /**
     * 初始化服务器列表
     */
    public static ArrayList<IpEntry> initServers = new ArrayList<>();
    /**
     * 商户初始化接口
     */
    public static String merchantInitUrl = IpConfig.tradeHost + "/XctInitBusinessWebApp/init/merchantInit.jhtml";
    /**
     * 券商信息服务器列表
     */
    public static ArrayList<IpEntry> brokerInfoServers = new ArrayList<>();
    /**
     * Built from tradeHost as it stood at class initialization; no scheme is prepended here.
     */
    public static String brokerInfoUrl = IpConfig.tradeHost + "/XctBrokerInfoBusinessWebApp/forward.jhtml";
    /**
     * 新SDK服务器列表
     */
    public static ArrayList<IpEntry> sdkServers = new ArrayList<>();
    public static String sdkUrl = IpConfig.tradeHost + "/QHSdkWeb/sdk.jhtml";
    /**
     * 接口签名密钥
     */
    public static String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * 各服务器列表中当前使用的地址（IpPool轮循）
     */
    public static String initIp;
    public static String brokersIp;
    public static String httpQuotIp;
    public static String sdkInitIp;
    /**
     * 切换到测试环境
     */
    public static void useTestEnvironment() {
        // Acts only when debug mode is already on, so set DebugFlags.debugMode before calling.
        if (DebugFlags.debugMode) {
            //测试环境
        	AppStatus.systemVersion = "XCT_QS.YTX_ANDROID_V1.0.0.20180320";
            IpConfig.servicePhone = "0000-00000000";
            IpConfig.brokerCode = "TEST_BROKER_CODE_PLACEHOLDER";
            IpConfig.tradeHost = "test.example";
            IpConfig.tradeBackupHost = "test.example";
            // Rebuilt here because the static initializers captured the production tradeHost;
            // reassigning tradeHost alone would leave these URLs pointing at it.
            IpConfig.merchantInitUrl = IpConfig.tradeHost + "/XctInitBusinessWebApp/init/merchantInit.jhtml";
            IpConfig.brokerInfoUrl = IpConfig.tradeHost + "/XctBrokerInfoBusinessWebApp/forward.jhtml";
            IpConfig.sdkUrl =  IpConfig.tradeHost +"/QHSdkWeb/sdk.jhtml";
        }
    }
}
