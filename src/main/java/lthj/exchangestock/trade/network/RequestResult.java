/*
 * Final outcome of runWithRetry; onResult maps each value to one callback.
 */
package lthj.exchangestock.trade.network;

public enum RequestResult {
    SUCCESSFUL,//成功
	TIME_UP,//超时
	UNEXPECTED_FAILUR,
	
	CANCELED
}
