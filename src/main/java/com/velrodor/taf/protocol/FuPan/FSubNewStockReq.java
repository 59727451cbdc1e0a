/*
 * Request holding a HeaderInfo from the HQSys package in tag 0 and a long refresh time in tag 2,
 * with tag 1 unused. The header is skipped when null, the refresh time is always written, and both
 * are optional when read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 获取次新股的请求
 */
public final class FSubNewStockReq extends JceStruct
{
	static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader;
	static {
		cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
	}

	public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader = null;
	public long lRefreshTime = 0;

	public FSubNewStockReq()
	{
	}

	public FSubNewStockReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, long lRefreshTime)
	{
		this.stHeader = stHeader;
		this.lRefreshTime = lRefreshTime;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		if(null != this.stHeader){
			_os.write(this.stHeader, 0);
		}
		// Tag 2, not 1, must stay in step with readFrom, which also reads lRefreshTime from tag 2.
		_os.write(this.lRefreshTime, 2);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		stHeader = _is.read(cache_stHeader, 0, false);
		lRefreshTime = _is.read(lRefreshTime, 2, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
