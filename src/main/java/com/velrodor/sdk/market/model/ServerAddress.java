/*
 * Describes one market server endpoint as MarketDataCache stores it in and reads it back from the
 * address table. equals treats two addresses as equal when ip, port and servantName match,
 * ignoring displayName, isL2 and failedCount.
 */
package com.velrodor.sdk.market.model;

public final class ServerAddress {
    public String ip = "";
    /**
     * Port 80 is used unless a constructor or caller sets another value.
     */
    public int port = 80;
    public String servantName = "";
    public String displayName = "";
    public boolean isL2;
    public int failedCount;

    public ServerAddress() {
        this.isL2 = false;
        this.failedCount = 0;
    }

    public ServerAddress(String ip, int port, String servantName, boolean isL2) {
        this.isL2 = false;
        this.failedCount = 0;
        this.ip = ip;
        this.port = port;
        this.servantName = servantName;
        this.isL2 = isL2;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (this.getClass() != other.getClass()) {
            return false;
        } else {
            ServerAddress o = (ServerAddress) other;
            return this.ip.equals(o.ip) && this.port == o.port && this.servantName.equals(o.servantName);
        }
    }
}
