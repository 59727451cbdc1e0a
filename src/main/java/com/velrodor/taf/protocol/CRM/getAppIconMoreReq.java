/*
 * Carries the four arguments of the getAppIconMore call as a Jce struct, using tags 0 to 3 on both
 * write and read, all optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class getAppIconMoreReq
        extends JceStruct
{
    public int iType = 0;
    public String sXua = "";
    public String sUpId = "";
    public int iFlag = 0;

    public getAppIconMoreReq() {}

    public getAppIconMoreReq(int iType, String sXua, String sUpId, int iFlag)
    {
        this.iType = iType;
        this.sXua = sXua;
        this.sUpId = sUpId;
        this.iFlag = iFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(this._jce_double_precision_);
        // The ints are always written, while the strings are skipped when null, and readFrom
        // treats every tag as optional.
        _os.write(this.iType, 0);
        if (this.sXua != null) {
            _os.write(this.sXua, 1);
        }
        if (this.sUpId != null) {
            _os.write(this.sUpId, 2);
        }
        _os.write(this.iFlag, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        // The current value is passed as the default for a missing tag.
        this.iType = _is.read(this.iType, 0, false);
        this.sXua = _is.readString(1, false);
        this.sUpId = _is.readString(2, false);
        this.iFlag = _is.read(this.iFlag, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
