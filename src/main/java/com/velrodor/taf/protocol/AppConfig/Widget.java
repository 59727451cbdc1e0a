/*
 * One widget entry of a feature: name, code, icon, subtitle and link, each a string under tags 0
 * to 4. writeTo skips any null string and leaves its tag out, and readFrom reads every tag as
 * optional. Feature holds these in its tag 5 array and gives the reader a default Widget as the
 * element template.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 组件实体
 *
 */
public final class Widget extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 组件名称
    public String sWidgetName = "";
    // 组件代码
    public String sWidgetCode = "";
    // 图标
    public String sIcon = "";
    // 副标题
    public String sSubScript = "";
    // 具体业务链接跳转
    public String sLink = "";

    public Widget() {
    }

    public Widget(String sWidgetName, String sWidgetCode, String sIcon, String sSubScript, String sLink) {
        this.sWidgetName = sWidgetName;
        this.sWidgetCode = sWidgetCode;
        this.sIcon = sIcon;
        this.sSubScript = sSubScript;
        this.sLink = sLink;
    }

    /**
     * Widget has no primitive fields, so one whose strings are all null writes no tags.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sWidgetName) {
            _os.write(this.sWidgetName, 0);
        }
        if (null != this.sWidgetCode) {
            _os.write(this.sWidgetCode, 1);
        }
        if (null != this.sIcon) {
            _os.write(this.sIcon, 2);
        }
        if (null != this.sSubScript) {
            _os.write(this.sSubScript, 3);
        }
        if (null != this.sLink) {
            _os.write(this.sLink, 4);
        }

        _os.resumePrecision();
    }

    /**
     * Reads tags 0 to 4 in the order writeTo emits them.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sWidgetName = _is.readString(0, false);
        this.sWidgetCode = _is.readString(1, false);
        this.sIcon = _is.readString(2, false);
        this.sSubScript = _is.readString(3, false);
        this.sLink = _is.readString(4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
