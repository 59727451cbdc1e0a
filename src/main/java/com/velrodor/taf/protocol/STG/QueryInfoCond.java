/*
 * Describes the filter for a feed query, with a query type at tag 0, author names at tag 1 and an
 * int array of content types at tag 2. It travels nested inside QueryInfoReq as that struct's tag
 * 6.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 信息查询的筛选条件
 */
public final class QueryInfoCond extends JceStruct {

    /**
     * 查询类型
     */
    public int type = 1;

    /**
     * 作者名列表
     */
    public String tgUserNames[] = null;

    /**
     * 信息内容类型
     */
    public int contentTypes[] = null;

    /**
     * The type field starts at 1, not 0, and readFrom passes the current type as its fallback, so
     * a stream without tag 0 leaves type at 1.
     */
    public QueryInfoCond() {
    }

    public QueryInfoCond(int type, String tgUserNames[], int contentTypes[]) {
        this.type = type;
        this.tgUserNames = tgUserNames;
        this.contentTypes = contentTypes;
    }

    /**
     * String template for the array read at tag 1.
     */
    static String[] cache_tgUserNames = new String[1];

    /**
     * int template for the array read at tag 2.
     */
    static int[] cache_contentTypes = new int[1];

    static {
        // Setting slot 0 in each template gives the array reads an element to take the type from.
        cache_tgUserNames[0] = "";
        cache_contentTypes[0] = 0;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.type, 0);
        // Null arrays omit their tags, while empty arrays are still written.
        if (null != this.tgUserNames) {
            _os.write(this.tgUserNames, 1);
        }
        if (null != this.contentTypes) {
            _os.write(this.contentTypes, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.type = _is.read(this.type, 0, false);
        this.tgUserNames = _is.read(cache_tgUserNames, 1, false);
        this.contentTypes = _is.read(cache_contentTypes, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
