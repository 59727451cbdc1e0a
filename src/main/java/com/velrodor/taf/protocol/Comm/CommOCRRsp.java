/*
 * Holds the plain-text OCR result as a single optional string at tag 0, which OCRRsp carries as a
 * byte array when its type is 0.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommOCRRsp extends JceStruct {
    public String sContent = "";

    public CommOCRRsp() {
    }

    public CommOCRRsp(String sContent) {
        this.sContent = sContent;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null sContent is skipped, so the encoded struct can contain no fields at all.
        if (this.sContent != null) {
            jceOutputStream.write(this.sContent, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sContent = jceInputStream.readString(0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
