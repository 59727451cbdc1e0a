/*
 * Request message with a HeaderInfo at tag 0, an array of shorts at tag 1 and an int at tag 2. The
 * header and the array are omitted from output when null, while the int is always written.
 * readFrom reads all three as optional, in the same tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegMarketInitReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * This one-slot primitive template, set to 0 in the static block, tells the stream that tag 1
     * is an array of shorts.
     */
    static short[] cache_vSetCode = new short[1];
    static int cache_ePushFlag;
    public HeaderInfo stHeader = null;
    public short[] vSetCode = null;
    public int ePushFlag = 0;

    static {
        cache_vSetCode[0] = 0;
        cache_ePushFlag = 0;
    }

    public HRegMarketInitReq() {
    }

    public HRegMarketInitReq(HeaderInfo stHeader, short[] vSetCode, int ePushFlag) {
        this.stHeader = stHeader;
        this.vSetCode = vSetCode;
        this.ePushFlag = ePushFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        if (this.vSetCode != null) {
            // The short[] overload of write is used here, not the Object[] one used for struct
            // arrays, so the element encoding matches the short[] template read below.
            jceOutputStream.write(this.vSetCode, 1);
        }
        jceOutputStream.write(this.ePushFlag, 2);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        // An absent tag 1 is accepted, and vSetCode starts null, so callers should handle a null
        // array.
        this.vSetCode = jceInputStream.read(cache_vSetCode, 1, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
