/*
 * Describes one queried news item: a NewsListInfo, an optional Author, arrays of related items and
 * multimedia entries, and raw content bytes, encoded as tags 0 to 4. Only tag 0 is written without
 * a null check and read as required. The other four are skipped on write when null and are
 * optional on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryNewsInfo extends JceStruct {

	public NewsListInfo listInfo = null;
	public Author author = null;
	public NewsListInfo[] vRelateList = null;
	public MultimediaInfo[] mutimedia = null;
	public byte[] vContent = null;

	public QueryNewsInfo() {
	}

	public QueryNewsInfo(NewsListInfo listInfo, Author author, NewsListInfo[] vRelateList, MultimediaInfo[] mutimedia, byte[] vContent) {
		this.listInfo = listInfo;
		this.author = author;
		this.vRelateList = vRelateList;
		this.mutimedia = mutimedia;
		this.vContent = vContent;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(listInfo, 0);
		if (null != author) {
			_os.write(author, 1);
		}
		if (null != vRelateList) {
			_os.write(vRelateList, 2);
		}
		if (null != mutimedia) {
			_os.write(mutimedia, 3);
		}
		if (null != vContent) {
			_os.write(vContent, 4);
		}
		_os.resumePrecision();
	}

	/**
	 * Static prototypes give readFrom the types to decode: single structs for tags 0 and 1,
	 * one-element arrays marking the element types of tags 2 and 3, and a one-byte array marking
	 * tag 4 as a byte array. Their contents carry only type information.
	 */
	static NewsListInfo cache_listInfo = new NewsListInfo();
	static Author cache_author = new Author();
	static NewsListInfo[] cache_vRelateList;
	static {
		cache_vRelateList = new NewsListInfo[1];
		cache_vRelateList[0] = new NewsListInfo();
	}
	static MultimediaInfo[] cache_mutimedia;
	static {
		cache_mutimedia = new MultimediaInfo[1];
		cache_mutimedia[0] = new MultimediaInfo();
	}
	static byte[] cache_vContent;
	static {
		cache_vContent = new byte[1];
		cache_vContent[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		listInfo = _is.read(cache_listInfo, 0, true);
		author = _is.read(cache_author, 1, false);
		vRelateList = _is.read(cache_vRelateList, 2, false);
		mutimedia = _is.read(cache_mutimedia, 3, false);
		vContent = _is.read(cache_vContent, 4, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
