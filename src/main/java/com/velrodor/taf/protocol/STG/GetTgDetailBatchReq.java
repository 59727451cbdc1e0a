/*
 * Asks for the details of several featured authors at once, with basicInfo at tag 0, the author
 * names as a String array at tag 1 and the account name at tag 2. writeTo skips any null field and
 * readFrom reads all three tags as optional.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *获取多个牛人专区作者详情
 */
public final class GetTgDetailBatchReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 牛人专区作者名
     */
    public String tgUpNames[] = null;

    /**
     * 账号名
     */
    public String upName = "";

    public GetTgDetailBatchReq() {
    }

    public GetTgDetailBatchReq(BasicInfo basicInfo, String tgUpNames[], String upName) {
        this.basicInfo = basicInfo;
        this.tgUpNames = tgUpNames;
        this.upName = upName;
    }

    /**
     * Static BasicInfo template for the struct read at tag 0.
     */
    static com.velrodor.taf.protocol.STG.BasicInfo cache_basicInfo = new com.velrodor.taf.protocol.STG.BasicInfo();

    /**
     * String template for the array read at tag 1.
     */
    static String[] cache_tgUpNames = new String[1];

    static {
        // Slot 0 holds an empty string so the array read sees String as the element type.
        cache_tgUpNames[0] = "";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.basicInfo) {
            _os.write(this.basicInfo, 0);
        }
        // A null tgUpNames omits tag 1, while an empty but non-null array is still written.
        if (null != this.tgUpNames) {
            _os.write(this.tgUpNames, 1);
        }
        if (null != this.upName) {
            _os.write(this.upName, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.tgUpNames = _is.read(cache_tgUpNames, 1, false);
        this.upName = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
