/*
 * Holds a security's attributes (codes, name, share counts, prices, trading flags) alongside
 * connection settings such as host, port, token, timeout, retry count and connection state. Every
 * field is public and mutable with a zero, false or empty-string default. There are no methods, so
 * nothing keeps the fields consistent with each other; callers read and write them directly. flags
 * is deprecated.
 */
package com.velrodor.sdk.market.model;

public final class NetworkConfig {
    public int category = 0;
    public boolean cdr = false;
    public double circulationShares = 0;
    public String code = "";
    public int coinType = 0;
    public boolean diffRight = false;
    public double dynamicPe = 0;
    public boolean gdr = false;
    public int ipoDate = 0;
    public boolean isTarget = false;
    public double issuePrice = 0;
    public boolean marginEnabled = false;
    public String name = "";
    public double netValue = 0;
    public boolean securitiesEnabled = false;
    public short setCode = 0;
    public int stockType = 0;
    public int subCategory = 0;
    public short tagType = 0;
    public double totalShares = 0;

    public int status = 0;

    public String token = "";

    public String host = "";

    public int port = 0;

    public double priceStep = 0;

    public double maxPrice = 0;
    public int volume = 0;
    public double openPrice = 0;
    public double closePrice = 0;

    public boolean isLevel2 = false;

    public boolean isConnected = false;

    public boolean isPaused = false;
    public int retryCount = 0;

    @Deprecated
    public int flags = 0;

    public int timeout = 0;
    public boolean isSecure = false;
    public boolean isCompressed = false;

    public boolean isHeartbeat = false;
    public int level = 0;
    public double ratio = 0;
}
