/*
 * Time range with start, end and a main-rule flag, written unconditionally as tags 0 to 2.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TimestampRange extends JceStruct
{
	/**
	 * 范围起始点
	 */
	public long startTime = 0;

	/**
	 * 范围结束点
	 */
	public long endTime = 0;

	/**
	 * 是否主规则
	 */
	public boolean isMainRule = false;

	public TimestampRange()
	{
	}

	public TimestampRange(long startTime, long endTime, boolean isMainRule)
	{
		this.startTime = startTime;
		this.endTime = endTime;
		this.isMainRule = isMainRule;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(startTime, 0);
		_os.write(endTime, 1);
		_os.write(isMainRule, 2);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		// Every tag is optional on read, so a missing one leaves that field at its current value,
		// 0 or false on a new instance. No ordering between startTime and endTime is enforced
		// here.
		this.startTime = _is.read(this.startTime, 0, false);
		this.endTime = _is.read(this.endTime, 1, false);
		this.isMainRule = _is.read(this.isMainRule, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
