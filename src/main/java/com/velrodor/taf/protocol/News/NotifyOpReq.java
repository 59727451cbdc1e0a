/*
 * Request carrying the caller's UserBaseInfo, an array of NotifyInfo entries and two int
 * selectors, encoded as tags 0 to 3. Null user info or a null array is left out of the stream on
 * write, while both ints are always written; readFrom treats all four tags as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyOpReq extends JceStruct {

	public UserBaseInfo userInfo = null;
	public NotifyInfo[] notifyInfos = null;
	public int notifyType = 0;
	public int notifyChannel = 0;

	public NotifyOpReq() {
	}

	public NotifyOpReq(UserBaseInfo userInfo, NotifyInfo[] notifyInfos, int notifyType, int notifyChannel) {
		this.userInfo = userInfo;
		this.notifyInfos = notifyInfos;
		this.notifyType = notifyType;
		this.notifyChannel = notifyChannel;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != userInfo) {
			_os.write(userInfo, 0);
		}
		if (null != notifyInfos) {
			_os.write(notifyInfos, 1);
		}
		_os.write(notifyType, 2);
		_os.write(notifyChannel, 3);
		_os.resumePrecision();
	}

	/**
	 * Static prototypes tell the reader what to build: a UserBaseInfo for tag 0 and, through a
	 * one-element array holding a blank NotifyInfo, the element type of the tag 1 array. The
	 * single element only marks the type and does not limit how many entries a stream may hold.
	 */
	static UserBaseInfo cache_userInfo = new UserBaseInfo();
	static NotifyInfo[] cache_notifyInfos;
	static {
		cache_notifyInfos = new NotifyInfo[1];
		cache_notifyInfos[0] = new NotifyInfo();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		userInfo = _is.read(cache_userInfo, 0, false);
		notifyInfos = _is.read(cache_notifyInfos, 1, false);
		notifyType = _is.read(notifyType, 2, false);
		notifyChannel = _is.read(notifyChannel, 3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
