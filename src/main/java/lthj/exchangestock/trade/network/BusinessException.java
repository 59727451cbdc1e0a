/*
 * Checked base exception for request-level failures, carrying only a message.
 */
package lthj.exchangestock.trade.network;

public class BusinessException extends Exception {
	public BusinessException(String s) {
		super(s);
	}
}
