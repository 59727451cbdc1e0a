/*
 * Per-stock label record with ten fields on tags 0 to 9: market, code, board count, board period,
 * date, three flags, a first time and a type. writeTo skips sCode and stBoard when null and always
 * writes the rest. readFrom reads every tag as optional in the same order, so the tag numbers on
 * both sides must stay matched.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FupanZTStockLabelInfo extends JceStruct{

    /**
     * A sample struct that readFrom hands to read for tag 3. It is never written.
     */
    static FBoardPeriod cache_stBoard = new FBoardPeriod();
    static int cache_eType = 0;
    
    public int iMarket = 0;            // 市场标识@N
    public String sCode = "";          // 股票代码
    public int iContinueBoard = 0;     // 连板个数
    public FBoardPeriod stBoard = null;
    public int iDate = 0;              // 数据的日期
    public boolean bIsZt = false;
    public boolean bUnOpenNewStock = false;
    public boolean bIsDt = false;         
    public int iFirstZDTime = 0;       //第一次涨停时间
    public int eType = 0;

    public FupanZTStockLabelInfo() {
    
    }

    public FupanZTStockLabelInfo(int iMarket, String sCode, int iContinueBoard, FBoardPeriod stBoard, int iDate,
            boolean bIsZt, boolean bUnOpenNewStock, boolean bIsDt, int iFirstZDTime, int eType) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iContinueBoard = iContinueBoard;
        this.stBoard = stBoard;
        this.iDate = iDate;
        this.bIsZt = bIsZt;
        this.bUnOpenNewStock = bUnOpenNewStock;
        this.bIsDt = bIsDt;
        this.iFirstZDTime = iFirstZDTime;
        this.eType = eType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(iMarket, 0);

        if (null != sCode)
            _os.write(sCode, 1);

        _os.write(iContinueBoard, 2);
        
        
        if (null != stBoard)
            _os.write(stBoard, 3);

        _os.write(iDate, 4);
        // The three booleans are written even when false, so a reader of this writer always finds
        // tags 5 to 7.
        _os.write(bIsZt, 5);
        _os.write(bUnOpenNewStock, 6);
        _os.write(bIsDt, 7);
        _os.write(iFirstZDTime, 8);
        _os.write(eType, 9);

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.iMarket = _is.read(iMarket, 0, false);
        // The code is read with readString instead of read, so no fallback value is passed here,
        // unlike the numeric fields.
        this.sCode = _is.readString(1, false);
        this.iContinueBoard = _is.read(iContinueBoard, 2, false);
        // stBoard is taken from tag 3 through the static sample, so its type has to match what
        // writeTo emits under that tag.
        this.stBoard = _is.read(cache_stBoard, 3, false);
        this.iDate = _is.read(iDate, 4, false);
        this.bIsZt = _is.read(bIsZt, 5, false);
        this.bUnOpenNewStock = _is.read(bUnOpenNewStock, 6, false);
        this.bIsDt = _is.read(bIsDt, 7, false);
        this.iFirstZDTime = _is.read(iFirstZDTime, 8, false);
        this.eType = _is.read(eType, 9, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

}
