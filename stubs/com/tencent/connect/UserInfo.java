// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo (not on Maven Central). There is no
// QQ sign-in here, so a request without a signed-in session reports an error, as the SDK does.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "not signed in to QQ", token == null ? null : token.getAppId()));
        }
    }
}
