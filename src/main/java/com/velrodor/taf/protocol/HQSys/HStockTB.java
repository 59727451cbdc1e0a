/*
 * Serializes eight short and byte status fields at tags 1 to 8 of a JCE stream. The constructor
 * with arguments sets only the first four. cDiffRight, shtCQCXStatus, shtMarketMakeCount and
 * shtTpStatus keep 0 until assigned directly. writeTo emits all eight tags on every call, and
 * readFrom reads each one as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockTB extends JceStruct {

    public short shtZRType = 0;

    public short shtZRStatus = 0;

    public short shtFC = 0;

    public short shtType = 0;

    /**
     * The only byte field. It is written and read at tag 5 through the byte overloads.
     */
    public byte cDiffRight = 0;
    public short shtCQCXStatus = 0;
    public short shtMarketMakeCount = 0;
    public short shtTpStatus = 0;

    public HStockTB() {
    }

    public HStockTB(short shtZRType, short shtZRStatus, short shtFC, short shtType) {
        this.shtZRType = shtZRType;
        this.shtZRStatus = shtZRStatus;
        this.shtFC = shtFC;
        this.shtType = shtType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtZRType, 1);
        _os.write(shtZRStatus, 2);
        _os.write(shtFC, 3);
        _os.write(shtType, 4);
        // Tags 5 to 8 are written even though the constructor never sets them. An instance built
        // with the constructor therefore sends zeros there.
        _os.write(this.cDiffRight, 5);
        _os.write(this.shtCQCXStatus, 6);
        _os.write(this.shtMarketMakeCount, 7);
        _os.write(this.shtTpStatus, 8);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtZRType = _is.read(shtZRType, 1, false);
        shtZRStatus = _is.read(shtZRStatus, 2, false);
        shtFC = _is.read(shtFC, 3, false);
        shtType = _is.read(shtType, 4, false);
        this.cDiffRight = _is.read(this.cDiffRight, 5, false);
        this.shtCQCXStatus = _is.read(this.shtCQCXStatus, 6, false);
        this.shtMarketMakeCount = _is.read(this.shtMarketMakeCount, 7, false);
        this.shtTpStatus = _is.read(this.shtTpStatus, 8, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
