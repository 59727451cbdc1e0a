/*
 * Pairs a premium rate with two HAHItem records, one at tag 2 and one at tag 3, for JCE encoding.
 * Numbering starts at tag 1 here; tag 0 is used by neither method, and writeTo and readFrom must
 * keep the same numbers.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHStock extends JceStruct
{
    static HAHItem cache_stAItem;
    static HAHItem cache_stHItem;

    public double fPremiumRate;

    public HAHItem stAItem;

    public HAHItem stHItem;

    public HAHStock()
    {
        this.fPremiumRate = 0.0;
        this.stAItem = null;
        this.stHItem = null;
    }

    public HAHStock(final double fPremiumRate, final HAHItem stAItem, final HAHItem stHItem)
    {
        this.fPremiumRate = 0.0;
        this.stAItem = null;
        this.stHItem = null;
        this.fPremiumRate = fPremiumRate;
        this.stAItem = stAItem;
        this.stHItem = stHItem;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        // The rate is a primitive double and is written on every call; the items are written only
        // when set.
        jceos.write(this.fPremiumRate, 1);
        if (null != this.stAItem)
        {
            jceos.write(this.stAItem, 2);
        }
        if (null != this.stHItem)
        {
            jceos.write(this.stHItem, 3);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.fPremiumRate = jceis.read(this.fPremiumRate, 1, false);
        this.stAItem = jceis.read(HAHStock.cache_stAItem, 2, false);
        this.stHItem = jceis.read(HAHStock.cache_stHItem, 3, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * Two separate blank items serve as the templates for tags 2 and 3.
     */
    static
    {
        HAHStock.cache_stAItem = new HAHItem();
        HAHStock.cache_stHItem = new HAHItem();
    }
}
