// Stand-in for the OPPO push SDK's callback (vendor-hosted, not on Maven Central).
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public interface b {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String time);

    void onGetNotificationStatus(int code, int status);

    void onSetAliases(int code, List<e> list);

    void onUnsetAliases(int code, List<e> list);

    void onSetUserAccounts(int code, List<e> list);

    void onUnsetUserAccounts(int code, List<e> list);

    void onSetTags(int code, List<e> list);

    void onUnsetTags(int code, List<e> list);

    void onGetAliases(int code, List<e> list);

    void onGetUserAccounts(int code, List<e> list);

    void onGetTags(int code, List<e> list);
}
