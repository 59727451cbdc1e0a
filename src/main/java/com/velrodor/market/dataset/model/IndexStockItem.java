package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class IndexStockItem extends MinuteData implements Serializable {

}
