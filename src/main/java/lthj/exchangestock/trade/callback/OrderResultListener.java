/*
 * Receives an order request's outcome: an error message with its packet, or the response packet.
 */
package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.protocol.RequestPacket;

public interface OrderResultListener {

	void onErrorMessage(String message, RequestPacket packet);
	
	void onResponse(RequestPacket packet);
}
