/*
 * Reply holding a return code at tag 0, a list of CalendarInfo at tag 1 and an optional message at
 * tag 2. Both the code and the list are read as required.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 财经日历列表回包
 */
public final class CalendarListRsp extends JceStruct {

    /**
     * Shared one-element template giving the reader the CalendarInfo element type.
     */
    static CalendarInfo[] cache_vList;
    static {
        cache_vList = new CalendarInfo[1];
        cache_vList[0] = new CalendarInfo();
    }
    /**
     * 返回值
     */
    public int ret = 0;

    /**
     * This list field has no descriptive comment; it carries the calendar entries at tag 1.
     */
    public CalendarInfo[] vList = null;
    /**
     * 异常信息
     */
    public String msgInfo = "";

    public CalendarListRsp() {
    }

    public CalendarListRsp(int ret, CalendarInfo[] vList, String msgInfo) {
        this.ret = ret;
        this.vList = vList;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(ret, 0);
        // vList is written without a null check, unlike msgInfo, so it is expected to be set.
        os.write(vList, 1);
        if (null != msgInfo) {
            os.write(msgInfo, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // ret and vList are read as required, and msgInfo as optional.
        ret = is.read(ret, 0, true);
        vList = is.read(cache_vList, 1, true);
        msgInfo = is.readString(2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
