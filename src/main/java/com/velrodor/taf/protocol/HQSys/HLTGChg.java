/*
 * Encodes one security's change history: market, code, a version number and an array of
 * HLTGChgData entries. Its tags run 1 to 4, and tag 0 is not used by either method. HLTGChgRsp
 * carries an array of these, and each entry's vData elements are encoded by HLTGChgData.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLTGChg
        extends JceStruct {
    /**
     *  < 市场
     */
    public short shtMarket = 0;

    /**
     *  < 代码
     */
    public String sCode = "";

    /**
     * lVer is a long with no description. It is written under tag 3 every time, with the value 0
     * unless it has been set.
     */
    public long lVer = 0L;

    /**
     *  < 变动存储
     */
    public HLTGChgData[] vData = null;

    public HLTGChg() {
    }

    public HLTGChg(short shtMarket, String sCode, long lVer, HLTGChgData[] vData) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.lVer = lVer;
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Tags start at 1 in this struct. Anything that reads or writes it directly must use the
        // same numbering.
        _os.write(shtMarket, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        _os.write(lVer, 3);
        // A null vData leaves tag 4 out of the output entirely.
        if (null != vData) {
            _os.write(vData, 4);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtMarket = _is.read(shtMarket, 1, false);
        sCode = _is.readString(2, false);
        lVer = _is.read(lVer, 3, false);
        // The one-element cache_vData array gives the element type, HLTGChgData, for decoding tag
        // 4.
        vData = _is.read(cache_vData, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HLTGChgData[] cache_vData = new HLTGChgData[1];

    static {
        cache_vData[0] = new HLTGChgData();
    }
}
