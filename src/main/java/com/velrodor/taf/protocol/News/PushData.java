/*
 * Bundles a push payload: a list type, a NewsNode array, optional banner and NewsListInfo arrays,
 * a version string, a long time value, and two maps keyed by Integer. One map holds String arrays
 * and the other holds DelDataNode arrays. writeTo emits these as tags 0 to 7. readFrom decodes
 * them using the static prototype fields declared between the two methods to learn each
 * container's element types.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushData extends JceStruct {

	public int listType = 0;
	public NewsNode[] vList = null;
	public NewsBannerInfo[] vBannerList = null;

	public String _version = "";
	public NewsListInfo[] vChipNews = null;
	public long curTime = 0L;
	public Map<Integer, String[]> delData = null;
	public Map<Integer, DelDataNode[]> delDataNodeList = null;

	public PushData() {
	}

	public PushData(int listType, NewsNode[] vList, NewsBannerInfo[] vBannerList, String _version,
	        NewsListInfo[] vChipNews, long curTime, Map<Integer, String[]> delData, Map<Integer, DelDataNode[]> delDataNodeList) {
		this.listType = listType;
		this.vList = vList;
		this.vBannerList = vBannerList;
		this._version = _version;
		this.vChipNews = vChipNews;
		this.curTime = curTime;
		this.delData = delData;
		this.delDataNodeList = delDataNodeList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// Tags 0, 1 and 5 are written with no null check, and tags 0 and 1 are the ones readFrom
		// requires. Every other container or string is written only when non-null.
		_os.write(listType, 0);
		_os.write(vList, 1);
		if (null != vBannerList) {
			_os.write(vBannerList, 2);
		}
		if (null != _version) {
			_os.write(_version, 3);
		}
		if (null != vChipNews) {
			_os.write(vChipNews, 4);
		}
		_os.write(curTime, 5);
		if (null != delData) {
			_os.write(delData, 6);
		}
		if (null != delDataNodeList) {
			_os.write(delDataNodeList, 7);
		}
		_os.resumePrecision();
	}

	static NewsNode[] cache_vList;
	static {
		cache_vList = new NewsNode[1];
		cache_vList[0] = new NewsNode();
	}
	static NewsBannerInfo[] cache_vBannerList;
	static {
		cache_vBannerList = new NewsBannerInfo[1];
		cache_vBannerList[0] = new NewsBannerInfo();
	}
	static NewsListInfo[] cache_vChipNews;
	static {
		cache_vChipNews = new NewsListInfo[1];
		cache_vChipNews[0] = new NewsListInfo();
	}
	/**
	 * Each map prototype holds one entry, key 0 mapped to a one-element array, so the reader can
	 * learn both the key type and the value's element type from it. The entry's contents carry
	 * only type information.
	 */
	static Map<Integer, String[]> cache_delData;
	static {
		cache_delData = new HashMap<Integer, String[]>();
		Integer key = 0;
		String[] values = new String[1];
		values[0] = "";
		cache_delData.put(key, values);
	}
	static Map<Integer, DelDataNode[]> cache_delDataNodeList;
	static {
		cache_delDataNodeList = new HashMap<Integer, DelDataNode[]>();
		Integer key = 0;
		DelDataNode[] nodes = new DelDataNode[1];
		nodes[0] = new DelDataNode();
		cache_delDataNodeList.put(key, nodes);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Tags 0 and 1 are read with the required flag set, while tags 2 to 7 are read as
		// optional.
		listType = _is.read(listType, 0, true);
		vList = _is.read(cache_vList, 1, true);
		vBannerList = _is.read(cache_vBannerList, 2, false);
		_version = _is.readString(3, false);
		vChipNews = _is.read(cache_vChipNews, 4, false);
		curTime = _is.read(curTime, 5, false);
		delData = _is.read(cache_delData, 6, false);
		delDataNodeList = _is.read(cache_delDataNodeList, 7, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
