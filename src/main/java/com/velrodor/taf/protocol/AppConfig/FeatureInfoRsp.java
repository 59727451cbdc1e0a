/*
 * Response to a feature request, with a return code under tag 0, a message under tag 1 and an
 * optional nested Feature under tag 2. writeTo writes the code unconditionally and skips null
 * references. readFrom requires tag 0 and treats the other two as optional.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 功能信息接口响应
 *
 */
public final class FeatureInfoRsp extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 返回码
    public int iRet = 0;
    // 结果信息
    public String sMsg = "";
    // 功能数据
    public Feature feature = null;

    public FeatureInfoRsp() {
    }

    public FeatureInfoRsp(int iRet, String sMsg, Feature feature) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.feature = feature;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }

        if (null != this.feature) {
            _os.write(this.feature, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Shared Feature instance, handed to the reader as the type expected under tag 2.
     */
    static Feature cache_feature = new Feature();

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, false);
        this.feature = _is.read(cache_feature, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
