/*
 * Holds per-news statistics as a JCE struct made of nine int fields: six counters and times, and
 * three base values listed after them. writeTo writes all nine unconditionally under tags 0 to 8.
 * readFrom reads each tag back as optional and passes the field's current value into read.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsOpDCacheStat extends JceStruct {

    public int iClickCount = 0;
    public int iReadSec = 0;
    public int iUpdateTime = 0;
    /**
     * Starts at -1 while every other field starts at 0, so on a fresh object readFrom passes -1 as
     * the starting value for tag 3.
     */
    public int iNewsType = -1;
    public int iShareCount = 0;
    public int iLikeCount = 0;
    /**
     * 浏览数, 点赞数，分享点赞 虚假基础值
     */
    public int iClickCountFake = 0;
    public int iShareCountFake = 0;
    public int iLikeCountFake = 0;

    public NewsOpDCacheStat() {
    }

    public NewsOpDCacheStat(final int iClickCount, final int iReadSec, final int iUpdateTime, final int iNewsType, final int iShareCount, final int iLikeCount, final int iClickCountFake, final int iShareCountFake, final int iLikeCountFake) {
        this.iClickCount = iClickCount;
        this.iReadSec = iReadSec;
        this.iUpdateTime = iUpdateTime;
        this.iNewsType = iNewsType;
        this.iShareCount = iShareCount;
        this.iLikeCount = iLikeCount;
        this.iClickCountFake = iClickCountFake;
        this.iShareCountFake = iShareCountFake;
        this.iLikeCountFake = iLikeCountFake;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // No null checks are needed because all fields are primitives, so every tag from 0 to 8 is
        // present in each serialised record.
        _os.write(this.iClickCount, 0);
        _os.write(this.iReadSec, 1);
        _os.write(this.iUpdateTime, 2);
        _os.write(this.iNewsType, 3);
        _os.write(this.iShareCount, 4);
        _os.write(this.iLikeCount, 5);
        _os.write(this.iClickCountFake, 6);
        _os.write(this.iShareCountFake, 7);
        _os.write(this.iLikeCountFake, 8);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Unlike the response structs, this struct has no required tag, and all nine reads pass
        // false.
        this.iClickCount = _is.read(this.iClickCount, 0, false);
        this.iReadSec = _is.read(this.iReadSec, 1, false);
        this.iUpdateTime = _is.read(this.iUpdateTime, 2, false);
        this.iNewsType = _is.read(this.iNewsType, 3, false);
        this.iShareCount = _is.read(this.iShareCount, 4, false);
        this.iLikeCount = _is.read(this.iLikeCount, 5, false);
        // Tags 6 to 8 come after the six counters, in the same order that writeTo uses.
        this.iClickCountFake = _is.read(this.iClickCountFake, 6, false);
        this.iShareCountFake = _is.read(this.iShareCountFake, 7, false);
        this.iLikeCountFake = _is.read(this.iLikeCountFake, 8, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
