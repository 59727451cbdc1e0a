/*
 * Carries one inquiry-letter record as eight JCE-tagged fields, tags 0 to 7, which readFrom
 * decodes and writeTo encodes in the same tag order. The string fields start as empty strings, so
 * a default-built object writes every field. The full constructor accepts nulls, and writeTo then
 * leaves those tags out. getInquiryLetterListRsp uses this type as the element type of its list.
 */
package com.velrodor.taf.protocol.CNews;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 问询函目标对象
 */
public final class InquiryLetterTarget extends JceStruct {

    public String id = "";                            //唯一ID
    public String code = "";                        //代码
    public int hqMarket = 0;                            //市场
    public String name = "";                        //文章名
    public String pubDate = "";                        //发布日期
    public String fileUrl = "";                        //文件url
    public String noticeType = "";                    //问询函类型
    public String showTxt = "";                        //内容

    public InquiryLetterTarget() {
    }

    /**
     * InquiryLetterTarget构造函数
     *
     * @param id         唯一ID
     * @param code       代码
     * @param hqMarket   市场
     * @param name       文章名
     * @param pubDate    发布日期
     * @param fileUrl    文件url
     * @param noticeType 问询函类型
     * @param showTxt    内容
     */
    public InquiryLetterTarget(String id, String code, int hqMarket, String name, String pubDate, String fileUrl,
                               String noticeType, String showTxt) {
        this.id = id;
        this.code = code;
        this.hqMarket = hqMarket;
        this.name = name;
        this.pubDate = pubDate;
        this.fileUrl = fileUrl;
        this.noticeType = noticeType;
        this.showTxt = showTxt;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();

        // Tags must stay in step with writeTo: id is tag 0, and each later field takes the next
        // tag; false marks each field as optional.
        this.id = _is.readString(0, false);

        this.code = _is.readString(1, false);

        // The current hqMarket value is passed as the fallback for a missing tag 2, so a freshly
        // built object reads 0.
        this.hqMarket = _is.readInt(this.hqMarket, 2, false);

        this.name = _is.readString(3, false);

        this.pubDate = _is.readString(4, false);

        this.fileUrl = _is.readString(5, false);

        this.noticeType = _is.readString(6, false);

        this.showTxt = _is.readString(7, false);
        // Copies the input stream's double-precision setting into the inherited field, so a later
        // writeTo opens with the same setting.
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null string is skipped rather than written, so a reader finds that tag absent.
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        if (null != this.code) {
            _os.writeString(this.code, 1);
        }
        // An int cannot be null, so tag 2 is always written, including 0.
        _os.writeInt(this.hqMarket, 2);

        if (null != this.name) {
            _os.writeString(this.name, 3);
        }
        if (null != this.pubDate) {
            _os.writeString(this.pubDate, 4);
        }
        if (null != this.fileUrl) {
            _os.writeString(this.fileUrl, 5);
        }
        if (null != this.noticeType) {
            _os.writeString(this.noticeType, 6);
        }
        if (null != this.showTxt) {
            _os.writeString(this.showTxt, 7);
        }
        _os.endWrite();
    }

}
