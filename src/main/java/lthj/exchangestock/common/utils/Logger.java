/*
 * Logging calls whose bodies are all empty, so every message and exception passed in is discarded.
 */
package lthj.exchangestock.common.utils;

/**
 * 日志输出已关闭
 */
public class Logger {
	
	public static void logTagged(String tag, String message) {
	}
	
	public static void logDebug(String tag, String message) {
	}
	
	public static void printStackTrace(Exception e) {
	}
	
    public static void logInfo(String message) {
    }

}
