/*
 * BusinessException subtype that adds nothing but its own type and passes the message through.
 */
package lthj.exchangestock.trade.network;

public class KeyExchangeException extends BusinessException {
	public KeyExchangeException(String s) {
		super(s);
	}
}
