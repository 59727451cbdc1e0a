/*
 * Carries one inquired record as eight JCE-tagged fields, tags 0 to 7. In place of a single
 * publish date it holds fromDate and toDate at tags 4 and 5, which shifts fileUrl to tag 6.
 * readFrom and writeTo walk the tags in the same order. Null strings are skipped on write, and
 * hqMarket is always written.
 */
package com.velrodor.taf.protocol.CNews;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 被问询对象
 */
public final class WatchTarget extends JceStruct {

    public String id = "";                            //股票ID
    public String code = "";                        //代码
    public int hqMarket = 0;                            //市场
    public String name = "";                        //文章名
    public String fromDate = "";                    //开始时间
    public String toDate = "";                        //结束时间
    public String fileUrl = "";                        //文件url
    public String showTxt = "";                        //内容

    public WatchTarget() {
    }

    /**
     * WatchTarget构造函数
     *
     * @param id        股票ID
     * @param code      代码
     * @param hqMarket  市场
     * @param name      文章名
     * @param fromDate  开始时间
     * @param toDate    结束时间
     * @param fileUrl   文件url
     * @param showTxt   内容
     */
    public WatchTarget(String id, String code, int hqMarket, String name, String fromDate, String toDate, String fileUrl,
                       String showTxt) {
        this.id = id;
        this.code = code;
        this.hqMarket = hqMarket;
        this.name = name;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.fileUrl = fileUrl;
        this.showTxt = showTxt;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();

        // The tag numbers here must equal those in writeTo; for example, tag 6 is fileUrl in this
        // class but is reason or noticeType in the sibling record types.
        this.id = _is.readString(0, false);

        this.code = _is.readString(1, false);

        // The fallback for a missing tag 2 is the field's own current value.
        this.hqMarket = _is.readInt(this.hqMarket, 2, false);

        this.name = _is.readString(3, false);

        this.fromDate = _is.readString(4, false);

        this.toDate = _is.readString(5, false);

        this.fileUrl = _is.readString(6, false);

        this.showTxt = _is.readString(7, false);
        // Saves the stream's double-precision setting so that writeTo can begin with it.
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null field is omitted, not encoded as an empty string.
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        if (null != this.code) {
            _os.writeString(this.code, 1);
        }
        // The primitive market field needs no null check and is always encoded.
        _os.writeInt(this.hqMarket, 2);

        if (null != this.name) {
            _os.writeString(this.name, 3);
        }
        if (null != this.fromDate) {
            _os.writeString(this.fromDate, 4);
        }
        if (null != this.toDate) {
            _os.writeString(this.toDate, 5);
        }
        if (null != this.fileUrl) {
            _os.writeString(this.fileUrl, 6);
        }
        if (null != this.showTxt) {
            _os.writeString(this.showTxt, 7);
        }
        _os.endWrite();
    }

}
