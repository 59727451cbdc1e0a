// Stand-in for the broker framework's network callback (com.android.thinkive.framework).
package com.android.thinkive.framework.network;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onErrorResponse(Exception error);
}
