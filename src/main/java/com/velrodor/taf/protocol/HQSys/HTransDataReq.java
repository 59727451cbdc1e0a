/*
 * Request of seven fields serialized under tags 0 to 6: the header, sCode, ePushFlag, iStatPos,
 * iWantNum, eTransType and iReversePos. The constructor takes them in that tag order, while the
 * fields are declared in a different order, and both writeTo and readFrom follow the tags. Unlike
 * HTickDataReq, sCode is null-checked on write and optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransDataReq extends JceStruct {
    static HeaderInfo cache_stHeader;
    static int cache_ePushFlag;
    static int cache_eTransType;
    /**
     * Declared first but serialized at tag 1, after the header at tag 0.
     */
    public String sCode = "";
    public HeaderInfo stHeader = null;
    public int eTransType = 0;
    public int iReversePos = 0;
    public int iStatPos = 0;
    public int iWantNum = 0;
    public int ePushFlag = 0;

    public HTransDataReq() {
    }

    /**
     * Parameter order matches tags 0 to 6. For example, new HTransDataReq(h, code, 0, 10, 20, 1,
     * 0) puts iStatPos 10 at tag 3, iWantNum 20 at tag 4 and eTransType 1 at tag 5.
     */
    public HTransDataReq(HeaderInfo stHeader, String sCode, int ePushFlag, int iStatPos, int iWantNum, int eTransType, int iReversePos) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.ePushFlag = ePushFlag;
        this.iStatPos = iStatPos;
        this.iWantNum = iWantNum;
        this.eTransType = eTransType;
        this.iReversePos = iReversePos;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            jceOutputStream.write(this.stHeader, 0);
        }
        // A null sCode omits tag 1, and readFrom reads tag 1 as optional, so this request may
        // travel without a code.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 1);
        }
        // The five int fields are written on every call, including when they hold 0.
        jceOutputStream.write(this.ePushFlag, 2);
        jceOutputStream.write(this.iStatPos, 3);
        jceOutputStream.write(this.iWantNum, 4);
        jceOutputStream.write(this.eTransType, 5);
        jceOutputStream.write(this.iReversePos, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        this.sCode = jceInputStream.readString(1, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 2, false);
        this.iStatPos = jceInputStream.read(this.iStatPos, 3, false);
        this.iWantNum = jceInputStream.read(this.iWantNum, 4, false);
        this.eTransType = jceInputStream.read(this.eTransType, 5, false);
        this.iReversePos = jceInputStream.read(this.iReversePos, 6, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // The header prototype is created here and handed to read for tag 0 in readFrom.
        HeaderInfo headerInfo = new HeaderInfo();
        cache_stHeader = headerInfo;
        cache_ePushFlag = 0;
        cache_eTransType = 0;
    }
}
