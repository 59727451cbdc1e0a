/*
 * Pairs a stock with a range given by two ints, a count and two longs, encoded under tags 1
 * through 6 with tag 0 unused. writeTo skips a null stock, and readFrom treats every tag as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDatePeriod extends JceStruct
{
    public HStockUnique stStock = null;
    /**
     * These initializers stay in place when tags 2 and 3 are missing, so a fresh instance decoding
     * a message with only the stock tag ends with 11110101 and 22220101, and with iNum and both
     * longs at 0.
     */
    public int iStartDate = 11110101;
    public int iEndDate = 22220101;
    public int iNum = 0;
    public long iStartDateTime = 0;
    public long iEndDateTime = 0;

    public HStockDatePeriod()
    {
    }

    public HStockDatePeriod(HStockUnique stStock, int iStartDate, int iEndDate, int iNum, long iStartDateTime, long iEndDateTime)
    {
        this.stStock = stStock;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
        this.iNum = iNum;
        this.iStartDateTime = iStartDateTime;
        this.iEndDateTime = iEndDateTime;
    }

    // template the input stream uses to read the nested stock
    static HStockUnique defaultStock = new HStockUnique();

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        if (this.stStock != null)
            os.write(this.stStock, 1);
        os.write(this.iStartDate, 2);
        os.write(this.iEndDate, 3);
        os.write(this.iNum, 4);
        os.write(this.iStartDateTime, 5);
        os.write(this.iEndDateTime, 6);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.stStock = is.read(defaultStock, 1, false);
        // The current field value is the fallback for a missing tag, so reading into an instance
        // that already holds values keeps them for any tag the message lacks.
        this.iStartDate = is.read(this.iStartDate, 2, false);
        this.iEndDate = is.read(this.iEndDate, 3, false);
        this.iNum = is.read(this.iNum, 4, false);
        this.iStartDateTime = is.read(this.iStartDateTime, 5, false);
        this.iEndDateTime = is.read(this.iEndDateTime, 6, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
