package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One processing step reported back for a pushed message: what was done (iType) and its result
 * (iRet).
 */
public final class ProcessResult extends JceStruct {
    public int iType = 0;
    public int iRet = 0;

    public ProcessResult() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iType, 0);
        os.write(this.iRet, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iType = is.read(this.iType, 0, false);
        this.iRet = is.read(this.iRet, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
