/*
 * Notice-list response with a return code at tag 0, a message at tag 1 and an array of Notice
 * entries at tag 2. The code is written unconditionally and is required on read. The message and
 * the list are skipped when null and are optional on read.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 通知公告接口响应
 *
 */
public final class NoticeInfoRsp extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 返回码
    public int iRet = 0;
    // 结果信息
    public String sMsg = "";
    // 资讯公告列表
    public Notice[] vNoticeList = null;

    public NoticeInfoRsp() {
    }

    public NoticeInfoRsp(int iRet, String sMsg, Notice[] vNoticeList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vNoticeList = vNoticeList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }

        if (null != this.vNoticeList) {
            _os.write(this.vNoticeList, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Shared one-element array whose Notice gives the reader the element type of tag 2.
     */
    static Notice[] cache_vNoticeList;

    static {
        cache_vNoticeList = new Notice[1];
        cache_vNoticeList[0] = new Notice();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // true makes tag 0 required, matching the unconditional write in writeTo.
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, false);
        this.vNoticeList = _is.read(cache_vNoticeList, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
