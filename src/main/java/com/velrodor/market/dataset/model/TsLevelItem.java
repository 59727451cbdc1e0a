package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class TsLevelItem implements Serializable {

}
