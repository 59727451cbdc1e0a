/*
 * Immutable payment order passed from the entry Activity through PayService to each payment
 * channel. OrderBuilder collects the values, and build copies them once into final fields.
 * toString formats the fields for the payment logs.
 */
package com.velrodor.sdk.open.pay;

import android.text.TextUtils;

/**
 * VelroDor pay order
 *
 *
 */
public final class PayOrder {

    final int paymentType;
    final String orderNo;
    final String orderName;
    final double amount;
    final String notifyUrl;

    private PayOrder(OrderBuilder builder) {
        paymentType = builder.paymentType;
        orderNo = builder.orderNo;
        orderName = builder.orderName;
        amount = builder.amount;
        notifyUrl = builder.notifyUrl;
    }

    @Override
    public String toString() {
        // Fields are joined with '|' inside brackets, for example
        // UPPayOrder[2|A100|VIP|12.0|null].
        StringBuilder sb = new StringBuilder(64);
        sb.append("UPPayOrder[");
        sb.append(paymentType);
        sb.append("|");
        sb.append(orderNo);
        sb.append("|");
        sb.append(orderName);
        sb.append("|");
        sb.append(amount);
        sb.append("|");
        sb.append(notifyUrl);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Unset fields keep Java defaults: paymentType 0, amount 0.0 and null strings. PayService
     * treats paymentType 0 as unsupported and reports an error.
     */
    public static class OrderBuilder {
        int paymentType;
        String orderNo;
        String orderName;
        double amount;
        String notifyUrl;

        public OrderBuilder payment(int paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public OrderBuilder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public OrderBuilder orderName(String orderName) {
            // Non-empty names are trimmed and lose every CR and LF character, so " VIP\r\n plan "
            // becomes "VIP plan". Null or empty names are stored unchanged.
            if (!TextUtils.isEmpty(orderName)) {
                orderName = orderName.trim();
                orderName = orderName.replace("\r", "");
                orderName = orderName.replace("\n", "");
            }
            this.orderName = orderName;
            return this;
        }

        public OrderBuilder amount(double amount) {
            this.amount = amount;
            return this;
        }

        public OrderBuilder notifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public PayOrder build() {
            return new PayOrder(this);
        }
    }
}
