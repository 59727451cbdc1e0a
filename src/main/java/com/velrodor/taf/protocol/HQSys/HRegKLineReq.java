/*
 * Request message with a HeaderInfo at tag 0, then a string, an int, a long, another int, a
 * further int and a boolean. These take tags 1, 2, 3, 4, 6 and 7; tag 5 is never written or read.
 * writeTo and readFrom both skip from 4 to 6, and changing either side alone would shift fields on
 * the wire. Only the header is optional on output. Everything else is written every time.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegKLineReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eLineType = 0;
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    /**
     * This defaults to an empty string and is written without a null check, so it should not be
     * set to null.
     */
    public String sCode = "";
    public int eLineType = 0;
    public long lDate = 0;
    /**
     * The default here is 100, unlike the -1 used by the radar requests. A request built with the
     * no-argument constructor therefore sends 100 at tag 4.
     */
    public int iWantNum = 100;
    public int ePushFlag = 0;
    public boolean bXRXDFlag = false;

    public HRegKLineReq() {
    }

    public HRegKLineReq(HeaderInfo stHeader, String sCode, int eLineType, long lDate, int iWantNum, int ePushFlag, boolean bXRXDFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.eLineType = eLineType;
        this.lDate = lDate;
        this.iWantNum = iWantNum;
        this.ePushFlag = ePushFlag;
        this.bXRXDFlag = bXRXDFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        jceOutputStream.write(this.sCode, 1);
        jceOutputStream.write(this.eLineType, 2);
        jceOutputStream.write(this.lDate, 3);
        jceOutputStream.write(this.iWantNum, 4);
        // Tag 5 is skipped, so the last two fields land at tags 6 and 7. readFrom below uses the
        // same numbers.
        jceOutputStream.write(this.ePushFlag, 6);
        jceOutputStream.write(this.bXRXDFlag, 7);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        // These two reads pass true for the required flag, unlike every other read here. A message
        // lacking tag 1 or tag 2 is therefore not treated as optional.
        this.sCode = jceInputStream.readString(1, true);
        this.eLineType = jceInputStream.read(this.eLineType, 2, true);
        this.lDate = jceInputStream.read(this.lDate, 3, false);
        this.iWantNum = jceInputStream.read(this.iWantNum, 4, false);
        // Tags 6 and 7 are read as optional, so an older peer that never sends them leaves the
        // values passed in here.
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 6, false);
        this.bXRXDFlag = jceInputStream.read(this.bXRXDFlag, 7, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
