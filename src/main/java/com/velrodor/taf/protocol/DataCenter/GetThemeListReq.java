/*
 * Holds the parameters of a theme-list request and converts them to and from the tagged JCE binary
 * form. writeTo emits each field under a fixed tag from 0 to 7, and readFrom reads the same tags
 * back in the same order. A field's tag must therefore match on both sides and on any peer that
 * decodes it. Null string and struct fields are left out of the encoding, and every read is
 * optional, so a stream that lacks a tag still decodes.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeListReq extends JceStruct {
    public String sBusId = "";
    public int iLevel = 0;
    public String sParentIds = "";
    public int iOffset = 0;
    public int iLimit = 0;
    public int iOrderField = 0;
    public int iOrder = 0;
    public NeedStock stNeedStock = null;

    public GetThemeListReq() {
    }

    public GetThemeListReq(String sBusId, int iLevel, String sParentIds, int iOffset, int iLimit, int iOrderField, int iOrder, NeedStock stNeedStock) {
        this.sBusId = sBusId;
        this.iLevel = iLevel;
        this.sParentIds = sParentIds;
        this.iOffset = iOffset;
        this.iLimit = iLimit;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.stNeedStock = stNeedStock;
    }

    public void writeTo(JceOutputStream _os) {
        // Pushes this struct's stored precision onto the stream; resumePrecision at the end pops
        // it, so keep the two calls paired around all writes.
        _os.savePrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }

        _os.write(this.iLevel, 1);
        if (this.sParentIds != null) {
            _os.write(this.sParentIds, 2);
        }

        _os.write(this.iOffset, 3);
        _os.write(this.iLimit, 4);
        _os.write(this.iOrderField, 5);
        _os.write(this.iOrder, 6);
        if (this.stNeedStock != null) {
            _os.write(this.stNeedStock, 7);
        }
        _os.resumePrecision();
    }

    static int cache_iOrderField = 0;
    static int cache_iOrder;
    static NeedStock cache_stNeedStock = new NeedStock();

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        // The current value is passed as the fallback, so a missing tag 1 leaves iLevel as it was,
        // which is 0 on a new instance.
        this.iLevel = _is.read(this.iLevel, 1, false);
        this.sParentIds = _is.readString(2, false);
        this.iOffset = _is.read(this.iOffset, 3, false);
        this.iLimit = _is.read(this.iLimit, 4, false);
        this.iOrderField = _is.read(this.iOrderField, 5, false);
        this.iOrder = _is.read(this.iOrder, 6, false);
        // cache_stNeedStock is a static prototype that tells the decoder which struct type sits
        // under tag 7.
        this.stNeedStock = _is.read(cache_stNeedStock, 7, false);
        // Keeps the precision the stream returns, so a later writeTo on this instance hands it to
        // savePrecision.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
