/*
 * Response to a configuration lookup, with a return code at tag 0, a message at tag 1 and one
 * nested Other at tag 2. Null references are skipped on write, and on read only the code is
 * required.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 基础配置接口响应体
 *
 */
public final class OtherInfoRsp extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 返回码
    public int iRet = 0;
    // 结果信息
    public String sMsg = "";
    // other数据信息
    public Other otherInfo = null;

    public OtherInfoRsp() {
    }

    public OtherInfoRsp(int iRet, String sMsg, Other otherInfo) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.otherInfo = otherInfo;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }

        if (null != this.otherInfo) {
            _os.write(this.otherInfo, 2);
        }
        _os.resumePrecision();
    }

    /**
     * One static instance shared by all OtherInfoRsp objects, passed to the reader as the expected
     * type of tag 2.
     */
    static Other cache_otherInfo = new Other();

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Passing the current iRet selects the int overload, and true makes the code mandatory.
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, false);
        this.otherInfo = _is.read(cache_otherInfo, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
