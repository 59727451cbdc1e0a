/*
 * Front-page response holding a return code, two NewsListInfo arrays, a banner array and a
 * message, written as tags 0 to 4 and read back in the same order. The code and both list arrays
 * are written unconditionally and required on read, while the banner array and message are written
 * only when non-null and optional on read. Each array is decoded against a one-element static
 * prototype array built in the static blocks.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResearchFrontRsp extends JceStruct
{
	/**
	 * 主逻辑返回码
	 */
	public int ret = 0;

	/**
	 * 内参列表
	 */
	public NewsListInfo vInnerList[] = null;

	/**
	 * 新闻列表
	 */
	public NewsListInfo vNewsList[] = null;

	/**
	 * 广告头条
	 */
	public NewsBannerInfo vBannerList[] = null;

	/**
	 * 额外返回信息
	 */
	public String msgInfo = "";

	public ResearchFrontRsp()
	{
	}

	public ResearchFrontRsp(int ret, NewsListInfo[] vInnerList, NewsListInfo[] vNewsList, NewsBannerInfo[] vBannerList, String msgInfo)
	{
		this.ret = ret;
		this.vInnerList = vInnerList;
		this.vNewsList = vNewsList;
		this.vBannerList = vBannerList;
		this.msgInfo = msgInfo;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(ret, 0);
		_os.write(vInnerList, 1);
		_os.write(vNewsList, 2);
		// Only tags 3 and 4 are null-checked, so a null banner list or message is left out of the
		// stream entirely.
		if(null != vBannerList)
		{
			_os.write(vBannerList, 3);
		}
		if(null != msgInfo)
		{
			_os.write(msgInfo, 4);
		}
		_os.resumePrecision();
	}

	/**
	 * The element stored in the static block is what tells readFrom to decode tag 1 as
	 * NewsListInfo structs.
	 */
	static NewsListInfo cache_vInnerList[] = new NewsListInfo[1];
	static
	{
		cache_vInnerList[0] = new NewsListInfo();
	}
	static NewsListInfo cache_vNewsList[] = new NewsListInfo[1];
	static
	{
		cache_vNewsList[0] = new NewsListInfo();
	}
	static NewsBannerInfo cache_vBannerList[] = new NewsBannerInfo[1];
	static
	{
		cache_vBannerList[0] = new NewsBannerInfo();
	}

	public void readFrom(JceInputStream _is)
	{
		// The value returned by readResumePrecision is stored in the inherited precision field,
		// which the next writeTo hands to savePrecision.
		_is.saveResetPrecision();
		this.ret = _is.read(this.ret, 0, true);
		this.vInnerList = _is.read(cache_vInnerList, 1, true);
		this.vNewsList = _is.read(cache_vNewsList, 2, true);
		this.vBannerList = _is.read(cache_vBannerList, 3, false);
		this.msgInfo = _is.readString(4, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
