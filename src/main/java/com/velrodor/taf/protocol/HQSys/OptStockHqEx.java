/*
 * Encodes and decodes an extended stock quote as 47 tagged fields, tags 0 to 46, in one fixed
 * ascending order shared by writeTo and readFrom. Scalars are always written. The two strings, the
 * nested SZTData, BlockBasicInfo and HStockTB structs and the HRTMinDataSimp array are written
 * only when non-null. Nested parts are decoded through four static sample objects shared by every
 * instance. Both methods bracket their work with precision calls on the stream, and readFrom
 * stores the value returned at the end into the inherited _jce_double_precision_ field, which the
 * next writeTo hands back to savePrecision.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Extended quote of one stock: price, change, trading status, turnover, rise speed, main-money inflow and ratio over days and minutes, limit-up data and lead block.
 */
public final class OptStockHqEx extends JceStruct {
    public short shtSetcode = 0;
    /**
     * Starts as the empty string, but readFrom assigns it whatever readString returns for tag 1,
     * so its value after decoding depends only on the stream. The same holds for sName.
     */
    public String sCode = "";
    public String sName = "";
    public short precise = 0;
    public double fNowPrice = 0;
    public double fChgValue = 0;
    public double fChg = 0;
    public byte bTransactionStatus = 0;
    public double fTurnoverRate = 0;
    public double dUpSpeed = 0;
    public double fDayMainMoneyInflow = 0;
    public double fDayMainMoneyRatio = 0;
    public double f3DayMainMoneyInflow = 0;
    public double f3DayMainMoneyRatio = 0;
    public double f5DayMainMoneyInflow = 0;
    public double f5DayMainMoneyRatio = 0;
    public double f3MinMainMoneyInflow = 0;
    public double f3MinMainMoneyRatio = 0;
    public double f5MinMainMoneyInflow = 0;
    public double f5MinMainMoneyRatio = 0;
    public double f10MinMainMoneyInflow = 0;
    public double f10MinMainMoneyRatio = 0;
    public double f30MinMainMoneyInflow = 0;
    public double f30MinMainMoneyRatio = 0;
    public double f60MinMainMoneyInflow = 0;
    public double f60MinMainMoneyRatio = 0;
    /**
     * ztData and leadBlock stay null until set or decoded, and while null their tags 26 and 27 are
     * not written.
     */
    public SZTData ztData = null;
    public BlockBasicInfo leadBlock = null;

    /**
     * Tags 28 to 46 continue the sequence after leadBlock, and readFrom reads them after tag 27 in
     * the same order. Any new field therefore takes a tag above 46 and goes at the end of both
     * methods.
     */
    public double dOpen = 0;
    public double dHigh = 0;
    public double dLow = 0;
    public double dPreClose = 0;
    public long lVolume = 0;
    public double dAmount = 0;
    public double fZhenfu = 0;
    public double fLiangBi = 0;
    public double fWeibi = 0;
    public long uiLYBCurrDayRank = 0;
    public long uiLYBPreDayRank = 0;
    public double f5DayChg = 0;
    public double f10DayChg = 0;
    public double f20DayChg = 0;
    public double fMonthChg = 0;
    public double fSeasonChg = 0;
    public double fThisYearChg = 0;
    public HStockTB stTB = null;
    public HRTMinDataSimp[] vRTMinData = null;
    /**
     * These are static samples shared by all instances. readFrom passes them to the stream as type
     * templates for tags 45, 46, 26 and 27.
     */
    static HStockTB cache_stTB = new HStockTB();
    static HRTMinDataSimp[] cache_vRTMinData = new HRTMinDataSimp[]{new HRTMinDataSimp()};
    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();

    public OptStockHqEx() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // savePrecision comes first and resumePrecision last, so every tag this struct writes,
        // nested structs included, lies between the two calls.
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetcode, 0);
        // Null strings and structs are left out of the stream entirely. Primitives such as precise
        // and the doubles are always written, zero included.
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != sName) {
            _os.write(sName, 2);
        }
        _os.write(precise, 3);
        _os.write(fNowPrice, 4);
        _os.write(fChgValue, 5);
        _os.write(fChg, 6);
        _os.write(bTransactionStatus, 7);
        _os.write(fTurnoverRate, 8);
        _os.write(dUpSpeed, 9);
        _os.write(fDayMainMoneyInflow, 10);
        _os.write(fDayMainMoneyRatio, 11);
        _os.write(f3DayMainMoneyInflow, 12);
        _os.write(f3DayMainMoneyRatio, 13);
        _os.write(f5DayMainMoneyInflow, 14);
        _os.write(f5DayMainMoneyRatio, 15);
        _os.write(f3MinMainMoneyInflow, 16);
        _os.write(f3MinMainMoneyRatio, 17);
        _os.write(f5MinMainMoneyInflow, 18);
        _os.write(f5MinMainMoneyRatio, 19);
        _os.write(f10MinMainMoneyInflow, 20);
        _os.write(f10MinMainMoneyRatio, 21);
        _os.write(f30MinMainMoneyInflow, 22);
        _os.write(f30MinMainMoneyRatio, 23);
        _os.write(f60MinMainMoneyInflow, 24);
        _os.write(f60MinMainMoneyRatio, 25);
        if (null != ztData) {
            _os.write(ztData, 26);
        }
        if (null != leadBlock) {
            _os.write(leadBlock, 27);
        }
        _os.write(this.dOpen, 28);
        _os.write(this.dHigh, 29);
        _os.write(this.dLow, 30);
        _os.write(this.dPreClose, 31);
        // Overload resolution on the field's Java type picks the encoder. lVolume and the two rank
        // fields therefore go out as long values, and readFrom reads them back through the long
        // overload. Changing a field's type changes how its tag is encoded.
        _os.write(this.lVolume, 32);
        _os.write(this.dAmount, 33);
        _os.write(this.fZhenfu, 34);
        _os.write(this.fLiangBi, 35);
        _os.write(this.fWeibi, 36);
        _os.write(this.uiLYBCurrDayRank, 37);
        _os.write(this.uiLYBPreDayRank, 38);
        _os.write(this.f5DayChg, 39);
        _os.write(this.f10DayChg, 40);
        _os.write(this.f20DayChg, 41);
        _os.write(this.fMonthChg, 42);
        _os.write(this.fSeasonChg, 43);
        _os.write(this.fThisYearChg, 44);
        // stTB and vRTMinData follow the same rule as the other references: a null value leaves
        // tag 45 or 46 out.
        if (this.stTB != null) {
            _os.write(this.stTB, 45);
        }
        if (this.vRTMinData != null) {
            _os.write(this.vRTMinData, 46);
        }
        // Closes the bracket opened by savePrecision, after the last tag has been written.
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision runs before the first read and readResumePrecision after the last.
        // The latter's result becomes this object's _jce_double_precision_.
        _is.saveResetPrecision();
        // Each primitive read passes the field's current value as its default, so a missing tag
        // keeps what the object held rather than resetting it to zero.
        shtSetcode = _is.read(shtSetcode, 0, false);
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        precise = _is.read(precise, 3, false);
        fNowPrice = _is.read(fNowPrice, 4, false);
        fChgValue = _is.read(fChgValue, 5, false);
        fChg = _is.read(fChg, 6, false);
        bTransactionStatus = _is.read(bTransactionStatus, 7, false);
        fTurnoverRate = _is.read(fTurnoverRate, 8, false);
        dUpSpeed = _is.read(dUpSpeed, 9, false);
        fDayMainMoneyInflow = _is.read(fDayMainMoneyInflow, 10, false);
        fDayMainMoneyRatio = _is.read(fDayMainMoneyRatio, 11, false);
        f3DayMainMoneyInflow = _is.read(f3DayMainMoneyInflow, 12, false);
        f3DayMainMoneyRatio = _is.read(f3DayMainMoneyRatio, 13, false);
        f5DayMainMoneyInflow = _is.read(f5DayMainMoneyInflow, 14, false);
        f5DayMainMoneyRatio = _is.read(f5DayMainMoneyRatio, 15, false);
        f3MinMainMoneyInflow = _is.read(f3MinMainMoneyInflow, 16, false);
        f3MinMainMoneyRatio = _is.read(f3MinMainMoneyRatio, 17, false);
        f5MinMainMoneyInflow = _is.read(f5MinMainMoneyInflow, 18, false);
        f5MinMainMoneyRatio = _is.read(f5MinMainMoneyRatio, 19, false);
        f10MinMainMoneyInflow = _is.read(f10MinMainMoneyInflow, 20, false);
        f10MinMainMoneyRatio = _is.read(f10MinMainMoneyRatio, 21, false);
        f30MinMainMoneyInflow = _is.read(f30MinMainMoneyInflow, 22, false);
        f30MinMainMoneyRatio = _is.read(f30MinMainMoneyRatio, 23, false);
        f60MinMainMoneyInflow = _is.read(f60MinMainMoneyInflow, 24, false);
        f60MinMainMoneyRatio = _is.read(f60MinMainMoneyRatio, 25, false);
        // Structs are decoded through cache_ztData and cache_leadBlock, which tell the stream
        // which struct type to build.
        ztData = _is.read(cache_ztData, 26, false);
        leadBlock = _is.read(cache_leadBlock, 27, false);
        this.dOpen = _is.read(this.dOpen, 28, false);
        this.dHigh = _is.read(this.dHigh, 29, false);
        this.dLow = _is.read(this.dLow, 30, false);
        this.dPreClose = _is.read(this.dPreClose, 31, false);
        this.lVolume = _is.read(this.lVolume, 32, false);
        this.dAmount = _is.read(this.dAmount, 33, false);
        this.fZhenfu = _is.read(this.fZhenfu, 34, false);
        this.fLiangBi = _is.read(this.fLiangBi, 35, false);
        this.fWeibi = _is.read(this.fWeibi, 36, false);
        this.uiLYBCurrDayRank = _is.read(this.uiLYBCurrDayRank, 37, false);
        this.uiLYBPreDayRank = _is.read(this.uiLYBPreDayRank, 38, false);
        this.f5DayChg = _is.read(this.f5DayChg, 39, false);
        this.f10DayChg = _is.read(this.f10DayChg, 40, false);
        this.f20DayChg = _is.read(this.f20DayChg, 41, false);
        this.fMonthChg = _is.read(this.fMonthChg, 42, false);
        this.fSeasonChg = _is.read(this.fSeasonChg, 43, false);
        this.fThisYearChg = _is.read(this.fThisYearChg, 44, false);
        this.stTB = _is.read(cache_stTB, 45, false);
        // The one-element cache_vRTMinData array gives the stream the element type for the list at
        // tag 46.
        this.vRTMinData = _is.read(cache_vRTMinData, 46, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
