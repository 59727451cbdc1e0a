/*
 * Flat record of 24 scalar and string fields (codes, names, prices, limits, dates and status
 * bytes) that writes itself to a JceOutputStream and reads itself back from a JceInputStream.
 * Fields map to tags 0 through 23 in declaration order. writeTo and readFrom must agree on the tag
 * for each field, or values land in the wrong members. Both methods wrap the field traffic in the
 * stream's precision save and resume calls.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfo extends JceStruct
{
    public short market;
    public String sCode;
    public String sName;
    public String sUnderlyingCode;
    public String sUnerlyingName;
    public byte cOptionType;
    public byte cCallOrPut;
    public int iContractMutiplierUnit;
    public double dExercisePrice;
    public int iEndDate;
    public int iExerciseDate;
    public double dPreClose;
    public double dPreSettlPrice;
    public double dUpLimit;
    public double dDownLimit;
    public int iRoundLot;
    public float fTickSize;
    public byte cTradeFlag;
    public byte cTradePhase;
    public byte cExpireStatus;
    public byte cChangeStatus;
    public int iDaysLeft;
    public String sContractType;

    /**
     * Tag 23 gets its value only from this initializer or from direct assignment. Neither
     * constructor takes it, so both leave it at 0.
     */
    public short usUnderlyingMarket = 0;

    /**
     * Sets every field to zero or an empty string, so writeTo emits all 24 tags for a fresh
     * instance.
     */
    public HOptionBaseInfo()
    {
        market = 0;
        sCode = "";
        sName = "";
        sUnderlyingCode = "";
        sUnerlyingName = "";
        cOptionType = 0;
        cCallOrPut = 0;
        iContractMutiplierUnit = 0;
        dExercisePrice = 0.0D;
        iEndDate = 0;
        iExerciseDate = 0;
        dPreClose = 0.0D;
        dPreSettlPrice = 0.0D;
        dUpLimit = 0.0D;
        dDownLimit = 0.0D;
        iRoundLot = 0;
        fTickSize = 0.0F;
        cTradeFlag = 0;
        cTradePhase = 0;
        cExpireStatus = 0;
        cChangeStatus = 0;
        iDaysLeft = 0;
        sContractType = "";
    }

    /**
     * Resets each field to its default and then overwrites it with the matching argument. Null
     * strings are kept as given, and writeTo then omits their tags. usUnderlyingMarket is not a
     * parameter and keeps its initializer value of 0.
     */
    public HOptionBaseInfo(short market, String sCode, String sName, String sUnderlyingCode, String sUnerlyingName, 
            byte cOptionType, byte cCallOrPut, int iContractMutiplierUnit, double dExercisePrice, int iEndDate, 
            int iExerciseDate, double dPreClose, double dPreSettlPrice, double dUpLimit, double dDownLimit, 
            int iRoundLot, float fTickSize, byte cTradeFlag, byte cTradePhase, byte cExpireStatus, 
            byte cChangeStatus, int iDaysLeft, String sContractType)
    {
        this.market = 0;
        this.sCode = "";
        this.sName = "";
        this.sUnderlyingCode = "";
        this.sUnerlyingName = "";
        this.cOptionType = 0;
        this.cCallOrPut = 0;
        this.iContractMutiplierUnit = 0;
        this.dExercisePrice = 0.0D;
        this.iEndDate = 0;
        this.iExerciseDate = 0;
        this.dPreClose = 0.0D;
        this.dPreSettlPrice = 0.0D;
        this.dUpLimit = 0.0D;
        this.dDownLimit = 0.0D;
        this.iRoundLot = 0;
        this.fTickSize = 0.0F;
        this.cTradeFlag = 0;
        this.cTradePhase = 0;
        this.cExpireStatus = 0;
        this.cChangeStatus = 0;
        this.iDaysLeft = 0;
        this.sContractType = "";
        this.market = market;
        this.sCode = sCode;
        this.sName = sName;
        this.sUnderlyingCode = sUnderlyingCode;
        this.sUnerlyingName = sUnerlyingName;
        this.cOptionType = cOptionType;
        this.cCallOrPut = cCallOrPut;
        this.iContractMutiplierUnit = iContractMutiplierUnit;
        this.dExercisePrice = dExercisePrice;
        this.iEndDate = iEndDate;
        this.iExerciseDate = iExerciseDate;
        this.dPreClose = dPreClose;
        this.dPreSettlPrice = dPreSettlPrice;
        this.dUpLimit = dUpLimit;
        this.dDownLimit = dDownLimit;
        this.iRoundLot = iRoundLot;
        this.fTickSize = fTickSize;
        this.cTradeFlag = cTradeFlag;
        this.cTradePhase = cTradePhase;
        this.cExpireStatus = cExpireStatus;
        this.cChangeStatus = cChangeStatus;
        this.iDaysLeft = iDaysLeft;
        this.sContractType = sContractType;
    }

    /**
     * Writes primitive fields unconditionally and string fields only when non-null. A serialized
     * record may therefore lack tags 1 to 4 and 22, but it always carries the numeric tags,
     * including 23.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        jceoutputstream.write(market, 0);
        if(sCode != null)
            jceoutputstream.write(sCode, 1);
        if(sName != null)
            jceoutputstream.write(sName, 2);
        if(sUnderlyingCode != null)
            jceoutputstream.write(sUnderlyingCode, 3);
        if(sUnerlyingName != null)
            jceoutputstream.write(sUnerlyingName, 4);
        jceoutputstream.write(cOptionType, 5);
        jceoutputstream.write(cCallOrPut, 6);
        jceoutputstream.write(iContractMutiplierUnit, 7);
        jceoutputstream.write(dExercisePrice, 8);
        jceoutputstream.write(iEndDate, 9);
        jceoutputstream.write(iExerciseDate, 10);
        jceoutputstream.write(dPreClose, 11);
        jceoutputstream.write(dPreSettlPrice, 12);
        jceoutputstream.write(dUpLimit, 13);
        jceoutputstream.write(dDownLimit, 14);
        jceoutputstream.write(iRoundLot, 15);
        jceoutputstream.write(fTickSize, 16);
        jceoutputstream.write(cTradeFlag, 17);
        jceoutputstream.write(cTradePhase, 18);
        jceoutputstream.write(cExpireStatus, 19);
        jceoutputstream.write(cChangeStatus, 20);
        jceoutputstream.write(iDaysLeft, 21);
        if(sContractType != null)
            jceoutputstream.write(sContractType, 22);
        // usUnderlyingMarket is a short, written last under tag 23 after sContractType.
        jceoutputstream.write(this.usUnderlyingMarket, 23);
        jceoutputstream.resumePrecision();
    }

    /**
     * Reads every tag as optional, in the same ascending order that writeTo uses. Each numeric
     * read passes the field's current value first, as the fallback when the tag is absent. On a
     * fresh instance, a missing number therefore stays 0.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        market = jceinputstream.read(market, 0, false);
        sCode = jceinputstream.readString(1, false);
        sName = jceinputstream.readString(2, false);
        sUnderlyingCode = jceinputstream.readString(3, false);
        sUnerlyingName = jceinputstream.readString(4, false);
        cOptionType = jceinputstream.read(cOptionType, 5, false);
        cCallOrPut = jceinputstream.read(cCallOrPut, 6, false);
        iContractMutiplierUnit = jceinputstream.read(iContractMutiplierUnit, 7, false);
        dExercisePrice = jceinputstream.read(dExercisePrice, 8, false);
        iEndDate = jceinputstream.read(iEndDate, 9, false);
        iExerciseDate = jceinputstream.read(iExerciseDate, 10, false);
        dPreClose = jceinputstream.read(dPreClose, 11, false);
        dPreSettlPrice = jceinputstream.read(dPreSettlPrice, 12, false);
        dUpLimit = jceinputstream.read(dUpLimit, 13, false);
        dDownLimit = jceinputstream.read(dDownLimit, 14, false);
        iRoundLot = jceinputstream.read(iRoundLot, 15, false);
        fTickSize = jceinputstream.read(fTickSize, 16, false);
        cTradeFlag = jceinputstream.read(cTradeFlag, 17, false);
        cTradePhase = jceinputstream.read(cTradePhase, 18, false);
        cExpireStatus = jceinputstream.read(cExpireStatus, 19, false);
        cChangeStatus = jceinputstream.read(cChangeStatus, 20, false);
        iDaysLeft = jceinputstream.read(iDaysLeft, 21, false);
        // sContractType comes from tag 22 through readString, which takes no fallback argument,
        // unlike the numeric reads.
        sContractType = jceinputstream.readString(22, false);
        this.usUnderlyingMarket = jceinputstream.read(this.usUnderlyingMarket, 23, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }
}
