/*
 * Holds one feed page, with total at tag 0, status at tag 1 and an array of FeedsInfo at tag 2,
 * encoded and decoded through a JCE stream with matching tags.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询返回结果
 */
public final class QueryInfoResult extends JceStruct {

    /**
     * 总量
     */
    public int total = 0;

    /**
     * 状态
     */
    public int status = 0;

    /**
     * 最新信息流
     */
    public FeedsInfo list[] = null;

    public QueryInfoResult() {
    }

    public QueryInfoResult(int total, int status, FeedsInfo list[]) {
        this.total = total;
        this.status = status;
        this.list = list;
    }

    /**
     * One-element template for the FeedsInfo array read at tag 2.
     */
    static com.velrodor.taf.protocol.STG.FeedsInfo[] cache_list = new com.velrodor.taf.protocol.STG.FeedsInfo[1];

    static {
        // Slot 0 holds a FeedsInfo so the array read has an element to take its type from.
        com.velrodor.taf.protocol.STG.FeedsInfo __var_4 = new com.velrodor.taf.protocol.STG.FeedsInfo();
        cache_list[0] = __var_4;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // total and status are always written, so a page with a null list still reports its count
        // and state.
        _os.write(this.total, 0);
        _os.write(this.status, 1);
        if (null != this.list) {
            _os.write(this.list, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.total = _is.read(this.total, 0, false);
        this.status = _is.read(this.status, 1, false);
        // The list is read as optional at tag 2 using the static template.
        this.list = _is.read(cache_list, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
