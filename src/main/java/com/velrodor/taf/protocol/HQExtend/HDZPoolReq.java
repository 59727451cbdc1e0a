/*
 * Request with an optional header, a date, an int array, a byte array and a flag, under tags 0 to
 * 4. The header and both arrays are written only when non-null. The date and the flag are always
 * written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HDZPoolReq extends JceStruct {
    static HHeaderInfo defaultStHeader = new HHeaderInfo();
    /**
     * Static samples passed to read for tags 3 and 2. The static block gives each one a single
     * zero element.
     */
    static byte[] defaultVBitmap;
    static int[] defaultVExt;
    /**
     * Defaults to true, so an instance built with the no-arg constructor sends true at tag 4
     * unless it is changed.
     */
    public boolean bOnlyStat = true;
    public int iDate = 0;
    public HHeaderInfo stHeader = null;
    public byte[] vBitmap = null;
    public int[] vExt = null;

    public HDZPoolReq() {
    }

    /**
     * Parameter order matches tag order: header 0, date 1, vExt 2, vBitmap 3, flag 4.
     */
    public HDZPoolReq(HHeaderInfo stHeader2, int iDate2, int[] vExt2, byte[] vBitmap2, boolean bOnlyStat2) {
        this.stHeader = stHeader2;
        this.iDate = iDate2;
        this.vExt = vExt2;
        this.vBitmap = vBitmap2;
        this.bOnlyStat = bOnlyStat2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(defaultStHeader, 0, false);
        this.iDate = _is.read(this.iDate, 1, false);
        this.vExt = _is.read(defaultVExt, 2, false);
        this.vBitmap = _is.read(defaultVBitmap, 3, false);
        this.bOnlyStat = _is.read(this.bOnlyStat, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The precision save must come before any field write, and the resume must come after the
        // last one.
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.iDate, 1);
        if (this.vExt != null) {
            _os.write(this.vExt, 2);
        }
        if (this.vBitmap != null) {
            _os.write(this.vBitmap, 3);
        }
        _os.write(this.bOnlyStat, 4);
        _os.resumePrecision();
    }

    static {
        defaultVExt = new int[1];
        defaultVExt[0] = 0;
        defaultVBitmap = new byte[1];
        defaultVBitmap[0] = (byte) 0;
    }
}
