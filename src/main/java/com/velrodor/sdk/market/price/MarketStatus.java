/*
 * Market state record holding a sequence number, a status, a timestamp and a byte status code.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 市场状态
 */
public final class MarketStatus {
    public long seqno = 0;
    public int status = 0;
    public long timestamp = 0;
    public byte statusCode = 0;
}
