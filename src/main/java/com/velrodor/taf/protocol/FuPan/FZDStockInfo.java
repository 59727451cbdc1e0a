/*
 * Describes one stock's limit-up or limit-down state as a JCE struct: prices and ratios, seal
 * times and amounts, open-board details, the board period, flags, the reason text and related
 * blocks. writeTo emits twenty-eight fields at tags 0 to 27 in declaration order, and readFrom
 * reads them at the same tags, so the tag is what both sides agree on. Reference fields are
 * written only when non-null, while every primitive is always written. The static cache objects
 * give readFrom the types for the nested structs and arrays.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZDStockInfo extends JceStruct
{
    /**
    * 股票的市场
    */
    public int iMarket;
    
    /**
    * 股票的代码
    */
    public String sCode;
    
    /**
    * 当前价格
    */
    public double dNowPrice;
    
    /**
    * 涨跌幅(%)
    */
    public double dChgRatio;
    
    /**
    * 换手率(%)
    */
    public double dTurnOver;
    
    /**
    * 平均换手率(%)
    */
    public double dAvgTurnOver;
    
    /**
    * 最后封板时间
    */
    public int iLastZDTime;
    
    /**
    * 首次封板时间
    */
    public int iFirstZDTime;
    
    /**
    * 封单额
    */
    public long lLastZDTVol;
    
    /**
    * 封成比 %
    */
    public double dLastZDTRatio;
    
    /**
    * 流通市值
    */
    public double dFloatValue;
    
    /**
    * 几进几
    */
    public int iContinueBoard;
    
    /**
    * 列表vecDetail的数目
    */
    public int iDetailNum;
    
    /**
     * Nothing in this class keeps its length equal to iDetailNum, which is written on its own at
     * tag 12.
     */
    public FOpenBoardDetail[] vecDetail;
    
    /**
    * 如果当前为涨停，该涨停所在的区间等
    */
    public FBoardPeriod stBoard;
    
    /**
    * 类型
    */
    public int eType;
    
    /**
    * 数据的日期[yyyymmdd]
    */
    public int iDate;
    
    /**
    * 前收涨跌幅(%)
    */
    public double dPrevRatio;
    
    /**
    * 是否为涨停
    */
    public boolean bIsZt;
    
    /**
    * 是否为未打开新股
    */
    public boolean bUnOpenNewStock;
    
    /**
    * 是否为ST
    */
    public boolean bIsST;
    
    /**
    * 是否为次新股
    */
    public boolean bSubNewStock;
    
    /**
    * 涨停原因
    */
    public String strStockZTReason;
    
    /**
    * 相关板块名称和ID
    */
    public FBlockSimpleInfo[] vecBlk;
    
    /**
    * 总市值
    */
    public double dTotalMarketValue;
    
    /**
    * 是否为跌停
    */
    public boolean bIsDt;

    /**
    * 涨停原因更新时间
    */
    public int nStockZTReasonUpdateTime;
    
    /**
    * 相关板块
    */
    public String[] vRelatedPlates;

	/**
	 * Strings start as empty text and arrays and the board period as null, so a default instance
	 * writes sCode and strStockZTReason but skips tags 13, 14, 23 and 27.
	 */
	public FZDStockInfo()
    {
        iMarket = 0;
        sCode = "";
        dNowPrice = 0;
        dChgRatio = 0;
        dTurnOver = 0;
        dAvgTurnOver = 0;
        iLastZDTime = 0;
        iFirstZDTime = 0;
        lLastZDTVol = 0;
        dLastZDTRatio = 0;
        dFloatValue = 0;
        iContinueBoard = 0;
        iDetailNum = 0;
        vecDetail = null;
        stBoard = null;
        eType = 0;
        iDate = 0;
        dPrevRatio = 0;
        bIsZt = false;
        bUnOpenNewStock = false;
        bIsST = false;
        bSubNewStock = false;
        strStockZTReason = "";
        vecBlk = null;
        dTotalMarketValue = 0;
        bIsDt = false;
        nStockZTReasonUpdateTime = 0;
        vRelatedPlates = null;
    }
    
	/**
	 * Arrays and the board object are stored by reference, so later changes the caller makes to
	 * them show up in this instance and in what writeTo emits.
	 */
	public FZDStockInfo(int iMarket, String sCode, double dNowPrice, double dChgRatio, double dTurnOver, double dAvgTurnOver, int iLastZDTime, int iFirstZDTime, long lLastZDTVol, double dLastZDTRatio, double dFloatValue, int iContinueBoard, int iDetailNum, FOpenBoardDetail[] vecDetail, FBoardPeriod stBoard, int eType, int iDate, double dPrevRatio, boolean bIsZt, boolean bUnOpenNewStock, boolean bIsST, boolean bSubNewStock, String strStockZTReason, FBlockSimpleInfo[] vecBlk, double dTotalMarketValue, boolean bIsDt, int nStockZTReasonUpdateTime, String[] vRelatedPlates)
    {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.dNowPrice = dNowPrice;
        this.dChgRatio = dChgRatio;
        this.dTurnOver = dTurnOver;
        this.dAvgTurnOver = dAvgTurnOver;
        this.iLastZDTime = iLastZDTime;
        this.iFirstZDTime = iFirstZDTime;
        this.lLastZDTVol = lLastZDTVol;
        this.dLastZDTRatio = dLastZDTRatio;
        this.dFloatValue = dFloatValue;
        this.iContinueBoard = iContinueBoard;
        this.iDetailNum = iDetailNum;
        this.vecDetail = vecDetail;
        this.stBoard = stBoard;
        this.eType = eType;
        this.iDate = iDate;
        this.dPrevRatio = dPrevRatio;
        this.bIsZt = bIsZt;
        this.bUnOpenNewStock = bUnOpenNewStock;
        this.bIsST = bIsST;
        this.bSubNewStock = bSubNewStock;
        this.strStockZTReason = strStockZTReason;
        this.vecBlk = vecBlk;
        this.dTotalMarketValue = dTotalMarketValue;
        this.bIsDt = bIsDt;
        this.nStockZTReasonUpdateTime = nStockZTReasonUpdateTime;
        this.vRelatedPlates = vRelatedPlates;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        // Saving and resuming the precision around the writes confines this struct's double
        // precision to its own fields, which hold eight doubles.
        jos.savePrecision(_jce_double_precision_);
        jos.write(iMarket, 0);
        // Six fields are guarded this way: sCode, vecDetail, stBoard, strStockZTReason, vecBlk and
        // vRelatedPlates; a null one is simply absent from the stream.
        if (null != sCode) {
            jos.write(sCode, 1);
		}
        jos.write(dNowPrice, 2);
        jos.write(dChgRatio, 3);
        jos.write(dTurnOver, 4);
        jos.write(dAvgTurnOver, 5);
        jos.write(iLastZDTime, 6);
        jos.write(iFirstZDTime, 7);
        // lLastZDTVol is the only long field, and its tag 8 must match the read below.
        jos.write(lLastZDTVol, 8);
        jos.write(dLastZDTRatio, 9);
        jos.write(dFloatValue, 10);
        jos.write(iContinueBoard, 11);
        jos.write(iDetailNum, 12);
        if (null != vecDetail) {
            jos.write(vecDetail, 13);
		}
        if (null != stBoard) {
            jos.write(stBoard, 14);
		}
        jos.write(eType, 15);
        jos.write(iDate, 16);
        jos.write(dPrevRatio, 17);
        // Four flags take tags 18 to 21, while bIsDt comes at tag 25 after dTotalMarketValue; keep
        // that tag rather than moving it beside the others.
        jos.write(bIsZt, 18);
        jos.write(bUnOpenNewStock, 19);
        jos.write(bIsST, 20);
        jos.write(bSubNewStock, 21);
        if (null != strStockZTReason) {
            jos.write(strStockZTReason, 22);
		}
        if (null != vecBlk) {
            jos.write(vecBlk, 23);
		}
        jos.write(dTotalMarketValue, 24);
        jos.write(bIsDt, 25);
        jos.write(nStockZTReasonUpdateTime, 26);
        if (null != vRelatedPlates) {
            jos.write(vRelatedPlates, 27);
		}
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // Primitive reads pass the field's current value as the fallback, so an absent tag keeps
        // it; for example, a stream without tag 25 leaves bIsDt unchanged.
        this.iMarket = jis.read(iMarket, 0, false);
        // Strings use readString, which takes no fallback, so sCode gets whatever readString
        // returns even when tag 1 is absent, instead of keeping its prior value.
        this.sCode = jis.readString(1, false);
        this.dNowPrice = jis.read(dNowPrice, 2, false);
        this.dChgRatio = jis.read(dChgRatio, 3, false);
        this.dTurnOver = jis.read(dTurnOver, 4, false);
        this.dAvgTurnOver = jis.read(dAvgTurnOver, 5, false);
        this.iLastZDTime = jis.read(iLastZDTime, 6, false);
        this.iFirstZDTime = jis.read(iFirstZDTime, 7, false);
        this.lLastZDTVol = jis.read(lLastZDTVol, 8, false);
        this.dLastZDTRatio = jis.read(dLastZDTRatio, 9, false);
        this.dFloatValue = jis.read(dFloatValue, 10, false);
        this.iContinueBoard = jis.read(iContinueBoard, 11, false);
        this.iDetailNum = jis.read(iDetailNum, 12, false);
        // cache_vecDetail, cache_stBoard, cache_vecBlk and cache_vRelatedPlates act only as type
        // templates; the fields receive objects decoded from the stream.
        this.vecDetail = jis.read(cache_vecDetail, 13, false);
        this.stBoard = jis.read(cache_stBoard, 14, false);
        this.eType = jis.read(eType, 15, false);
        this.iDate = jis.read(iDate, 16, false);
        this.dPrevRatio = jis.read(dPrevRatio, 17, false);
        this.bIsZt = jis.read(bIsZt, 18, false);
        this.bUnOpenNewStock = jis.read(bUnOpenNewStock, 19, false);
        this.bIsST = jis.read(bIsST, 20, false);
        this.bSubNewStock = jis.read(bSubNewStock, 21, false);
        this.strStockZTReason = jis.readString(22, false);
        this.vecBlk = jis.read(cache_vecBlk, 23, false);
        this.dTotalMarketValue = jis.read(dTotalMarketValue, 24, false);
        this.bIsDt = jis.read(bIsDt, 25, false);
        this.nStockZTReasonUpdateTime = jis.read(nStockZTReasonUpdateTime, 26, false);
        this.vRelatedPlates = jis.read(cache_vRelatedPlates, 27, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    /**
     * These templates are shared by all instances, and each one-element array only shows the
     * reader which element type to build.
     */
    static FOpenBoardDetail[] cache_vecDetail = new FOpenBoardDetail[] { new FOpenBoardDetail() };
    static FBoardPeriod cache_stBoard = new FBoardPeriod();
    static int cache_eType = 0;
    static FBlockSimpleInfo[] cache_vecBlk = new FBlockSimpleInfo[] { new FBlockSimpleInfo() };
    static String[] cache_vRelatedPlates = new String[] { "" };

}
