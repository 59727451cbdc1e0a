/*
 * Describes a module entry as five strings and an int flag, with the int iOperationFlag at tag 4,
 * between the strings at tags 0 to 3 and tag 5. writeTo and readFrom walk the tags in the same
 * order, 0 to 5, and every tag is optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModuleICON extends JceStruct
{

	public String sImgUrl = "";

	public String sModuleName = "";

	public String sLinkUrl = "";

	public String sModuleId = "";

	public int iOperationFlag = 0;

	public String sMarkUrl = "";

	public ModuleICON()
	{
	}

	public ModuleICON(String sImgUrl, String sModuleName, String sLinkUrl, String sModuleId, int iOperationFlag, String sMarkUrl)
	{
		this.sImgUrl = sImgUrl;
		this.sModuleName = sModuleName;
		this.sLinkUrl = sLinkUrl;
		this.sModuleId = sModuleId;
		this.iOperationFlag = iOperationFlag;
		this.sMarkUrl = sMarkUrl;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		// Strings are written only when non-null: with sModuleId null, the output holds tags 0, 1,
		// 2, 4 and 5.
		if (sImgUrl != null)
		{
			os.write(sImgUrl, 0);
		}
		if (sModuleName != null)
		{
			os.write(sModuleName, 1);
		}
		if (sLinkUrl != null)
		{
			os.write(sLinkUrl, 2);
		}
		if (sModuleId != null)
		{
			os.write(sModuleId, 3);
		}
		// The flag is always written, since an int has no null case.
		os.write(iOperationFlag, 4);
		if (sMarkUrl != null)
		{
			os.write(sMarkUrl, 5);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		this.sImgUrl = is.readString(0, false);
		this.sModuleName = is.readString(1, false);
		this.sLinkUrl = is.readString(2, false);
		this.sModuleId = is.readString(3, false);
		// The flag is read as optional, with its current value passed in with tag 4.
		this.iOperationFlag = is.read(this.iOperationFlag, 4, false);
		this.sMarkUrl = is.readString(5, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

}
