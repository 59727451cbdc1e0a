/*
 * Asks for recommendations with an optional HHeaderInfo at tag 0, a date at tag 1 and three size
 * counts at tags 2 to 4, in JCE form. readFrom and writeTo walk the same tags in order, and the
 * header is written only when it is non-null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSRecommendReq extends JceStruct {

    public HHeaderInfo stHeader = null;
    public int iDate = 0;
    /**
     * The defaults of 4, 1 and 1 for the three sizes survive a decode when their tags are absent,
     * since each readInt receives the current value as its fallback.
     */
    public int iTSSize = 4;
    public int iSBSize = 1;
    public int iDZSize = 1;

    public HTSRecommendReq() { }

    public HTSRecommendReq(HHeaderInfo stHeader, int iDate, int iTSSize, int iSBSize, int iDZSize) {
        this.stHeader = stHeader;
        this.iDate = iDate;
        this.iTSSize = iTSSize;
        this.iSBSize = iSBSize;
        this.iDZSize = iDZSize;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HHeaderInfo cache_stHeader;
    static {
        // Prototype that tells readStruct to build an HHeaderInfo for tag 0.
        cache_stHeader = new HHeaderInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        stHeader = jceInputStream.readStruct(cache_stHeader, 0, false);
        iDate = jceInputStream.readInt(iDate, 1, false);
        iTSSize = jceInputStream.readInt(iTSSize, 2, false);
        iSBSize = jceInputStream.readInt(iSBSize, 3, false);
        iDZSize = jceInputStream.readInt(iDZSize, 4, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        if (null != stHeader) {
            jceOutputStream.writeStruct(stHeader, 0);
        }
        // All four ints are always written, so a zero date is sent as an explicit 0 rather than
        // left out.
        jceOutputStream.writeInt(iDate, 1);
        jceOutputStream.writeInt(iTSSize, 2);
        jceOutputStream.writeInt(iSBSize, 3);
        jceOutputStream.writeInt(iDZSize, 4);
        jceOutputStream.endWrite();
    }
}
