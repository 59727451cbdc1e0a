// Stand-in for Huawei's HMS Agent push token callback (Huawei's own repository, not Maven Central).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
