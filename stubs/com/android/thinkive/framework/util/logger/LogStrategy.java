// Stand-in for the broker framework's log strategy interface (com.android.thinkive.framework).
package com.android.thinkive.framework.util.logger;

public interface LogStrategy {
    void log(int level, String tag, String message);
}
