/*
 * Carries the reply to a data query as JCE tags 0 to 3: a return code, a total, an end flag and an
 * array of HXSData records. The scalars are always written and the array only when present.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HXSDataRsp extends JceStruct{

    public HXSDataRsp() {
    }

    /**
     * Keeps the vData array by reference.
     */
    public HXSDataRsp(int iRet, int iTotal, boolean bEnd, HXSData[] vData) {
        this.iRet = iRet;
        this.iTotal = iTotal;
        this.bEnd = bEnd;
        this.vData = vData;
    }

    /**
     * 错误码
     */
    public int iRet = 0;

    /**
     * 总数
     */
    public int iTotal = 0;

    /**
     * 是否结束
     */
    public boolean bEnd = false;

    /**
     * 报价数据
     */
    public HXSData vData[] = null;
    /**
     * One-element template whose HXSData instance gives read the element type for tag 3.
     */
    static HXSData cache_vData[] = new HXSData[1];
    static {
        cache_vData[0] = new HXSData();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.iTotal = jceInputStream.read(this.iTotal, 1, false);
        this.bEnd = jceInputStream.read(this.bEnd, 2, false);
        // These tags match writeTo one for one: iRet, iTotal and bEnd come first, and the record
        // array is tag 3.
        this.vData = jceInputStream.read(cache_vData, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.iTotal, 1);
        jceOutputStream.write(this.bEnd, 2);

        // A null vData omits tag 3 entirely, while an empty array is still written.
        if(null != this.vData) {
            jceOutputStream.write(this.vData, 3);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
