/*
 * Pairs a nested info record with one long value, written under tags 1 and 2 and read back with
 * both tags optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDelistInfo extends JceStruct
{
    public HStockUpInfo stInfo = null;
    public long lTsDate = 0;

    public HStockDelistInfo()
    {
    }

    public HStockDelistInfo(HStockUpInfo stInfo, long lTsDate)
    {
        this.stInfo = stInfo;
        this.lTsDate = lTsDate;
    }

    // template the input stream uses to read the nested info
    static HStockUpInfo defaultInfo = new HStockUpInfo();

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // A null info record emits no tag 1, and on read lTsDate keeps its current value, 0 on a
        // fresh instance, when tag 2 is absent.
        if (this.stInfo != null)
            os.write(this.stInfo, 1);
        os.write(this.lTsDate, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.stInfo = is.read(defaultInfo, 1, false);
        this.lTsDate = is.read(this.lTsDate, 2, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
