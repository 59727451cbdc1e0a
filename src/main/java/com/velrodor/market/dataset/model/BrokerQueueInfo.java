/*
 * Holds one instrument's code and setCode with a buy side and a sell side, each an int-keyed
 * SparseArray of BrokerSeat arrays.
 */
package com.velrodor.market.dataset.model;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * Market data model.
 */
public class BrokerQueueInfo implements Serializable {
    /**
     * SparseArray.get returns null for a key with no entry, so readers must check before indexing
     * the array.
     */
    public SparseArray<BrokerSeat[]> buySide;
    public String code;
    public SparseArray<BrokerSeat[]> sellSide;
    public short setCode;

    public static class BrokerSeat implements Serializable {
        public String chName;
        public String chShortName;
        public String enName;
        public String enShortName;
        public String id;
    }
}
