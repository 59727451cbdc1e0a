/*
 * Requests the tabs of a featured author's area, with basicInfo, tgUpName, type and upName at tags
 * 0 to 3. The layout matches FollowTgReq tag for tag, with type in place of status, so both encode
 * the same shape while remaining distinct types.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取牛人专区tab请求
 */
public final class GetTgTabReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 牛人专区作者
     */
    public String tgUpName = "";

    /**
     * 类型
     */
    public int type = 0;

    /**
     * 账号名
     */
    public String upName = "";

    public GetTgTabReq() {
    }

    public GetTgTabReq(BasicInfo basicInfo, String tgUpName, int type, String upName) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.type = type;
        this.upName = upName;
    }

    /**
     * Static template for the struct read at tag 0.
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
        // type is always written at tag 2, even when it is 0.
        _os.write(this.type, 2);
        if (null != this.upName) {
            _os.write(this.upName, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.tgUpName = _is.readString(1, false);
        // The current type is the fallback for a missing tag 2, so a default-constructed request
        // reads back 0.
        this.type = _is.read(this.type, 2, false);
        this.upName = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
