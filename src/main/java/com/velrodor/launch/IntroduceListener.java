/*
 * Lets intro fragments ask the host to leave the intro; the Intent may be null.
 */
package com.velrodor.launch;

import android.content.Intent;

/**
 * 第一次使用引导页监听器
 *
 */
public interface IntroduceListener {

    void onEnterAction(Intent intent);
}
