/*
 * Carries a request to follow or unfollow a featured author as a JCE struct with basicInfo at tag
 * 0, tgUpName at tag 1, status at tag 2 and upName at tag 3. writeTo emits the fields in that tag
 * order and readFrom reads them back by the same tags, so a new field needs the same fresh tag in
 * both methods.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 关注/取关牛人专区作者
 */
public final class FollowTgReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 牛人专区作者名
     */
    public String tgUpName = "";

    /**
     * 关注状态
     */
    public int status = 0;

    /**
     * 账号名
     */
    public String upName = "";

    public FollowTgReq() {
    }

    public FollowTgReq(BasicInfo basicInfo, String tgUpName, int status, String upName) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.status = status;
        this.upName = upName;
    }

    /**
     * Static template handed to the struct read at tag 0; being static, it is one object shared by
     * every FollowTgReq.
     */
    static com.velrodor.taf.protocol.STG.BasicInfo cache_basicInfo = new com.velrodor.taf.protocol.STG.BasicInfo();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null basicInfo or null string is left out of the stream entirely, so its tag is simply
        // absent for the reader.
        if (null != this.basicInfo) {
            _os.write(this.basicInfo, 0);
        }
        if (null != this.tgUpName) {
            _os.write(this.tgUpName, 1);
        }
        // status is a primitive and is always written, even when it holds 0.
        _os.write(this.status, 2);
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
        // Every read passes false, so no tag is required; the current status is passed as the
        // fallback for a missing tag.
        this.status = _is.read(this.status, 2, false);
        this.upName = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
