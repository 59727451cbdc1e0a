/*
 * Builds a paged query as JCE tags 0 to 4: an optional stock filter list, a start offset, a record
 * count, a date value and header info. The three longs are always written. vStock and headerInfo
 * are left out when null, so a missing filter and an empty one differ on the wire, since a
 * zero-length array is still written.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HXSDataReq extends JceStruct{

    public HXSDataReq() {
    }

    /**
     * Keeps the vStock array and headerInfo by reference.
     */
    public HXSDataReq(HStock[] vStock, long uiStart, long uiCount, long lDate, HHeaderInfo headerInfo) {
        this.vStock = vStock;
        this.uiStart = uiStart;
        this.uiCount = uiCount;
        this.lDate = lDate;
        this.headerInfo = headerInfo;
    }

    /**
     * 个股过滤
     */
    public HStock vStock[] = null;
    /**
     * One-element template whose HStock gives read the element type for tag 0.
     */
    static HStock cache_vStock[] = new HStock[1];
    static {
        cache_vStock[0] = new HStock();
    }

    /**
     * 开始位置
     */
    public long uiStart = 0L;

    /**
     * 获取的记录条数
     */
    public long uiCount = 0L;

    /**
     * 最新数据时间
     */
    public long lDate = 0L;

    public HHeaderInfo headerInfo = null;
    static HHeaderInfo cache_headerInfo = new HHeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.vStock = jceInputStream.read(cache_vStock, 0, false);
        this.uiStart = jceInputStream.read(this.uiStart, 1, false);
        this.uiCount = jceInputStream.read(this.uiCount, 2, false);
        this.lDate = jceInputStream.read(this.lDate, 3, false);
        this.headerInfo = jceInputStream.read(cache_headerInfo, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);

        if(null != this.vStock) {
            jceOutputStream.write(this.vStock, 0);
        }

        // Tags 1 to 3 go out even at 0. With the no-argument constructor the request sends start
        // 0, count 0 and lDate 0.
        jceOutputStream.write(this.uiStart, 1);
        jceOutputStream.write(this.uiCount, 2);
        jceOutputStream.write(this.lDate, 3);

        if(null != this.headerInfo) {
            jceOutputStream.write(this.headerInfo, 4);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
