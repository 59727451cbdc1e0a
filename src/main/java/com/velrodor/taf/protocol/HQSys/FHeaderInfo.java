/*
 * A JCE struct with a byte array at tag 1 and a string at tag 2; null fields are left out when
 * writing, and reading sets both from the stream.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHeaderInfo extends JceStruct {
    /**
     * Shared by every instance and passed to read as the sample for tag 1's type; vGuid takes
     * read's return value.
     */
    static byte[] cache_vGuid = new byte[1];
    public String sXua;
    public byte[] vGuid;

    static {
        cache_vGuid[0] = 0;
    }

    public FHeaderInfo() {
        this.vGuid = null;
        this.sXua = "";
    }

    public FHeaderInfo(byte[] vGuid, String sXua) {
        this.vGuid = null;
        this.sXua = "";
        this.vGuid = vGuid;
        this.sXua = sXua;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null field's tag is skipped entirely rather than written empty, so the reader finds
        // that tag absent.
        if (this.vGuid != null) {
            _os.write(this.vGuid, 1);
        }
        if (this.sXua != null) {
            _os.write(this.sXua, 2);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vGuid = _is.read(cache_vGuid, 1, false);
        this.sXua = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
