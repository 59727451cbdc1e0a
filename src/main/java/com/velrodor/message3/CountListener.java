/*
 * Single callback that receives the new message count.
 */
package com.velrodor.message3;

/**
 * 消息数量的监听
 */
public interface CountListener {
    void onCountChanged(int count);
}
