package com.velrodor.common.fupan.response;

/**
 * The review's historical factor data of a market: its summary texts (market copywriter).
 */
public class HisFactorData {
    public MarketCopyWriter marketCopyWriter;

    public static class MarketCopyWriter {
        public int date;
        public double marketHot;
        public String level;
        public String trend;
        public String fund;
        public String makeMoney;
        public String shortTerm;
        public String positionRate;
    }
}
