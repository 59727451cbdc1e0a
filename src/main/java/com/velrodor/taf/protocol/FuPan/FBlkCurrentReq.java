/*
 * Message holding a header and six numeric fields, one of them a long, under JCE tags 0 to 6.
 * writeTo always writes the six numbers and writes the header only when it is non-null. readFrom
 * reads the same tags in ascending order and uses the header template from the static block to
 * choose the type it builds.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkCurrentReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;
    static int eDetailTemplate;

    public HeaderInfo stHeader = null;
    public int iWantNum = 0;
    public int iPos = 0;
    public int eDetail = 0;
    public int iDate = 0;
    public long lBlkUpdteTime = 0L;
    /**
     * Defaults to 2, not 0, so an instance that never sets it still sends 2 under tag 6.
     */
    public int iMinZTNum = 2;

    public FBlkCurrentReq() {
    }

    public FBlkCurrentReq(HeaderInfo stHeader, int iWantNum, int iPos, int eDetail, int iDate, long lBlkUpdteTime, int iMinZTNum) {
        this.stHeader = stHeader;
        this.iWantNum = iWantNum;
        this.iPos = iPos;
        this.eDetail = eDetail;
        this.iDate = iDate;
        this.lBlkUpdteTime = lBlkUpdteTime;
        this.iMinZTNum = iMinZTNum;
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

        _os.write(iWantNum, 1);
        _os.write(iPos, 2);
        _os.write(eDetail, 3);
        _os.write(iDate, 4);
        // lBlkUpdteTime goes out as a long at tag 5 and is read back as a long, so its type must
        // stay the same on both sides.
        _os.write(lBlkUpdteTime, 5);
        _os.write(iMinZTNum, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        iWantNum = _is.read(iWantNum, 1, false);
        iPos = _is.read(iPos, 2, false);
        eDetail = _is.read(eDetail, 3, false);
        iDate = _is.read(iDate, 4, false);
        lBlkUpdteTime = _is.read(lBlkUpdteTime, 5, false);
        iMinZTNum = _is.read(iMinZTNum, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
