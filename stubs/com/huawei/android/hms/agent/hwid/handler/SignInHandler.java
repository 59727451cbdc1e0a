// Stand-in for Huawei's HMS Agent SignInHandler (not on Maven Central): the callback of a Huawei
// ID sign-in.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int resultCode, SignInHuaweiId signInHuaweiId);
}
