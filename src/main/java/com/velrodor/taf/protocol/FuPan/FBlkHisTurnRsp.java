/*
 * Carries one array of FBlockZTStatic under JCE tag 0, written only when non-null and decoded with
 * the one-element template from the static block.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkHisTurnRsp extends JceStruct {
    static FBlockZTStatic[] vecDataTemplate;
    public FBlockZTStatic[] vecData = null;

    public FBlkHisTurnRsp() {
    }

    public FBlkHisTurnRsp(FBlockZTStatic[] vecData) {
        this.vecData = vecData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (vecData != null) {
            _os.write(vecData, 0);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The decode needs vecDataTemplate[0] to know the element type; the field itself starts
        // null, so it cannot serve as its own template.
        vecData = _is.read(vecDataTemplate, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Sample element that tells the reader which element type to decode
    static {
        FBlockZTStatic ztStatic = new FBlockZTStatic();
        vecDataTemplate = new FBlockZTStatic[1];
        vecDataTemplate[0] = ztStatic;
    }
}
