/*
 * Carries a stock extension-field request as fourteen tagged fields, tags 0 to 13. writeTo emits
 * them and readFrom consumes them in the same ascending tag order. Primitive fields are always
 * written. Object, array and map fields are written only when non-null, so a reader sees those
 * tags as absent. readFrom passes each primitive's current value as the fallback for an absent
 * optional tag. It passes the static cache_ prototypes to tell the stream which types to decode
 * for the header, the stock array, the byte array and the two maps.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 股票扩展字段的请求结构
 */
public final class HStockExtReq extends JceStruct
{
    /**
     * Prototypes are built once in the static block and shared by every instance. readFrom hands
     * them to the stream only to describe the types expected under tags 0, 6, 7, 8 and 12.
     */
    static HHeaderInfo cache_stHeader;
    static HStockInfo[] cache_vStock;
    static byte[] cache_vBitmap;
    static Map<String, Map<Integer, Long>> cache_mapMd5;
    static Map<Integer, String> cache_mapReq;

    static {
        cache_stHeader = new HHeaderInfo();
        cache_vStock = new HStockInfo[1];
        cache_vStock[0] = new HStockInfo();
        cache_vBitmap = new byte[1];
        cache_vBitmap[0] = 0;
        // Each map prototype holds one sample entry so its key and value types are present. For
        // mapMd5 that is a String key mapping to an Integer-to-Long map; for mapReq it is an
        // Integer key mapping to a String.
        cache_mapMd5 = new HashMap<String, Map<Integer, Long>>();
        Map<Integer, Long> tmpVal = new HashMap<Integer, Long>();
        tmpVal.put(0, 0L);
        cache_mapMd5.put("", tmpVal);
        cache_mapReq = new HashMap<Integer, String>();
        cache_mapReq.put(0, "");
    }
    
    /**
     * <p>
     *  请求包头
     * </p>
     */
    public HHeaderInfo stHeader = null;
    /**
     * 日期
     */
    public long lDate = 0L;
    /**
     * 类型
     */
    public int iType = 0;
    public int iId = 0;
    public int iExt = 0;
    /**
     * 扩展附加参数
     */
    public String sExt = "";
    /**
     * 请求的股票列表
     */
    public HStockInfo[] vStock = null;
    public byte[] vBitmap = null;
    /**
     * 客户端Md5
     */
    public Map<String, Map<Integer, Long>> mapMd5 = null;
    /**
     * 是否使用缓存
     */
    public boolean bFromCache = true;
    /**
     * 是否请求全部
     */
    public boolean bAll = false;
    /**
     * 请求的唯一ID
     */
    public long lUniqueId = 0L;
    /**
     * 请求的结构
     */
    public Map<Integer, String> mapReq = null;
    public boolean bDetail = false;

    /**
     * Leaves every field at its declared default, so bFromCache starts true and the object fields
     * start null, which writeTo then omits.
     */
    public HStockExtReq() {
    }
    
    /**
     * Stores each argument by reference, with no copying or null checks. A null array or map
     * passed here is simply left out when writing.
     */
    public HStockExtReq(HHeaderInfo stHeader, long lDate, int iType, int iId, int iExt, String sExt, HStockInfo[] vStock, byte[] vBitmap, Map<String, Map<Integer, Long>> mapMd5, boolean bFromCache, boolean bAll, long lUniqueId, Map<Integer, String> mapReq, boolean bDetail) {
        this.stHeader = stHeader;
        this.lDate = lDate;
        this.iType = iType;
        this.iId = iId;
        this.iExt = iExt;
        this.sExt = sExt;
        this.vStock = vStock;
        this.vBitmap = vBitmap;
        this.mapMd5 = mapMd5;
        this.bFromCache = bFromCache;
        this.bAll = bAll;
        this.lUniqueId = lUniqueId;
        this.mapReq = mapReq;
        this.bDetail = bDetail;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Opens a precision bracket that readResumePrecision closes at the end. The value it
        // returns is kept in _jce_double_precision_ so a later writeTo can pass it back through
        // savePrecision.
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        lDate = _is.read(lDate, 1, false);
        iType = _is.read(iType, 2, false);
        iId = _is.read(iId, 3, false);
        iExt = _is.read(iExt, 4, false);
        sExt = _is.readString(5, false);
        vStock = _is.read(cache_vStock, 6, false);
        vBitmap = _is.read(cache_vBitmap, 7, false);
        mapMd5 = _is.read(cache_mapMd5, 8, false);
        // bFromCache defaults to true, so on a fresh instance a message without tag 9 leaves it
        // true rather than false.
        bFromCache = _is.read(bFromCache, 9, false);
        bAll = _is.read(bAll, 10, false);
        lUniqueId = _is.read(lUniqueId, 11, false);
        mapReq = _is.read(cache_mapReq, 12, false);
        bDetail = _is.read(bDetail, 13, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag numbers here must match readFrom one for one. Renumbering a field in only one method
        // makes the other side read it into the wrong field or fall back to its default.
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(lDate, 1);
        _os.write(iType, 2);
        _os.write(iId, 3);
        _os.write(iExt, 4);
        if (null != sExt) {
            _os.write(sExt, 5);
        }
        if (null != vStock) {
            _os.write(vStock, 6);
        }
        if (null != vBitmap) {
            _os.write(vBitmap, 7);
        }
        if (null != mapMd5) {
            _os.write(mapMd5, 8);
        }
        _os.write(bFromCache, 9);
        _os.write(bAll, 10);
        _os.write(lUniqueId, 11);
        if (null != mapReq) {
            _os.write(mapReq, 12);
        }
        _os.write(bDetail, 13);
        _os.resumePrecision();
    }
}
