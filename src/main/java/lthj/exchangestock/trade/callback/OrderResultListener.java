package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.protocol.RequestPacket;

public interface OrderResultListener {

	void onResultWithKey(String key, RequestPacket reqData);
	
	void onError(RequestPacket responeData);
}
