/*
 * Links one FStockUnique to its FBoardPeriod consecutive-board interval at tags 0 and 1; both
 * fields are nested structs and both are optional on write and read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockPoolFBoardPeriodInfo extends JceStruct {

    /**
     * 个股信息
     */
    public FStockUnique stock = null;
    /**
     * 对应的连板区间
     */
    public FBoardPeriod stBoard = null;

    public FStockPoolFBoardPeriodInfo() {
    }

    public FStockPoolFBoardPeriodInfo(FStockUnique stock, FBoardPeriod stBoard) {
        this.stock = stock;
        this.stBoard = stBoard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // When both fields are null, only the precision save and resume run and the struct writes
        // no fields at all.
        if (null != stock) {
            _os.write((JceStruct) stock, 0);
        }
        if (null != stBoard) {
            _os.write((JceStruct) stBoard, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Static templates that tell read tag 0 is an FStockUnique and tag 1 an FBoardPeriod; every
     * instance shares them.
     */
    static FStockUnique cache_stock = new FStockUnique();
    static FBoardPeriod cache_stBoard = new FBoardPeriod();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stock = _is.read(cache_stock, 0, false);
        stBoard = _is.read(cache_stBoard, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
