// Stand-in for the broker framework's callback types (com.android.thinkive.framework).
package com.android.thinkive.framework.compatible;

public interface CallBack {
    /** A task that the framework's scheduler runs on a background thread. */
    interface SchedulerCallBack {
        void handler(MessageAction messageAction);
    }
}
