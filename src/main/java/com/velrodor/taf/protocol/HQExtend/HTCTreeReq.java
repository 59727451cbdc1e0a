/*
 * Requests a tree for one stock under tags 0 to 3: a header, an HStockID, an integer date and a
 * flag asking for parents only. The header and stock are nested structs that are decoded through
 * the cache_ prototypes and written only when non-null. iDate and bOnldFindParent are always
 * written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 题材树的请求结构
 */
public final class HTCTreeReq extends JceStruct
{
    /**
     * Shared prototypes that tell readFrom to decode tag 0 as HHeaderInfo and tag 1 as HStockID.
     */
    static HHeaderInfo cache_stHeader;
    static HStockID cache_stock;

    static {
        cache_stHeader = new HHeaderInfo();
        cache_stock = new HStockID();
    }

    /**
     * <p>
     *  请求包头
     * </p>
     */
    public HHeaderInfo stHeader = null;
    /**
     * 股票标识
     */
    public HStockID stock = null;
    /**
     * 查询的日期
     */
    public int iDate = 0;
    /**
     * 是否只查找父节点
     */
    public boolean bOnldFindParent = false;

    public HTCTreeReq() {
    }
    
    /**
     * Stores the header and stock by reference, so later changes to those objects appear in the
     * next writeTo.
     */
    public HTCTreeReq(HHeaderInfo stHeader, HStockID stock, int iDate, boolean bOnldFindParent) {
        this.stHeader = stHeader;
        this.stock = stock;
        this.iDate = iDate;
        this.bOnldFindParent = bOnldFindParent;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        stock = _is.read(cache_stock, 1, false);
        // iDate is an int here, unlike the long lDate of HStockExtReq. A fresh instance keeps 0
        // when tag 2 is absent.
        iDate = _is.read(iDate, 2, false);
        bOnldFindParent = _is.read(bOnldFindParent, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        if (null != stock) {
            _os.write(stock, 1);
        }
        _os.write(iDate, 2);
        _os.write(bOnldFindParent, 3);
        _os.resumePrecision();
    }
}
