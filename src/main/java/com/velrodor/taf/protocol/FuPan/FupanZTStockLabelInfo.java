package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * State of one stock on one date, at tags 0 to 9. The tag order in readFrom must match writeTo.
 */
public final class FupanZTStockLabelInfo extends JceStruct{

    static FBoardPeriod cache_stBoard = new FBoardPeriod();
    static int cache_eType = 0;
    
    public int iMarket = 0;            // 市场标识@N
    public String sCode = "";          // 股票代码
    public int iContinueBoard = 0;     // 连板个数
    /**
     * Written at tag 3 only when non-null. Every other field except sCode is always written.
     */
    public FBoardPeriod stBoard = null;
    public int iDate = 0;              // 数据的日期
    public boolean bIsZt = false;
    public boolean bUnOpenNewStock = false;
    public boolean bIsDt = false;         
    public int iFirstZDTime = 0;       //第一次涨停时间
    /**
     * eType is carried as a plain int at tag 9.
     */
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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);

        paramJceOutputStream.write(iMarket, 0);

        // Setting sCode to null drops tag 1 from the stream instead of writing an empty string.
        if (null != sCode)
            paramJceOutputStream.write(sCode, 1);

        paramJceOutputStream.write(iContinueBoard, 2);
        
        
        if (null != stBoard)
            paramJceOutputStream.write(stBoard, 3);

        paramJceOutputStream.write(iDate, 4);
        // The three flags go at tags 5, 6 and 7, and a fresh object writes false for each.
        paramJceOutputStream.write(bIsZt, 5);
        paramJceOutputStream.write(bUnOpenNewStock, 6);
        paramJceOutputStream.write(bIsDt, 7);
        paramJceOutputStream.write(iFirstZDTime, 8);
        paramJceOutputStream.write(eType, 9);

        paramJceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();

        this.iMarket = paramJceInputStream.read(iMarket, 0, false);
        // The string is read with readString, which takes no default, unlike the numeric reads
        // that pass the field's current value.
        this.sCode = paramJceInputStream.readString(1, false);
        this.iContinueBoard = paramJceInputStream.read(iContinueBoard, 2, false);
        // cache_stBoard is a shared template that gives the struct type at tag 3.
        this.stBoard = paramJceInputStream.read(cache_stBoard, 3, false);
        this.iDate = paramJceInputStream.read(iDate, 4, false);
        this.bIsZt = paramJceInputStream.read(bIsZt, 5, false);
        this.bUnOpenNewStock = paramJceInputStream.read(bUnOpenNewStock, 6, false);
        this.bIsDt = paramJceInputStream.read(bIsDt, 7, false);
        this.iFirstZDTime = paramJceInputStream.read(iFirstZDTime, 8, false);
        this.eType = paramJceInputStream.read(eType, 9, false);

        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {

    }

}
