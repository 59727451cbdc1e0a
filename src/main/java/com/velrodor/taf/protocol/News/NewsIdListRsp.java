/*
 * Holds the reply to an id-list request: a return code, a message, the id strings, a version
 * string and stock entries. writeTo serialises them under tags 0 to 4 and readFrom reads them
 * back. Only ret at tag 0 is required when reading; the other four tags may be absent.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * id列表返回
 */
public final class NewsIdListRsp extends JceStruct {

    /**
     * Shared type samples for readFrom: a one-element string array for tag 2 and a one-element
     * StockInfo array for tag 4.
     */
    static String[] cache_vList;
    static StockInfo[] cache_vStockList;

    static {
        cache_vList = new String[1];
        cache_vList[0] = "";
        cache_vStockList = new StockInfo[1];
        cache_vStockList[0] = new StockInfo();
    }

    public NewsIdListRsp() {

    }

    public NewsIdListRsp(int ret, String msgInfo, String[] vList, String version, StockInfo[] vStockList) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
        this.version = version;
        this.vStockList = vStockList;
    }

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 信息
     */
    public String msgInfo = "";

    /**
     * id列表
     */
    public String[] vList = null;

    /**
     * 本地公告版本号
     */
    public String version = "";

    /**
     * 股票列表
     */
    public StockInfo[] vStockList = null;

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(JceStruct._jce_double_precision_);
        _os.write(ret, 0);

        // Null strings and arrays are skipped, so a reply with only ret set encodes just tag 0.
        if (null != msgInfo) {
            _os.write(msgInfo, 1);
        }

        if (null != vList) {
            _os.write(vList, 2);
        }

        if (null != version) {
            _os.write(version, 3);
        }

        if (null != vStockList) {
            _os.write(vStockList, 4);
        }

        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        this.msgInfo = _is.readString(1, false);
        this.vList = _is.read(cache_vList, 2, false);
        this.version = _is.readString(3, false);
        this.vStockList = _is.read(cache_vStockList, 4, false);
        // Writes the stream's precision back into the static field that writeTo saves from.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
