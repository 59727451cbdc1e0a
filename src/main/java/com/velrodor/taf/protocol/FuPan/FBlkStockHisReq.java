package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Request with header, code, count and position at tags 0 to 3.
 */
public final class FBlkStockHisReq extends JceStruct {
    static HeaderInfo stHeaderTemplate;

    public HeaderInfo stHeader = null;
    public String sCode = "";
    /**
     * Count and position both default to 0 and are always written, so the peer receives 0 when
     * they are unset.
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
    public void display(StringBuilder paramStringBuilder, int paramInt) {
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);

        if (stHeader != null) {
            paramJceOutputStream.write(stHeader, 0);
        }

        // sCode can be set to null. That drops tag 1 instead of failing the write.
        if (sCode != null) {
            paramJceOutputStream.write(sCode, 1);
        }

        paramJceOutputStream.write(iWantNum, 2);
        paramJceOutputStream.write(iPos, 3);
        paramJceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();
        stHeader = paramJceInputStream.read(stHeaderTemplate, 0, false);
        // Tag 1 is read as not required, so sCode may not survive a round trip if the sender left
        // it out.
        sCode = paramJceInputStream.readString(1, false);
        iWantNum = paramJceInputStream.read(iWantNum, 2, false);
        iPos = paramJceInputStream.read(iPos, 3, false);
        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stHeaderTemplate = new HeaderInfo();
    }
}
