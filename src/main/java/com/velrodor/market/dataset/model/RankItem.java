/*
 * A code and short market key paired with one double rank value.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class RankItem implements Serializable {
    public String code;
    public short market;
    public double rankValue;
}
