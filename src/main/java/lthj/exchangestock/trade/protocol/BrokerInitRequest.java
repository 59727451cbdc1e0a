/*
 * Runs the merchant-init exchange, command 1111. packBody puts the phone number, optional
 * AppStatus values and a one-item broker id list into a JSON object. It RC4-encrypts that JSON to
 * hex, places it as "param" in an outer JSON object and writes the result as a fixed string.
 * unpackBody parses the reply. On responseCode "0000" it rebuilds the SafetyTimeStore broker and
 * notice lists, appends server entries to the IpConfig lists, picks defaults from those lists and
 * stores the public IP. Any other code, or a parse failure, only sets errorMessage.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.entity.BrokerState;
import lthj.exchangestock.trade.entity.BrokersNotice;
import lthj.exchangestock.trade.entity.IpEntry;
import lthj.exchangestock.trade.entity.MerchantNotice;
import lthj.exchangestock.trade.utils.ByteUtils;
import lthj.exchangestock.trade.utils.Rc4Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrokerInitRequest extends ServerRequest {
    public String errorMessage;
    public String responseCode;
    private String phoneNumber;
    private final String serverUrl;

    public BrokerInitRequest(String serverUrl, String phone) {
        if (serverUrl == null) {
            serverUrl = "https://" + IpConfig.merchantInitUrl;
        }
        this.serverUrl = serverUrl;
        this.cmdType = 1111;
        this.phoneNumber = phone;

    }

    @Override
    public void packBody(DataOutputStream output) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneNumber", this.phoneNumber);
            // phoneModel and phoneSystem are added only when the AppStatus values are non-empty,
            // so the server sees the keys missing rather than blank.
            if (!TextUtils.isEmpty(AppStatus.appSecret)) {
                jsonObject.put("phoneModel", AppStatus.appSecret);

            }
            if (!TextUtils.isEmpty(AppStatus.appSignature)) {
                jsonObject.put("phoneSystem", AppStatus.appSignature);
            }
            // brokersIdList always holds exactly one object, whose brokersId is the fixed "0253".
            JSONArray brokerArray = new JSONArray();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("brokersId", "0253");
            brokerArray.put(jsonObject2);
            jsonObject.put("brokersIdList", brokerArray);

            JSONObject jsonSend = new JSONObject();

            jsonSend.put("softwareVer", AppStatus.systemVersion);
            jsonSend.put("type", "merchantInit");
            jsonSend.put("protocolVer", "1.0");
            //加密
            jsonSend.put("param", Rc4Cipher.encryptToHex(ByteUtils.encode(jsonObject.toString().getBytes()), "CIPHER_KEY_PLACEHOLDER"));
            String sendString = jsonSend.toString();
            StreamUtils.writeFixedString(output, sendString, sendString.length());
        } catch (Throwable localException) {
            // A checked JSON or IO exception leaves through sneakyThrow unwrapped, even though
            // packBody declares none.
            throw sneakyThrow(localException);
        }
    }

    @Override
    public void unpackBody(DataInputStream input) {
        //执行子类父类共同解析方法
        String resultData = this.readBodyText(input);
        // A null body skips all parsing, so responseCode and errorMessage keep their earlier
        // values (null on a fresh request).
        if (resultData != null) {
            try {
                this.resultStr = resultData;
                JSONObject jsonObject = new JSONObject(resultData);
                // getString throws when responseCode is missing, which lands in the catch below
                // and sets the generic busy message.
                this.responseCode = jsonObject.getString("responseCode");
                if ("0000".equals(this.responseCode)) {
                    //处理其他信息
                    SafetyTimeStore.brokerStates = new ArrayList<BrokerState>();

                    if (!jsonObject.isNull("brokersAbnormalList")) {
                        //解析第一个list，处理数据

                        JSONArray brokerAbnormalList = jsonObject.getJSONArray("brokersAbnormalList");
                        for (int i = 0; i < brokerAbnormalList.length(); i++) {
                            JSONObject brokerAbnormalListItemJson = brokerAbnormalList.getJSONObject(i);
                            BrokerState brokerState = new BrokerState();
                            // optString yields an empty string for a missing field, so an item
                            // with no brokersStatus is still added with an empty state.
                            brokerState.setBrokerID(brokerAbnormalListItemJson.optString("brokersId"));
                            brokerState.setBrokerDescription(brokerAbnormalListItemJson.optString("brokersStatusDes"));
                            brokerState.setBrokerState(brokerAbnormalListItemJson.optString("brokersStatus"));
                            SafetyTimeStore.brokerStates.add(brokerState);
                        }
                    }

                    SafetyTimeStore.brokersNotices = new ArrayList<BrokersNotice>();
                    if (!jsonObject.isNull("brokersNoticeList")) {
                        //解析第二个list，处理数据
                        JSONArray brokersNoticeList = jsonObject.getJSONArray("brokersNoticeList");
                        for (int i = 0; i < brokersNoticeList.length(); i++) {
                            JSONObject brokersNoticeListJson = brokersNoticeList.getJSONObject(i);
                            BrokersNotice brokersNotice = new BrokersNotice();
                            brokersNotice.setBrokersId(brokersNoticeListJson.optString("brokersId"));
                            brokersNotice.setBrokersNotice(brokersNoticeListJson.optString("brokersNotice"));
                            SafetyTimeStore.brokersNotices.add(brokersNotice);
                        }
                    }

                    SafetyTimeStore.merchantNotices = new ArrayList<MerchantNotice>();
                    if (!jsonObject.isNull("merchantNoticeList")) {
                        //解析第3个list，处理数据
                        JSONArray merchantNoticeList = jsonObject.getJSONArray("merchantNoticeList");
                        for (int i = 0; i < merchantNoticeList.length(); i++) {
                            JSONObject merchantNoticeListJson = merchantNoticeList.getJSONObject(i);
                            MerchantNotice merchantNotice = new MerchantNotice();
                            merchantNotice.setNoticeInfo(merchantNoticeListJson.optString("noticeInfo"));
                            merchantNotice.setNoticeTime(merchantNoticeListJson.optString("noticeTime"));
                            SafetyTimeStore.merchantNotices.add(merchantNotice);
                        }
                    }
                    // The IpConfig server lists, unlike the notice lists, are never cleared here;
                    // new entries are appended after whatever an earlier init stored.
                    if (!jsonObject.isNull("serverAddressList")) {
                        JSONArray serverAddressesArray = jsonObject.getJSONArray("serverAddressList");
                        parseServerAddresses(serverAddressesArray);
                    }

                    // optString returns an empty string when ipAddress is missing, so that case
                    // still overwrites any earlier publicIp.
                    SafetyTimeStore.publicIp = jsonObject.optString("ipAddress");


                } else {
                    // errorMessage becomes an empty string, not null, when the reply has no
                    // errorMsg.
                    errorMessage = jsonObject.optString("errorMsg");

                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
                // A failure partway leaves the SafetyTimeStore lists holding whatever was parsed
                // before the exception.
                errorMessage = "服务器正忙，为保证正常使用，请重试";
            }
        }
    }

    @Override
    public void execute() {
        this.serverType = ServerUrlType.INIT_MKT_IP;
        this.command = XctCommand.xctInit;
        // The session id handed on is the server URL chosen in the constructor.
        this.setSessionId(this.serverUrl);
        this.setKeepAlive(true);
    }

    /**
     * Every object must carry serverName, serverIp, serverPort and serverAddr. getString throws on
     * any missing one, and sneakyThrow passes that to unpackBody's catch. This stops the loop with
     * earlier entries already added, and applyDefaultServers is skipped. Names match ignoring
     * case: xctBrokers goes to brokerInfoServers, xctHttpQuot goes to tradeServers, and any other
     * name is dropped.
     */
    private void parseServerAddresses(JSONArray serverAddressesArray) {
        try {
            for (int i = 0; i < serverAddressesArray.length(); i++) {
                JSONObject serverAddressObj = serverAddressesArray.getJSONObject(i);
                if (serverAddressObj != null) {
                    String serverName = serverAddressObj.getString("serverName");
                    IpEntry entry = new IpEntry();
                    entry.serverIp = serverAddressObj.getString("serverIp");
                    entry.serverPort = serverAddressObj.getString("serverPort");
                    entry.serverAddr = serverAddressObj.getString("serverAddr");
                    entry.serverName = serverName;
                    // initIp runs on each entry before it is listed; the ip field that
                    // applyDefaultServers reads is not assigned in this method.
                    entry.initIp();
                    if ("xctBrokers".equalsIgnoreCase(serverName)) {
                        IpConfig.brokerInfoServers.add(entry);
                    } else if ("xctHttpQuot".equalsIgnoreCase(serverName)) {
                        IpConfig.tradeServers.add(entry);
                    }
                }
            }
            applyDefaultServers();
        } catch (Throwable localException) {
            throw sneakyThrow(localException);
        }
    }

    /**
     * Takes index 0 of each list. Because the lists are only appended to, after repeated inits
     * this is the earliest entry ever added, not the first one from this reply. An empty list
     * leaves the current URL unchanged.
     */
    private void applyDefaultServers() {
        if (IpConfig.brokerInfoServers.size() > 0) {
            IpConfig.brokerInfoUrl = IpConfig.brokerInfoServers.get(0).ip;
        }
        if (IpConfig.tradeServers.size() > 0) {
            IpConfig.quoteUrl = IpConfig.tradeServers.get(0).ip;
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type is never produced; it only lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
