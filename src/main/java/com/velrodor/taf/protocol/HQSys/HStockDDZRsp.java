/*
 * Holds a reply made of one array of data records, kept under tag 1 in both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDZRsp extends JceStruct
{
    public HDDZData[] vDDZData = null;

    public HStockDDZRsp()
    {
    }

    public HStockDDZRsp(HDDZData[] vDDZData)
    {
        this.vDDZData = vDDZData;
    }

    // template the input stream uses to read the nested values
    static HDDZData[] defaultDdzData = new HDDZData[]{new HDDZData()};

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        // Null means no tag 1 on the wire; because readFrom reads the tag as optional, a reply of
        // this form still decodes.
        if (this.vDDZData != null)
            os.write(this.vDDZData, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.vDDZData = is.read(defaultDdzData, 1, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
