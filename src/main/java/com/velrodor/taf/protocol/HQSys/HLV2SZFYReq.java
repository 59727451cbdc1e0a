/*
 * Encodes a request shaped like HL2MonitReq, with header, stock list, start number and wanted
 * count under tags 0 to 3. It adds a separate sort-type field, eOrder, and a detail flag. Because
 * eOrder takes tag 5, eSort moves to tag 6 and blnDetail takes tag 7, so its tags do not line up
 * with HL2MonitReq after tag 4. writeTo and readFrom must keep this numbering identical. The reply
 * is HLV2SZFYRsp.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLV2SZFYReq extends JceStruct {
    /**
     * *< 请求头
     */
    public HeaderInfo stHeader = null;

    /**
     * *< 请求的代码列表
     */
    public HStockUnique[] vStock = null;

    /**
     * *< 请求要推送的起始序号
     */
    public short shtStartxh = 0;

    /**
     * *< 请求的监控条数
     */
    public short shtWantNum = 100;

    /**
     * *< 列
     */
    public int eColumn = 0;

    /**
     * *< 排序类型
     */
    public int eOrder = 0;

    /**
     * *< 排序方式
     */
    public int eSort = 0;

    /**
     * *< 是否需要详情
     */
    public boolean blnDetail = false;

    public HLV2SZFYReq() {
    }

    /**
     * The arguments follow tag order. eColumn, eOrder and eSort are all ints, so passing them in
     * the wrong order compiles but encodes the wrong values.
     */
    public HLV2SZFYReq(HeaderInfo stHeader, HStockUnique[] vStock, short shtStartxh, short shtWantNum, int eColumn, int eOrder, int eSort, boolean blnDetail) {
        this.stHeader = stHeader;
        this.vStock = vStock;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.eColumn = eColumn;
        this.eOrder = eOrder;
        this.eSort = eSort;
        this.blnDetail = blnDetail;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        // Only stHeader and vStock can be missing from the output. Every other field is primitive
        // and is always written.
        if (null != vStock) {
            _os.write(vStock, 1);
        }
        _os.write(shtStartxh, 2);
        // shtWantNum defaults to 100. Being a short, it cannot hold a count above 32767.
        _os.write(shtWantNum, 3);
        _os.write(eColumn, 4);
        _os.write(eOrder, 5);
        _os.write(eSort, 6);
        // blnDetail is written under tag 7 as false unless it has been set. readFrom reads it back
        // through the boolean overload.
        _os.write(blnDetail, 7);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The static prototypes cache_stHeader and cache_vStock select the struct and element
        // types that are decoded for tags 0 and 1.
        stHeader = _is.read(cache_stHeader, 0, false);

        vStock = _is.read(cache_vStock, 1, false);

        shtStartxh = _is.read(shtStartxh, 2, false);

        shtWantNum = _is.read(shtWantNum, 3, false);

        eColumn = _is.read(eColumn, 4, false);

        eOrder = _is.read(eOrder, 5, false);

        eSort = _is.read(eSort, 6, false);

        blnDetail = _is.read(blnDetail, 7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    static HStockUnique[] cache_vStock = new HStockUnique[1];

    static int cache_eColumn;

    static int cache_eOrder;

    static int cache_eSort;

    static {
        cache_vStock[0] = new HStockUnique();
        cache_eColumn = 0;
        cache_eOrder = 0;
        cache_eSort = 0;
    }
}
