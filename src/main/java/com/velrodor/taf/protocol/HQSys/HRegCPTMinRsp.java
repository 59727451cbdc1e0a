/*
 * Response carrying a short at tag 1 and a nested HCPTMin at tag 2; tag 0 is not used. writeTo and
 * readFrom must agree on these tags for the two sides to interoperate.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegCPTMinRsp extends JceStruct {
    /**
     * This shared template is passed to the stream so tag 2 is decoded as an HCPTMin. It is not
     * the instance's cptData.
     */
    static HCPTMin cache_cptData = new HCPTMin();
    public short shtSetcode = 0;
    public HCPTMin cptData = null;

    public HRegCPTMinRsp() {
    }

    public HRegCPTMinRsp(short shtSetcode, HCPTMin cptData) {
        this.shtSetcode = shtSetcode;
        this.cptData = cptData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // The short is always written. The nested struct below is written only when non-null.
        jceOutputStream.write(this.shtSetcode, 1);
        if (this.cptData != null) {
            jceOutputStream.write((JceStruct) this.cptData, 2);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.shtSetcode = jceInputStream.read(this.shtSetcode, 1, false);
        // The read is optional, and cptData starts null, so callers should check it before
        // dereferencing.
        this.cptData = (HCPTMin) jceInputStream.read((JceStruct) cache_cptData, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
