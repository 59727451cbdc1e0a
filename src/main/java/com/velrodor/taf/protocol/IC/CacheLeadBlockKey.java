/*
 * Holds a single int, iBlockType, which writeTo encodes and readFrom decodes under JCE tag 1.
 * Unlike most structs here, readFrom marks tag 1 as required, so decoding input that lacks it
 * fails instead of keeping the default 0.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CacheLeadBlockKey extends JceStruct {
    public int iBlockType = 0;

    public CacheLeadBlockKey() {
    }

    public CacheLeadBlockKey(int iBlockType) {
        this.iBlockType = iBlockType;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(iBlockType, 1);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        iBlockType = inputStream.read(iBlockType, 1, true);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
