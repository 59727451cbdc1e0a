/*
 * Reply struct for the suggestion calls, holding one tagged array of SuggestStock at tag 0.
 * writeTo omits the array when it is null. readFrom reads it back using the static one-element
 * sample array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 智能提示Rsp
 */
public final class SuggestRsp extends JceStruct {
    public SuggestStock[] vStkSuggests = null;

    public SuggestRsp() {
    }

    public SuggestRsp(SuggestStock[] vStkSuggests) {
        this.vStkSuggests = vStkSuggests;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null array is skipped entirely, so on the other side tag 0 is simply absent.
        if (vStkSuggests != null) {
            jceOutputStream.write(vStkSuggests, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Read with the one-element sample array; the result replaces the field outright.
        vStkSuggests = jceInputStream.read(cache_vStkSuggests, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static SuggestStock[] cache_vStkSuggests = new SuggestStock[1];

    static {
        // The sample holds one default SuggestStock, filled in when the class is loaded.
        cache_vStkSuggests[0] = new SuggestStock();
    }

}
