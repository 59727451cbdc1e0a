/*
 * A JCE struct holding an int date at tag 0 and three nested FMakeMoneyIndexInfo values at tags 1,
 * 2 and 3, each nested struct written only when not null. Each FMakeMoneyIndexInfo encodes its own
 * field at tag 0, which does not clash with nDate's tag 0 because a nested struct's tags are
 * counted inside that struct.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FMakeMoneyEffect extends JceStruct {
    /**
     * One static sample per tag, each passed only to the read for its own field.
     */
    static FMakeMoneyIndexInfo cache_SHInfo = new FMakeMoneyIndexInfo();
    static FMakeMoneyIndexInfo cache_SHSZInfo = new FMakeMoneyIndexInfo();
    static FMakeMoneyIndexInfo cache_SZInfo = new FMakeMoneyIndexInfo();
    public FMakeMoneyIndexInfo SHInfo;
    public FMakeMoneyIndexInfo SHSZInfo;
    public FMakeMoneyIndexInfo SZInfo;
    public int nDate;

    public FMakeMoneyEffect() {
        this.nDate = 0;
        this.SHInfo = null;
        this.SZInfo = null;
        this.SHSZInfo = null;
    }

    /**
     * Parameters go in tag order, nDate, SHInfo, SZInfo, SHSZInfo, which differs from the field
     * declaration order above.
     */
    public FMakeMoneyEffect(int nDate, FMakeMoneyIndexInfo SHInfo, FMakeMoneyIndexInfo SZInfo, FMakeMoneyIndexInfo SHSZInfo) {
        this.nDate = 0;
        this.SHInfo = null;
        this.SZInfo = null;
        this.SHSZInfo = null;
        this.nDate = nDate;
        this.SHInfo = SHInfo;
        this.SZInfo = SZInfo;
        this.SHSZInfo = SHSZInfo;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.nDate, 0);
        if (this.SHInfo != null) {
            _os.write(this.SHInfo, 1);
        }
        if (this.SZInfo != null) {
            _os.write(this.SZInfo, 2);
        }
        if (this.SHSZInfo != null) {
            _os.write(this.SHSZInfo, 3);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.nDate = _is.read(this.nDate, 0, false);
        this.SHInfo = _is.read(cache_SHInfo, 1, false);
        this.SZInfo = _is.read(cache_SZInfo, 2, false);
        this.SHSZInfo = _is.read(cache_SHSZInfo, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
