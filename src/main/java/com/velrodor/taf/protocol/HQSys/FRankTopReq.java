/*
 * Requests a ranking with an optional header at tag 0, sort type and sort column at tags 1 and 2,
 * a count at tag 3 and a block type at tag 4. writeTo skips the header when it is null and always
 * writes the four ints. readFrom flags tags 1 and 2 true, the only reads in these structs that
 * pass true.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FRankTopReq extends JceStruct {

    /**
     * The header template is passed to the reader in readFrom, and its result is cast back to
     * HeaderInfo. The three int statics are set to zero once, in the static block.
     */
    static HeaderInfo cache_stHeader;
    static int cache_eSortType;
    static int cache_eSortColumn;
    static int cache_eBlockType;

    static {
        cache_stHeader = new HeaderInfo();
        cache_eSortType = 0;
        cache_eSortColumn = 0;
        cache_eBlockType = 0;
    }

    /**
     * 包头
     */
    public HeaderInfo stHeader;

    /**
     * 排序方式
     */
    public int eSortType;

    /**
     * 排序列
     */
    public int eSortColumn;

    /**
     * 请求数量
     */
    public int shtNum;

    /**
     * 板块类型
     */
    public int eBlockType;

    /**
     * stHeader starts null, so a default request writes no tag 0 and begins with eSortType at tag
     * 1.
     */
    public FRankTopReq() {
        this.stHeader = null;
        this.eSortType = 0;
        this.eSortColumn = 0;
        this.shtNum = 0;
        this.eBlockType = 0;
    }

    public FRankTopReq(HeaderInfo stHeader, int eSortType, int eSortColumn, int shtNum, int eBlockType) {
        this.stHeader = stHeader;
        this.eSortType = eSortType;
        this.eSortColumn = eSortColumn;
        this.shtNum = shtNum;
        this.eBlockType = eBlockType;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader) {
            // The cast to JceStruct picks the struct overload of write explicitly for the header.
            _os.write((JceStruct) this.stHeader, 0);
        }
        _os.write(this.eSortType, 1);
        _os.write(this.eSortColumn, 2);
        _os.write(this.shtNum, 3);
        _os.write(this.eBlockType, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = (HeaderInfo) _is.read((JceStruct) cache_stHeader, 0, false);
        // eSortType and eSortColumn pass true as the flag. shtNum and eBlockType, like the header,
        // pass false.
        this.eSortType = _is.read(this.eSortType, 1, true);
        this.eSortColumn = _is.read(this.eSortColumn, 2, true);
        this.shtNum = _is.read(this.shtNum, 3, false);
        this.eBlockType = _is.read(this.eBlockType, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
