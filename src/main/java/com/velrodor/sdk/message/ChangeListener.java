/*
 * Single-method callback whose listener receives an integer result code.
 */
package com.velrodor.sdk.message;

/**
 * 本地消息库变化监听。
 */
public interface ChangeListener {
    void onChange(int resultCode);
}
