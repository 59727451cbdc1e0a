/*
 * Carries a request of five fields in the JCE tagged format: writeTo emits the header, sCode,
 * shtStartxh, shtWantNum and ePushFlag under tags 0 to 4, and readFrom reads them back under the
 * same tags. The two methods must agree tag for tag, because a peer matches fields by tag number
 * rather than by position.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickDataReq extends JceStruct {
    static HeaderInfo cache_stHeader;
    static int cache_ePushFlag;
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public short shtStartxh = 0;
    /**
     * Starts at 100, so a request built with the no-argument constructor asks for 100 unless the
     * caller changes it.
     */
    public short shtWantNum = 100;
    public int ePushFlag = 0;

    public HTickDataReq() {
    }

    public HTickDataReq(HeaderInfo stHeader, String sCode, short shtStartxh, short shtWantNum, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null header leaves tag 0 out of the stream. readFrom reads tag 0 as optional, so the
        // receiving side must cope with its absence.
        if (this.stHeader != null) {
            jceOutputStream.write(this.stHeader, 0);
        }
        // sCode is written with no null check, and readFrom reads tag 1 as required. Keep sCode
        // non-null; it starts as an empty string.
        jceOutputStream.write(this.sCode, 1);
        jceOutputStream.write(this.shtStartxh, 2);
        jceOutputStream.write(this.shtWantNum, 3);
        jceOutputStream.write(this.ePushFlag, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        this.sCode = jceInputStream.readString(1, true);
        this.shtStartxh = jceInputStream.read(this.shtStartxh, 2, false);
        this.shtWantNum = jceInputStream.read(this.shtWantNum, 3, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 4, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // This instance is only handed to read in readFrom, where it gives read an object of the
        // expected header type for tag 0.
        HeaderInfo headerInfo = new HeaderInfo();
        cache_stHeader = headerInfo;
        cache_ePushFlag = 0;
    }
}
