/*
 * Request message with a HeaderInfo at tag 0 and three ints at tags 1 to 3. A caller fills the
 * fields through the constructor or directly, then writeTo encodes them. readFrom decodes them
 * with the same tags, replacing each field with what the stream returns. The tag numbers are the
 * wire contract, so renumbering breaks peers built against them.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRadarChgReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    /**
     * This defaults to -1, not 0, so a request built with the no-argument constructor sends -1 at
     * tag 1 unless the caller sets it.
     */
    public int iWantNum = -1;
    public int iStartPos = 0;
    public int ePushFlag = 0;

    public HRadarChgReq() {
    }

    public HRadarChgReq(HeaderInfo stHeader, int iWantNum, int iStartPos, int ePushFlag) {
        this.stHeader = stHeader;
        this.iWantNum = iWantNum;
        this.iStartPos = iStartPos;
        this.ePushFlag = ePushFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Only the header is skipped when null. The three ints are always written, even at their
        // defaults.
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        jceOutputStream.write(this.iWantNum, 1);
        jceOutputStream.write(this.iStartPos, 2);
        jceOutputStream.write(this.ePushFlag, 3);
        // This must follow every write so the stream's precision goes back to what it held before
        // savePrecision was called.
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        this.iWantNum = jceInputStream.read(this.iWantNum, 1, false);
        this.iStartPos = jceInputStream.read(this.iStartPos, 2, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
