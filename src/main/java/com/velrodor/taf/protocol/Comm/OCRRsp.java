/*
 * Models the OCR reply: a code at tag 0, a message at tag 1, a type at tag 2 and, at tag 3, a
 * result struct serialized to bytes. The type decides which class those bytes decode into: 1 gives
 * StockOCRRsp, 0 gives CommOCRRsp, and any other value leaves both null. Writing reverses this by
 * serializing whichever result field is set.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OCRRsp extends JceStruct {
    static int cache_eType = 0;
    static byte[] cache_vtRsp = null;
    public int eType = 0;
    public int iCode = 0;
    public CommOCRRsp commOCRRsp = null;
    public String sMsg = "";
    public StockOCRRsp stockOCRRsp = null;

    public OCRRsp() {
    }

    /**
     * vtRsp is decoded right away according to eType, and a null array returns early with both
     * result fields left null.
     */
    public OCRRsp(int iCode, String sMsg, int eType, byte[] vtRsp) {
        this.iCode = iCode;
        this.sMsg = sMsg;
        this.eType = eType;
        if (vtRsp == null) {
            return;
        }
        if (eType == 1) {
            this.stockOCRRsp = new StockOCRRsp();
            this.stockOCRRsp.readFromBytes(vtRsp);
        } else if (eType == 0) {
            this.commOCRRsp = new CommOCRRsp();
            this.commOCRRsp.readFromBytes(vtRsp);
        }
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iCode, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        jceOutputStream.write(this.eType, 2);
        byte[] bRsp = null;
        // If both results are set, only stockOCRRsp is encoded, and eType is written as stored, so
        // it must match the chosen result for a reader to decode the bytes.
        if (this.stockOCRRsp != null) {
            bRsp = this.stockOCRRsp.toByteArray();
        } else if (this.commOCRRsp != null) {
            bRsp = this.commOCRRsp.toByteArray();
        }
        if (bRsp != null) {
            jceOutputStream.write(bRsp, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iCode = jceInputStream.read(this.iCode, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        this.eType = jceInputStream.read(this.eType, 2, false);
        // tag 3 holds a serialized StockOCRRsp (eType 1) or CommOCRRsp (eType 0)
        byte[] bRsp = jceInputStream.read(cache_vtRsp, 3, false);
        if (bRsp != null) {
            if (this.eType == 1) {
                this.stockOCRRsp = new StockOCRRsp();
                this.stockOCRRsp.readFromBytes(bRsp);
            } else if (this.eType == 0) {
                this.commOCRRsp = new CommOCRRsp();
                this.commOCRRsp.readFromBytes(bRsp);
            }
        }
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // The one-byte array serves only as the type template for the byte-array read at tag 3.
        byte[] bArr = new byte[1];
        cache_vtRsp = bArr;
        bArr[0] = 0;
    }
}
