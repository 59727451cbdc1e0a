package com.velrodor.advisor.util;

import com.velrodor.taf.util.TafLog;

public class ImLogger {
    public static void log(String msg) {
        // All IM logging goes out at debug level under the single tag "UPIMLog".
        TafLog.d("UPIMLog", msg);
    }
}
