/*
 * Record of five identifier strings and an extra string map, written as tags 0 to 5. guid and xua
 * are written unconditionally and required on read, while the remaining strings and the map are
 * written only when non-null and read as optional. The map tag is decoded against a static HashMap
 * prototype whose one placeholder entry gives the key and value types.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct
{
	public String guid = "";
	public String xua = "";
	public String imei = "";
	public String mac = "";
	public String upId = "";
	public Map<String, String> exData = null;

	public UserBaseInfo()
	{
	}

	public UserBaseInfo(String guid, String xua, String imei, String mac, String upId, Map<String, String> exData)
	{
		this.guid = guid;
		this.xua = xua;
		this.imei = imei;
		this.mac = mac;
		this.upId = upId;
		this.exData = exData;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		// Tags 0 and 1 are written with no null check, matching readFrom's required reads of them.
		_os.write(guid, 0);
		_os.write(xua, 1);
		if(null != imei)
		{
			_os.write(imei, 2);
		}
		if(null != mac)
		{
			_os.write(mac, 3);
		}
		if(null != upId)
		{
			_os.write(upId, 4);
		}
		if(null != exData)
		{
			_os.write(exData, 5);
		}
		_os.resumePrecision();
	}

	static Map<String, String> cache_exData = new HashMap<String, String>();
	static
	{
		cache_exData.put("", "");
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.guid = _is.readString(0, true);
		this.xua = _is.readString(1, true);
		this.imei = _is.readString(2, false);
		this.mac = _is.readString(3, false);
		this.upId = _is.readString(4, false);
		this.exData = _is.read(cache_exData, 5, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
