/*
 * Keeps debug server addresses by index, each parsed from a host:port@servantName string, saved as
 * the config entry debug_address plus the index, and cached in a static SparseArray. Index 0 is
 * handed to MarketCache and MarketGateway instead of this cache. Address reads and writes lock on
 * the array. The servant name and WUP address are plain static fields that are filled on first
 * read.
 */
package com.velrodor.market.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.common.SecretConfig;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.market.model.ServerAddress;

/**
 * 调试用服务器地址的配置信息
 */

public final class AddressConfig {
    /**
     * Holds a blank ServerAddress for an index with no saved string, so a missing entry is not
     * read from storage again.
     */
    private static final SparseArray<ServerAddress> addresses = new SparseArray<>();
    private static String basicHqServantName = null;
    private static String wupAddress = null;

    /**
     * Clears only the code cache; the addresses, servant name and WUP address cached here are
     * kept.
     */
    public static void refresh(Context context) {
        CodeCache.getInstance(context).clearAllCode();
    }

    public static ServerAddress getAddress(Context context, int index) {
        synchronized (addresses) {
            if (addresses.get(index) == null) {
                String addressStr = MarketDataCache.getInstance(context).getConfig("debug_address" + index);
                if (!TextUtils.isEmpty(addressStr)) {
                    String[] addressArr = addressStr.split("@");
                    int dotIndex = addressArr[0].lastIndexOf(":");
                    addresses.append(index, new ServerAddress(addressArr[0].substring(0, dotIndex), Integer.valueOf(addressArr[0].substring(dotIndex + 1)), addressArr[1], false));

                } else {
                    addresses.append(index, new ServerAddress());
                }
            }

            // 空的不能返回
            ServerAddress address = addresses.get(index);
            // The blank placeholder has no ip, so callers get null rather than an empty address.
            return !TextUtils.isEmpty(address.ip) ? address : null;
        }
    }

    public static String getBasicHqServantName(Context context) {
        // Read once from SecretConfig, with null turned into an empty string; after that only
        // setBasicHqServantName changes it.
        if (basicHqServantName == null) {
            basicHqServantName = SecretConfig.basicHqServantName;
            if (basicHqServantName == null) {
                basicHqServantName = "";
            }
        }
        return basicHqServantName;
    }

    public static String getWupAddress(Context context) {
        if (wupAddress == null) {
            // Loaded once from the debug_wup_address config entry; a missing entry becomes an
            // empty string and is not read again.
            wupAddress = MarketDataCache.getInstance(context).getConfig("debug_wup_address");
            if (wupAddress == null) {
                wupAddress = "";
            }
        }
        return wupAddress;
    }

    public static String getAddressString(Context context, int index) {
        // The quote socket (index 0) connects to MarketCache's choice; this SDK has no other socket host.
        ServerAddress address = index == 0 ? MarketCache.getAddressEntity(context, false) : getAddress(context, index);
        // Rebuilds the same host:port@servantName form that getAddress and setAddress parse.
        return address != null ? address.ip + ":" + address.port + "@" + address.servantName : null;
    }

    public static boolean setAddress(Context context, String addressString, int index) {
        if (index == 0) {
            // The quote socket reads its debug address through MarketCache.
            return MarketGateway.setDebugAddress(context, addressString);
        }
        synchronized (addresses) {
            // An empty string removes the stored entry and caches a blank, so getAddress then
            // returns null for this index.
            if (TextUtils.isEmpty(addressString)) {
                MarketDataCache.getInstance(context).deleteConfig("debug_address" + index);
                addresses.append(index, new ServerAddress());
                return true;
            }
            try {
                String[] addressArr = addressString.split("@");
                int dotIndex = addressArr[0].lastIndexOf(":");
                // A malformed string throws while parsing, before anything is stored, and the
                // method returns false. Once parsing succeeds, the cache is updated even if saving
                // to MarketDataCache fails.
                addresses.append(index, new ServerAddress(addressArr[0].substring(0, dotIndex), Integer.valueOf(addressArr[0].substring(dotIndex + 1)), addressArr[1], false));
                return MarketDataCache.getInstance(context).setConfig("debug_address" + index, addressString);
            } catch (Exception e) {
            }
            return false;
        }
    }

    public static void setBasicHqServantName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            SecretConfig.setBasicHqWUPServant(null);
            basicHqServantName = "";
        } else {
            SecretConfig.setBasicHqWUPServant(name);
            basicHqServantName = name;
        }

    }
}
