/*
 * Identifies the caller with a GUID as bytes, an XUA and a user id, mapped to JCE tags 0, 1 and 2;
 * every field is a reference, so each one is left out of the output when null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Caller header of the special-theme requests: GUID, XUA and user id.
 */
public final class HHeaderInfo extends JceStruct {
    public byte[] vGuid = null;
    public String sXua = "";
    public String sUser = "";

    /**
     * One-byte template that tells the decoder tag 0 holds a byte array; it is shared by all
     * instances.
     */
    static byte[] cache_vGuid = new byte[]{0};

    public HHeaderInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vGuid) {
            _os.write(vGuid, 0);
        }
        if (null != sXua) {
            _os.write(sXua, 1);
        }
        if (null != sUser) {
            _os.write(sUser, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vGuid = _is.read(cache_vGuid, 0, false);
        sXua = _is.readString(1, false);
        sUser = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
