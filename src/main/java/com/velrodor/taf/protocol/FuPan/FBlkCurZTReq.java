/*
 * Message holding a header, a code string and three ints under JCE tags 0 to 4. writeTo emits the
 * tags in ascending order and readFrom reads them in the same order, so a new field needs the same
 * tag in both methods. The static block builds the header template at class load, before any
 * readFrom runs.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkCurZTReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iWantNum = 5;
    public int iPos = 0;
    public int iDate = 0;

    public FBlkCurZTReq() {
    }

    public FBlkCurZTReq(HeaderInfo stHeader, String sCode, int iWantNum, int iPos, int iDate) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iWantNum = iWantNum;
        this.iPos = iPos;
        this.iDate = iDate;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (stHeader != null) {
            _os.write(stHeader, 0);
        }

        // An empty sCode is still non-null, so tag 1 is sent; only null omits it.
        if (sCode != null) {
            _os.write(sCode, 1);
        }

        _os.write(iWantNum, 2);
        _os.write(iPos, 3);
        _os.write(iDate, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        sCode = _is.readString(1, false);
        // Each int read passes the field itself as the fallback, so a missing tag 2 leaves a fresh
        // instance at 5.
        iWantNum = _is.read(iWantNum, 2, false);
        iPos = _is.read(iPos, 3, false);
        iDate = _is.read(iDate, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
