/*
 * Keys a user's messages by a user id at tag 1 and an int platform code at tag 2. sUid is written
 * with no null check and is required on decode, while the platform is optional.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserMsgKey extends JceStruct {
    static int cache_ePlatform;
    public String sUid = "";
    public int ePlatform = 0;

    public HUserMsgKey() {
    }

    public HUserMsgKey(String sUid, int ePlatform) {
        this.sUid = sUid;
        this.ePlatform = ePlatform;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // sUid must be non-null when writeTo runs, since it is written unguarded.
        _os.write(sUid, 1);
        _os.write(ePlatform, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        sUid = _is.readString(1, true);
        ePlatform = _is.read(ePlatform, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
