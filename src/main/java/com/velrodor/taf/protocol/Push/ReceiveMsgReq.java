/*
 * Request naming a message id for an app and a list of guid strings. The string array sits at tag
 * 0, the app id at tag 1 and the int message id at tag 2. A null array or app id is skipped on
 * write, while the int is always written; readFrom reads the tags in the same order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReceiveMsgReq extends JceStruct {

    /**
     * One-element array holding an empty string, filled in the static block. It is passed to the
     * tag 0 read so that tag is decoded as a string array.
     */
    static String[] cache_vGuids = new String[1];
    public String[] vGuids = null;
    public String sAppid = "";
    public int iMsgId = 0;

    static {
        String element = "";
        cache_vGuids[0] = element;
    }

    public ReceiveMsgReq() {
    }

    public ReceiveMsgReq(String[] vGuids, String sAppid, int iMsgId) {
        this.vGuids = vGuids;
        this.sAppid = sAppid;
        this.iMsgId = iMsgId;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.vGuids != null) {
            out.write(this.vGuids, 0);
        }

        if (this.sAppid != null) {
            out.write(this.sAppid, 1);
        }

        out.write(this.iMsgId, 2);
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.vGuids = in.read(cache_vGuids, 0, false);
        this.sAppid = in.readString(1, false);
        this.iMsgId = in.read(this.iMsgId, 2, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
