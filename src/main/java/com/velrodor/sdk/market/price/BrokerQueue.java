/*
 * Holds one security's broker lists for the buy and sell sides, each a SparseArray of BrokerData
 * arrays under int keys; both arrays start null and must be assigned before lookups.
 */
package com.velrodor.sdk.market.price;

import android.util.SparseArray;

public class BrokerQueue {
    public android.util.SparseArray<BrokerData[]> buyBrokers = null;
    public String code = "";
    public android.util.SparseArray<BrokerData[]> sellBrokers = null;
    public short setCode = 0;

    public static class BrokerData {
        public String chName;
        public String chShortName;
        public String enName;
        public String enShortName;
        public String id;
    }
}
