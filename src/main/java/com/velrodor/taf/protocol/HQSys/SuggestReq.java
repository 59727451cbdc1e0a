/*
 * Request struct for the suggestion calls, serialized as seven tagged fields, 0 to 6. writeTo
 * skips null object fields and always writes the primitives, and readFrom reads every tag in the
 * same order. The static cache_ samples are passed into the reads of the struct, array and map
 * fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能提示Req
 */
public final class SuggestReq extends JceStruct {
    public HeaderInfo stHeader = null;

    public String sInput = "";
    /**
     * The no-arg constructor leaves this at 7.
     */
    public int iMaxNum = 7;
    public int[] vMarkets = null;
    public boolean bAllMarket = true;
    public int eRetType = 0;
    public Map<Integer, Integer> mAdd = null;

    public SuggestReq() {
    }

    public SuggestReq(HeaderInfo stHeader, String sInput, int iMaxNum, int[] vMarkets,
                      boolean bAllMarket, int eRetType, Map<Integer, Integer> mAdd) {
        this.stHeader = stHeader;
        this.sInput = sInput;
        this.iMaxNum = iMaxNum;
        this.vMarkets = vMarkets;
        this.bAllMarket = bAllMarket;
        this.eRetType = eRetType;
        this.mAdd = mAdd;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // All writes sit between savePrecision and resumePrecision, so any new field must be
        // written before the resumePrecision call.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        if (sInput != null) {
            jceOutputStream.write(sInput, 1);
        }
        // Primitive fields have no null case and are written even at their default values.
        jceOutputStream.write(iMaxNum, 2);
        if (vMarkets != null) {
            jceOutputStream.write(vMarkets, 3);
        }
        jceOutputStream.write(bAllMarket, 4);
        jceOutputStream.write(eRetType, 5);
        if (mAdd != null) {
            jceOutputStream.write(mAdd, 6);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        stHeader = jceInputStream.read(cache_stHeader, 0, false);
        sInput = jceInputStream.readString(1, false);
        // iMaxNum, bAllMarket and eRetType pass their current values into the read, while sInput
        // is read by tag alone.
        iMaxNum = jceInputStream.read(iMaxNum, 2, false);
        vMarkets = jceInputStream.read(cache_vMarkets, 3, false);
        bAllMarket = jceInputStream.read(bAllMarket, 4, false);
        eRetType = jceInputStream.read(eRetType, 5, false);
        // Unchecked cast to a raw Map; the Integer key and value types are not verified here.
        mAdd = (Map) jceInputStream.read(cache_mAdd, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    /**
     * Shared static samples used only as arguments to the reads; they are never written to a
     * stream.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int[] cache_vMarkets = new int[1];
    static int cache_eRetType = 0;
    static Map<Integer, Integer> cache_mAdd = new HashMap();

    static {
        // Each sample holds one zero-valued element, and the map sample holds a single 0-to-0
        // entry.
        cache_vMarkets[0] = 0;
        cache_eRetType = 0;
        Integer integer1 = 0;
        Integer integer2 = 0;
        cache_mAdd.put(integer1, integer2);
    }
}
