/*
 * Packs two byte flags and three int day counts into tags 0 to 4 and reads them back in the same
 * order. Every field is a primitive, so writeTo writes all five tags with no null checks. readFrom
 * passes each field's current value to read along with its tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//涨停数据结构
public final class SZTData extends JceStruct {
    public byte bPreZT = 0;
    public byte bZT = 0;
    public int iBoardDays = 0;
    public int iStrongDays = 0;
    public int iZDTDays = 0;

    public SZTData() {
    }

    /**
     * Arguments come in tag order, with bZT before bPreZT, which differs from the alphabetical
     * field declarations above.
     */
    public SZTData(byte _bZT, byte _bPreZT, int _iBoardDays, int _iStrongDays, int _iZDTDays) {
        this.bZT = _bZT;
        this.bPreZT = _bPreZT;
        this.iBoardDays = _iBoardDays;
        this.iStrongDays = _iStrongDays;
        this.iZDTDays = _iZDTDays;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.bZT = _is.read(this.bZT, 0, false);
        this.bPreZT = _is.read(this.bPreZT, 1, false);
        this.iBoardDays = _is.read(this.iBoardDays, 2, false);
        this.iStrongDays = _is.read(this.iStrongDays, 3, false);
        this.iZDTDays = _is.read(this.iZDTDays, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.bZT, 0);
        _os.write(this.bPreZT, 1);
        _os.write(this.iBoardDays, 2);
        _os.write(this.iStrongDays, 3);
        _os.write(this.iZDTDays, 4);
        _os.resumePrecision();
    }
}
