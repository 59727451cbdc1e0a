/*
 * Holds the static data for one stock under tags 0 to 19: market, code, name, type, a run of
 * doubles, three byte marks, the int eTarget, a TagInfo array, iIPODate and dFXJ. The fields are
 * declared alphabetically, but the constructor parameters, readFrom and writeTo all follow the
 * same tag order. That tag order is the one to check when adding a field. writeTo guards only the
 * two strings and the vTags array against null; the rest are primitives and are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//个股静态数据
public final class StockStaticData extends JceStruct {
    /**
     * One-element sample array whose TagInfo is created in the static block; readFrom passes it to
     * read for tag 17.
     */
    static TagInfo[] cache_vTags = (new TagInfo[1]);
    static int cache_eTarget;
    public byte bMarginMark = 0;
    public byte bSecuritiesMark = 0;
    public byte cCoinType = 0;
    public double d5SumVol = 0.0;
    public double dDTPrice = 0.0;
    public double dDTSY = 0.0;
    public double dFXJ = 0.0;
    public double dJzc = 0.0;
    public double dLtg = 0.0;
    public double dNetValue = 0.0;
    public double dPreClose = 0.0;
    public double dZTPrice = 0.0;
    public double dZgb = 0.0;
    /**
     * Read and written as a plain int at tag 16, between cCoinType and vTags.
     */
    public int eTarget = 0;
    public int iIPODate = 0;
    public String sCode = "";
    public String sName = "";
    public short shtMarket = 0;
    public short shtType = 0;
    public TagInfo[] vTags = null;

    static {
        TagInfo info = new TagInfo();
        cache_vTags[0] = info;
    }

    public StockStaticData() {
    }

    /**
     * Takes all twenty values in tag order 0 to 19. It keeps the caller's vTags array itself
     * rather than a copy, so later changes to that array show in this object.
     */
    public StockStaticData(short _shtMarket, String _sCode, String _sName, short _shtType, double _dLtg, double _dZgb, double _dJzc, double _dNetValue, double _dDTSY, double _d5SumVol, double _dZTPrice, double _dDTPrice, double _dPreClose, byte _bMarginMark, byte _bSecuritiesMark, byte _cCoinType, int _eTarget, TagInfo[] _vTags, int _iIPODate, double _dFXJ) {
        this.shtMarket = _shtMarket;
        this.sCode = _sCode;
        this.sName = _sName;
        this.shtType = _shtType;
        this.dLtg = _dLtg;
        this.dZgb = _dZgb;
        this.dJzc = _dJzc;
        this.dNetValue = _dNetValue;
        this.dDTSY = _dDTSY;
        this.d5SumVol = _d5SumVol;
        this.dZTPrice = _dZTPrice;
        this.dDTPrice = _dDTPrice;
        this.dPreClose = _dPreClose;
        this.bMarginMark = _bMarginMark;
        this.bSecuritiesMark = _bSecuritiesMark;
        this.cCoinType = _cCoinType;
        this.eTarget = _eTarget;
        this.vTags = _vTags;
        this.iIPODate = _iIPODate;
        this.dFXJ = _dFXJ;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Reads run by ascending tag, 0 through 19, mirroring the write order in writeTo. The nine
        // doubles at tags 4 to 12, and dFXJ at 19, sit inside the precision bracket opened by
        // saveResetPrecision.
        this.shtMarket = _is.read(this.shtMarket, 0, false);
        this.sCode = _is.readString(1, false);
        this.sName = _is.readString(2, false);
        this.shtType = _is.read(this.shtType, 3, false);
        this.dLtg = _is.read(this.dLtg, 4, false);
        this.dZgb = _is.read(this.dZgb, 5, false);
        this.dJzc = _is.read(this.dJzc, 6, false);
        this.dNetValue = _is.read(this.dNetValue, 7, false);
        this.dDTSY = _is.read(this.dDTSY, 8, false);
        this.d5SumVol = _is.read(this.d5SumVol, 9, false);
        this.dZTPrice = _is.read(this.dZTPrice, 10, false);
        this.dDTPrice = _is.read(this.dDTPrice, 11, false);
        this.dPreClose = _is.read(this.dPreClose, 12, false);
        // Tags 13 to 15 are single bytes; passing each byte field's current value selects the byte
        // overload of read.
        this.bMarginMark = _is.read(this.bMarginMark, 13, false);
        this.bSecuritiesMark = _is.read(this.bSecuritiesMark, 14, false);
        this.cCoinType = _is.read(this.cCoinType, 15, false);
        this.eTarget = _is.read(this.eTarget, 16, false);
        this.vTags = _is.read(cache_vTags, 17, false);
        this.iIPODate = _is.read(this.iIPODate, 18, false);
        this.dFXJ = _is.read(this.dFXJ, 19, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtMarket, 0);
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
        if (this.sName != null) {
            _os.write(this.sName, 2);
        }
        _os.write(this.shtType, 3);
        _os.write(this.dLtg, 4);
        _os.write(this.dZgb, 5);
        _os.write(this.dJzc, 6);
        _os.write(this.dNetValue, 7);
        _os.write(this.dDTSY, 8);
        _os.write(this.d5SumVol, 9);
        _os.write(this.dZTPrice, 10);
        _os.write(this.dDTPrice, 11);
        _os.write(this.dPreClose, 12);
        _os.write(this.bMarginMark, 13);
        _os.write(this.bSecuritiesMark, 14);
        _os.write(this.cCoinType, 15);
        _os.write(this.eTarget, 16);
        // A null vTags leaves tag 17 out, while iIPODate and dFXJ at tags 18 and 19 are still
        // written after it.
        if (this.vTags != null) {
            _os.write(this.vTags, 17);
        }
        _os.write(this.iIPODate, 18);
        _os.write(this.dFXJ, 19);
        _os.resumePrecision();
    }
}
