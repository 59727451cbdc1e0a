/*
 * Message holding a header, a code string and two ints under JCE tags 0 to 3. writeTo skips the
 * header and the string when null but always writes both ints. readFrom reads the tags back in
 * ascending order, using the header template from the static block.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkStockHisReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;

    public HeaderInfo stHeader = null;
    public String sCode = "";
    /**
     * Defaults to 0 here, unlike the counts in the other requests, and is still sent as 0 at tag 2
     * if never set.
     */
    public int iWantNum = 0;
    public int iPos = 0;

    public FBlkStockHisReq() {
    }

    public FBlkStockHisReq(HeaderInfo stHeader, String sCode, int iWantNum, int iPos) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iWantNum = iWantNum;
        this.iPos = iPos;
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

        if (sCode != null) {
            _os.write(sCode, 1);
        }

        _os.write(iWantNum, 2);
        _os.write(iPos, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        // readString gets no fallback argument, unlike the int reads.
        sCode = _is.readString(1, false);
        iWantNum = _is.read(iWantNum, 2, false);
        iPos = _is.read(iPos, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
