/*
 * Carries one viewpoint record, with its title and content texts, adviser details, publish time,
 * link and related stock list, and converts it to and from the tagged JCE stream. writeTo emits
 * fields under tags 0 to 10 in declaration order, skipping null object fields but always writing
 * the three ints. readFrom reads the same tags back, each as optional. The static cache objects
 * only tell the reader which type to decode at tags 2, 3 and 8.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/*
 * 观点数据
 */
final public class Viewpoint extends JceStruct {

	static int cache_type;

	/*
	 * 观点id
	 */
	public String id = "";
	/*
	 * 观点类型
	 */
	public int type = 0;
	/*
	 * 观点标题
	 */
	public TextInfo title = null;
	/*
	 * 观点内容
	 */
	public TextInfo content = null;
	/*
	 * 投资顾问name
	 */
	public String adviserName = "";
	/*
	 * 投资顾问头像
	 */
	public String adviserPortrailUrl = "";
	/*
	 * 发布时间
	 */
	public int pubTime = 0;
	/*
	 * 跳到哪里去url
	 */
	public String skipUrl = "";
	/*
	 * 关联股票列表
	 */
	public String[] relateStock = null;
	/*
	 * 是否收费
	 */
	public int charge = 0;
	/*
	 * 专家的个人详情页
	 */
	public String adviserUrl = "";

	public Viewpoint() {
	}

	public Viewpoint(String id, int type, TextInfo title, TextInfo content, String adviserName, String adviserPortrailUrl, int pubTime, String skipUrl, String[] relateStock, int charge, String adviserUrl) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.content = content;
		this.adviserName = adviserName;
		this.adviserPortrailUrl = adviserPortrailUrl;
		this.pubTime = pubTime;
		this.skipUrl = skipUrl;
		this.relateStock = relateStock;
		this.charge = charge;
		this.adviserUrl = adviserUrl;
	}

	/**
	 * Tag numbers here must match those in readFrom; changing one side alone makes fields decode
	 * into the wrong members or go missing. The save/resume pair brackets every write so the
	 * stream's own precision setting is put back afterwards.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != this.id) {
			_os.write(this.id, 0);
		}
		_os.write(this.type, 1);
		if (null != this.title) {
			_os.write(this.title, 2);
		}
		if (null != this.content) {
			_os.write(this.content, 3);
		}
		if (null != this.adviserName) {
			_os.write(this.adviserName, 4);
		}
		if (null != this.adviserPortrailUrl) {
			_os.write(this.adviserPortrailUrl, 5);
		}
		_os.write(this.pubTime, 6);
		if (null != this.skipUrl) {
			_os.write(this.skipUrl, 7);
		}
		// A null relateStock leaves tag 8 out entirely rather than writing an empty list.
		if (null != this.relateStock) {
			_os.write(this.relateStock, 8);
		}
		_os.write(this.charge, 9);
		if (null != this.adviserUrl) {
			_os.write(this.adviserUrl, 10);
		}
		_os.resumePrecision();
	}

	// Prototype values that tell readFrom which types to decode
	static TextInfo cache_title = new TextInfo();
	static TextInfo cache_content = new TextInfo();
	static String[] cache_relateStock = new String[] { "" };

	/**
	 * For tags 1, 6 and 9 the current field value is passed in as the value to use when that tag
	 * is absent; strings use readString, so they need no prototype.
	 */
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		this.id = _is.readString(0, false);
		this.type = _is.read(this.type, 1, false);
		this.title = _is.read(cache_title, 2, false);
		this.content = _is.read(cache_content, 3, false);
		this.adviserName = _is.readString(4, false);
		this.adviserPortrailUrl = _is.readString(5, false);
		this.pubTime = _is.read(this.pubTime, 6, false);
		this.skipUrl = _is.readString(7, false);
		this.relateStock = _is.read(cache_relateStock, 8, false);
		this.charge = _is.read(this.charge, 9, false);
		this.adviserUrl = _is.readString(10, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@SuppressWarnings("unused")
	public void display(StringBuilder _os, int _level) {

	}

}
