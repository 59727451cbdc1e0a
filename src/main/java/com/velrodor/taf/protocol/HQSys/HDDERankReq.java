/*
 * Carries a ranking request: a header at tag 0, three shorts at tags 1 to 3 and two ints at tags 4
 * and 5. writeTo skips only a null header and always writes the numbers, and readFrom reads the
 * tags in the same order. A new instance holds 0 at tag 2 and 100 at tag 3, because shtStartxh
 * starts at 0 and shtWantNum at 100.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 申请DDE排名
 */
public final class HDDERankReq extends JceStruct {
    /**
     * 包头
     */
    public HeaderInfo stHeader = null;

    /**
     * 申请哪个领域的
     */
    public short shtDomain = 0;

    /**
     * 申请从哪个位置起点开始排名 从0开始
     */
    public short shtStartxh = 0;

    /**
     * 申请多少个排名
     */
    public short shtWantNum = 100;

    /**
     * 申请哪一列
     */
    public int eColumn = 0;

    /**
     * 申请哪一组数据的排序
     */
    public int eSort = 0;

    /**
     * Constructor.
     */
    public HDDERankReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader    包头
     * @param shtDomain   申请哪个领域的
     * @param shtStartxh  申请从哪个位置起点开始排名 从0开始
     * @param shtWantNum  申请多少个排名
     * @param eColumn     申请哪一列
     * @param eSort       申请哪一组数据的排序
     */
    public HDDERankReq(HeaderInfo stHeader, short shtDomain, short shtStartxh, short shtWantNum, int eColumn, int eSort) {
        // Replaces the default of 100 for shtWantNum with whatever value is passed, including zero
        // or a negative short.
        this.stHeader = stHeader;
        this.shtDomain = shtDomain;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.eColumn = eColumn;
        this.eSort = eSort;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        jceOutputStream.write(this.shtDomain, 1);
        // The start position counts from 0 per its field comment; for example, start 100 with
        // count 100 covers positions 100 to 199.
        jceOutputStream.write(this.shtStartxh, 2);
        jceOutputStream.write(this.shtWantNum, 3);
        jceOutputStream.write(this.eColumn, 4);
        jceOutputStream.write(this.eSort, 5);
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared static header passed to read as the type template for tag 0.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eColumn = 0;
    static int cache_eSort = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        // Tag 1 is the only tag read with the required flag set; every other field is optional.
        this.shtDomain = jceInputStream.read(this.shtDomain, 1, true);
        this.shtStartxh = jceInputStream.read(this.shtStartxh, 2, false);
        this.shtWantNum = jceInputStream.read(this.shtWantNum, 3, false);
        this.eColumn = jceInputStream.read(this.eColumn, 4, false);
        this.eSort = jceInputStream.read(this.eSort, 5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
