/*
 * Returns the dictionary as an array of entry records under tag 1; neither writeTo nor readFrom
 * uses tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDictRsp extends JceStruct
{
    public HStockDictInfo[] vStockInfo = null;

    public HStockDictRsp()
    {
    }

    public HStockDictRsp(HStockDictInfo[] vStockInfo)
    {
        this.vStockInfo = vStockInfo;
    }

    // template the input stream uses to read the nested values
    static HStockDictInfo[] defaultStockInfo = new HStockDictInfo[]{new HStockDictInfo()};

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // A null array writes no tag 1, and readFrom reads the tag as optional, so a reply of this
        // kind decodes without error.
        if (this.vStockInfo != null)
            os.write(this.vStockInfo, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.vStockInfo = is.read(defaultStockInfo, 1, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
