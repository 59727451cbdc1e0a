/*
 * Checked exception that keeps its message in its own field and returns it from getMessage.
 */
package lthj.exchangestock.trade.exception;

public class TradeException extends Exception {
	private static final long serialVersionUID = 1L;
	String message = null;

	public TradeException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
