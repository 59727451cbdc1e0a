/*
 * Query for report rows with twenty-one optional fields under tags 0 to 20. They cover a header,
 * dates, type ids, filters, a list of stocks, sort column and order, a start and size, a starting
 * stock, a byte bitmap and three maps. Static cache_ fields hold one-entry prototypes whose
 * element or entry types steer readFrom when it decodes arrays, structs and maps. writeTo emits
 * every primitive field but skips any reference field left null, so a reader sees that tag as
 * absent. The static block fills all prototypes once, before any instance exists.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HCWReportDataReq extends JceStruct {
    /**
     * Each cache_ field passed to readFrom serves as a type template for that read and is filled
     * once in the static block.
     */
    static HHeaderInfo cache_stHeader;
    static int[] cache_vFilterType;
    static HStockInfo[] cache_vStock;
    static int cache_eColumn;
    static int cache_eSort;
    static HStockID cache_stFrom;
    static byte[] cache_vBitmap;
    static Map<Integer, Integer> cache_mapIncFlag;
    static Map<Integer, String> cache_mapReq;
    static Map<String, Map<Integer, Long>> cache_mapMd5;

    public HHeaderInfo stHeader = null;
    public long lDate = 0L;
    public int iType = 0;
    public int iId = 0;
    public int iExt = 0;
    public String sExt = "";
    public int[] vFilterType = null;
    public HStockInfo[] vStock = null;
    public int eColumn = 0;
    /**
     * Defaults to 1 while eColumn defaults to 0. Both are always written, so a caller that never
     * sets eSort still sends 1.
     */
    public int eSort = 1;
    /**
     * iStart and iSize are sent as given under tags 10 and 11. Nothing here checks that either is
     * non-negative.
     */
    public int iStart = 0;
    public int iSize = 0;
    /**
     * Defaults to true and is always written under tag 12, so a new request sends true unless a
     * caller sets it false.
     */
    public boolean bFromCache = true;
    public HStockID stFrom = null;
    public byte[] vBitmap = null;
    public Map<Integer, Integer> mapIncFlag = null;
    public Map<Integer, String> mapReq = null;
    public boolean bDetail = false;
    public int iReqType = 0;
    public int reportDate = 0;
    public Map<String, Map<Integer, Long>> mapMd5 = null;

    public HCWReportDataReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.stHeader = jceInputStream.readStruct(cache_stHeader, 0, false);
        this.lDate = jceInputStream.readLong(this.lDate, 1, false);
        this.iType = jceInputStream.readInt(this.iType, 2, false);
        this.iId = jceInputStream.readInt(this.iId, 3, false);
        this.iExt = jceInputStream.readInt(this.iExt, 4, false);
        this.sExt = jceInputStream.readString(5, false);
        this.vFilterType = jceInputStream.readIntArray(cache_vFilterType, 6, false);
        this.vStock = jceInputStream.readStructArray(cache_vStock, 7, false);
        this.eColumn = jceInputStream.readInt(this.eColumn, 8, false);
        this.eSort = jceInputStream.readInt(this.eSort, 9, false);
        this.iStart = jceInputStream.readInt(this.iStart, 10, false);
        this.iSize = jceInputStream.readInt(this.iSize, 11, false);
        this.bFromCache = jceInputStream.readBoolean(this.bFromCache, 12, false);
        this.stFrom = jceInputStream.readStruct(cache_stFrom, 13, false);
        this.vBitmap = jceInputStream.readByteArray(cache_vBitmap, 14, false);
        // readMap returns a raw Map, so the cast is unchecked. The key and value types come from
        // the single prototype entry in cache_mapIncFlag, Integer to Integer.
        this.mapIncFlag = (Map) jceInputStream.readMap(cache_mapIncFlag, 15, false);
        this.mapReq = (Map) jceInputStream.readMap(cache_mapReq, 16, false);
        this.bDetail = jceInputStream.readBoolean(this.bDetail, 17, false);
        this.iReqType = jceInputStream.readInt(this.iReqType, 18, false);
        this.reportDate = jceInputStream.readInt(this.reportDate, 19, false);
        // The nested prototype, a String key mapped to an Integer-to-Long map, lets the decoder
        // rebuild both map levels.
        this.mapMd5 = (Map) jceInputStream.readMap(cache_mapMd5, 20, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // Reference fields are each guarded, so an object built by the no-argument constructor
        // writes tags 1 to 5, 8 to 12 and 17 to 19. Tag 5 is included because sExt starts as a
        // non-null string.
        if (null != this.stHeader) {
            jceOutputStream.writeStruct(this.stHeader, 0);
        }
        jceOutputStream.writeLong(this.lDate, 1);
        jceOutputStream.writeInt(this.iType, 2);
        jceOutputStream.writeInt(this.iId, 3);
        jceOutputStream.writeInt(this.iExt, 4);
        if (null != this.sExt) {
            jceOutputStream.writeString(this.sExt, 5);
        }
        if (null != this.vFilterType) {
            jceOutputStream.writeIntArray(this.vFilterType, 6);
        }
        if (null != this.vStock) {
            jceOutputStream.writeStructArray(this.vStock, 7);
        }
        jceOutputStream.writeInt(this.eColumn, 8);
        jceOutputStream.writeInt(this.eSort, 9);
        jceOutputStream.writeInt(this.iStart, 10);
        jceOutputStream.writeInt(this.iSize, 11);
        jceOutputStream.writeBoolean(this.bFromCache, 12);
        if (null != this.stFrom) {
            jceOutputStream.writeStruct(this.stFrom, 13);
        }
        if (null != this.vBitmap) {
            jceOutputStream.writeByteArray(this.vBitmap, 14);
        }
        if (null != this.mapIncFlag) {
            jceOutputStream.writeMap(this.mapIncFlag, 15);
        }
        if (null != this.mapReq) {
            jceOutputStream.writeMap(this.mapReq, 16);
        }
        jceOutputStream.writeBoolean(this.bDetail, 17);
        jceOutputStream.writeInt(this.iReqType, 18);
        jceOutputStream.writeInt(this.reportDate, 19);
        if (null != this.mapMd5) {
            jceOutputStream.writeMap(this.mapMd5, 20);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Stores every argument as given, with arrays and maps kept by reference, so later changes to
     * a passed map show up in the next writeTo.
     */
    public HCWReportDataReq(HHeaderInfo stHeader, long lDate, int iType, int iId, int iExt, String sExt, int[] vFilterType, HStockInfo[] vStock, int eColumn, int eSort, int iStart, int iSize, boolean bFromCache, HStockID stFrom, byte[] vBitmap, Map<Integer, Integer> mapIncFlag, Map<Integer, String> mapReq, boolean bDetail, int iReqType, int reportDate, Map<String, Map<Integer, Long>> mapMd5) {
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
        this.reportDate = reportDate;
        this.mapMd5 = mapMd5;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_stHeader = new HHeaderInfo();
        cache_vFilterType = new int[1];
        cache_vFilterType[0] = 0;
        cache_vStock = new HStockInfo[1];
        cache_vStock[0] = new HStockInfo();
        cache_eColumn = 0;
        cache_eSort = 0;
        cache_stFrom = new HStockID();
        cache_vBitmap = new byte[1];
        cache_vBitmap[0] = 0;
        // One placeholder entry per map gives the key and value types. For cache_mapMd5 the inner
        // map supplies the nested value type.
        cache_mapIncFlag = new HashMap();
        cache_mapIncFlag.put(0, 0);
        cache_mapReq = new HashMap();
        cache_mapReq.put(0, "");
        cache_mapMd5 = new HashMap();
        Map<Integer, Long> tmpmap = new HashMap();
        tmpmap.put(0, 0L);
        cache_mapMd5.put("", tmpmap);
    }
}
