/*
 * A single eager instance exposes the stat flag; volatile makes a write on one thread visible to
 * readers on other threads.
 */
package com.velrodor.notification;

/**
 * 推送统计状态：统计进行时，推送的弹窗不立即显示（强提醒消息先保存）
 */
public class PushStatManager {

    private static final PushStatManager instance = new PushStatManager();

    private volatile boolean statActive;

    public static PushStatManager getInstance() {
        return instance;
    }

    public boolean isStatActive() {
        return statActive;
    }
}
