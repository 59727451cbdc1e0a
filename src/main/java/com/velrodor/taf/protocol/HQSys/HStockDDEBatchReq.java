/*
 * Encodes a batch request as tagged binary fields: an optional header under tag 0 and an array of
 * stocks under tag 1. readFrom decodes the same two tags back into the public fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDEBatchReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    public HStockDDEBatchReq()
    {
    }

    public HStockDDEBatchReq(HeaderInfo stHeader, HStockUnique[] vStock)
    {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    // templates the input stream uses to read the nested values
    static HeaderInfo defaultHeader = new HeaderInfo();
    static HStockUnique[] defaultStocks = new HStockUnique[]{new HStockUnique()};

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // A null header writes no tag 0, and readFrom reads that tag as optional, so a header-less
        // message still decodes.
        if (this.stHeader != null)
            os.write(this.stHeader, 0);
        os.write(this.vStock, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.stHeader = is.read(defaultHeader, 0, false);
        // Tag 1 is read as required, so a message without the stock list makes decoding report an
        // error rather than leaving vStock unset.
        this.vStock = is.read(defaultStocks, 1, true);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
