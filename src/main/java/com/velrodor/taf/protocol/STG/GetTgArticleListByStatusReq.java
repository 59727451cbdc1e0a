/*
 * Describes a paged query for a featured author's articles filtered by status, carried over a JCE
 * stream. Eight fields map to tags 0 to 7 in declaration order: basicInfo, tgUpName, status,
 * direction, offset, size, referId and recommendKey. writeTo always emits the five int fields and
 * skips any null reference field, while readFrom reads every tag as optional in the same order.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取牛人专区文章列表请求包
 */
public final class GetTgArticleListByStatusReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 牛人专区作者
     */
    public String tgUpName = "";

    /**
     * 文章状态
     */
    public int status = 0;

    /**
     * 翻页方向
     */
    public int direction = 0;

    /**
     * 上次加载起点偏移，初始为0
     */
    public int offset = 0;

    /**
     * 上次加载大小，初始为0
     */
    public int size = 0;

    /**
     * 参考ID
     */
    public int referId = 0;

    /**
     * 推荐关键字
     */
    public String recommendKey = "";

    public GetTgArticleListByStatusReq() {
    }

    public GetTgArticleListByStatusReq(BasicInfo basicInfo, String tgUpName, int status, int direction, int offset, int size, int referId, String recommendKey) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.status = status;
        this.direction = direction;
        this.offset = offset;
        this.size = size;
        this.referId = referId;
        this.recommendKey = recommendKey;
    }

    /**
     * Static template shared by all instances for decoding the nested struct at tag 0.
     */
    static com.velrodor.taf.protocol.STG.BasicInfo cache_basicInfo = new com.velrodor.taf.protocol.STG.BasicInfo();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.basicInfo) {
            _os.write(this.basicInfo, 0);
        }
        if (null != this.tgUpName) {
            _os.write(this.tgUpName, 1);
        }
        // The int fields at tags 2 through 6 are written unconditionally, so a reader always sees
        // them even when they are 0.
        _os.write(this.status, 2);
        _os.write(this.direction, 3);
        // Per the field comments, offset and size describe the previous load, so a first request
        // sends 0 for both.
        _os.write(this.offset, 4);
        _os.write(this.size, 5);
        _os.write(this.referId, 6);
        // A null recommendKey omits tag 7, the last tag in the struct.
        if (null != this.recommendKey) {
            _os.write(this.recommendKey, 7);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.tgUpName = _is.readString(1, false);
        this.status = _is.read(this.status, 2, false);
        this.direction = _is.read(this.direction, 3, false);
        // Each int read receives the field's current value as its fallback, so an object made by
        // the no-arg constructor ends up with 0 for any missing tag.
        this.offset = _is.read(this.offset, 4, false);
        this.size = _is.read(this.size, 5, false);
        this.referId = _is.read(this.referId, 6, false);
        this.recommendKey = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
