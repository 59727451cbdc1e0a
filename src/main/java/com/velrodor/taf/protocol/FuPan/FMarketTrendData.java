/*
 * Holds one date's set of market trend series as a tagged Jce struct and moves it to and from a
 * stream. Twelve nested trend structs sit at tags 0 to 11, and the int date sits at tag 12.
 * writeTo and readFrom walk the same tags in the same order, so a tag number has to be changed in
 * both methods together. The nested structs are optional on the wire, while the date is always
 * written.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 大盘分时图数据
 */

public final class FMarketTrendData extends JceStruct {

	/**
	 * Each nested trend may stay null, and writeTo then leaves its tag out entirely, so a reader
	 * sees only the series that were filled in.
	 */
	public FIndexTrend stIndex = null;
	public FZDTrend stZD = null;
	public FZDFenBuTrend stZDFenBu = null;
	public FZTDTTrend stZTDT = null;
	public FZTProfitTrend stZTProfit = null;
	public FChgProfitTrend stChgProfit = null;
	public FOpenBoardTrend stOpenBoard = null;
	public FConBoardTrend stConBoard = null;
	public FHitBoardTrend stHitBoard = null;
	public FMarketVolTrend stMarketVol = null;
	public FMarketHotTrend stMarketHot = null;
	public FPositionRateTrend stPositionRate = null;

	/**
	 * The date is written even when it is 0, because writeTo puts no null guard around primitive
	 * fields.
	 */
	public int iDate = 0;

	public FMarketTrendData() {

	}

	public FMarketTrendData(FIndexTrend stIndex, FZDTrend stZD,
			FZDFenBuTrend stZDFenBu, FZTDTTrend stZTDT,
			FZTProfitTrend stZTProfit, FChgProfitTrend stChgProfit,
			FOpenBoardTrend stOpenBoard, FConBoardTrend stConBoard,
			FHitBoardTrend stHitBoard, FMarketVolTrend stMarketVol,
			FMarketHotTrend stMarketHot, FPositionRateTrend stPositionRate,
			int iDate) {
		this.stIndex = stIndex;
		this.stZD = stZD;
		this.stZDFenBu = stZDFenBu;
		this.stZTDT = stZTDT;
		this.stZTProfit = stZTProfit;
		this.stChgProfit = stChgProfit;
		this.stOpenBoard = stOpenBoard;
		this.stConBoard = stConBoard;
		this.stHitBoard = stHitBoard;
		this.stMarketVol = stMarketVol;
		this.stMarketHot = stMarketHot;
		this.stPositionRate = stPositionRate;
		this.iDate = iDate;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Precision is saved here and restored at the end, so the stream's double precision
		// setting wraps every nested write below; keep this pair matched if fields are added.
		_os.savePrecision(_jce_double_precision_);
		if (null != stIndex) {
			_os.write(stIndex, 0);
		}
		if (null != stZD) {
			_os.write(stZD, 1);
		}
		if (null != stZDFenBu) {
			_os.write(stZDFenBu, 2);
		}
		if (null != stZTDT) {
			_os.write(stZTDT, 3);
		}
		if (null != stZTProfit) {
			_os.write(stZTProfit, 4);
		}
		if (null != stChgProfit) {
			_os.write(stChgProfit, 5);
		}
		if (null != stOpenBoard) {
			_os.write(stOpenBoard, 6);
		}
		if (null != stConBoard) {
			_os.write(stConBoard, 7);
		}
		if (null != stHitBoard) {
			_os.write(stHitBoard, 8);
		}
		if (null != stMarketVol) {
			_os.write(stMarketVol, 9);
		}
		if (null != stMarketHot) {
			_os.write(stMarketHot, 10);
		}
		if (null != stPositionRate) {
			_os.write(stPositionRate, 11);
		}
		// Example: with only stIndex and iDate set, the stream carries tags 0 and 12 and nothing
		// for tags 1 to 11.
		_os.write(iDate, 12);
		_os.resumePrecision();
	}

	/**
	 * These static prototypes are handed to read so the stream knows which struct type to decode
	 * at each tag; every instance of this class shares them.
	 */
	static FIndexTrend cache_stIndex = new FIndexTrend();
	static FZDTrend cache_stZD = new FZDTrend();
	static FZDFenBuTrend cache_stZDFenBu = new FZDFenBuTrend();
	static FZTDTTrend cache_stZTDT = new FZTDTTrend();
	static FZTProfitTrend cache_stZTProfit = new FZTProfitTrend();
	static FChgProfitTrend cache_stChgProfit = new FChgProfitTrend();
	static FOpenBoardTrend cache_stOpenBoard = new FOpenBoardTrend();
	static FConBoardTrend cache_stConBoard = new FConBoardTrend();
	static FHitBoardTrend cache_stHitBoard = new FHitBoardTrend();
	static FMarketVolTrend cache_stMarketVol = new FMarketVolTrend();
	static FMarketHotTrend cache_stMarketHot = new FMarketHotTrend();
	static FPositionRateTrend cache_stPositionRate = new FPositionRateTrend();

	@Override
	public void readFrom(JceInputStream _is) {
		// Every read passes false as the required flag, so a message that lacks some tags still
		// decodes; the tag numbers must match those used in writeTo.
		_is.saveResetPrecision();
		stIndex = _is.read(cache_stIndex, 0, false);
		stZD = _is.read(cache_stZD, 1, false);
		stZDFenBu = _is.read(cache_stZDFenBu, 2, false);
		stZTDT = _is.read(cache_stZTDT, 3, false);
		stZTProfit = _is.read(cache_stZTProfit, 4, false);
		stChgProfit = _is.read(cache_stChgProfit, 5, false);
		stOpenBoard = _is.read(cache_stOpenBoard, 6, false);
		stConBoard = _is.read(cache_stConBoard, 7, false);
		stHitBoard = _is.read(cache_stHitBoard, 8, false);
		stMarketVol = _is.read(cache_stMarketVol, 9, false);
		stMarketHot = _is.read(cache_stMarketHot, 10, false);
		stPositionRate = _is.read(cache_stPositionRate, 11, false);
		iDate = _is.read(iDate, 12, false);
		// The precision saved before reading is taken back from the stream and kept in this
		// struct.
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
