/*
 * Holds a request made of a header struct and three ints, iDate, iStart and iSize, and moves it to
 * and from the tagged stream. readFrom fills the fields from tags 0 to 3 and writeTo emits them
 * under the same tags. A static header prototype is built once and shared by every instance for
 * decoding.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLBStockReq extends JceStruct {
    /**
     * Shared template handed to readStruct so the reader knows which struct type to build for tag
     * 0. It is only assigned in the static block and never sent.
     */
    static HHeaderInfo cache_stHeader;
    public int iDate = 0;
    public int iSize = 0;
    public int iStart = 0;
    public HHeaderInfo stHeader = null;

    static {
        HHeaderInfo headerInfo = new HHeaderInfo();
        cache_stHeader = headerInfo;
    }

    public HLBStockReq() {
    }

    public HLBStockReq(HHeaderInfo stHeader, int iDate, int iStart, int iSize) {
        this.stHeader = stHeader;
        this.iDate = iDate;
        this.iStart = iStart;
        this.iSize = iSize;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        // These tag numbers must match writeTo and the peer. The false flag marks each tag as not
        // required.
        this.stHeader = input.readStruct(cache_stHeader, 0, false);
        this.iDate = input.readInt(this.iDate, 1, false);
        this.iStart = input.readInt(this.iStart, 2, false);
        this.iSize = input.readInt(this.iSize, 3, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        HHeaderInfo stHeader = this.stHeader;
        // A null header is skipped, so tag 0 is absent from the output rather than encoded empty.
        // The three ints are always written.
        if (stHeader != null) {
            output.writeStruct(stHeader, 0);
        }
        output.writeInt(this.iDate, 1);
        output.writeInt(this.iStart, 2);
        output.writeInt(this.iSize, 3);
        output.endWrite();
    }
}
