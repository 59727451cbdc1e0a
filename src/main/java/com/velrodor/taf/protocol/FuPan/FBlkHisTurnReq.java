/*
 * Holds a header and a requested count under JCE tags 0 and 1; the header is optional on the wire,
 * while the count is always written.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkHisTurnReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;

    public HeaderInfo stHeader = null;
    /**
     * Defaults to 15, so an instance built with the no-arg constructor sends 15 under tag 1.
     */
    public int iWantNum = 15;

    public FBlkHisTurnReq() {
    }

    public FBlkHisTurnReq(HeaderInfo stHeader, int iWantNum) {
        this.stHeader = stHeader;
        this.iWantNum = iWantNum;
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
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(stHeaderTemplate, 0, false);
        // When tag 1 is absent the current iWantNum is kept, for example 15 on a freshly
        // constructed instance.
        iWantNum = _is.read(iWantNum, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
