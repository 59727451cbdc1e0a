/*
 * Response pairing two HPankouRadio entries: a buy entry under tag 1 and a sell entry under tag 2,
 * with no tag 0. writeTo writes each only when it is non-null. readFrom decodes each through its
 * own static template and casts the result back to HPankouRadio.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPankouRadioRsp extends JceStruct {

    /**
     * Separate templates for the two tags, each shared across all instances.
     */
    static HPankouRadio cache_stBuyInfo = new HPankouRadio();
    static HPankouRadio cache_stSellInfo = new HPankouRadio();
    public HPankouRadio stBuyInfo = null;
    public HPankouRadio stSellInfo = null;

    public HPankouRadioRsp() {
    }

    /**
     * Either argument may be null; writeTo then leaves out that tag.
     */
    public HPankouRadioRsp(HPankouRadio stBuyInfo, HPankouRadio stSellInfo) {
        this.stBuyInfo = stBuyInfo;
        this.stSellInfo = stSellInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != this.stBuyInfo) {
            jceOutputStream.write((JceStruct) this.stBuyInfo, 1);
        }
        if (null != this.stSellInfo) {
            jceOutputStream.write((JceStruct) this.stSellInfo, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The cast assumes the template passed is an HPankouRadio, which both static fields are.
        this.stBuyInfo = (HPankouRadio) jceInputStream.read((JceStruct) cache_stBuyInfo, 1, false);
        this.stSellInfo = (HPankouRadio) jceInputStream.read((JceStruct) cache_stSellInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }
}
