/*
 * Holds the reply to a batch request as one array of ranking records, kept under tag 1 in both
 * writeTo and readFrom; tag 0 is not used.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDEBatchRsp extends JceStruct
{
    public HDDERank[] vStockDDE = null;

    public HStockDDEBatchRsp()
    {
    }

    public HStockDDEBatchRsp(HDDERank[] vStockDDE)
    {
        this.vStockDDE = vStockDDE;
    }

    // template the input stream uses to read the nested values
    static HDDERank[] defaultStockDde = new HDDERank[]{new HDDERank()};

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // A null array writes no tag 1, and readFrom treats the tag as optional, so such a message
        // decodes without error.
        if (this.vStockDDE != null)
            os.write(this.vStockDDE, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.vStockDDE = is.read(defaultStockDde, 1, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
