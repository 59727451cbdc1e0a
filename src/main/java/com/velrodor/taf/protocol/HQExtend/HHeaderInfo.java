/*
 * Header with a byte array at tag 0 and a string at tag 1, embedded at tag 0 of both request
 * structs. Either field is skipped on write when it is null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HHeaderInfo extends JceStruct {
    /**
     * One-byte zero array created in the static block and passed to read as the sample for tag 0.
     */
    static byte[] defaultVGuid;
    public String sXua = "";
    public byte[] vGuid = null;

    public HHeaderInfo() {
    }

    /**
     * vGuid comes first because it holds tag 0.
     */
    public HHeaderInfo(byte[] vGuid2, String sXua2) {
        this.vGuid = vGuid2;
        this.sXua = sXua2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vGuid = _is.read(defaultVGuid, 0, false);
        this.sXua = _is.readString(1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vGuid != null) {
            _os.write(this.vGuid, 0);
        }
        if (this.sXua != null) {
            _os.write(this.sXua, 1);
        }
        _os.resumePrecision();
    }

    static {
        defaultVGuid = new byte[1];
        defaultVGuid[0] = (byte) 0;
    }
}
