/*
 * Requests a page of the latest feed, with basicInfo at tag 0, direction at 1, referId at 2,
 * offset at 3, size at 4, userName at 5 and a QueryInfoCond filter at 6. Here referId is a String,
 * while the article-list request uses an int, so the two paging requests differ on the wire.
 * writeTo always writes the three int fields and skips null references, and readFrom reads every
 * tag as optional.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查看最新信息流
 */
public final class QueryInfoReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 翻页方向
     */
    public int direction = 0;

    /**
     * 参考ID
     */
    public String referId = "";

    /**
     * 上次加载起点偏移 默认0
     */
    public int offset = 0;

    /**
     * 上次加载大小
     */
    public int size = 0;

    /**
     * 账号名
     */
    public String userName = "";

    /**
     * 查询的筛选条件
     */
    public QueryInfoCond condition = null;

    public QueryInfoReq() {
    }

    public QueryInfoReq(BasicInfo basicInfo, int direction, String referId, int offset, int size, String userName, QueryInfoCond condition) {
        this.basicInfo = basicInfo;
        this.direction = direction;
        this.referId = referId;
        this.offset = offset;
        this.size = size;
        this.userName = userName;
        this.condition = condition;
    }

    /**
     * Static template for the nested BasicInfo at tag 0.
     */
    static com.velrodor.taf.protocol.STG.BasicInfo cache_basicInfo = new com.velrodor.taf.protocol.STG.BasicInfo();

    /**
     * Static template for the nested QueryInfoCond at tag 6.
     */
    static com.velrodor.taf.protocol.STG.QueryInfoCond cache_condition = new com.velrodor.taf.protocol.STG.QueryInfoCond();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.basicInfo) {
            _os.write(this.basicInfo, 0);
        }
        // direction, offset and size are written unconditionally, and offset starts at 0 for a
        // first load.
        _os.write(this.direction, 1);
        // A null referId leaves tag 2 out, which sits between the always-written tags 1 and 3.
        if (null != this.referId) {
            _os.write(this.referId, 2);
        }
        _os.write(this.offset, 3);
        _os.write(this.size, 4);
        if (null != this.userName) {
            _os.write(this.userName, 5);
        }
        // A null condition omits tag 6, so the request then carries no filter.
        if (null != this.condition) {
            _os.write(this.condition, 6);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.direction = _is.read(this.direction, 1, false);
        this.referId = _is.readString(2, false);
        this.offset = _is.read(this.offset, 3, false);
        this.size = _is.read(this.size, 4, false);
        this.userName = _is.readString(5, false);
        // The nested filter is decoded by QueryInfoCond.readFrom using the shared cache_condition
        // template.
        this.condition = _is.read(cache_condition, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
