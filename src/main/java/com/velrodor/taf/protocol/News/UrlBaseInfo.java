/*
 * Carries user and news identifiers, two flags, two base URL strings, two string-to-string tables
 * and two more strings as tagged fields. writeTo emits userName, guId and both flags
 * unconditionally and every other field only when non-null. readFrom requires tags 0 and 1 and
 * reads the rest as optional. The two maps are decoded against static HashMap prototypes whose
 * single placeholder entry supplies the String key and value types.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UrlBaseInfo extends JceStruct
{
	public String userName = "";
	public String guId = "";
	public String bussId = "";
	public String stockCode = "";
	public String newsId = "";
	public String listType = "";
	/**
	 * Both flags start true, so a new instance that reads a stream lacking tags 6 or 7 keeps true,
	 * unlike the false defaults of other structs in this package.
	 */
	public boolean pcFlag = true;
	public boolean userNameEncoded = true;
	public String pcHtmlUrlBase = "";
	public String htmlUrlBase = "";
	public Map<String, String> pcUrlTable = null;
	public Map<String, String> baseUrlTable = null;
	public String picPercent = "";
	public String relateFlag = "";

	public UrlBaseInfo()
	{
	}

	public UrlBaseInfo(String userName, String guId, String bussId, String stockCode, String newsId, String listType, boolean pcFlag, boolean userNameEncoded, String pcHtmlUrlBase, String htmlUrlBase, Map<String, String> pcUrlTable, Map<String, String> baseUrlTable, String picPercent, String relateFlag)
	{
		this.userName = userName;
		this.guId = guId;
		this.bussId = bussId;
		this.stockCode = stockCode;
		this.newsId = newsId;
		this.listType = listType;
		this.pcFlag = pcFlag;
		this.userNameEncoded = userNameEncoded;
		this.pcHtmlUrlBase = pcHtmlUrlBase;
		this.htmlUrlBase = htmlUrlBase;
		this.pcUrlTable = pcUrlTable;
		this.baseUrlTable = baseUrlTable;
		this.picPercent = picPercent;
		this.relateFlag = relateFlag;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		// userName and guId are written with no null check, matching readFrom's handling of tags 0
		// and 1 as required.
		_os.write(userName, 0);
		_os.write(guId, 1);
		if(null != bussId)
		{
			_os.write(bussId, 2);
		}
		if(null != stockCode)
		{
			_os.write(stockCode, 3);
		}
		if(null != newsId)
		{
			_os.write(newsId, 4);
		}
		if(null != listType)
		{
			_os.write(listType, 5);
		}
		_os.write(pcFlag, 6);
		_os.write(userNameEncoded, 7);
		if(null != pcHtmlUrlBase)
		{
			_os.write(pcHtmlUrlBase, 8);
		}
		if(null != htmlUrlBase)
		{
			_os.write(htmlUrlBase, 9);
		}
		if(null != pcUrlTable)
		{
			_os.write(pcUrlTable, 10);
		}
		if(null != baseUrlTable)
		{
			_os.write(baseUrlTable, 11);
		}
		// Tags jump from 11 to 13, so tag 12 is neither written nor read here. readFrom uses the
		// same numbers, keeping both sides aligned.
		if(null != picPercent)
		{
			_os.write(picPercent, 13);
		}
		if(null != relateFlag)
		{
			_os.write(relateFlag, 14);
		}
		_os.resumePrecision();
	}

	static Map<String, String> cache_pcUrlTable = new HashMap<String, String>();
	static
	{
		cache_pcUrlTable.put("", "");
	}
	static Map<String, String> cache_baseUrlTable = new HashMap<String, String>();
	static
	{
		cache_baseUrlTable.put("", "");
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.userName = _is.readString(0, true);
		this.guId = _is.readString(1, true);
		this.bussId = _is.readString(2, false);
		this.stockCode = _is.readString(3, false);
		this.newsId = _is.readString(4, false);
		this.listType = _is.readString(5, false);
		this.pcFlag = _is.read(this.pcFlag, 6, false);
		this.userNameEncoded = _is.read(this.userNameEncoded, 7, false);
		this.pcHtmlUrlBase = _is.readString(8, false);
		this.htmlUrlBase = _is.readString(9, false);
		this.pcUrlTable = _is.read(cache_pcUrlTable, 10, false);
		this.baseUrlTable = _is.read(cache_baseUrlTable, 11, false);
		this.picPercent = _is.readString(13, false);
		this.relateFlag = _is.readString(14, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
