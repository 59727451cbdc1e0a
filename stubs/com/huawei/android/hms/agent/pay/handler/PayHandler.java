// Stand-in for Huawei's HMS Agent PayHandler (not on Maven Central): the callback of a Huawei
// payment.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int returnCode, PayResultInfo payInfo);
}
