/*
 * Holds a paged rank query as JCE tags 0 to 4: a sort column, a sort value, a start offset, a
 * record count and header info. Unlike HTSRankReq it has no level list, so its start and count use
 * tags 2 and 3 instead of 3 and 4. For that reason the two requests cannot be decoded in place of
 * each other.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HXSRankReq extends JceStruct {

    /**
     * The no-argument constructor leaves iSort at 2 and the other scalars at 0, all of which
     * writeTo sends.
     */
    public HXSRankReq() {

    }

    public HXSRankReq(int iColumn, int iSort, long uiStart, long uiCount, HHeaderInfo headerInfo) {
        this.iColumn = iColumn;
        this.iSort = iSort;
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
     * 排名方式
     */
    public int iSort = 2;
    static int cache_iSort;

    /**
     * 开始位置
     */
    public long uiStart = 0L;

    /**
     * 获取的记录条数
     */
    public long uiCount = 0L;

    public HHeaderInfo headerInfo = null;
    /**
     * Static template handed to read for tag 4.
     */
    static HHeaderInfo cache_headerInfo = new HHeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.iColumn = jceInputStream.read(this.iColumn, 0, false);
        this.iSort = jceInputStream.read(this.iSort, 1, false);
        this.uiStart = jceInputStream.read(this.uiStart, 2, false);
        this.uiCount = jceInputStream.read(this.uiCount, 3, false);
        this.headerInfo = jceInputStream.read(cache_headerInfo, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The four scalar tags are always written; only headerInfo depends on a null check.
        jceOutputStream.write(this.iColumn, 0);
        jceOutputStream.write(this.iSort, 1);
        jceOutputStream.write(this.uiStart, 2);
        jceOutputStream.write(this.uiCount, 3);

        if(null != this.headerInfo) {
            jceOutputStream.write(this.headerInfo, 4);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
