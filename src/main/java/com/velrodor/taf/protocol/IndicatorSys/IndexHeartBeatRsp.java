/*
 * Carries a heartbeat answer as a JCE struct with one int, iTime, which is always written at tag 0
 * and read back from the same optional tag.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure IndexHeartBeatRsp (JCE): fields in tag order.
 */
public final class IndexHeartBeatRsp extends JceStruct {
    public int iTime = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iTime, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iTime = _is.read(iTime, 0, false);
    }
}
