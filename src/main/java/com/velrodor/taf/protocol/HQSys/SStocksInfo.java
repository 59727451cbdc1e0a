/*
 * Holds a market number, code, name and float rise value for one stock and serializes them by tag.
 * Unlike several sibling structs here, its tags start at 0, running from iMarket at 0 through
 * fRise at 3.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SStocksInfo extends JceStruct {
    public float fRise = 0.0F;
    public int iMarket = 0;
    public String sCode = "";
    public String sName = "";

    public SStocksInfo() {
    }

    public SStocksInfo(int _iMarket, String _sCode, String _sName, float _fRise) {
        this.iMarket = _iMarket;
        this.sCode = _sCode;
        this.sName = _sName;
        this.fRise = _fRise;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iMarket = _is.read(this.iMarket, 0, false);
        this.sCode = _is.readString(1, false);
        this.sName = _is.readString(2, false);
        this.fRise = _is.read(this.fRise, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iMarket, 0);
        // Both strings are guarded, so a null code or name drops tag 1 or 2 from the output.
        // iMarket and fRise, at tags 0 and 3, are always written.
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
        if (this.sName != null) {
            _os.write(this.sName, 2);
        }
        _os.write(this.fRise, 3);
        _os.resumePrecision();
    }
}
