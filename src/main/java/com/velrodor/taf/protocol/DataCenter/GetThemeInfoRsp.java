/*
 * Carries the theme-info reply: a result code, a message, one ThemeInfo struct and an array of
 * StockInfo records, under tags 0 to 3. writeTo always writes iRet and writes the other three
 * fields only when they are non-null. readFrom reads them back through two static samples that
 * describe the struct type and the array element type.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeInfoRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public ThemeInfo stData = null;
    public StockInfo[] vStockList = null;

    public GetThemeInfoRsp() {
    }

    public GetThemeInfoRsp(int iRet, String sMsg, ThemeInfo stData, StockInfo[] vStockList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stData = stData;
        this.vStockList = vStockList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);

        if (null != sMsg) {
            jceOutputStream.write(sMsg, 1);
        }

        if (null != stData) {
            jceOutputStream.write(stData, 2);
        }

        if (null != vStockList) {
            jceOutputStream.write(vStockList, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);

        this.sMsg = jceInputStream.readString(1, false);

        // The nested struct at tag 2 is decoded with cache_stData as its type sample; that sample
        // is built once when the class loads and is shared by all instances.
        this.stData = jceInputStream.read(cache_stData, 2, false);

        this.vStockList = jceInputStream.read(cache_vStockList, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static ThemeInfo cache_stData;
    static StockInfo[] cache_vStockList;

    static {
        cache_stData =  new ThemeInfo();

        // One-element array whose default StockInfo tells read the element type for tag 3.
        cache_vStockList = new StockInfo[1];
        StockInfo val =  new StockInfo();
        cache_vStockList[0] = val;
    }
}
