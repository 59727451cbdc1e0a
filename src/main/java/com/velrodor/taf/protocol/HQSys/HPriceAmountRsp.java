/*
 * Response listing the orders at one price: the type, the price and an array of HPriceAmount
 * entries under tags 0 to 2. The array is written only when non-null, and it is decoded with a
 * one-element static array as its element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceAmountRsp extends JceStruct {

    public int eType = 0;                      // 响应委托量类型
    public float fPrice = 0.0F;                // 委托价格
    public HPriceAmount vOrder[] = null;
    static int cache_eType;
    /**
     * The static block fills this with one empty HPriceAmount; readFrom passes the array so the
     * stream knows the element type of tag 2.
     */
    static HPriceAmount[] cache_vOrder = new HPriceAmount[1];

    static {
        HPriceAmount amount = new HPriceAmount();
        cache_vOrder[0] = amount;
    }

    public HPriceAmountRsp() {
    }

    public HPriceAmountRsp(int eType, float fPrice, HPriceAmount[] vOrder) {
        this.eType = eType;
        this.fPrice = fPrice;
        this.vOrder = vOrder;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(eType, 0);
        os.write(fPrice, 1);
        if (null != vOrder) {
            os.write(vOrder, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        eType = is.read(eType, 0, false);
        fPrice = is.read(fPrice, 1, false);
        vOrder = is.read(cache_vOrder, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
