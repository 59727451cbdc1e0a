package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Flat struct with market, code, type and name at tags 0 to 3, and no nested structs.
 */
public final class FBlockSimpleInfo extends JceStruct {
    static int eTypeTemplate;

    public int iMarket = 0;
    public String sCode = "";
    /**
     * Defaults to 3 and is always written, so 3 is sent when unset.
     */
    public int eType = 3;
    public String sName = "";

    public FBlockSimpleInfo() {
    }

    public FBlockSimpleInfo(int iMarket, String sCode, int eType, String sName) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.eType = eType;
        this.sName = sName;
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);
        paramJceOutputStream.write(iMarket, 0);
        // Strings are written only when non-null, but the ints always are, so tags 0 and 2 appear
        // in every encoding.
        if (sCode != null) {
            paramJceOutputStream.write(sCode, 1);
        }

        paramJceOutputStream.write(eType, 2);
        if (sName != null) {
            paramJceOutputStream.write(sName, 3);
        }

        paramJceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();
        iMarket = paramJceInputStream.read(iMarket, 0, false);
        sCode = paramJceInputStream.readString(1, false);
        // A missing tag keeps the current value, so a fresh object reads back eType 3 when tag 2
        // is absent.
        eType = paramJceInputStream.read(eType, 2, false);
        sName = paramJceInputStream.readString(3, false);
        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }
}
