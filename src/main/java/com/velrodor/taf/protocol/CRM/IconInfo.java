/*
 * Describes one icon as five strings, from link URL to description, at tags 0 to 4; IconInfoRsp
 * carries an array of these.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfo extends JceStruct
{

	public String sLinkUrl = "";

	public String sImgUrl = "";

	public String sName = "";

	public String sMarkUrl = "";

	public String sDescription = "";

	public IconInfo()
	{
	}

	public IconInfo(String sLinkUrl, String sImgUrl, String sName, String sMarkUrl, String sDescription)
	{
		this.sLinkUrl = sLinkUrl;
		this.sImgUrl = sImgUrl;
		this.sName = sName;
		this.sMarkUrl = sMarkUrl;
		this.sDescription = sDescription;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		// Each string is written only when non-null, so a default-constructed icon writes all five
		// tags, while any field set to null drops its tag.
		if (sLinkUrl != null)
		{
			os.write(sLinkUrl, 0);
		}
		if (sImgUrl != null)
		{
			os.write(sImgUrl, 1);
		}
		if (sName != null)
		{
			os.write(sName, 2);
		}
		if (sMarkUrl != null)
		{
			os.write(sMarkUrl, 3);
		}
		if (sDescription != null)
		{
			os.write(sDescription, 4);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		// All five tags are optional and are read in tag order 0 to 4, matching writeTo.
		this.sLinkUrl = is.readString(0, false);
		this.sImgUrl = is.readString(1, false);
		this.sName = is.readString(2, false);
		this.sMarkUrl = is.readString(3, false);
		this.sDescription = is.readString(4, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

}
