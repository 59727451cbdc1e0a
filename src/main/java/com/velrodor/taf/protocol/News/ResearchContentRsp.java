/*
 * Response body holding a return code, base info, a column tag, a content array, an author and a
 * message, encoded by writeTo as tagged fields 0 to 5 and decoded by readFrom in the same tag
 * order. Tags 0 to 2 are written unconditionally and required on read, while tags 3 to 5 are
 * written only when non-null and read as optional. The static cache objects are type prototypes
 * that tell the input stream which struct or array element type to decode for the nested tags.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResearchContentRsp extends JceStruct
{
	public int ret = 0;
	public NewsBaseInfo baseInfo = null;
	public TagInfo columInfo = null;
	public ResearchContentBase vContentList[] = null;
	public Author author = null;
	public String msgInfo = "";

	public ResearchContentRsp()
	{
	}

	public ResearchContentRsp(int ret, NewsBaseInfo baseInfo, TagInfo columInfo, ResearchContentBase[] vContentList, Author author, String msgInfo)
	{
		this.ret = ret;
		this.baseInfo = baseInfo;
		this.columInfo = columInfo;
		this.vContentList = vContentList;
		this.author = author;
		this.msgInfo = msgInfo;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(ret, 0);
		_os.write(baseInfo, 1);
		_os.write(columInfo, 2);
		if(null != vContentList)
		{
			_os.write(vContentList, 3);
		}
		if(null != author)
		{
			_os.write(author, 4);
		}
		if(null != msgInfo)
		{
			_os.write(msgInfo, 5);
		}
		_os.resumePrecision();
	}

	static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
	static TagInfo cache_columInfo = new TagInfo();
	/**
	 * One-element prototype array; its element, set in the static block below, gives the stream
	 * the element type to decode for tag 3.
	 */
	static ResearchContentBase cache_vContentList[] = new ResearchContentBase[1];
	static
	{
		cache_vContentList[0] = new ResearchContentBase();
	}
	static Author cache_author = new Author();

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.ret = _is.read(this.ret, 0, true);
		// The tag numbers passed here must match those used in writeTo, so renumbering one side
		// alone breaks decoding of data from the other.
		this.baseInfo = _is.read(cache_baseInfo, 1, true);
		this.columInfo = _is.read(cache_columInfo, 2, true);
		this.vContentList = _is.read(cache_vContentList, 3, false);
		this.author = _is.read(cache_author, 4, false);
		this.msgInfo = _is.readString(5, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
