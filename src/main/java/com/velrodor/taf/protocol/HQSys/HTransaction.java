/*
 * Record of a time, several longs, a byte bType, a double dPrice and a volume, serialized under
 * tags 0 to 7 in declaration order. All fields are primitives, so writeTo emits every tag, and
 * readFrom treats each as optional. HTransDataRsp carries arrays of these records.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransaction extends JceStruct {
    public long lTime = 0;
    public long lTradeNo = 0;
    public byte bType = 0;
    public double dPrice = 0.0;
    public long lVolume = 0;
    public long lBuyNo = 0;
    public long lSellNo = 0;
    public long lBargainNo = 0;

    public HTransaction() {
    }

    public HTransaction(long lTime, long lTradeNo, byte bType, double dPrice, long lVolume, long lBuyNo, long lSellNo, long lBargainNo) {
        this.lTime = lTime;
        this.lTradeNo = lTradeNo;
        this.bType = bType;
        this.dPrice = dPrice;
        this.lVolume = lVolume;
        this.lBuyNo = lBuyNo;
        this.lSellNo = lSellNo;
        this.lBargainNo = lBargainNo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // dPrice is the only double here, and it is written while the saved precision setting is
        // in force, between savePrecision and resumePrecision.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.lTime, 0);
        jceOutputStream.write(this.lTradeNo, 1);
        jceOutputStream.write(this.bType, 2);
        jceOutputStream.write(this.dPrice, 3);
        jceOutputStream.write(this.lVolume, 4);
        jceOutputStream.write(this.lBuyNo, 5);
        jceOutputStream.write(this.lSellNo, 6);
        jceOutputStream.write(this.lBargainNo, 7);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Reading follows the same tags 0 to 7. Renumbering a tag on one side only would misplace
        // values; for example, lVolume could land in lBuyNo.
        this.lTime = jceInputStream.read(this.lTime, 0, false);
        this.lTradeNo = jceInputStream.read(this.lTradeNo, 1, false);
        this.bType = jceInputStream.read(this.bType, 2, false);
        this.dPrice = jceInputStream.read(this.dPrice, 3, false);
        this.lVolume = jceInputStream.read(this.lVolume, 4, false);
        this.lBuyNo = jceInputStream.read(this.lBuyNo, 5, false);
        this.lSellNo = jceInputStream.read(this.lSellNo, 6, false);
        this.lBargainNo = jceInputStream.read(this.lBargainNo, 7, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
