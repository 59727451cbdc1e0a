/*
 * Groups a research item's string id, a TagInfo column, raw content bytes and a title into tags 0
 * to 3. id and columInfo are written without a null check and are read as required. vContent and
 * title are skipped on write when null and are optional on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResearchContentBase extends JceStruct {

	public String id = "";
	public TagInfo columInfo = null;
	public byte[] vContent = null;
	public String title = "";

	public ResearchContentBase() {
	}

	public ResearchContentBase(String id, TagInfo columInfo, byte[] vContent, String title) {
		this.id = id;
		this.columInfo = columInfo;
		this.vContent = vContent;
		this.title = title;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(id, 0);
		_os.write(columInfo, 1);
		if (null != vContent) {
			_os.write(vContent, 2);
		}
		if (null != title) {
			_os.write(title, 3);
		}
		_os.resumePrecision();
	}

	/**
	 * Prototypes that tell the reader to decode tag 1 as a TagInfo and tag 2 as a byte array; the
	 * single zero byte only fixes the type.
	 */
	static TagInfo cache_columInfo = new TagInfo();
	static byte[] cache_vContent;
	static {
		cache_vContent = new byte[1];
		cache_vContent[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		id = _is.readString(0, true);
		columInfo = _is.read(cache_columInfo, 1, true);
		vContent = _is.read(cache_vContent, 2, false);
		title = _is.readString(3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
