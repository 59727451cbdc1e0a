/*
 * Holds the strings sEncriptMobile and sEncriptKey as tags 0 and 1; both are written without null
 * checks and both are read with the required flag set.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Mobile extends JceStruct
{

	public String sEncriptMobile = "";

	public String sEncriptKey = "";

	public Mobile()
	{
	}

	public Mobile(String sEncriptMobile, String sEncriptKey)
	{
		this.sEncriptMobile = sEncriptMobile;
		this.sEncriptKey = sEncriptKey;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		// Neither string is null-checked, so both fields should be non-null before writeTo; the
		// field defaults satisfy this.
		os.write(sEncriptMobile, 0);
		os.write(sEncriptKey, 1);
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		this.sEncriptMobile = is.readString(0, true);
		this.sEncriptKey = is.readString(1, true);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

}
