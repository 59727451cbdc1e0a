/*
 * Returns an array of HStrongSubTC entries together with three strings, sMessage, logic and
 * tsybUrl, under tags 0 to 3. Every field is optional on write. An instance whose fields are all
 * null emits no tagged fields at all, while the empty-string defaults are still written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 题材强势股的返回结构
 */
public final class HTCStrongStockRsp extends JceStruct
{
    /**
     * A one-element prototype that tells readFrom that tag 0 is an HStrongSubTC array. Each
     * element carries its own HQtExtend array.
     */
    static HStrongSubTC[] cache_vData;

    static {
        cache_vData = new HStrongSubTC[1];
        cache_vData[0] = new HStrongSubTC();
    }

    /**
     * 子题材列表
     */
    public HStrongSubTC[] vData = null;
    /**
     * 返回的文案信息
     */
    public String sMessage = "";
    /**
     * logic and tsybUrl are plain strings at tags 2 and 3. Each is skipped on write only when
     * null.
     */
    public String logic = "";
    public String tsybUrl = "";

    public HTCStrongStockRsp() {
    }
    
    public HTCStrongStockRsp(HStrongSubTC[] vData, String sMessage, String logic, String tsybUrl) {
        this.vData = vData;
        this.sMessage = sMessage;
        this.logic = logic;
        this.tsybUrl = tsybUrl;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vData = _is.read(cache_vData, 0, false);
        sMessage = _is.readString(1, false);
        logic = _is.readString(2, false);
        tsybUrl = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Skipping a null vData means the reader finds tag 0 absent instead of an empty array.
        if (null != vData) {
            _os.write(vData, 0);
        }
        if (null != sMessage) {
            _os.write(sMessage, 1);
        }
        if (null != logic) {
            _os.write(logic, 2);
        }
        if (null != tsybUrl) {
            _os.write(tsybUrl, 3);
        }
        _os.resumePrecision();
    }
}
