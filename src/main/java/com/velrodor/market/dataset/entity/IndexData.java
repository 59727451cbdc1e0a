package com.velrodor.market.dataset.entity;

import com.velrodor.market.dataset.model.IndexData.IndexDataItem;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud indicator's drawing formula (the draw-line config of one formula id): what the index
 * drawers paint for each item.
 */
public class IndexData implements Serializable {
    public int formulaId;
    public String name;
    public double graph;
    public List<IndexDataItem> items;
}
