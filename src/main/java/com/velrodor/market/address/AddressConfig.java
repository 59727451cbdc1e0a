package com.velrodor.market.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.api.market.model.ServerAddress;
import com.velrodor.sdk.market.internal.AddressManager;
import com.velrodor.sdk.market.internal.config.ConfigLoader;
import com.velrodor.sdk.market.internal.config.ConfigStore;

/**
 * 调试用服务器地址的配置信息
 */

public final class AddressConfig {
    private static final SparseArray<ServerAddress> addresses = new SparseArray<>();
    private static String basicHqServantName = null;
    private static String wupAddress = null;

    public static void refresh(Context context) {
        ConfigLoader.getInstance(context).reload();
    }

    public static ServerAddress getAddress(Context context, int index) {
        synchronized (addresses) {
            if (addresses.get(index) == null) {
                String addressStr = ConfigStore.getInstance(context).getString("debug_address" + index);
                if (!TextUtils.isEmpty(addressStr)) {
                    String[] addressArr = addressStr.split("@");
                    int dotIndex = addressArr[0].lastIndexOf(":");
                    addresses.append(index, new ServerAddress(addressArr[0].substring(0, dotIndex), Integer.valueOf(addressArr[0].substring(dotIndex + 1)), addressArr[1], false, index));

                } else {
                    addresses.append(index, new ServerAddress());
                }
            }

            // 空的不能返回
            ServerAddress address = addresses.get(index);
            return !TextUtils.isEmpty(address.host) && address.index == index ? address : null;
        }
    }

    public static String getBasicHqServantName(Context context) {
        if (basicHqServantName == null) {
            basicHqServantName = ConfigStore.getInstance(context).getString("debug_basichq_servant_name");
            if (basicHqServantName == null) {
                basicHqServantName = "";
            }
        }
        return basicHqServantName;
    }

    public static String getWupAddress(Context context) {
        if (wupAddress == null) {
            wupAddress = ConfigStore.getInstance(context).getString("debug_wup_address");
            if (wupAddress == null) {
                wupAddress = "";
            }
        }
        return wupAddress;
    }

    public static String getAddressString(Context context, int index) {
        ServerAddress address = AddressManager.getAddress(context, index);
        return address != null ? address.host + ":" + address.port + "@" + address.servantName : null;
    }

    public static boolean setAddress(Context context, String addressString, int index) {
        synchronized (addresses) {
            if (TextUtils.isEmpty(addressString)) {
                ConfigStore.getInstance(context).remove("debug_address" + index);
                addresses.append(index, new ServerAddress());
                return true;
            }
            try {
                String[] addressArr = addressString.split("@");
                int dotIndex = addressArr[0].lastIndexOf(":");
                addresses.append(index, new ServerAddress(addressArr[0].substring(0, dotIndex), Integer.valueOf(addressArr[0].substring(dotIndex + 1)), addressArr[1], false, index));
                return ConfigStore.getInstance(context).putString("debug_address" + index, addressString);
            } catch (Exception e) {
            }
            return false;
        }
    }

    public static void setBasicHqServantName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            ConfigStore.getInstance(context).remove("debug_basichq_servant_name");
            basicHqServantName = "";
        } else {
            ConfigStore.getInstance(context).putString("debug_basichq_servant_name", name);
            basicHqServantName = name;
        }

    }
}
