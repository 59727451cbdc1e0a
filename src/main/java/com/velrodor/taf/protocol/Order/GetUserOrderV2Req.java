/*
 * Paged order query for a user, encoded as JCE tags 0 to 5: the user name, a single bus type, a
 * status, an offset, a page size and a list of bus types. Only tag 0 is required on read. Ints 1
 * to 4 are optional and default to their current values, and tag 5 is decoded through the
 * cache_stBusType prototype. writeTo always emits tags 0 to 4 in order and emits tag 5 only when
 * stBusType is non-null.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderV2Req extends JceStruct {
    static int[] cache_stBusType = new int[1];
    public String sUserName = "";
    public int iBusType = 0;
    public int iStatus = 0;
    public int iOffset = 0;
    public int iPagesize = 0;
    /**
     * Null by default, so the encoded form of a new request stops at tag 4.
     */
    public int[] stBusType = null;

    // Prototype element that tells the reader the list's element type
    static {
        cache_stBusType[0] = 0;
    }

    public GetUserOrderV2Req() {
    }

    public GetUserOrderV2Req(String sUserName, int iBusType, int iStatus, int iOffset, int iPagesize, int[] stBusType) {
        this.sUserName = sUserName;
        this.iBusType = iBusType;
        this.iStatus = iStatus;
        this.iOffset = iOffset;
        this.iPagesize = iPagesize;
        this.stBusType = stBusType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.sUserName = inputStream.readString(0, true);
        this.iBusType = inputStream.read(this.iBusType, 1, false);
        this.iStatus = inputStream.read(this.iStatus, 2, false);
        // Example: a stream holding only tags 0 and 4 leaves iBusType, iStatus and iOffset at
        // their prior values (0 on a new object) and sets iPagesize from tag 4.
        this.iOffset = inputStream.read(this.iOffset, 3, false);
        this.iPagesize = inputStream.read(this.iPagesize, 4, false);
        // Tag 5 is read last, after the ints, in the same ascending tag order that writeTo uses.
        this.stBusType = inputStream.read(cache_stBusType, 5, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.sUserName, 0);
        outputStream.write(this.iBusType, 1);
        outputStream.write(this.iStatus, 2);
        outputStream.write(this.iOffset, 3);
        outputStream.write(this.iPagesize, 4);
        int[] busTypes = this.stBusType;
        // Example: stBusType = {3, 5} adds tag 5 as a two-element list after the page size.
        if (busTypes != null) {
            outputStream.write(busTypes, 5);
        }
        outputStream.resumePrecision();
    }
}
