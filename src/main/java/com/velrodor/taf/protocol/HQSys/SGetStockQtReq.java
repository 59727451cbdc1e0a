/*
 * Encodes a request that holds client info and a list of stock codes as JCE tags 0 and 1, leaving
 * either one out when it is null. readFrom decodes both tags as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetStockQtReq extends JceStruct {
    /**
     * These are static prototypes shared by all instances. The reader uses cache_stClientInfo as
     * the struct type for tag 0 and cache_vStock as the String element type for tag 1.
     */
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static String[] cache_vStock;
    public ClientInfo stClientInfo = null;
    public String[] vStock = null;

    public SGetStockQtReq() {
    }

    public SGetStockQtReq(ClientInfo stClientInfo, String[] vStock) {
        this.stClientInfo = stClientInfo;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stClientInfo != null) {
            jceOutputStream.write(this.stClientInfo, 0);
        }
        if (this.vStock != null) {
            jceOutputStream.write(this.vStock, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Decoding is bracketed by saveResetPrecision and readResumePrecision. The value that
        // readResumePrecision returns becomes this struct's _jce_double_precision_.
        jceInputStream.saveResetPrecision();
        this.stClientInfo = jceInputStream.read(cache_stClientInfo, 0, false);
        this.vStock = jceInputStream.read(cache_vStock, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Sets up the one-element String prototype array. The element only marks the type.
        cache_vStock = new String[1];
        cache_vStock[0] = "";
    }
}
