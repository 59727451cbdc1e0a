// Stand-in for Huawei's HMS Agent com.huawei.android.hms.agent.HMSAgent (Huawei's own repository,
// not Maven Central). There are no HMS services on this host: sign-in and payment answer that HMS
// is not installed, so nobody is signed in and nothing is paid.
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {

    public static final class AgentResultCode {
        public static final int HMS_NOT_INSTALLED = -1005;
    }

    /**
     * Nothing to connect to: HMS is not installed here.
     */
    public static boolean init(Application application) {
        return false;
    }

    /**
     * HMS push (taf.push.third): no token is issued, as HMS is not installed.
     */
    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(AgentResultCode.HMS_NOT_INSTALLED);
            }
        }
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            if (handler != null) {
                handler.onResult(AgentResultCode.HMS_NOT_INSTALLED, null);
            }
        }
    }

    public static final class Pay {
        public static void pay(PayReq request, PayHandler handler) {
            if (handler != null) {
                handler.onResult(AgentResultCode.HMS_NOT_INSTALLED, null);
            }
        }
    }
}
