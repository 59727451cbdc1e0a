/*
 * Carries a request for a list of announcement ids and converts it to and from the tagged binary
 * form of the JCE streams. writeTo writes the fields in tag order 0 to 14, and readFrom reads the
 * same tags back, so a field's tag number must match on both sides when a field is added or moved.
 * The static cache_ objects are shared by every instance and are only used as samples handed to
 * the input stream for the struct, array and map fields.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 个股公告id列表请求
 */
public final class NewsIdListReq extends JceStruct {

    /**
     * Class-level samples, built once and shared by all instances. readFrom hands each one to the
     * stream for the field with the matching tag, for example cache_noticeType for tag 7.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static Map<Integer, String> cache_extData = new HashMap<Integer, String>();
    static int[] cache_noticeType;
    static ColumnData[] cache_vColumnData;
    static DayTimeRange cache_timeRange;
    static TimestampRange cache_timestampRange;
    static Map<Integer, String[]> cache_indexTypeList;

    static {
        // Each collection sample gets one element, here key 0 mapped to an empty string, so its
        // key and value types are present in the sample's content.
        cache_extData.put(0, "");
        cache_noticeType = new int[1];
        cache_noticeType[0] = 0;
        cache_vColumnData = new ColumnData[1];
        cache_vColumnData[0] = new ColumnData();
        cache_timeRange = new DayTimeRange();
        cache_timestampRange = new TimestampRange();
        cache_indexTypeList = new HashMap<Integer, String[]>();
        // The map of string arrays needs a nested sample: key 0 maps to a one-element array
        // holding an empty string.
        String[] my = new String[1];
        my[0] = "";
        cache_indexTypeList.put(0, my);
    }

    public NewsIdListReq() {

    }

    /**
     * Stores each argument as given, with no null check or copy. A null String or collection is
     * then left out by writeTo, while userInfo is still passed to the stream at tag 0.
     */
    public NewsIdListReq(UserBaseInfo userInfo, int listType, String beginId, int direction, int reqNum, Map<Integer, String> extData, String version, int[] noticeType, ColumnData[] vColumnData, DayTimeRange timeRange, TimestampRange timestampRange, Map<Integer, String[]> indexTypeList, int dynamicDataId, String startId, int pullDirection) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.beginId = beginId;
        this.direction = direction;
        this.reqNum = reqNum;
        this.extData = extData;
        this.version = version;
        this.noticeType = noticeType;
        this.vColumnData = vColumnData;
        this.timeRange = timeRange;
        this.timestampRange = timestampRange;
        this.indexTypeList = indexTypeList;
        this.dynamicDataId = dynamicDataId;
        this.startId = startId;
        this.pullDirection = pullDirection;
    }

    /**
     * 用户信息
     */
    public UserBaseInfo userInfo = null;

    /**
     * 列表类型，默认0
     */
    public int listType = 0;

    /**
     * 起始id
     */
    public String beginId = "";

    /**
     * 上下拉标志
     */
    public int direction = 0;

    /**
     * 请求数量
     */
    public int reqNum = 500;

    /**
     * 扩展字段
     */
    public Map<Integer, String> extData = null;

    /**
     * 当前本地公告版本号
     */
    public String version = "";

    /**
     * 请求的公告类型
     */
    public int[] noticeType = null;

    /**
     * 栏目列表
     */
    public ColumnData[] vColumnData = null;

    /**
     * Optional tag 9. It stays null unless set, and while it is null writeTo emits nothing for it.
     */
    public DayTimeRange timeRange = null;

    public TimestampRange timestampRange = null;

    public Map<Integer, String[]> indexTypeList = null;

    /**
     * 动态数据id，默认-1
     */
    public int dynamicDataId = -1;

    /**
     * 起始id
     */
    public String startId = "";

    /**
     * 翻页方向
     */
    public int pullDirection = 0;

    public void writeTo(JceOutputStream _os) {
        // Saves the stream's double precision before any field is written. The matching
        // resumePrecision call after tag 14 closes the pair, so both calls must stay around the
        // writes.
        _os.savePrecision(JceStruct._jce_double_precision_);
        _os.write(userInfo, 0);

        _os.write(listType, 1);

        // From tag 2 on, strings and reference fields are skipped when null. This leaves a gap in
        // the tag sequence, which readFrom accepts because it reads those tags as optional.
        if (null != beginId) {
            _os.write(beginId, 2);
        }

        _os.write(direction, 3);

        _os.write(reqNum, 4);

        if (null != extData) {
            _os.write(extData, 5);
        }

        if (null != version) {
            _os.write(version, 6);
        }

        if (null != noticeType) {
            _os.write(noticeType, 7);
        }

        if (null != vColumnData) {
            _os.write(vColumnData, 8);
        }

        if (null != timeRange) {
            _os.write(timeRange, 9);
        }

        if (null != timestampRange) {
            _os.write(timestampRange, 10);
        }

        if (null != indexTypeList) {
            _os.write(indexTypeList, 11);
        }

        _os.write(dynamicDataId, 12);

        if (null != startId) {
            _os.write(startId, 13);
        }

        _os.write(pullDirection, 14);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Only tags 0 and 1 are read with required set to true; tags 2 to 14 are optional. For
        // primitive fields, the field's current value is passed in, for example 500 for reqNum or
        // -1 for dynamicDataId.
        this.userInfo = _is.read(cache_userInfo, 0, true);
        this.listType = _is.read(this.listType, 1, true);
        this.beginId = _is.readString(2, false);
        this.direction = _is.read(this.direction, 3, false);
        this.reqNum = _is.read(this.reqNum, 4, false);
        this.extData = _is.read(cache_extData, 5, false);
        this.version = _is.readString(6, false);
        this.noticeType = _is.read(cache_noticeType, 7, false);
        this.vColumnData = _is.read(cache_vColumnData, 8, false);
        this.timeRange = _is.read(cache_timeRange, 9, false);
        this.timestampRange = _is.read(cache_timestampRange, 10, false);
        this.indexTypeList = _is.read(cache_indexTypeList, 11, false);
        this.dynamicDataId = _is.read(this.dynamicDataId, 12, false);
        this.startId = _is.readString(13, false);
        this.pullDirection = _is.read(this.pullDirection, 14, false);
        // Stores the precision returned by the stream into the inherited _jce_double_precision_,
        // the same static field that writeTo reads as JceStruct._jce_double_precision_. A read
        // therefore changes the precision that every later writeTo starts with.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
