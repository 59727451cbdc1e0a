/*
 * Serializes one message as a JCE struct: two longs at tags 0 and 1, two strings at tags 2 and 3,
 * an int at tag 4 and a string at tag 5. writeTo and readFrom follow that same tag order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One message-center message of a column: its sequence id within the column, its message-center
 * id, title, text, send time in seconds and the JSON extension a notification carries.
 */
public final class MsgInfo extends JceStruct {
    public long lSeqID = 0L;
    public long lMCMsgID = 0L;
    /**
     * Strings default to empty rather than null, so a new message writes all six tags unless one
     * of its strings is set to null.
     */
    public String sTitle = "";
    public String sContent = "";
    /**
     * iTime holds seconds in a signed int, so values above 2147483647 cannot be stored in it.
     */
    public int iTime = 0;
    public String sExt = "";

    public MsgInfo() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.lSeqID, 0);
        os.write(this.lMCMsgID, 1);
        if (null != this.sTitle) {
            os.write(this.sTitle, 2);
        }
        if (null != this.sContent) {
            os.write(this.sContent, 3);
        }
        os.write(this.iTime, 4);
        if (null != this.sExt) {
            os.write(this.sExt, 5);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The precision calls bracket the reads, and the value that readResumePrecision returns is
        // stored on the instance.
        is.saveResetPrecision();
        this.lSeqID = is.read(this.lSeqID, 0, false);
        this.lMCMsgID = is.read(this.lMCMsgID, 1, false);
        this.sTitle = is.readString(2, false);
        this.sContent = is.readString(3, false);
        this.iTime = is.read(this.iTime, 4, false);
        this.sExt = is.readString(5, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
