/*
 * Wraps a single FBlockTimeTrail under JCE tag 0. It is encoded only when non-null and decoded via
 * the template that the static block creates at class load.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkTimeHisRsp extends JceStruct {
    static FBlockTimeTrail stDataTemplate;
    public FBlockTimeTrail stData = null;

    public FBlkTimeHisRsp() {
    }

    public FBlkTimeHisRsp(FBlockTimeTrail stData) {
        this.stData = stData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Keep the write between the precision save and resume calls.
        _os.savePrecision(_jce_double_precision_);

        if (stData != null) {
            _os.write(stData, 0);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Because the tag is not required, a stream without tag 0 still decodes without error.
        stData = _is.read(stDataTemplate, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Template instance that tells the reader which type to decode
    static {
        stDataTemplate = new FBlockTimeTrail();
    }
}
