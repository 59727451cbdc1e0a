/*
 * Bundles one security's identity (precision, set code, code, name) with eighteen optional
 * sub-structs and converts them to and from JCE tags 0–21. Each sub-struct is written only when
 * non-null, and readFrom reads every tag as optional, decoding each nested struct against its own
 * static cache_ prototype. Tags rise in the same order in both methods and must stay aligned with
 * the peer. Six fields share the HTolMoneyFlow type and differ only by tag (7 and 13–17), so
 * swapping two tags would silently swap their contents.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHq extends JceStruct {
    public int shtPrecise = 0;
    public short shtSetcode = 0;
    public String sCode = "";
    public String sName = "";
    public HStockSimHq stSimHq = null;
    public HStockExHq stExHq = null;
    public HStockQhHq stQhHq = null;
    public HTolMoneyFlow stMF = null;
    public HDDERank stDDE = null;
    public HBlockIndexHq stBlockHq = null;
    public HStockDeriveHq stDeriveHq = null;
    public HStockCwHq stCwHq = null;
    public HStockZQHq stZQhq = null;
    public HTolMoneyFlow st3MinMF = null;
    public HTolMoneyFlow st5MinMF = null;
    public HTolMoneyFlow st10MinMF = null;
    public HTolMoneyFlow st30MinMF = null;
    public HTolMoneyFlow st60MinMF = null;
    public HStockTB stTB = null;
    public HTolMoneyFlowSet stDayMF = null;


    /**
     * stHK and stOpt are not constructor parameters; they get values only by direct assignment or
     * through readFrom at tags 20 and 21.
     */
    public HStockHKHq stHK = null;
    public HStockOptHq stOpt = null;
    /**
     * These two prototypes are declared here and the others at the end of the class; all of them
     * are static and shared by every instance.
     */
    static HStockHKHq cache_stHK = new HStockHKHq();
    static HStockOptHq cache_stOpt = new HStockOptHq();
    public HStockHq() {
    }

    /**
     * Nested structs are stored by reference, so two HStockHq objects built with the same
     * sub-struct share its state.
     */
    public HStockHq(int shtPrecise, short shtSetcode, String sCode, String sName, HStockSimHq stSimHq, HStockExHq stExHq, HStockQhHq stQhHq, HTolMoneyFlow stMF, HDDERank stDDE, HBlockIndexHq stBlockHq, HStockDeriveHq stDeriveHq, HStockCwHq stCwHq, HStockZQHq stZQhq, HTolMoneyFlow st3MinMF, HTolMoneyFlow st5MinMF, HTolMoneyFlow st10MinMF, HTolMoneyFlow st30MinMF, HTolMoneyFlow st60MinMF, HStockTB stTB, HTolMoneyFlowSet stDayMF) {
        this.shtPrecise = shtPrecise;
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.stSimHq = stSimHq;
        this.stExHq = stExHq;
        this.stQhHq = stQhHq;
        this.stMF = stMF;
        this.stDDE = stDDE;
        this.stBlockHq = stBlockHq;
        this.stDeriveHq = stDeriveHq;
        this.stCwHq = stCwHq;
        this.stZQhq = stZQhq;
        this.st3MinMF = st3MinMF;
        this.st5MinMF = st5MinMF;
        this.st10MinMF = st10MinMF;
        this.st30MinMF = st30MinMF;
        this.st60MinMF = st60MinMF;
        this.stTB = stTB;
        this.stDayMF = stDayMF;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Pairs with resumePrecision after the last write; any return placed between them would
        // leave the stream set to this struct's precision.
        _os.savePrecision(_jce_double_precision_);
        // The precision and set code are always written, even when zero.
        _os.write(shtPrecise, 0);
        _os.write(shtSetcode, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        if (null != sName) {
            _os.write(sName, 3);
        }
        if (null != stSimHq) {
            _os.write(stSimHq, 4);
        }
        if (null != stExHq) {
            _os.write(stExHq, 5);
        }
        if (null != stQhHq) {
            _os.write(stQhHq, 6);
        }
        if (null != stMF) {
            _os.write(stMF, 7);
        }
        if (null != stDDE) {
            _os.write(stDDE, 8);
        }
        if (null != stBlockHq) {
            _os.write(stBlockHq, 9);
        }
        if (null != stDeriveHq) {
            _os.write(stDeriveHq, 10);
        }
        if (null != stCwHq) {
            _os.write(stCwHq, 11);
        }
        if (null != stZQhq) {
            _os.write(stZQhq, 12);
        }
        // The five period money-flow structs use consecutive tags 13 to 17, in the order 3, 5, 10,
        // 30, 60.
        if (null != st3MinMF) {
            _os.write(st3MinMF, 13);
        }
        if (null != st5MinMF) {
            _os.write(st5MinMF, 14);
        }
        if (null != st10MinMF) {
            _os.write(st10MinMF, 15);
        }
        if (null != st30MinMF) {
            _os.write(st30MinMF, 16);
        }
        if (null != st60MinMF) {
            _os.write(st60MinMF, 17);
        }
        if (null != stTB) {
            _os.write(stTB, 18);
        }
        if (null != stDayMF) {
            _os.write(stDayMF, 19);
        }
        if (this.stHK != null) {
            _os.write(this.stHK, 20);
        }
        if (this.stOpt != null) {
            _os.write(this.stOpt, 21);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Reads mirror writeTo tag for tag; because every flag is false, a message that carries
        // only some tags still decodes.
        this.shtPrecise = _is.read(shtPrecise, 0, false);
        this.shtSetcode = _is.read(shtSetcode, 1, false);
        this.sCode = _is.readString(2, false);
        this.sName = _is.readString(3, false);
        // Each nested struct is read against a static prototype shared by all HStockHq instances,
        // and the result replaces the field.
        this.stSimHq = _is.read(cache_stSimHq, 4, false);
        this.stExHq = _is.read(cache_stExHq, 5, false);
        this.stQhHq = _is.read(cache_stQhHq, 6, false);
        this.stMF = _is.read(cache_stMF, 7, false);
        this.stDDE = _is.read(cache_stDDE, 8, false);
        this.stBlockHq = _is.read(cache_stBlockHq, 9, false);
        this.stDeriveHq = _is.read(cache_stDeriveHq, 10, false);
        this.stCwHq = _is.read(cache_stCwHq, 11, false);
        this.stZQhq = _is.read(cache_stZQhq, 12, false);
        this.st3MinMF = _is.read(cache_st3MinMF, 13, false);
        this.st5MinMF = _is.read(cache_st5MinMF, 14, false);
        this.st10MinMF = _is.read(cache_st10MinMF, 15, false);
        this.st30MinMF = _is.read(cache_st30MinMF, 16, false);
        this.st60MinMF = _is.read(cache_st60MinMF, 17, false);
        this.stTB = _is.read(cache_stTB, 18, false);
        this.stDayMF = _is.read(cache_stDayMF, 19, false);
        this.stHK = _is.read(cache_stHK, 20, false);
        this.stOpt = _is.read(cache_stOpt, 21, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    /**
     * There is one prototype per nested field; the five period money-flow prototypes are separate
     * objects even though they share a type.
     */
    static HStockSimHq cache_stSimHq = new HStockSimHq();

    static HStockExHq cache_stExHq = new HStockExHq();

    static HStockQhHq cache_stQhHq = new HStockQhHq();

    static HTolMoneyFlow cache_stMF = new HTolMoneyFlow();

    static HDDERank cache_stDDE = new HDDERank();

    static HBlockIndexHq cache_stBlockHq = new HBlockIndexHq();

    static HStockDeriveHq cache_stDeriveHq = new HStockDeriveHq();

    static HStockCwHq cache_stCwHq = new HStockCwHq();

    static HStockZQHq cache_stZQhq = new HStockZQHq();

    static HTolMoneyFlow cache_st3MinMF = new HTolMoneyFlow();

    static HTolMoneyFlow cache_st5MinMF = new HTolMoneyFlow();

    static HTolMoneyFlow cache_st10MinMF = new HTolMoneyFlow();

    static HTolMoneyFlow cache_st30MinMF = new HTolMoneyFlow();

    static HTolMoneyFlow cache_st60MinMF = new HTolMoneyFlow();

    static HStockTB cache_stTB = new HStockTB();

    static HTolMoneyFlowSet cache_stDayMF = new HTolMoneyFlowSet();
}
