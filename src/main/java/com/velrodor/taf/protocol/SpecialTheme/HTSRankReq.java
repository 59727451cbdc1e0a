/*
 * Describes a paged rank query: a sort column, a sort value, a level list, a start offset, a
 * record count and header info, as JCE tags 0 to 5. The int and long fields are written every
 * time, even at their defaults. vLevel and headerInfo are dropped from the output when null.
 * readFrom reads the same tags in the same order.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HTSRankReq extends JceStruct {

    /**
     * The no-argument constructor leaves iSort at 2 and iColumn, uiStart and uiCount at 0, and
     * writeTo sends those values even if they are never set.
     */
    public HTSRankReq() {

    }

    public HTSRankReq(int iColumn, int iSort, int[] vLevel, long uiStart, long uiCount, HHeaderInfo headerInfo) {
        this.iColumn = iColumn;
        this.iSort = iSort;
        this.vLevel = vLevel;
        this.uiStart = uiStart;
        this.uiCount = uiCount;
        this.headerInfo = headerInfo;
    }

    /**
     * 排序字段
     */
    public int iColumn = 0;
    static int cache_iColumn;

    /**
     * 排序方式
     */
    public int iSort = 2;
    static int cache_iSort;

    /**
     * 消息级别
     */
    public int vLevel[] = null;
    /**
     * One-element template that gives read the element type for the tag 2 int array.
     */
    static int cache_vLevel[] = new int[1];
    static {
        cache_vLevel[0] = 0;
    }

    /**
     * 开始位置
     */
    public long uiStart = 0L;

    /**
     * 获取的记录条数
     */
    public long uiCount = 0L;

    public HHeaderInfo headerInfo = null;
    static HHeaderInfo cache_headerInfo = new HHeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.iColumn = jceInputStream.read(this.iColumn, 0, false);
        this.iSort = jceInputStream.read(this.iSort, 1, false);
        this.vLevel = jceInputStream.read(cache_vLevel, 2, false);
        this.uiStart = jceInputStream.read(this.uiStart, 3, false);
        this.uiCount = jceInputStream.read(this.uiCount, 4, false);
        this.headerInfo = jceInputStream.read(cache_headerInfo, 5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iColumn, 0);
        jceOutputStream.write(this.iSort, 1);

        if(null != this.vLevel) {
            jceOutputStream.write(this.vLevel, 2);
        }

        // uiStart and uiCount go out as given, including 0. A request with start 20 and count 10
        // sends 20 as tag 3 and 10 as tag 4.
        jceOutputStream.write(this.uiStart, 3);
        jceOutputStream.write(this.uiCount, 4);

        if(null != this.headerInfo) {
            jceOutputStream.write(this.headerInfo, 5);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
