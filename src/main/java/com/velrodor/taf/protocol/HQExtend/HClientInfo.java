/*
 * Carries two client strings, sGuid under tag 0 and sXua under tag 1, for use as the stClient
 * field of the request structs in this package. writeTo skips either string when it is null, and
 * readFrom treats both tags as optional.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HClientInfo extends JceStruct {
    public String sGuid = "";
    public String sXua = "";

    public HClientInfo() {
    }

    public HClientInfo(String sGuid, String sXua) {
        this.sGuid = sGuid;
        this.sXua = sXua;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != sGuid) {
            _os.write(sGuid, 0);
        }
        if (null != sXua) {
            _os.write(sXua, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Both reads pass false, so a packet that lacks tag 0 or tag 1 is still decoded.
        sGuid = _is.readString(0, false);
        sXua = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
