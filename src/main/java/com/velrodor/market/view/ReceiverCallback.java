package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;

/**
 * 接收Intent的回调接口
 */
public interface ReceiverCallback {
    /**
     * 接收到Intent的回调函数
     *
     * @param context 上下文
     * @param intent  Intent
     */
    void onIntentReceived(Context context, Intent intent);

    /**
     * Paired with onStop below.
     */
    void onStart();

    void onStop();
}
