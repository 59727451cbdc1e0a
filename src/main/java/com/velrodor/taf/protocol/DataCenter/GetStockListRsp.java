/*
 * Carries the stock-list reply: a result code at tag 0, a message at tag 1 and an array of
 * PureStockInfo records at tag 2. writeTo leaves out a null message or list. readFrom restores all
 * three tags, using the static one-element cache_vList as the element-type sample for the array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockListRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public PureStockInfo[] vList = null;

    public GetStockListRsp() {
    }

    public GetStockListRsp(int iRet, String sMsg, PureStockInfo[] vList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vList = vList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);

        if (null != sMsg) {
            jceOutputStream.write(sMsg, 1);
        }

        if (null != vList) {
            jceOutputStream.write(vList, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);

        this.sMsg = jceInputStream.readString(1, false);

        // The array tag is read through cache_vList, whose single default PureStockInfo shows read
        // which struct type each element has.
        this.vList = jceInputStream.read(cache_vList, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static PureStockInfo[] cache_vList;

    static {
        cache_vList = new PureStockInfo[1];
        PureStockInfo val =  new PureStockInfo();
        cache_vList[0] = val;
    }
}
