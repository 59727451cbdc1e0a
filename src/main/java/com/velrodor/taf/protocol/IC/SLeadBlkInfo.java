/*
 * Holds one lead-block entry under JCE tags 0 through 6: a market, a code, a name, a time, a block
 * type, a date and an eType int. CacheLeadBlockValue carries one of these, and SPushLeadBlkInfo's
 * map holds arrays of them. Numbering starts at 0 here, unlike most structs in this package, so a
 * peer must send iMarket under tag 0 for it to be read.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SLeadBlkInfo extends JceStruct {

    public SLeadBlkInfo() {
        iMarket = 0;
        sCode = "";
        sName = "";
        iTime = 0;
        iBlockType = 0;
        iDate = 0;
        eType = 0;
    }

    public SLeadBlkInfo(int iMarket, String sCode, String sName, int iTime, int iBlockType, int iDate, int eType) {
        this.iMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.iTime = 0;
        this.iBlockType = 0;
        this.iDate = 0;
        this.eType = 0;
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.iTime = iTime;
        this.iBlockType = iBlockType;
        this.iDate = iDate;
        this.eType = eType;
    }

    /**
     * Writes tags 0 to 6 in ascending order. sCode and sName are left out when null, while the
     * five ints are always written.
     */
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(iMarket, 0);
        if (sCode != null)
            outputStream.write(sCode, 1);
        if (sName != null)
            outputStream.write(sName, 2);
        outputStream.write(iTime, 3);
        outputStream.write(iBlockType, 4);
        outputStream.write(iDate, 5);
        outputStream.write(eType, 6);
        outputStream.resumePrecision();
    }

    /**
     * All tags are optional. Each int passes its current value as the default, so an absent tag
     * leaves it unchanged; the two strings come through readString instead.
     */
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        iMarket = inputStream.read(iMarket, 0, false);
        sCode = inputStream.readString(1, false);
        sName = inputStream.readString(2, false);
        iTime = inputStream.read(iTime, 3, false);
        iBlockType = inputStream.read(iBlockType, 4, false);
        iDate = inputStream.read(iDate, 5, false);
        eType = inputStream.read(eType, 6, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static int cache_eType = 0;
    public int iMarket;
    public String sCode;
    public String sName;
    public int iTime;
    public int iBlockType;
    public int iDate;
    public int eType;
}
