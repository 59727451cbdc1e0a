package lthj.exchangestock.trade.callback;

public interface ResultCallback {

	/**
	 * Delivers a result code together with its data.
	 * @param resultCode
	 * @param inData
	 */
	public void onResult(int resultCode ,  Object inData);
}
