/*
 * Holds one theme record and converts it to and from the Jce wire form by numeric tag. writeTo
 * emits fields in tag order from 0 to 27, skips null strings and a null stSimHq, and always writes
 * the int and double fields. readFrom reads the same tags back, treating each one as optional.
 * Both methods bracket their work with the stream's precision save and resume calls, and readFrom
 * stores the resumed value in _jce_double_precision_. Tag numbers, not field names, tie the two
 * ends together, so a new field needs a new tag in both methods.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 主题信息
 */
public final class ThemeInfo extends JceStruct {
    /**
     * 主题id
     */
    public String sId = "";
    /**
     * 主题名称
     */
    public String sName = "";
    /**
     * 主题描述
     */
    public String sDescription = "";
    /**
     * 驱动逻辑
     */
    public String sDriveLogic = "";
    /**
     * 推荐理由
     */
    public String sRecomReason = "";
    /**
     * 板块统一编码
     */
    public String sPlateUniCode = "";
    /**
     * 板块代码
     */
    public String sPlateCode = "";
    /**
     * 主题关键词
     */
    public String sKeywords = "";
    /**
     * 概念类型
     */
    public int iConceptType = 0;
    /**
     * 编辑
     */
    public String sEditor = "";
    /**
     * 创建时间
     */
    public String sCreateTime = "";
    /**
     * 修改时间
     */
    public String sUpdateTime = "";
    /**
     * 上上级板块id
     */
    public String sGrandId = "";
    /**
     * 上上级板块名称
     */
    public String sGrandName = "";
    /**
     * 父板块id
     */
    public String sParentId = "";
    /**
     * 父板块名称
     */
    public String sParentName = "";
    /**
     * 驱动事件标题
     */
    public String sDriveEventTitle = "";
    /**
     * 驱动事件内容
     */
    public String sDriveEventContent = "";
    /**
     * 驱动时间
     */
    public String sDriveEventTime = "";
    /**
     * 新闻id
     */
    public String sDriveEventNewsId = "";
    /**
     * 热度指数
     */
    public double fHotIndex = 0.0f;
    /**
     * 涨幅
     */
    public double fChgRatio = 0.0f;
    /**
     * 模拟行情
     */
    public SimHqData stSimHq = null;
    /**
     * 时间
     */
    public String sListTime = "";
    /**
     * 添加日期
     */
    public String sAddDate = "";
    /**
     * 层级
     */
    public int iLevel = 0;
    /**
     * 驱动事件时间
     */
    public int iDriveEventTime = 0;
    /**
     * 市场
     */
    public int iMarket = 1;

    /**
     * Fields keep their declared defaults: empty strings, 0 for the numbers, null for stSimHq and
     * 1 for iMarket.
     */
    public ThemeInfo() {
    }

    /**
     * Takes every field in tag order and stores each one as given, so null strings are accepted
     * and are then skipped by writeTo.
     */
    public ThemeInfo(String sId, String sName, String sDescription, String sDriveLogic, String sRecomReason, String sPlateUniCode, String sPlateCode, String sKeywords, int iConceptType, String sEditor, String sCreateTime, String sUpdateTime, String sGrandId, String sGrandName, String sParentId, String sParentName, String sDriveEventTitle, String sDriveEventContent, String sDriveEventTime, String sDriveEventNewsId, double fHotIndex, double fChgRatio, SimHqData stSimHq, String sListTime, String sAddDate, int iLevel, int iDriveEventTime, int iMarket) {
        this.sId = sId;
        this.sName = sName;
        this.sDescription = sDescription;
        this.sDriveLogic = sDriveLogic;
        this.sRecomReason = sRecomReason;
        this.sPlateUniCode = sPlateUniCode;
        this.sPlateCode = sPlateCode;
        this.sKeywords = sKeywords;
        this.iConceptType = iConceptType;
        this.sEditor = sEditor;
        this.sCreateTime = sCreateTime;
        this.sUpdateTime = sUpdateTime;
        this.sGrandId = sGrandId;
        this.sGrandName = sGrandName;
        this.sParentId = sParentId;
        this.sParentName = sParentName;
        this.sDriveEventTitle = sDriveEventTitle;
        this.sDriveEventContent = sDriveEventContent;
        this.sDriveEventTime = sDriveEventTime;
        this.sDriveEventNewsId = sDriveEventNewsId;
        this.fHotIndex = fHotIndex;
        this.fChgRatio = fChgRatio;
        this.stSimHq = stSimHq;
        this.sListTime = sListTime;
        this.sAddDate = sAddDate;
        this.iLevel = iLevel;
        this.iDriveEventTime = iDriveEventTime;
        this.iMarket = iMarket;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Paired with resumePrecision at the end of the method; every write for this struct
        // happens between the two calls.
        _os.savePrecision(_jce_double_precision_);
        // A null string is left out of the output entirely. For example, with sEditor null, tag 9
        // is absent and the stream goes from tag 8 straight to tag 10.
        if (null != this.sId) {
            _os.write(this.sId, 0);
        }
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
        if (null != this.sDescription) {
            _os.write(this.sDescription, 2);
        }
        if (null != this.sDriveLogic) {
            _os.write(this.sDriveLogic, 3);
        }
        if (null != this.sRecomReason) {
            _os.write(this.sRecomReason, 4);
        }
        if (null != this.sPlateUniCode) {
            _os.write(this.sPlateUniCode, 5);
        }
        if (null != this.sPlateCode) {
            _os.write(this.sPlateCode, 6);
        }
        if (null != this.sKeywords) {
            _os.write(this.sKeywords, 7);
        }
        // Primitive fields cannot be null, so tag 8 is always written, even when it holds 0.
        _os.write(this.iConceptType, 8);
        if (null != this.sEditor) {
            _os.write(this.sEditor, 9);
        }
        if (null != this.sCreateTime) {
            _os.write(this.sCreateTime, 10);
        }
        if (null != this.sUpdateTime) {
            _os.write(this.sUpdateTime, 11);
        }
        if (null != this.sGrandId) {
            _os.write(this.sGrandId, 12);
        }
        if (null != this.sGrandName) {
            _os.write(this.sGrandName, 13);
        }
        if (null != this.sParentId) {
            _os.write(this.sParentId, 14);
        }
        if (null != this.sParentName) {
            _os.write(this.sParentName, 15);
        }
        if (null != this.sDriveEventTitle) {
            _os.write(this.sDriveEventTitle, 16);
        }
        if (null != this.sDriveEventContent) {
            _os.write(this.sDriveEventContent, 17);
        }
        if (null != this.sDriveEventTime) {
            _os.write(this.sDriveEventTime, 18);
        }
        if (null != this.sDriveEventNewsId) {
            _os.write(this.sDriveEventNewsId, 19);
        }
        // The two doubles, tags 20 and 21, are written unconditionally, unlike the strings around
        // them.
        _os.write(this.fHotIndex, 20);
        _os.write(this.fChgRatio, 21);
        // stSimHq starts as null, so on a default instance tag 22 is omitted.
        if (null != this.stSimHq) {
            _os.write(this.stSimHq, 22);
        }
        if (null != this.sListTime) {
            _os.write(this.sListTime, 23);
        }
        if (null != this.sAddDate) {
            _os.write(this.sAddDate, 24);
        }
        _os.write(this.iLevel, 25);
        _os.write(this.iDriveEventTime, 26);
        // iMarket defaults to 1, so a default instance writes 1 at tag 27, not 0.
        _os.write(this.iMarket, 27);
        // Closes the precision bracket opened by savePrecision; returning early before this line
        // would leave the stream's saved precision in place.
        _os.resumePrecision();
    }

    /**
     * A shared static SimHqData passed to read for tag 22 as the type template; every ThemeInfo
     * read uses this same instance as that argument.
     */
    static SimHqData cache_stSimHq = new SimHqData();

    @Override
    public void readFrom(JceInputStream _is) {
        // Paired with readResumePrecision at the end; all tag reads happen between the two.
        _is.saveResetPrecision();
        // The false argument marks tag 0 as not required, and the same flag is used for every tag
        // in this method.
        this.sId = _is.readString(0, false);
        this.sName = _is.readString(1, false);
        this.sDescription = _is.readString(2, false);
        this.sDriveLogic = _is.readString(3, false);
        this.sRecomReason = _is.readString(4, false);
        this.sPlateUniCode = _is.readString(5, false);
        this.sPlateCode = _is.readString(6, false);
        this.sKeywords = _is.readString(7, false);
        // For primitives, the current field value is passed as the first argument. On a fresh
        // instance that is 0 here, and 1 for iMarket at tag 27.
        this.iConceptType = _is.read(this.iConceptType, 8, false);
        this.sEditor = _is.readString(9, false);
        this.sCreateTime = _is.readString(10, false);
        this.sUpdateTime = _is.readString(11, false);
        this.sGrandId = _is.readString(12, false);
        this.sGrandName = _is.readString(13, false);
        this.sParentId = _is.readString(14, false);
        this.sParentName = _is.readString(15, false);
        this.sDriveEventTitle = _is.readString(16, false);
        this.sDriveEventContent = _is.readString(17, false);
        this.sDriveEventTime = _is.readString(18, false);
        this.sDriveEventNewsId = _is.readString(19, false);
        // Tags 20 and 21 are read as doubles, matching the double overload used by writeTo.
        this.fHotIndex = _is.read(this.fHotIndex, 20, false);
        this.fChgRatio = _is.read(this.fChgRatio, 21, false);
        // Reads tag 22 with cache_stSimHq as the template. Unlike the other reads, the field's own
        // current value is not passed.
        this.stSimHq = _is.read(cache_stSimHq, 22, false);
        this.sListTime = _is.readString(23, false);
        this.sAddDate = _is.readString(24, false);
        this.iLevel = _is.read(this.iLevel, 25, false);
        this.iDriveEventTime = _is.read(this.iDriveEventTime, 26, false);
        this.iMarket = _is.read(this.iMarket, 27, false);
        // The precision value returned by the stream is stored on this struct; writeTo later
        // passes it to savePrecision.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Appends nothing to the builder, so display output for this struct is empty.
     */
    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

}
