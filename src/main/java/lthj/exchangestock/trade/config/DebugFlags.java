/*
 * Global switch; when true, IpConfig.useTestEnvironment swaps in test-environment settings.
 */
package lthj.exchangestock.trade.config;

public class DebugFlags {
    public static boolean debugMode = false;
}
