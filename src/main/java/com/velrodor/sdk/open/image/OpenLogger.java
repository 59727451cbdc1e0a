/*
 * Forwards formatted messages to TafLogger's file log under the "UPOpen" tag.
 */
package com.velrodor.sdk.open.image;

import com.velrodor.taf.util.TafLogger;

/**
 * 日志打印工具类
 *
 */
public class OpenLogger {

    public static void logFile(String format, Object... args) {
        TafLogger.logFile("UPOpen", format, args);
    }
}
