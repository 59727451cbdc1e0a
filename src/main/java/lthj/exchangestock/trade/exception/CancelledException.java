/*
 * Unchecked exception for a cancelled operation; a null message is replaced by a fixed default
 * text.
 */
package lthj.exchangestock.trade.exception;

public class CancelledException extends RuntimeException {

    public CancelledException() {
        this(null);
    }

    public CancelledException(String detailMessage) {
        super(detailMessage != null? detailMessage: "The operation has been canceled.");
    }
}
