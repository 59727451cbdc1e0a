/*
 * Requests a ranked stock list, sending a header, date, type and category fields, a filter, a
 * stock list, sort and paging settings, a unique id and two integer-keyed maps over JCE tags 0 to
 * 16. readFrom and writeTo use identical tag numbers in identical order, and every read is marked
 * optional. Null references are left out of the output, while every int, long and boolean field is
 * written. Tags 0 to 13 match those of HStockExtDetailReq, but tag 14 here carries a long rather
 * than a byte array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class HStockExtRankReq extends JceStruct {
    /** 头信息 */
    public HHeaderInfo stHeader = null;
    /** 时间 */
    public long lDate = 0L;
    /** 市场类型 */
    public int iType = 0;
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
    /** 唯一标识 */
    public long lUniqueId = 0L;
    /** 增量同步 */
    public Map<Integer, Integer> mapIncFlag = null;
    /** key-构造key的入参，value-入参值 */
    public Map<Integer, String> mapReq = null;

    public HStockExtRankReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        // The precision saved before tag 0 and resumed after tag 16 ends up in
        // _jce_double_precision_, which writeTo passes to savePrecision before writing anything.
        target.saveResetPrecision();
        this.stHeader = target.read(cache_stHeader, 0, false);
        this.lDate = target.read(this.lDate, 1, false);
        this.iType = target.read(this.iType, 2, false);
        // Primitive reads pass the current value as the fallback, so a missing tag keeps the
        // field's present value, e.g. 0 for iId on a new object.
        this.iId = target.read(this.iId, 3, false);
        this.iExt = target.read(this.iExt, 4, false);
        this.sExt = target.readString(5, false);
        this.vFilterType = target.read(cache_vFilterType, 6, false);
        this.vStock = target.read(cache_vStock, 7, false);
        this.eColumn = target.read(this.eColumn, 8, false);
        this.eSort = target.read(this.eSort, 9, false);
        this.iStart = target.read(this.iStart, 10, false);
        this.iSize = target.read(this.iSize, 11, false);
        this.bFromCache = target.read(this.bFromCache, 12, false);
        this.stFrom = target.read(cache_stFrom, 13, false);
        this.lUniqueId = target.read(this.lUniqueId, 14, false);
        // These are raw Map casts; the entry put into each cache map at class load gives the
        // reader its key and value types.
        this.mapIncFlag = (Map) target.read(cache_mapIncFlag, 15, false);
        this.mapReq = (Map) target.read(cache_mapReq, 16, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            target.write(this.stHeader, 0);
        }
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
        target.write(this.iStart, 10);
        target.write(this.iSize, 11);
        target.write(this.bFromCache, 12);
        if (this.stFrom != null) {
            target.write(this.stFrom, 13);
        }
        // lUniqueId is written at tag 14 even when it is 0, unlike the reference fields around it,
        // which are skipped when null.
        target.write(this.lUniqueId, 14);
        if (this.mapIncFlag != null) {
            target.write(this.mapIncFlag, 15);
        }
        if (this.mapReq != null) {
            target.write(this.mapReq, 16);
        }
        target.resumePrecision();
    }

    /**
     * Stores each argument by reference in tag order, so the arrays and maps stay shared with the
     * caller.
     */
    public HStockExtRankReq(HHeaderInfo stHeader, long lDate, int iType, int iId, int iExt, String sExt, int[] vFilterType,
                            HStockInfo[] vStock, int eColumn, int eSort, int iStart, int iSize, boolean bFromCache, HStockID stFrom,
                            long lUniqueId, Map<Integer, Integer> mapIncFlag, Map<Integer, String> mapReq) {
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
        this.lUniqueId = lUniqueId;
        this.mapIncFlag = mapIncFlag;
        this.mapReq = mapReq;
    }

    static HHeaderInfo cache_stHeader = new HHeaderInfo();

    static int[] cache_vFilterType = new int[1];

    static HStockInfo[] cache_vStock = new HStockInfo[1];

    static int cache_eColumn = 0;

    static int cache_eSort = 0;

    static HStockID cache_stFrom = new HStockID();

    static Map<Integer, Integer> cache_mapIncFlag = new HashMap<Integer, Integer>();

    static Map<Integer, String> cache_mapReq = new HashMap<Integer, String>();

    static {
        // The one-element arrays and one-entry maps let the reader model each decoded collection
        // on a single element or entry.
        cache_vFilterType[0] = 0;
        HStockInfo info = new HStockInfo();
        cache_vStock[0] = info;
        cache_mapIncFlag.put(0, 0);
        cache_mapReq.put(0, "");
    }
}
