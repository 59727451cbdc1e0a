/*
 * Query request made of a UserBaseInfo, an int list type, a news title string, a publish date
 * string and an int request type, encoded in that order as tags 0 to 4.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryNewsReq extends JceStruct {

	public UserBaseInfo userInfo = null;
	public int listType = 0;
	public String newsTitle = "";
	public String publishDate = "";
	public int reqType = 0;

	public QueryNewsReq() {
	}

	public QueryNewsReq(UserBaseInfo userInfo, int listType, String newsTitle, String publishDate, int reqType) {
		this.userInfo = userInfo;
		this.listType = listType;
		this.newsTitle = newsTitle;
		this.publishDate = publishDate;
		this.reqType = reqType;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// All five fields are written with no null check. readFrom requires tags 0 to 3, so
		// userInfo, newsTitle and publishDate are expected to be set before encoding.
		_os.write(userInfo, 0);
		_os.write(listType, 1);
		_os.write(newsTitle, 2);
		_os.write(publishDate, 3);
		_os.write(reqType, 4);
		_os.resumePrecision();
	}

	static UserBaseInfo cache_userInfo = new UserBaseInfo();
	static int cache_listType;
	static {
		cache_listType = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// reqType at tag 4 is the one field a stream may omit.
		userInfo = _is.read(cache_userInfo, 0, true);
		listType = _is.read(listType, 1, true);
		newsTitle = _is.readString(2, true);
		publishDate = _is.readString(3, true);
		reqType = _is.read(reqType, 4, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
