/*
 * Request for a user's order count, encoded as JCE tags 0 to 3: the user name (required), an
 * optional status list and two ints. readFrom decodes tag 1 through the cache_stStatus prototype
 * and reads the optional ints with their current values as defaults. writeTo omits tag 1 when
 * stStatus is null but always writes tags 2 and 3.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderCountReq extends JceStruct {
    static int[] cache_stStatus = new int[1];
    static int cache_iClientType = 0;
    public String sUserName = "";
    /**
     * Null by default, so a freshly built request sends no tag 1. An empty array is a different
     * case: it passes the null check and is written.
     */
    public int[] stStatus = null;
    public int iIsContainFree = 0;
    public int iClientType = 0;

    // Prototype element that tells the reader the list's element type
    static {
        cache_stStatus[0] = 0;
    }

    public GetUserOrderCountReq() {
    }

    public GetUserOrderCountReq(String sUserName, int[] stStatus, int iIsContainFree, int iClientType) {
        this.sUserName = sUserName;
        this.stStatus = stStatus;
        this.iIsContainFree = iIsContainFree;
        this.iClientType = iClientType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.sUserName = inputStream.readString(0, true);
        this.stStatus = inputStream.read(cache_stStatus, 1, false);
        // Optional ints pass their current values as defaults, so a new object missing tag 2 keeps
        // 0.
        this.iIsContainFree = inputStream.read(this.iIsContainFree, 2, false);
        this.iClientType = inputStream.read(this.iClientType, 3, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.sUserName, 0);
        int[] status = this.stStatus;
        // Example: stStatus = null writes tags 0, 2 and 3 only. stStatus = {1, 2} writes tag 1 as
        // a two-element list before tag 2.
        if (status != null) {
            outputStream.write(status, 1);
        }
        outputStream.write(this.iIsContainFree, 2);
        outputStream.write(this.iClientType, 3);
        outputStream.resumePrecision();
    }
}
