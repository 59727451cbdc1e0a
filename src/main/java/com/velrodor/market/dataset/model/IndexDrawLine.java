/*
 * Hosts only the nested IndexDataLabel, whose title, int type and untyped data list describe one
 * label of an IndexData.IndexDataItem.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class IndexDrawLine implements Serializable {

    public static class IndexDataLabel implements Serializable {
        public List<Object> data;
        public String title;
        public int type;
    }
}
