package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Response wrapping one optional FBlockTimeTrail struct at tag 0.
 */
public final class FBlkTimeHisRsp extends JceStruct {
    static FBlockTimeTrail stDataTemplate;
    public FBlockTimeTrail stData = null;

    public FBlkTimeHisRsp() {
    }

    public FBlkTimeHisRsp(FBlockTimeTrail stData) {
        this.stData = stData;
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);

        // A null struct is left out, so the peer sees tag 0 as absent.
        if (stData != null) {
            paramJceOutputStream.write(stData, 0);
        }

        paramJceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();
        // stData is replaced on every read, even when tag 0 is missing.
        stData = paramJceInputStream.read(stDataTemplate, 0, false);
        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stDataTemplate = new FBlockTimeTrail();
    }
}
