/*
 * Carries a request made of a header, a date and a type, and converts it to and from the JceStruct
 * tagged stream. The header goes at tag 0, the date at tag 1 and the type at tag 2. writeTo and
 * readFrom use the same tag numbers, so changing a tag on one side needs the same change on the
 * other.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 除权除息请求
 */
public final class HCQCXReq extends JceStruct {
    /**
     * 包头
     */
    public HeaderInfo stHeader = null;

    /**
     * 日期
     */
    public int iDate = 0;

    /**
     * 类型
     */
    public int iType = 0;

    /**
     * Constructor.
     */
    public HCQCXReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader 包头
     * @param iDate    日期
     * @param iType    类型
     */
    public HCQCXReq(HeaderInfo stHeader, int iDate, int iType) {
        this.stHeader = stHeader;
        this.iDate = iDate;
        this.iType = iType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null header is left out of the stream. The two ints are always written, even when
        // zero.
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        jceOutputStream.write(this.iDate, 1);
        jceOutputStream.write(this.iType, 2);
        jceOutputStream.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The shared static template tells read which type to build for tag 0.
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        this.iDate = jceInputStream.read(this.iDate, 1, false);
        this.iType = jceInputStream.read(this.iType, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
