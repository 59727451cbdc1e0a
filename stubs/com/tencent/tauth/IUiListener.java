// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not on Maven Central): the
// callback of a QQ sign-in, share or API call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
