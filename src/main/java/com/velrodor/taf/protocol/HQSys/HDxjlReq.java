/*
 * Request struct with an optional HeaderInfo at tag 0 and an optional HStockUnique array at tag 1,
 * followed by a long count, a boolean defaulting to true and an int flag at tags 2 to 4. The
 * header and the array are left out of the output when null, while the three scalars are always
 * written. readFrom decodes all five as optional, using the static templates to pick the struct
 * and element types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlReq extends JceStruct {
    static HeaderInfo cacheStHeader;
    /**
     * A one-element array whose only role is to tell the reader the element type of the vStock
     * list.
     */
    static HStockUnique[] cacheVStock;
    static int cacheEPushFlag;
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;
    public long iNum = 0;
    public boolean blnFromHead = true;
    public int ePushFlag = 0;

    public HDxjlReq() {
    }

    public HDxjlReq(HeaderInfo stHeader, HStockUnique[] vStock, long iNum, boolean blnFromHead, int ePushFlag) {
        this.stHeader = stHeader;
        this.vStock = vStock;
        this.iNum = iNum;
        this.blnFromHead = blnFromHead;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }

        if (this.vStock != null) {
            _os.write(this.vStock, 1);
        }

        _os.write(this.iNum, 2);
        // Always written, so a default-constructed request sends true here.
        _os.write(this.blnFromHead, 3);
        _os.write(this.ePushFlag, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cacheStHeader, 0, false);
        this.vStock = _is.read(cacheVStock, 1, false);
        this.iNum = _is.read(this.iNum, 2, false);
        this.blnFromHead = _is.read(this.blnFromHead, 3, false);
        this.ePushFlag = _is.read(this.ePushFlag, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheStHeader = new HeaderInfo();
        cacheVStock = new HStockUnique[]{new HStockUnique()};
        cacheEPushFlag = 0;
    }
}
