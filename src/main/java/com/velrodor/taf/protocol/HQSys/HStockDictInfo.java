/*
 * Describes one entry of a stock dictionary: two strings, several shorts, an int, a byte, a float
 * and three booleans, stored under the contiguous tags 0 to 12. writeTo leaves out only a null
 * Code or Name, and readFrom treats every tag as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDictInfo extends JceStruct
{
    public String Code = "";
    public short Unit = 0;
    public String Name = "";
    public int VolBase = 0;
    public byte precise = 0;
    public float Close = 0;
    public short Market = 0;
    public short BaseFreshCount = 0;
    public short GbbqFreshCount = 0;
    public short iType = 0;
    /**
     * Unlike the other two flags, bDiffRight starts true, so a fresh instance that decodes a
     * message without tag 10 reports true.
     */
    public boolean bDiffRight = true;
    public boolean bCDR = false;
    public boolean bGDR = false;

    public HStockDictInfo()
    {
    }

    /**
     * Sets all thirteen fields, in tag order.
     */
    public HStockDictInfo(String Code, short Unit, String Name, int VolBase, byte precise, float Close, short Market, short BaseFreshCount, short GbbqFreshCount, short iType, boolean bDiffRight, boolean bCDR, boolean bGDR)
    {
        this.Code = Code;
        this.Unit = Unit;
        this.Name = Name;
        this.VolBase = VolBase;
        this.precise = precise;
        this.Close = Close;
        this.Market = Market;
        this.BaseFreshCount = BaseFreshCount;
        this.GbbqFreshCount = GbbqFreshCount;
        this.iType = iType;
        this.bDiffRight = bDiffRight;
        this.bCDR = bCDR;
        this.bGDR = bGDR;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // The two string fields are the only ones guarded against null; a null Code or Name leaves
        // tag 0 or tag 2 out of the message.
        if (this.Code != null)
            os.write(this.Code, 0);
        os.write(this.Unit, 1);
        if (this.Name != null)
            os.write(this.Name, 2);
        os.write(this.VolBase, 3);
        os.write(this.precise, 4);
        os.write(this.Close, 5);
        os.write(this.Market, 6);
        os.write(this.BaseFreshCount, 7);
        os.write(this.GbbqFreshCount, 8);
        os.write(this.iType, 9);
        os.write(this.bDiffRight, 10);
        os.write(this.bCDR, 11);
        os.write(this.bGDR, 12);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        // Strings are read without a fallback value, so an absent tag 0 or 2 replaces the field
        // with whatever readString returns for a missing optional tag instead of keeping the
        // current value.
        this.Code = is.readString(0, false);
        // Unlike the strings, numeric and boolean reads fall back to the field's current value
        // when their tag is missing.
        this.Unit = is.read(this.Unit, 1, false);
        this.Name = is.readString(2, false);
        this.VolBase = is.read(this.VolBase, 3, false);
        this.precise = is.read(this.precise, 4, false);
        this.Close = is.read(this.Close, 5, false);
        this.Market = is.read(this.Market, 6, false);
        this.BaseFreshCount = is.read(this.BaseFreshCount, 7, false);
        this.GbbqFreshCount = is.read(this.GbbqFreshCount, 8, false);
        this.iType = is.read(this.iType, 9, false);
        this.bDiffRight = is.read(this.bDiffRight, 10, false);
        this.bCDR = is.read(this.bCDR, 11, false);
        this.bGDR = is.read(this.bGDR, 12, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
