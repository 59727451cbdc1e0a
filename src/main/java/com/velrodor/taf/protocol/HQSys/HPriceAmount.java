/*
 * Holds one order at a price level (its order number, volume and status) and moves it to and from
 * a JCE stream under tags 0, 1 and 2. writeTo and readFrom pair each field by tag, so both must
 * use the same number for a field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceAmount extends JceStruct {

    public long lOrderNo = 0L;             // 订单号
    public long lVolume = 0L;              // 委托量
    public int eStatus = 0;                // 委托状态
    static int cache_eStatus;

    public HPriceAmount() {
    }

    public HPriceAmount(long lOrderNo, long lVolume, int eStatus) {
        this.lOrderNo = lOrderNo;
        this.lVolume = lVolume;
        this.eStatus = eStatus;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(lOrderNo, 0);
        os.write(lVolume, 1);
        os.write(eStatus, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The current value is the fallback: because the tag is optional, a stream without tag 0
        // leaves lOrderNo at 0L on a new object.
        lOrderNo = is.read(lOrderNo, 0, false);
        lVolume = is.read(lVolume, 1, false);
        eStatus = is.read(eStatus, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
