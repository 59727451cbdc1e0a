/*
 * Encodes and decodes the request for L2 monitoring data: a header, a list of stock identifiers, a
 * start sequence number, a wanted count, a column index and a sort rule, under tags 0 to 5.
 * writeTo and readFrom must keep the same tag for each field. readFrom decodes the two reference
 * fields using static prototype objects held by the class.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HL2MonitReq
        extends JceStruct {
    /**
     *  < 请求头
     */
    public HeaderInfo stHeader = null;

    /**
     *  < 请求的代码列表
     */
    public HStockUnique[] vStock = null;

    /**
     *  < 请求要推送的起始序号
     */
    public short shtStartxh = 0;

    /**
     *  < 请求的监控条数
     */
    public short shtWantNum = 100;

    /**
     *  < 请求字段索引
     */
    public int eColumn = 0;

    /**
     *  < 请求排序规则
     */
    public int eSort = 0;

    public HL2MonitReq() {
    }

    /**
     * Stores the arguments as given, with no copying; the vStock array passed in is the same one
     * writeTo later serialises.
     */
    public HL2MonitReq(HeaderInfo stHeader, HStockUnique[] vStock, short shtStartxh, short shtWantNum, int eColumn,
                       int eSort) {
        this.stHeader = stHeader;
        this.vStock = vStock;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.eColumn = eColumn;
        this.eSort = eSort;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // stHeader and vStock start as null, so a request built with the no-argument constructor
        // writes neither tag 0 nor tag 1 until they are set.
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        if (null != vStock) {
            _os.write(vStock, 1);
        }
        // The numeric fields are written without checks. With the defaults, a new request writes a
        // start number of 0 and a wanted count of 100 under tags 2 and 3.
        _os.write(shtStartxh, 2);
        _os.write(shtWantNum, 3);
        _os.write(eColumn, 4);
        _os.write(eSort, 5);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // cache_stHeader serves as the prototype that tells the stream which struct type to decode
        // for tag 0. It is static and shared by every readFrom call of this class.
        stHeader = _is.read(cache_stHeader, 0, false);

        vStock = _is.read(cache_vStock, 1, false);

        shtStartxh = _is.read(shtStartxh, 2, false);

        shtWantNum = _is.read(shtWantNum, 3, false);

        eColumn = _is.read(eColumn, 4, false);

        eSort = _is.read(eSort, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Static decode prototypes. cache_vStock's single element gives readFrom the element type for
     * the tag 1 array.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock = new HStockUnique[1];
    static int cache_eColumn;
    static int cache_eSort;

    static {
        cache_vStock[0] = new HStockUnique();
        cache_eColumn = 0;
        cache_eSort = 0;
    }
}
