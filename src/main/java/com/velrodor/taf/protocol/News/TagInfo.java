/*
 * Record of two ints and a title string, written as tags 0 to 2. The type is required on read,
 * while value and title are optional, and the title is written only when non-null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagInfo extends JceStruct
{
	public int type = 0;

	public int value = 0;

	public String tittle = "";

	public TagInfo()
	{
	}

	public TagInfo(int type, int value, String tittle)
	{
		this.type = type;
		this.value = value;
		this.tittle = tittle;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(type, 0);
		_os.write(value, 1);
		if(null != tittle)
		{
			_os.write(tittle, 2);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.type = _is.read(this.type, 0, true);
		// value falls back to its current value when tag 1 is absent, 0 on a new instance.
		this.value = _is.read(this.value, 1, false);
		this.tittle = _is.readString(2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
