/*
 * Order-queue response for one security: a summary plus buy-side and sell-side arrays of
 * HOrderQueuePrice, at tags 0, 1 and 2. Each of the three is written only when non-null and read
 * as optional. Decoding relies on static templates, a HOrderSumStat and two one-element arrays, to
 * tell the stream which types to build.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceOrderRsp extends JceStruct {

    public HOrderSumStat stSum = null;                         // 买卖总结信息
    public HOrderQueuePrice[] vBuyOrder = null;                // 买方订单信息
    public HOrderQueuePrice[] vSellOrder = null;               // 卖方订单信息
    static HOrderSumStat cache_stSum = new HOrderSumStat();
    static HOrderQueuePrice[] cache_vBuyOrder = new HOrderQueuePrice[1];
    /**
     * Declared without an initializer and created in the static block. It must hold an element
     * before readFrom runs, because the sell array at tag 2 is decoded against it.
     */
    static HOrderQueuePrice[] cache_vSellOrder;

    static {
        HOrderQueuePrice price = new HOrderQueuePrice();
        cache_vBuyOrder[0] = price;
        cache_vSellOrder = new HOrderQueuePrice[1];
        HOrderQueuePrice sellPrice = new HOrderQueuePrice();
        cache_vSellOrder[0] = sellPrice;
    }

    public HPriceOrderRsp() {
    }

    public HPriceOrderRsp(HOrderSumStat stSum, HOrderQueuePrice[] vBuyOrder, HOrderQueuePrice[] vSellOrder) {
        this.stSum = stSum;
        this.vBuyOrder = vBuyOrder;
        this.vSellOrder = vSellOrder;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stSum) {
            os.write(stSum, 0);
        }
        if (null != vBuyOrder) {
            os.write(vBuyOrder, 1);
        }
        if (null != vSellOrder) {
            os.write(vSellOrder, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stSum = is.read(cache_stSum, 0, false);
        vBuyOrder = is.read(cache_vBuyOrder, 1, false);
        vSellOrder = is.read(cache_vSellOrder, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
