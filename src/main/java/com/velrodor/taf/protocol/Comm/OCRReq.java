/*
 * Builds an OCR request from a BaseInfo at tag 0, a type code at tag 1 and a PicInfo picture at
 * tag 2, with the nested structs encoded inline and skipped when null.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OCRReq extends JceStruct {
    static int cache_eType = 0;
    /**
     * These static instances are handed to read() as templates that tell it which struct types
     * tags 0 and 2 hold, and they are shared by every OCRReq.
     */
    static BaseInfo cache_stInfo = new BaseInfo();
    static PicInfo cache_stContent = new PicInfo();
    public PicInfo stContent = null;
    public BaseInfo stInfo = null;
    public int eType = 0;

    public OCRReq() {
    }

    public OCRReq(BaseInfo stInfo, int eType, PicInfo stContent) {
        this.stInfo = stInfo;
        this.eType = eType;
        this.stContent = stContent;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stInfo != null) {
            jceOutputStream.write(this.stInfo, 0);
        }
        // eType is a primitive int, so it is always written, even at its default of 0, unlike the
        // nullable struct fields.
        jceOutputStream.write(this.eType, 1);
        if (this.stContent != null) {
            jceOutputStream.write(this.stContent, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stInfo = jceInputStream.read(cache_stInfo, 0, false);
        this.eType = jceInputStream.read(this.eType, 1, false);
        this.stContent = jceInputStream.read(cache_stContent, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
