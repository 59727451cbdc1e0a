/*
 * BusinessException subtype adding only its own type; the message goes straight to the superclass.
 */
package lthj.exchangestock.trade.network;

public class SessionExpiredException extends BusinessException {
	public SessionExpiredException(String message) {
		super(message);
	}
}
