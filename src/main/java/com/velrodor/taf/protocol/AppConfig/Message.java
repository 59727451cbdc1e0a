/*
 * One message-center entry carried under tags 0 to 7: app, first-level category, title,
 * second-level subtype, version, icon, link and a status int. The three ints at tags 0, 1 and 7
 * are written unconditionally, while the five strings are written only when non-null, so the tags
 * on the wire can have gaps. readFrom reads all eight tags as optional with the same numbering, so
 * a field that is added or renumbered must change in both methods together.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 消息中心实体
 *
 */
public final class Message extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 应用
    public int iAppName = 0;
    // 消息一级分类
    public int iCategory = 0;
    // 消息标题
    public String sTitle = "";
    // 消息二级分类
    public String sSubType = "";
    // 版本号
    public String sVersion = "";
    // 图标
    public String sIcon = "";
    // 具体业务链接跳转
    public String sLink = "";
    // 消息状态
    public int iType = 0;

    public Message() {
    }

    public Message(int iAppName, int iCategory, String sTitle, String sSubType, String sVersion, String sIcon,
                   String sLink, int iType) {
        this.iAppName = iAppName;
        this.iCategory = iCategory;
        this.sTitle = sTitle;
        this.sSubType = sSubType;
        this.sVersion = sVersion;
        this.sIcon = sIcon;
        this.sLink = sLink;
        this.iType = iType;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iAppName, 0);
        _os.write(this.iCategory, 1);
        if (null != this.sTitle) {
            _os.write(this.sTitle, 2);
        }
        if (null != this.sSubType) {
            _os.write(this.sSubType, 3);
        }
        if (null != this.sVersion) {
            _os.write(this.sVersion, 4);
        }
        if (null != this.sIcon) {
            _os.write(this.sIcon, 5);
        }
        if (null != this.sLink) {
            _os.write(this.sLink, 6);
        }

        // iType sits at tag 7 after the strings, so the order of writes follows tag order rather
        // than field type.
        _os.write(this.iType, 7);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iAppName = _is.read(this.iAppName, 0, false);
        this.iCategory = _is.read(this.iCategory, 1, false);
        this.sTitle = _is.readString(2, false);
        this.sSubType = _is.readString(3, false);
        this.sVersion = _is.readString(4, false);
        this.sIcon = _is.readString(5, false);
        this.sLink = _is.readString(6, false);
        this.iType = _is.read(this.iType, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
