package lthj.exchangestock.trade.callback;

public interface ValueCallback {

	/**
	 * Delivers a result code together with its value.
	 * @param resultCode
	 * @param value
	 */
	public void onResult(int resultCode ,  Object value);
}
