/*
 * Builds and RSA-signs a Huawei HMS pay request from a PayOrder, sends it through HMSAgent and
 * turns the asynchronous result into a PayService broadcast. startPay unpacks the order and calls
 * buildPayReq, which fills every field before signing. The PayHandler callback verifies the
 * returned signature with the configured public key before reporting success.
 */
package com.velrodor.sdk.open.pay;

import android.content.Context;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.taf.util.TafLogger;

import java.util.Locale;

public class HuaweiPay {

    public static void startPay(Context context, PayOrder order) {
        TafLogger.logFile("PAY", "HuaweiPay: %s", order);
        String orderNo = order.orderNo;
        double amount = order.amount;
        String orderName = order.orderName;
        String notifyUrl = order.notifyUrl;
        PayReq payReq = buildPayReq(orderNo, amount, orderName, notifyUrl);
        HMSAgent.Pay.pay(payReq, new PayHandler() {

            @Override
            public void onResult(int returnCode, PayResultInfo payInfo) {
                // Each payInfo field is guarded because payInfo can arrive null, in which case
                // nulls and -1 are logged.
                TafLogger.logFile("PAY", "HuaweiPay Result: %d|%s|%s|%d|%s|%s", returnCode, payInfo != null ? payInfo.getOrderID() : null,
                        payInfo != null ? payInfo.getRequestId() : null, payInfo != null ? payInfo.getReturnCode() : -1, payInfo != null ? payInfo.getTime() : null, payInfo != null ? payInfo.getErrMsg() : null);
                // 0: 成功，30000: 用户取消
                if (returnCode == 0 && payInfo != null) {
                    // A return code of 0 alone does not count as success. Only a result whose
                    // signature checks out is reported as success, and any other is reported as an
                    // error.
                    boolean signOk = PaySignUtil.checkSign(payInfo, SdkConfig.huaweiPayPubKey);
                    Log.d("HuaweiPay", "onResult: pay success and checkSign=" + signOk);
                    if (signOk) {
                        PayService.get(context).payOK("");
                    } else {
                        PayService.get(context).payError("");
                    }
                } else if (returnCode == 30000) {
                    PayService.get(context).payCanceled("");
                } else {
                    Log.e("HuaweiPay", "onResult: pay fail=" + returnCode);
                    // Any other code ends here as an error, and so does code 0 arriving with a
                    // null payInfo.
                    PayService.get(context).payError("");
                }
            }
        });
    }

    private static PayReq buildPayReq(String orderNo, double amount, String orderName, String notifyUrl) {
        PayReq payReq = new PayReq();
        // The order number with a fixed suffix forms the request id, so "A100" becomes "A100_hw".
        String requestId = orderNo + "_hw";
        // Locale.US keeps '.' as the decimal point whatever the device locale, and two decimals
        // are forced, so 12.5 becomes "12.50".
        String amountStr = String.format(Locale.US, "%.2f", amount);
        payReq.productName = orderName;
        payReq.productDesc = orderName;
        payReq.merchantId = SdkConfig.huaweiPayCpId;
        payReq.applicationID = SdkConfig.huaweiAppId;
        payReq.amount = amountStr;
        payReq.requestId = requestId;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.url = notifyUrl;
        payReq.merchantName = SdkConfig.huaweiPayCpName;
        payReq.serviceCatalog = "X5";
        // Signing must stay the last step, because the string to sign is built from the fields set
        // above. A field changed afterwards would not match the signature.
        String sign = PaySignUtil.getStringForSign(payReq);
        payReq.sign = PaySignUtil.rsaSign(sign, SdkConfig.huaweiPayPrivKey);
        return payReq;
    }
}
