/*
 * Carries one feature record across a tagged binary stream: app id, channel, code, name, version
 * and a list of widgets. writeTo puts each field under its tag from 0 to 5 and skips any null
 * reference field, so a null leaves that tag out rather than writing an empty value. readFrom
 * reads the same tags back, each marked optional. Both methods wrap their field work in the
 * stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 功能实体
 *
 */
public final class Feature extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 应用
    public int iAppName = 0;
    // 渠道
    public String sChannel = "";
    // 功能代码
    public String sFeatureCode = "";
    // 功能名称
    public String sFeatureName = "";
    // 功能版本
    public String sVersion = "";
    // 功能组件列表
    public Widget[] vWidgetList = null;

    public Feature() {
    }

    public Feature(int iAppName, String sChannel, String sFeatureCode, String sFeatureName, String sVersion,
                   Widget[] vWidgetList) {
        this.iAppName = iAppName;
        this.sChannel = sChannel;
        this.sFeatureCode = sFeatureCode;
        this.sFeatureName = sFeatureName;
        this.sVersion = sVersion;
        this.vWidgetList = vWidgetList;
    }

    /**
     * iAppName is a primitive, so tag 0 is written unconditionally; the five reference fields
     * follow in tag order.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iAppName, 0);
        if (null != this.sChannel) {
            _os.write(this.sChannel, 1);
        }
        if (null != this.sFeatureCode) {
            _os.write(this.sFeatureCode, 2);
        }
        if (null != this.sFeatureName) {
            _os.write(this.sFeatureName, 3);
        }
        if (null != this.sVersion) {
            _os.write(this.sVersion, 4);
        }
        if (null != this.vWidgetList) {
            _os.write(this.vWidgetList, 5);
        }

        _os.resumePrecision();
    }

    /**
     * Shared by every Feature: a one-element array whose default Widget gives the reader the
     * element type expected under tag 5.
     */
    static Widget[] cache_vWidgetList;

    static {
        cache_vWidgetList = new Widget[1];
        cache_vWidgetList[0] = new Widget();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The current value goes in with tag 0, and false marks the tag as optional in the stream.
        this.iAppName = _is.read(this.iAppName, 0, false);
        this.sChannel = _is.readString(1, false);
        this.sFeatureCode = _is.readString(2, false);
        this.sFeatureName = _is.readString(3, false);
        this.sVersion = _is.readString(4, false);
        this.vWidgetList = _is.read(cache_vWidgetList, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
