/*
 * Request struct with a header, a block code and six ints for columns, sort order, quote data,
 * push flag, environment data and wanted count, under tags 0 to 7. stHeader is optional on both
 * sides, but sStockCode is written without a null check and read as required at tag 1. The int
 * fields are always written, and each read passes the current value in as its default.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockReq extends JceStruct {

	/**
	 * Shared prototype passed to the stream to decode the optional header at tag 0.
	 */
	static HeaderInfo cache_stHeader;
	
	static {
		cache_stHeader = new HeaderInfo();
	}

	static int cache_eColumn;
	
	static {
		cache_eColumn = 0;
	}

	static int cache_eSort;
	
	static {
		cache_eSort = 0;
	}

	static int cache_eHqData;
	
	static {
		cache_eHqData = 0;
	}

	static int cache_ePushFlag;
	
	static {
		cache_ePushFlag = 0;
	}

	static int cache_eEnvData;
	
	static {
		cache_eEnvData = 0;
	}

	/**
	 * 包头
	 */
	public HeaderInfo stHeader = null;

	/**
	 * 板块代码
	 */
	public String sStockCode = "";

	/**
	 * 需要的字段(Column)
	 */
	public int eColumn = 0;

	/**
	 * 排序类型
	 */
	public int eSort = 0;

	/**
	 * 指定请求那些行情数值
	 */
	public int eHqData = 0;

	/**
	 * 是否需要实时推送数据
	 */
	public int ePushFlag = 0;

	/**
	 * 环境数据
	 */
	public int eEnvData = 0;

	/**
	 * 请求的个数，默认为-1
	 */
	public int iWantNum = -1;

	public HStock2BlockReq() {
	}

	public HStock2BlockReq(HeaderInfo stHeader, String sStockCode, int eColumn, int eSort, int eHqData, int ePushFlag, int eEnvData, int iWantNum) {
		this.stHeader = stHeader;
		this.sStockCode = sStockCode;
		this.eColumn = eColumn;
		this.eSort = eSort;
		this.eHqData = eHqData;
		this.ePushFlag = ePushFlag;
		this.eEnvData = eEnvData;
		this.iWantNum = iWantNum;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (stHeader != null) {
			_os.write(stHeader, 0);
		}
		// Written unconditionally, so sStockCode must not be set to null before writeTo; on read,
		// tag 1 is the only required field.
		_os.write(sStockCode, 1);
		_os.write(eColumn, 2);
		_os.write(eSort, 3);
		_os.write(eHqData, 4);
		_os.write(ePushFlag, 5);
		_os.write(eEnvData, 6);
		_os.write(iWantNum, 7);
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		stHeader = _is.read(cache_stHeader, 0, false);
		sStockCode = _is.readString(1, true);
		eColumn = _is.read(eColumn, 2, false);
		eSort = _is.read(eSort, 3, false);
		eHqData = _is.read(eHqData, 4, false);
		ePushFlag = _is.read(ePushFlag, 5, false);
		eEnvData = _is.read(eEnvData, 6, false);
		iWantNum = _is.read(iWantNum, 7, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
