/*
 * Asks for theme information about a single plate code under a business id, plus three int
 * options, as JCE fields tagged 0 to 4. writeTo leaves out a null string but always writes the
 * three ints. readFrom reads tags 0 to 4 in the same order with the require flag off, so a message
 * lacking some tags still decodes.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeInfoReq extends JceStruct {
    public String sBusId = "";
    public String sPlateCode = "";
    public int iNeedStock = 0;
    public int iOrderField = 0;
    public int iOrder = 0;

    public GetThemeInfoReq() {
    }

    public GetThemeInfoReq(String sBusId, String sPlateCode, int iNeedStock, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.sPlateCode = sPlateCode;
        this.iNeedStock = iNeedStock;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        if (null != sPlateCode) {
            jceOutputStream.write(sPlateCode, 1);
        }

        jceOutputStream.write(iNeedStock, 2);

        jceOutputStream.write(iOrderField, 3);

        jceOutputStream.write(iOrder, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The strings are read without a fallback argument, unlike the ints below, each of which
        // receives its current field value.
        this.sBusId = jceInputStream.readString(0, false);

        this.sPlateCode = jceInputStream.readString(1, false);

        this.iNeedStock = jceInputStream.read(this.iNeedStock, 2, false);

        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);

        this.iOrder = jceInputStream.read(this.iOrder, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    /**
     * The static block sets both to 0, the same value Java would give them without it.
     */
    static int cache_iOrderField;
    static int cache_iOrder;

    static {
        cache_iOrderField = 0;

        cache_iOrder = 0;
    }
}
