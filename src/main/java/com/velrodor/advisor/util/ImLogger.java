/*
 * Forwards messages to TafLogger under the fixed tag UPIMLog.
 */
package com.velrodor.advisor.util;

import com.velrodor.taf.util.TafLogger;

public class ImLogger {
    public static void log(String msg) {
        TafLogger.log("UPIMLog", msg);
    }
}
