/*
 * Holds one order-queue price entry (a double price, three long counts and an int status) and
 * encodes it to and from a JCE stream under tags 0 to 4. writeTo and readFrom each wrap their
 * field work in a pair of precision calls, which must stay matched. Every field is a primitive, so
 * all five tags are written in every encoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueuePrice extends JceStruct {

    static int cache_eStatus;
    public double dPrice = 0;
    public long lSumVol = 0;
    public long lBigVol = 0;
    public long lTotalOrder = 0;
    public int eStatus = 0;

    public HOrderQueuePrice() {
    }

    /**
     * Copies all five values as given, with no checks or range limits.
     */
    public HOrderQueuePrice(double dPrice, long lSumVol, long lBigVol, long lTotalOrder, int eStatus) {
        this.dPrice = dPrice;
        this.lSumVol = lSumVol;
        this.lBigVol = lBigVol;
        this.lTotalOrder = lTotalOrder;
        this.eStatus = eStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Opens the precision bracket that resumePrecision closes after tag 4; the two calls must
        // stay paired.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.dPrice, 0);
        jceOutputStream.write(this.lSumVol, 1);
        jceOutputStream.write(this.lBigVol, 2);
        jceOutputStream.write(this.lTotalOrder, 3);
        jceOutputStream.write(this.eStatus, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read passes the field's current value and false for the required flag. Its tag
        // matches writeTo, so a tag changed on one side only would put a value into the wrong
        // field.
        this.dPrice = jceInputStream.read(this.dPrice, 0, false);
        this.lSumVol = jceInputStream.read(this.lSumVol, 1, false);
        this.lBigVol = jceInputStream.read(this.lBigVol, 2, false);
        this.lTotalOrder = jceInputStream.read(this.lTotalOrder, 3, false);
        this.eStatus = jceInputStream.read(this.eStatus, 4, false);
        // The precision returned by the stream replaces this object's setting, which a later
        // writeTo passes to savePrecision.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }
}
