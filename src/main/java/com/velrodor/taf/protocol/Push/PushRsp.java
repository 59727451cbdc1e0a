package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer to a heartbeat: the seconds until the next heartbeat (0 keeps the current interval) and
 * the messages pushed to the client.
 */
public final class PushRsp extends JceStruct {
    public int iLinkCtl = 0;
    public PushData[] vMsgData = null;

    static PushData[] cache_vMsgData = new PushData[]{new PushData()};

    public PushRsp() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iLinkCtl, 0);
        if (null != this.vMsgData) {
            os.write(this.vMsgData, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iLinkCtl = is.read(this.iLinkCtl, 0, false);
        this.vMsgData = is.read(cache_vMsgData, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
