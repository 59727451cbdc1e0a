/*
 * Carries one picture for OCR: its name at tag 0, a file-type code at tag 1 and the raw image
 * bytes at tag 2, with nulls skipped on write and every field optional on read.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class PicInfo extends JceStruct {
    static int cache_eFileType = 0;
    static byte[] cache_vtContent = null;
    public int eFileType = 0;
    public String sPicName = "";
    public byte[] vtContent = null;

    public PicInfo() {
    }

    public PicInfo(String sPicName, int eFileType, byte[] vtContent) {
        this.sPicName = sPicName;
        this.eFileType = eFileType;
        this.vtContent = vtContent;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.sPicName != null) {
            jceOutputStream.write(this.sPicName, 0);
        }
        // eFileType is a primitive, so it is always written, even when it is 0.
        jceOutputStream.write(this.eFileType, 1);
        if (this.vtContent != null) {
            jceOutputStream.write(this.vtContent, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sPicName = jceInputStream.readString(0, false);
        this.eFileType = jceInputStream.read(this.eFileType, 1, false);
        // cache_vtContent is passed only so that read() knows tag 2 holds a byte array.
        this.vtContent = jceInputStream.read(cache_vtContent, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // The static block builds that template once, when the class loads.
        byte[] bArr = new byte[1];
        cache_vtContent = bArr;
        bArr[0] = 0;
    }
}
