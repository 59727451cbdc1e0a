/*
 * BusinessException subtype; AsyncRequestTask raises it when attempts find no network.
 */
package lthj.exchangestock.trade.network;

public class NetworkException extends BusinessException {
	public NetworkException(String s) {
		super(s);
	}
}
