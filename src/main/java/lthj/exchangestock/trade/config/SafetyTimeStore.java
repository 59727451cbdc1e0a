/*
 * Keeps one shared, lazily created instance holding session keys, last-activity and last-response
 * times, screen and keyboard sizes, account data and a per-stock string cache, plus static notice
 * lists and the public IP. The two time fields default to -1 and are written through several
 * setter pairs that alias the same two fields. getDeviceInfo builds the JSON that getMark turns
 * into text for login, combining AppStatus values, the public IP and a MAC address. That address
 * is found by taking the first non-loopback IPv4 address, looking up its network interface and
 * formatting its hardware bytes as colon-separated hex.
 */
package lthj.exchangestock.trade.config;

import android.os.Handler;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.entity.BrokerState;
import lthj.exchangestock.trade.entity.BrokersNotice;
import lthj.exchangestock.trade.entity.MerchantNotice;

import org.json.JSONObject;

public class SafetyTimeStore {
    public static List<BrokersNotice> brokersNotices;
    public static List<MerchantNotice> merchantNotices;
    public static List<BrokerState> brokerStates;
    public static String publicIp;

    /**
     * Shared by getSafetyTime, setSafetyTime, setLastActivityTime and the start-time accessors; -1
     * means no value yet.
     */
    private long startTime = -1;
    /**
     * Shared by the last-response-time and end-time accessors; -1 means no value yet.
     */
    private long endTime = -1;
    public String sessionKey = "";
    public int keyboardBaseHeight;
    public String phoneNumber;
    public int keyboardMaxHeight;
    public int pageNo;
    public String brokerId;
    public String accountId;
    public String accountIdValue = "";
    public String appVersion = "";
    public String deviceModel = "";
    public List<Map<String, String>> accountRows;
    public List<AssociateStock> associateStocks;

    /**
     * Maps a string key to an array of strings; within this class it is emptied only by
     * clearStockCache.
     */
    public HashMap<String, String[]> stockCache = new HashMap<String, String[]>();
    private static SafetyTimeStore instance;
    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so the
     * first getInstance call must happen on a thread that has a looper, normally the main thread.
     */
    public Handler uiHandler = new Handler();
    private boolean connected = false;
    /**
     * 会话密钥
     */
    public String key = "";
    /**
     * 券商公钥（Base64文本）
     */
    public String publicKey;
    /**
     * 交易服务器列表，JSON数组 [{"ip":..,"port":..}]
     */
    public String serverList;
    public String deviceId;
    public int screenWidth;
    public int screenHeight;
    public int displayHeight;

    /** 最后一次交易操作的时间，-1 表示未登录 */
    public long getSafetyTime() {
        return startTime;
    }

    public void setSafetyTime(long safetyTime) {
        this.startTime = safetyTime;
    }

    public void setLastActivityTime(long time) {
        this.startTime = time;
    }

    /** 最后一次收到交易应答的时间，-1 表示无 */
    public long getLastResponseTime() {
        return endTime;
    }

    public void setLastResponseTime(long time) {
        this.endTime = time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** 登录时上送的设备信息 */
    public String getMark() {
        // Yields the JSON text, for example {"SystemVer":"...","Mac":"aa:bb:cc:dd:ee:ff"}, holding
        // only the keys that had values.
        return getDeviceInfo().toString();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public static SafetyTimeStore getInstance() {
        // Created on first use; every later call returns the same object.
        if (instance == null) {
            instance = new SafetyTimeStore();
        }
        return instance;
    }

    public void clearStockCache() {
        stockCache.clear();
    }

    /**
     * Protected so callers go through getInstance, though subclasses and same-package code can
     * still construct directly.
     */
    protected SafetyTimeStore() {
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public JSONObject getDeviceInfo() {
        JSONObject jo = new JSONObject();
        try {
            if (AppStatus.appSignature != null) {
                jo.put("SystemVer", AppStatus.systemVersion);
            }
            if (SafetyTimeStore.publicIp != null) {
                jo.put("PublicIP", SafetyTimeStore.publicIp);
            }
            // getMacAddress returns an empty string on any failure, so the length check omits the
            // Mac key instead of sending an empty value.
            String mac = getMacAddress();
            if (mac != null && mac.length() > 0) {
                jo.put("Mac", mac);
            }
            if (AppStatus.imei != null) {
                jo.put("Imei", AppStatus.imei);
            }
            if (AppStatus.imsi != null) {
                jo.put("Imsi", AppStatus.imsi);
            }
        } catch (Exception e) {
            // Any failure is only logged; the object filled so far is still returned.
            Logger.printStackTrace(e);
        }
        return jo;
    }

    public static String getMacAddress() {
        String macAddress = "";
        try {
            // Any exception along this chain, including a null interface or a null hardware
            // address reaching formatMacAddress, is caught and leaves the empty string.
            InetAddress ip = InetAddress.getByName(getLocalIpv4Address());
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] mac = network.getHardwareAddress();
            macAddress = formatMacAddress(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public static String getLocalIpv4Address() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order, skipping IPv6
            // addresses; yields null if none is found or enumeration throws SocketException.
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // no address available
        }
        return null;
    }

    public static String formatMacAddress(byte[] macAddrBytes) {
        // The capacity is only a starting hint; the result needs about three characters per byte.
        final StringBuffer buf = new StringBuffer(macAddrBytes.length);
        int index = 0;
        for (byte b : macAddrBytes) {
            // Masking with 0xff maps negative bytes to 0-255; byte -1 gives "ff" rather than
            // "ffffffff", and 10 gives "a", padded to "0a" below.
            final String hexStr = Integer.toHexString(0xff & b);
            if (hexStr.length() == 1) {
                buf.append("0").append(hexStr);
            } else {
                buf.append(hexStr);
            }
            // Adds a colon after each byte except the last, so six bytes give "aa:bb:cc:dd:ee:ff".
            if (index != macAddrBytes.length - 1) {
                buf.append(":");
            }
            index++;
        }
        return String.valueOf(buf);
    }
}
