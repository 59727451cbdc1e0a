/*
 * Request body for getLastest: sUserId under tag 0, always written and read with true, and sXUA
 * under tag 1, written only when non-null and read with false.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class getLastestReq extends JceStruct {

    public String sUserId = "";
    public String sXUA = "";

    public getLastestReq() {

    }

    public getLastestReq(String sUserId, String sXUA) {
        this.sUserId = sUserId;
        this.sXUA = sXUA;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Uses the same precision bracketing as the other structs. The value read back at the end
        // of readFrom feeds this call.
        _os.savePrecision(_jce_double_precision_);
        _os.write(sUserId, 0);
        if (null != sXUA) {
            _os.write(sXUA, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		sUserId = _is.readString(0, true);
		sXUA = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
