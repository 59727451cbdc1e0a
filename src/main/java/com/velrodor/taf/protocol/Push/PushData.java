package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One pushed message: its push id and message-center id, its type (1 notify, 3 command, 5 app
 * message), the JCE-encoded message and whether the client must report feedback for it.
 */
public final class PushData extends JceStruct {
    public int iMsgId = 0;
    public long lMCMsgID = 0L;
    public byte cMsgType = 0;
    public byte[] vData = null;
    public byte bNeedFeedBack = 0;

    static byte[] cache_vData = new byte[]{0};

    public PushData() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iMsgId, 0);
        os.write(this.lMCMsgID, 1);
        os.write(this.cMsgType, 2);
        if (null != this.vData) {
            os.write(this.vData, 3);
        }
        os.write(this.bNeedFeedBack, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iMsgId = is.read(this.iMsgId, 0, false);
        this.lMCMsgID = is.read(this.lMCMsgID, 1, false);
        this.cMsgType = is.read(this.cMsgType, 2, false);
        this.vData = is.read(cache_vData, 3, false);
        this.bNeedFeedBack = is.read(this.bNeedFeedBack, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
