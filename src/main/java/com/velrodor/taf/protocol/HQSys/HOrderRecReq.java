/*
 * Request with a header, a code string and five int fields, encoded under tags 0 to 6. writeTo
 * emits the header and the code only when they are non-null, then always writes ePushFlag,
 * iStatPos, iWantNum, eRecType and iReversePos in tag order. readFrom mirrors that layout: it
 * decodes the header through the static HeaderInfo template and reads the ints with their current
 * values passed to read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderRecReq extends JceStruct {

    /**
     * Template object for decoding tag 0, shared by all instances.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    static int cache_eRecType = 0;
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int ePushFlag = 0;
    public int iStatPos = 0;
    public int iWantNum = 0;
    public int eRecType = 0;
    public int iReversePos = 0;

    public HOrderRecReq() {
    }

    /**
     * Stores all seven arguments as given, including a null header or code, which writeTo then
     * omits.
     */
    public HOrderRecReq(HeaderInfo stHeader, String sCode, int ePushFlag, int iStatPos, int iWantNum, int eRecType, int iReversePos) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.ePushFlag = ePushFlag;
        this.iStatPos = iStatPos;
        this.iWantNum = iWantNum;
        this.eRecType = eRecType;
        this.iReversePos = iReversePos;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != this.stHeader) {
            os.write((JceStruct) this.stHeader, 0);
        }
        if (null != this.sCode) {
            os.write(this.sCode, 1);
        }
        // The int fields are written even when zero, so tags 2 to 6 appear in every encoding.
        os.write(this.ePushFlag, 2);
        os.write(this.iStatPos, 3);
        os.write(this.iWantNum, 4);
        os.write(this.eRecType, 5);
        os.write(this.iReversePos, 6);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The cast to HeaderInfo depends on the template passed being a HeaderInfo.
        this.stHeader = (HeaderInfo) is.read((JceStruct) cache_stHeader, 0, false);
        this.sCode = is.readString(1, false);
        this.ePushFlag = is.read(this.ePushFlag, 2, false);
        this.iStatPos = is.read(this.iStatPos, 3, false);
        this.iWantNum = is.read(this.iWantNum, 4, false);
        this.eRecType = is.read(this.eRecType, 5, false);
        this.iReversePos = is.read(this.iReversePos, 6, false);
        // Closes the precision bracket opened at the top and keeps the returned setting on this
        // object.
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
