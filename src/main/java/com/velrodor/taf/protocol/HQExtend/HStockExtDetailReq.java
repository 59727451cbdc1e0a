/*
 * Requests a detailed stock list, sending a header, date, type and id fields, a filter, a stock
 * list, sort and paging settings, a bitmap, two integer-keyed maps and two trailing fields over
 * JCE tags 0 to 18 in field order. readFrom and writeTo walk the same tags in the same order, so a
 * new field needs the next tag in both methods and in the full constructor. Reference fields are
 * skipped when null, while the int, long and boolean fields are written on every call.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class HStockExtDetailReq extends JceStruct {
    /** 公共头 */
    public HHeaderInfo stHeader = null;
    /** 时间戳 */
    public long lDate = 0L;
    /** 市场类型 */
    public int iType = 0;
    /** 数据id */
    public int iId = 0;
    /** 分类id */
    public int iExt = 0;
    /** 分类名称 */
    public String sExt = "";
    /** 过滤类型 */
    public int[] vFilterType = null;
    /** 自选股 */
    public HStockInfo[] vStock = null;
    /** 排序字段 */
    public int eColumn = 0;
    /** 排序方向 */
    public int eSort = 0;
    /** 开始位置 */
    public int iStart = 0;
    /** 数量 */
    public int iSize = 0;
    /** 是否使用缓存 */
    public boolean bFromCache = true;
    /** 分页参数 */
    public HStockID stFrom = null;
    /** 筛选结果点阵图 */
    public byte[] vBitmap = null;
    /** 增量同步客户端标识 */
    public Map<Integer, Integer> mapIncFlag = null;
    /** key-构造key的入参，value-入参值 */
    public Map<Integer, String> mapReq = null;
    public boolean bDetail = false;
    /** 请求类型 */
    public int iReqType = 0;

    public HStockExtDetailReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        // Precision state is saved and reset before tag 0 and resumed only after tag 18, so every
        // field in between is read under one setting, and the returned value is stored for
        // writeTo.
        target.saveResetPrecision();
        this.stHeader = target.read(cache_stHeader, 0, false);
        this.lDate = target.read(this.lDate, 1, false);
        this.iType = target.read(this.iType, 2, false);
        this.iId = target.read(this.iId, 3, false);
        this.iExt = target.read(this.iExt, 4, false);
        this.sExt = target.readString(5, false);
        this.vFilterType = target.read(cache_vFilterType, 6, false);
        this.vStock = target.read(cache_vStock, 7, false);
        this.eColumn = target.read(this.eColumn, 8, false);
        this.eSort = target.read(this.eSort, 9, false);
        this.iStart = target.read(this.iStart, 10, false);
        this.iSize = target.read(this.iSize, 11, false);
        // With required set to false, a missing tag 12 keeps the value passed in, so input without
        // that tag decodes as true when read into a fresh object.
        this.bFromCache = target.read(this.bFromCache, 12, false);
        this.stFrom = target.read(cache_stFrom, 13, false);
        this.vBitmap = target.read(cache_vBitmap, 14, false);
        // The map read hands back a raw Map that is cast unchecked; the one entry in the cache map
        // gives the reader its key and value types.
        this.mapIncFlag = (Map) target.read(cache_mapIncFlag, 15, false);
        this.mapReq = (Map) target.read(cache_mapReq, 16, false);
        this.bDetail = target.read(this.bDetail, 17, false);
        this.iReqType = target.read(this.iReqType, 18, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            target.write(this.stHeader, 0);
        }
        // Example: with lDate 0 and sExt null, tags 1 to 4 are still written with their values,
        // while tag 5 is left out of the stream.
        target.write(this.lDate, 1);
        target.write(this.iType, 2);
        target.write(this.iId, 3);
        target.write(this.iExt, 4);
        if (this.sExt != null) {
            target.write(this.sExt, 5);
        }
        if (this.vFilterType != null) {
            target.write(this.vFilterType, 6);
        }
        if (this.vStock != null) {
            target.write(this.vStock, 7);
        }
        target.write(this.eColumn, 8);
        target.write(this.eSort, 9);
        // iStart and iSize go out as plain ints at tags 10 and 11, e.g. iStart 20 and iSize 10
        // write 20 and then 10; no range check is made here.
        target.write(this.iStart, 10);
        target.write(this.iSize, 11);
        target.write(this.bFromCache, 12);
        if (this.stFrom != null) {
            target.write(this.stFrom, 13);
        }
        if (this.vBitmap != null) {
            target.write(this.vBitmap, 14);
        }
        if (this.mapIncFlag != null) {
            target.write(this.mapIncFlag, 15);
        }
        if (this.mapReq != null) {
            target.write(this.mapReq, 16);
        }
        target.write(this.bDetail, 17);
        target.write(this.iReqType, 18);
        target.resumePrecision();
    }

    /**
     * Takes every field in tag order and stores each reference as given, so the arrays and maps
     * passed in are shared with the caller.
     */
    public HStockExtDetailReq(HHeaderInfo stHeader, long lDate, int iType, int iId, int iExt, String sExt, int[] vFilterType,
                              HStockInfo[] vStock, int eColumn, int eSort, int iStart, int iSize, boolean bFromCache,
                              HStockID stFrom, byte[] vBitmap, Map<Integer, Integer> mapIncFlag, Map<Integer, String> mapReq, boolean bDetail,
                              int iReqType) {
        this.stHeader = stHeader;
        this.lDate = lDate;
        this.iType = iType;
        this.iId = iId;
        this.iExt = iExt;
        this.sExt = sExt;
        this.vFilterType = vFilterType;
        this.vStock = vStock;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.iStart = iStart;
        this.iSize = iSize;
        this.bFromCache = bFromCache;
        this.stFrom = stFrom;
        this.vBitmap = vBitmap;
        this.mapIncFlag = mapIncFlag;
        this.mapReq = mapReq;
        this.bDetail = bDetail;
        this.iReqType = iReqType;
    }

    static HHeaderInfo cache_stHeader = new HHeaderInfo();

    static int[] cache_vFilterType = new int[1];

    static HStockInfo[] cache_vStock = new HStockInfo[1];

    static int cache_eColumn = 0;

    static int cache_eSort = 0;

    static HStockID cache_stFrom = new HStockID();

    static byte[] cache_vBitmap = new byte[1];

    static Map<Integer, Integer> cache_mapIncFlag = new HashMap<Integer, Integer>();

    static Map<Integer, String> cache_mapReq = new HashMap<Integer, String>();

    static {
        // Each array cache holds one element and each map cache holds one entry, so the reader has
        // an element, or a key and value, to model each decoded collection on.
        cache_vFilterType[0] = 0;
        HStockInfo info = new HStockInfo();
        cache_vStock[0] = info;
        cache_vBitmap[0] = 0;
        cache_mapIncFlag.put(0, 0);
        cache_mapReq.put(0, "");
    }
}
