/*
 * Request message carrying a HeaderInfo plus two int values, iDate and iBlockType, serialized
 * under tags 0, 1 and 2 of a JCE stream. readFrom mirrors writeTo tag for tag, so a new field
 * needs an unused tag in both methods.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FLeadBlkReq extends JceStruct {

    /**
     * Static template shared by all instances that tells readFrom which struct type to decode at
     * tag 0.
     */
    static HeaderInfo stHeaderCache = new HeaderInfo();

    public HeaderInfo stHeader = null;

    public int iDate = 0;

    public int iBlockType = 0;

    public FLeadBlkReq() {
    }

    public FLeadBlkReq(HeaderInfo stHeader, int iDate, int iBlockType) {
        this.stHeader = stHeader;
        this.iDate = iDate;
        this.iBlockType = iBlockType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Only the header can be null; when it is, tag 0 is left out, while both ints are always
        // written, even when 0.
        if (null != stHeader) {
            jceOutputStream.write(stHeader, 0);
        }

        jceOutputStream.write(iDate, 1);
        jceOutputStream.write(iBlockType, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        stHeader = jceInputStream.read(stHeaderCache, 0, false);
        // The current field value is passed as the fallback, so a missing tag leaves iDate
        // unchanged, which is 0 on a fresh object.
        iDate = jceInputStream.read(iDate, 1, false);
        iBlockType = jceInputStream.read(iBlockType, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
