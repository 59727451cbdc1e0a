/*
 * Request body for fetching the message column list: the common BasicInfo at JCE tag 0 and a
 * column type at tag 1. ColumnsRequestFactory puts it into the packet under stReq.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 消息栏目列表请求
 */
public final class GetColumnsReq extends JceStruct {

    static BasicInfo cache_basicInfo;
    static {
        cache_basicInfo = new BasicInfo();
    }
    /**
     * 通用参数
     */
    public BasicInfo basicInfo = null;
    /**
     * 栏目类型
     */
    public int type = 1;

    public GetColumnsReq() {
    }

    /**
     * Stores basicInfo by reference; a null basicInfo is later left out of the output.
     */
    public GetColumnsReq(BasicInfo basicInfo, int type) {
        this.basicInfo = basicInfo;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != basicInfo) {
            os.write(basicInfo, 0);
        }
        // type is always written, and it defaults to 1 when the no-argument constructor is used.
        os.write(type, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // cache_basicInfo is the shared template for decoding tag 0 and must stay unmodified.
        basicInfo = is.read(cache_basicInfo, 0, false);
        type = is.read(type, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
