/*
 * Holds a header, a code string and three ints under JCE tags 0 to 4. writeTo omits the header and
 * the string when null and always writes the ints. readFrom reads the same tags in order and keeps
 * the current values for any absent int tags.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkTimeHisReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;

    public HeaderInfo stHeader = null;
    public String sCode = "";
    /**
     * Defaults to 10 and travels under tag 2.
     */
    public int iWantNum = 10;
    public int iPos = 0;
    /**
     * Defaults to -1, so an instance that never sets it sends -1 under tag 4, and a stream without
     * tag 4 leaves -1 in place.
     */
    public int iStockNum = -1;

    public FBlkTimeHisReq() {
    }

    public FBlkTimeHisReq(HeaderInfo stHeader, String sCode, int iWantNum, int iPos, int iStockNum) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iWantNum = iWantNum;
        this.iPos = iPos;
        this.iStockNum = iStockNum;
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

        // An empty sCode is non-null and still goes out under tag 1.
        if (sCode != null) {
            _os.write(sCode, 1);
        }

        _os.write(iWantNum, 2);
        _os.write(iPos, 3);
        _os.write(iStockNum, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        sCode = _is.readString(1, false);
        iWantNum = _is.read(iWantNum, 2, false);
        iPos = _is.read(iPos, 3, false);
        iStockNum = _is.read(iStockNum, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
