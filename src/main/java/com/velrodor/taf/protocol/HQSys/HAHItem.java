/*
 * Flat record for one quoted instrument: market number, code, name, prices, market value,
 * turnover, hand count, industry number and a change value, encoded as JCE tags 0 to 9. It has no
 * nested structs, so it needs no static templates; HAHStock holds two of these. Every numeric
 * field is always written, and only the two strings are skipped when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHItem extends JceStruct
{
    public short shtMarket;
    public String sCode;
    public String sName;
    public double fNowPrice;
    public double fChg;
    public double fCurMarketValue;
    public double fTurnoverRate;
    public int iTotalHand;
    public short shtOwnIndustry;
    public double dChangeValue;

    /**
     * Default instance: both strings are empty rather than null, so writeTo emits all ten tags.
     */
    public HAHItem()
    {
        this.shtMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.fNowPrice = 0.0;
        this.fChg = 0.0;
        this.fCurMarketValue = 0.0;
        this.fTurnoverRate = 0.0;
        this.iTotalHand = 0;
        this.shtOwnIndustry = 0;
        this.dChangeValue = 0.0;
    }

    /**
     * The leading block resets every field to its default and the second block overwrites each
     * with its argument, so only the arguments remain; a null code or name passed here makes
     * writeTo leave out tag 1 or 2.
     */
    public HAHItem(final short shtMarket, final String sCode, final String sName, final double fNowPrice, final double fChg, final double fCurMarketValue, final double fTurnoverRate, final int iTotalHand, final short shtOwnIndustry, final double dChangeValue)
    {
        this.shtMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.fNowPrice = 0.0;
        this.fChg = 0.0;
        this.fCurMarketValue = 0.0;
        this.fTurnoverRate = 0.0;
        this.iTotalHand = 0;
        this.shtOwnIndustry = 0;
        this.dChangeValue = 0.0;
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.fNowPrice = fNowPrice;
        this.fChg = fChg;
        this.fCurMarketValue = fCurMarketValue;
        this.fTurnoverRate = fTurnoverRate;
        this.iTotalHand = iTotalHand;
        this.shtOwnIndustry = shtOwnIndustry;
        this.dChangeValue = dChangeValue;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        // Fields go out in ascending tag order, matching the order readFrom reads them.
        jceos.write(this.shtMarket, 0);
        if (null != this.sCode)
        {
            jceos.write(this.sCode, 1);
        }
        if (null != this.sName)
        {
            jceos.write(this.sName, 2);
        }
        jceos.write(this.fNowPrice, 3);
        jceos.write(this.fChg, 4);
        jceos.write(this.fCurMarketValue, 5);
        jceos.write(this.fTurnoverRate, 6);
        jceos.write(this.iTotalHand, 7);
        jceos.write(this.shtOwnIndustry, 8);
        jceos.write(this.dChangeValue, 9);
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        // Each primitive read passes the field's current value as the default for an absent tag,
        // so the tag numbers here must match those used in writeTo exactly.
        this.shtMarket = jceis.read(this.shtMarket, 0, false);
        this.sCode = jceis.readString(1, false);
        this.sName = jceis.readString(2, false);
        this.fNowPrice = jceis.read(this.fNowPrice, 3, false);
        this.fChg = jceis.read(this.fChg, 4, false);
        this.fCurMarketValue = jceis.read(this.fCurMarketValue, 5, false);
        this.fTurnoverRate = jceis.read(this.fTurnoverRate, 6, false);
        this.iTotalHand = jceis.read(this.iTotalHand, 7, false);
        this.shtOwnIndustry = jceis.read(this.shtOwnIndustry, 8, false);
        this.dChangeValue = jceis.read(this.dChangeValue, 9, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }
}
