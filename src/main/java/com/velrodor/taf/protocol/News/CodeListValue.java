/*
 * Reply holding a list of StockInfoSM at JCE tag 0, written unconditionally and read as required.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 回包
 */
public final class CodeListValue extends JceStruct {

    static StockInfoSM[] cache_codeList;
    static {
        // A single template element tells the reader the StockInfoSM element type; the array is
        // shared by all instances.
        cache_codeList = new StockInfoSM[1];
        cache_codeList[0] = new StockInfoSM();
    }
    public StockInfoSM[] codeList = null;

    public CodeListValue() {
    }

    public CodeListValue(StockInfoSM[] codeList) {
        this.codeList = codeList;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // There is no null check, so codeList is expected to be set before writeTo.
        os.write(codeList, 0);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tag 0 is read with the required flag set.
        codeList = is.read(cache_codeList, 0, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
