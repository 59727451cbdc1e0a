/*
 * Carries a request made of a block stock, a stock list, a bitmap, an update time, header info and
 * a sort value, encoded as tagged fields through the JCE streams. readFrom and writeTo use the
 * same tag for each field: block 0, vStock 1, vBitmap 2, updateTime 3, headerInfo 4 and iSort 6.
 * The two ends stay in step only while these numbers match. Object and array fields left null are
 * omitted on write, while updateTime and iSort are always written.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HTSDataReq extends JceStruct{

    public HStock block = null;
    /**
     * Static template handed to read for tag 0. Every instance shares it, and it is never the
     * value stored in block.
     */
    static HStock cache_block = new HStock();

    public HStock vStock[] = null;
    /**
     * One-element template whose single HStock lets the stream build the elements of the tag 1
     * array.
     */
    static HStock cache_vStock[] = new HStock[1];
    static {
        cache_vStock[0] = new HStock();
    }

    /**
     * 更新的标志位
     */
    public byte vBitmap[] = null;
    static byte cache_vBitmap[] = new byte[1];
    static {
        cache_vBitmap[0] = 0;
    }

    /**
     * 更新时间
     */
    public long updateTime = 0L;

    public HHeaderInfo headerInfo = null;
    static HHeaderInfo cache_headerInfo = new HHeaderInfo();

    /**
     * 排序规则
     */
    public int iSort = 0;
    static int cache_iSort = 0;

    public HTSDataReq() {

    }

    /**
     * Stores each argument by reference, so arrays the caller changes afterwards change what
     * writeTo sends.
     */
    public HTSDataReq(HStock block, HStock[] vStock, byte[] vBitmap, long updateTime, HHeaderInfo headerInfo, int iSort) {
        this.block = block;
        this.vStock = vStock;
        this.vBitmap = vBitmap;
        this.updateTime = updateTime;
        this.headerInfo = headerInfo;
        this.iSort = iSort;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The reset comes before the first tag and readResumePrecision after the last. The value
        // it returns is kept in the inherited _jce_double_precision_ field, which writeTo passes
        // back to savePrecision.
        jceInputStream.saveResetPrecision();

        this.block = jceInputStream.read(cache_block, 0, false);
        this.vStock = jceInputStream.read(cache_vStock, 1, false);
        this.vBitmap = jceInputStream.read(cache_vBitmap, 2, false);
        this.updateTime = jceInputStream.read(this.updateTime, 3, false);
        this.headerInfo = jceInputStream.read(cache_headerInfo, 4, false);
        // Tag 5 is neither read nor written here; iSort travels as tag 6 in both directions.
        this.iSort = jceInputStream.read(this.iSort, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);

        if(null != this.block) {
            jceOutputStream.write(this.block, 0);
        }

        if(null != this.vStock) {
            jceOutputStream.write(this.vStock, 1);
        }

        if(null != this.vBitmap) {
            jceOutputStream.write(this.vBitmap, 2);
        }

        jceOutputStream.write(this.updateTime, 3);

        if(null != this.headerInfo) {
            jceOutputStream.write(this.headerInfo, 4);
        }

        jceOutputStream.write(this.iSort, 6);

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
