/*
 * A general configuration entry: an app id at tag 0, then channel, code, name, version and
 * free-form content as strings under tags 1 to 5. writeTo writes the int unconditionally and each
 * string only when non-null. readFrom reads all six tags as optional. Feature uses the same first
 * five tags, but tag 5 here is a plain string rather than a widget list.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 其他实体
 *
 */
public final class Other extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 应用
    public int iAppName = 0;
    // 渠道
    public String sChannel = "";
    // 配置代码
    public String sOtherCode = "";
    // 配置名称
    public String sOtherName = "";
    // 版本
    public String sVersion = "";
    // 内容
    public String sContent = "";

    public Other() {
    }

    public Other(int iAppName, String sChannel, String sOtherCode, String sOtherName, String sVersion, String sContent) {
        this.iAppName = iAppName;
        this.sChannel = sChannel;
        this.sOtherCode = sOtherCode;
        this.sOtherName = sOtherName;
        this.sVersion = sVersion;
        this.sContent = sContent;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iAppName, 0);
        if (null != this.sChannel) {
            _os.write(this.sChannel, 1);
        }
        if (null != this.sOtherCode) {
            _os.write(this.sOtherCode, 2);
        }
        if (null != this.sOtherName) {
            _os.write(this.sOtherName, 3);
        }
        if (null != this.sVersion) {
            _os.write(this.sVersion, 4);
        }
        if (null != this.sContent) {
            _os.write(this.sContent, 5);
        }

        _os.resumePrecision();
    }

    /**
     * saveResetPrecision runs before any field and readResumePrecision after the last one. Its
     * result is kept in _jce_double_precision_, which the next writeTo passes to savePrecision.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iAppName = _is.read(this.iAppName, 0, false);
        this.sChannel = _is.readString(1, false);
        this.sOtherCode = _is.readString(2, false);
        this.sOtherName = _is.readString(3, false);
        this.sVersion = _is.readString(4, false);
        this.sContent = _is.readString(5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
