/*
 * Holds the heartbeat request fields and converts them to and from the JCE tagged format: writeTo
 * emits each field under a fixed tag from 0 to 7 and skips the reference fields that are null, and
 * readFrom reads the same tags back, all as optional. The tag numbers are the wire contract, so
 * writeTo and readFrom must keep the same number for each field.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Heartbeat request sent on the push connection: who is asking (GUID, XUA, user id), the screen
 * state and network type, a request id (0 to 99 plain, 100 to 199 carrying feedback) and the
 * feedback for messages that asked for it.
 */
public final class PushReq extends JceStruct {
    public byte[] vGuid = null;
    public String sXua = "";
    public String sUid = "";
    public int iStatus = 0;
    public byte cNetType = 0;
    public byte cReqFlag = 0;
    public byte cReqId = 0;
    public FeedBackInfo[] vFeedBackInfo = null;

    /**
     * Single-element templates that tell the decoder the element type of vGuid and vFeedBackInfo;
     * they are static and shared by every instance.
     */
    static byte[] cache_vGuid = new byte[]{0};
    static FeedBackInfo[] cache_vFeedBackInfo = new FeedBackInfo[]{new FeedBackInfo()};

    public PushReq() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != this.vGuid) {
            os.write(this.vGuid, 0);
        }
        if (null != this.sXua) {
            os.write(this.sXua, 1);
        }
        if (null != this.sUid) {
            os.write(this.sUid, 2);
        }
        os.write(this.iStatus, 3);
        os.write(this.cNetType, 4);
        os.write(this.cReqFlag, 5);
        os.write(this.cReqId, 6);
        // A null vFeedBackInfo writes no tag 7 at all, while an empty array is still passed to
        // write.
        if (null != this.vFeedBackInfo) {
            os.write(this.vFeedBackInfo, 7);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // saveResetPrecision here and readResumePrecision at the end must stay paired around the
        // reads; the result is stored back in _jce_double_precision_.
        is.saveResetPrecision();
        this.vGuid = is.read(cache_vGuid, 0, false);
        this.sXua = is.readString(1, false);
        this.sUid = is.readString(2, false);
        this.iStatus = is.read(this.iStatus, 3, false);
        this.cNetType = is.read(this.cNetType, 4, false);
        this.cReqFlag = is.read(this.cReqFlag, 5, false);
        this.cReqId = is.read(this.cReqId, 6, false);
        this.vFeedBackInfo = is.read(cache_vFeedBackInfo, 7, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
