/*
 * Bundles a login result: a code and a message, optional UserInfo and RightInfo structs, a token
 * pair as strings, and three long values, on tags 0 to 8. readFrom treats tags 0 and 1 as required
 * and all the rest as optional. writeTo null-checks only the two structs and the two token
 * strings. Static UserInfo and RightInfo templates at the end of the class tell the reader which
 * structs to decode at tags 2 and 3.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct
{

	public int iRet = 0;

	public String sMsg = "";

	public UserInfo stUserInfo = null;

	public RightInfo stRightInfo = null;

	public String sToken = "";

	public String sRefreshToken = "";

	public long lSysTime = 0L;

	public long lTokenExpire = 0L;

	public long lRefreshTokenExpire = 0L;

	public LoginRsp()
	{
	}

	public LoginRsp(int iRet, String sMsg, UserInfo stUserInfo, RightInfo stRightInfo, String sToken, String sRefreshToken, long lSysTime, long lTokenExpire, long lRefreshTokenExpire)
	{
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.stUserInfo = stUserInfo;
		this.stRightInfo = stRightInfo;
		this.sToken = sToken;
		this.sRefreshToken = sRefreshToken;
		this.lSysTime = lSysTime;
		this.lTokenExpire = lTokenExpire;
		this.lRefreshTokenExpire = lRefreshTokenExpire;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		os.write(iRet, 0);
		// sMsg has no null check, which matches its required read at tag 1, so it needs a value
		// before writing.
		os.write(sMsg, 1);
		if (stUserInfo != null)
		{
			os.write(stUserInfo, 2);
		}
		if (stRightInfo != null)
		{
			os.write(stRightInfo, 3);
		}
		if (sToken != null)
		{
			os.write(sToken, 4);
		}
		if (sRefreshToken != null)
		{
			os.write(sRefreshToken, 5);
		}
		// The three longs always go out at tags 6, 7 and 8, even when they are zero.
		os.write(lSysTime, 6);
		os.write(lTokenExpire, 7);
		os.write(lRefreshTokenExpire, 8);
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		// Only tags 0 and 1 are read with the required flag set.
		this.iRet = is.read(this.iRet, 0, true);
		this.sMsg = is.readString(1, true);
		this.stUserInfo = is.read(cache_stUserInfo, 2, false);
		this.stRightInfo = is.read(cache_stRightInfo, 3, false);
		this.sToken = is.readString(4, false);
		this.sRefreshToken = is.readString(5, false);
		this.lSysTime = is.read(this.lSysTime, 6, false);
		this.lTokenExpire = is.read(this.lTokenExpire, 7, false);
		this.lRefreshTokenExpire = is.read(this.lRefreshTokenExpire, 8, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

	static UserInfo cache_stUserInfo = new UserInfo();
	static RightInfo cache_stRightInfo = new RightInfo();

}
