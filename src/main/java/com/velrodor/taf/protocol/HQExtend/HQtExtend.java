/*
 * Holds one record of 146 fields and encodes it to, and decodes it from, a JCE stream under tags 0
 * to 145. Each field's tag equals its position in the declaration list, which follows the ASCII
 * order of the field names, and writeTo and readFrom walk that same ascending order. Primitive
 * fields are always written, while the 33 reference fields (strings, nested structs and arrays)
 * are written only when non-null. Nested structs and arrays are decoded through the static cache_
 * prototypes at the end of the class, which every instance shares.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HQtExtend (JCE): fields in tag order.
 */
public final class HQtExtend extends JceStruct {
    /**
     * Doubles default to 0d, and writeTo writes every primitive unconditionally, so an unset
     * double reaches the stream as an explicit zero rather than as a missing tag.
     */
    public double aucAmt = 0d;
    public double aucChg = 0d;
    public double aucLast = 0d;
    public double aucTurn = 0d;
    /**
     * One of three long fields, with lVolume and periodVol. The declared type picks the long
     * overload in both writeTo and readFrom, so changing the type here changes the encoding that
     * both methods use.
     */
    public long aucVol = 0L;
    /**
     * The only boolean in this class; tag 5 is written on every call, false included.
     */
    public boolean bZT = false;
    public double belongGN = 0d;
    /**
     * String fields start as null, which writeTo treats as absent and skips. An empty string is
     * not null, so it would be written.
     */
    public String belongGNMd5 = null;
    public String belongTSMd5 = null;
    /**
     * Nested struct at tag 9. It is skipped on write while null, and readFrom decodes it through
     * cache_boardInfo, not through this field.
     */
    public HBoardInfo boardInfo = null;
    public double chg = 0d;
    public double chgVal = 0d;
    /**
     * Int fields such as this one default to 0 and, like all primitives here, are always written,
     * so 0 goes out as a real value.
     */
    public int chooseDate = 0;
    public double chooseMaxChg = 0d;
    public double choosePrice = 0d;
    public String chooseReason = null;
    public String chooseReasonMd5 = null;
    public int chooseStatus = 0;
    public String code = null;
    public int companyType = 0;
    public double d10DayChg = 0d;
    public double d10DayMaxChg = 0d;
    public double d20DayChg = 0d;
    public double d3DayChg = 0d;
    public double d3DayNetInflow = 0d;
    public double d5DayChg = 0d;
    public double d5DayNetInflow = 0d;
    public double dLTGB = 0d;
    public double dLiangBi = 0d;
    public double dMGSY = 0d;
    public double dMonthChg = 0d;
    public double dPeRatio = 0d;
    public double dPriceRatio = 0d;
    public double dRealtimeGjb = 0d;
    public double dRealtimeHtb = 0d;
    public double dSeasonChg = 0d;
    public double dThisYearChg = 0d;
    public double dUpSpeed = 0d;
    public double dYearChg = 0d;
    public double dZGB = 0d;
    public int day10ChgOnListCount = 0;
    public double day2MaxProfit = 0d;
    public double day2Profit = 0d;
    public int day2ProfitValid = 0;
    public String driveContent = null;
    public String driveContentMd5 = null;
    public int driveId = 0;
    public String driveName = null;
    public int driveType = 0;
    /**
     * Nested struct at tag 49, handled like boardInfo: omitted while null, read through
     * cache_extData.
     */
    public HQtExtend2 extData = null;
    public double fAmount = 0d;
    public double fMainBuy = 0d;
    public double fMainRatio = 0d;
    public double fWeiBi = 0d;
    public double fZhenfu = 0d;
    public String factorMd5 = null;
    public int fbType = 0;
    public double fde = 0d;
    public double fdl = 0d;
    public int firstFBTime = 0;
    public int fiveStarNum = 0;
    public double gjb = 0d;
    public int holdDays = 0;
    public double hotMoney = 0d;
    public double htb = 0d;
    public int iDown = 0;
    public int iEqual = 0;
    public int iIPODate = 0;
    public int iUp = 0;
    public int iUpNDay = 0;
    public double kb = 0d;
    public long lVolume = 0L;
    public int lastFBTime = 0;
    public int lastZTCount = 0;
    public int lastZTDate = 0;
    public String latestDrive = null;
    public String latestDriveMd5 = null;
    public double lb = 0d;
    public int lb1Num = 0;
    public double leadChg = 0d;
    public String leadCode = null;
    public int leadMarket = 0;
    public String leadName = null;
    public String logic = null;
    public String logicMd5 = null;
    public double ltsz = 0d;
    public int lybBsRank = 0;
    public int lybCurRank = 0;
    public int lybNextRank = 0;
    /**
     * Nested struct at tag 89, omitted while null and read through cache_mainTC.
     */
    public HStockMainTCInfo mainTC = null;
    public int market = 0;
    public double market10DayChg = 0d;
    public int maxLBDays = 0;
    public double maxLb = 0d;
    public String name = null;
    public int newOnListFlag = 0;
    public double nextChg = 0d;
    public double nextOpenChg = 0d;
    public double openChg = 0d;
    public double periodAmt = 0d;
    public double periodChg = 0d;
    public double periodMF = 0d;
    public double periodMainBuy = 0d;
    public double periodMainRatio = 0d;
    public double periodMaxChg = 0d;
    public long periodVol = 0L;
    public int posRank = 0;
    public int position = 0;
    public String positionMd5 = null;
    public double price = 0d;
    public int realtimeBlk2StkCount = 0;
    public String recommendReason = null;
    public String recommendReasonMd5 = null;
    public int rise10Days = 0;
    public double rise10DaysMax = 0d;
    public int rise20Days = 0;
    public double rise20DaysMax = 0d;
    public int rise5Days = 0;
    public double riseAfterPick = 0d;
    public double riseRatio = 0d;
    public double rywk = 0d;
    public int rywkCount = 0;
    public String sHyBlockCode = null;
    public String sHyBlockName = null;
    public int signalType = 0;
    /**
     * Declared byte, so tag 125 goes through the byte overloads of write and read.
     */
    public byte tcFlag = (byte) 0;
    public int tcLevel = 0;
    public int topRank = 0;
    public int totalNum = 0;
    public String tsybUrl = null;
    public String tsybUrlMd5 = null;
    public double turnover = 0d;
    public int type = 0;
    /**
     * Array at tag 133. A null array skips the tag, but an empty array is not null and so is
     * written.
     */
    public HBS[] vBS = null;
    public HTSNode[] vBelongTS = null;
    public double vFactor = 0d;
    public HDriveInfo[] vLatestData = null;
    public double vPoolFrom = 0d;
    public double vZTYZ = 0d;
    /**
     * An HXSUnit, whose own writeTo and readFrom wrap its fields in precision save and restore
     * calls on the stream.
     */
    public HXSUnit xs = null;
    public double zsz = 0d;
    public int ztCount = 0;
    /**
     * An HStockZTData at tag 142; inside it, its five fields have their own tags 0 to 4.
     */
    public HStockZTData ztData = null;
    public String ztReason = null;
    public String ztReasonMd5 = null;
    public int ztType = 0;

    /**
     * Writes tags 0 to 145 in ascending order. A default-constructed instance writes the 113
     * primitive tags and none of the 33 reference tags. No value is checked or adjusted first, so
     * a negative count or a NaN double is written exactly as it is.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        // Each literal tag here must equal the one readFrom uses for the same field. If the two
        // differ, the value comes back in a different field or not at all.
        _os.write(aucAmt, 0);
        _os.write(aucChg, 1);
        _os.write(aucLast, 2);
        _os.write(aucTurn, 3);
        // aucVol is a long, so the long overload is chosen for tag 4.
        _os.write(aucVol, 4);
        _os.write(bZT, 5);
        _os.write(belongGN, 6);
        // First conditional write. In a default instance belongGNMd5, belongTSMd5 and boardInfo
        // are all null, so tag 6 is followed directly by tag 10.
        if (null != belongGNMd5) {
            _os.write(belongGNMd5, 7);
        }
        if (null != belongTSMd5) {
            _os.write(belongTSMd5, 8);
        }
        if (null != boardInfo) {
            _os.write(boardInfo, 9);
        }
        _os.write(chg, 10);
        _os.write(chgVal, 11);
        // chooseDate is an int and goes out even when it is 0.
        _os.write(chooseDate, 12);
        _os.write(chooseMaxChg, 13);
        _os.write(choosePrice, 14);
        if (null != chooseReason) {
            _os.write(chooseReason, 15);
        }
        if (null != chooseReasonMd5) {
            _os.write(chooseReasonMd5, 16);
        }
        _os.write(chooseStatus, 17);
        // code at tag 18 is skipped when null, as is every other String in this method.
        if (null != code) {
            _os.write(code, 18);
        }
        _os.write(companyType, 19);
        _os.write(d10DayChg, 20);
        _os.write(d10DayMaxChg, 21);
        _os.write(d20DayChg, 22);
        _os.write(d3DayChg, 23);
        _os.write(d3DayNetInflow, 24);
        _os.write(d5DayChg, 25);
        _os.write(d5DayNetInflow, 26);
        _os.write(dLTGB, 27);
        _os.write(dLiangBi, 28);
        _os.write(dMGSY, 29);
        _os.write(dMonthChg, 30);
        _os.write(dPeRatio, 31);
        _os.write(dPriceRatio, 32);
        _os.write(dRealtimeGjb, 33);
        _os.write(dRealtimeHtb, 34);
        _os.write(dSeasonChg, 35);
        _os.write(dThisYearChg, 36);
        _os.write(dUpSpeed, 37);
        _os.write(dYearChg, 38);
        _os.write(dZGB, 39);
        _os.write(day10ChgOnListCount, 40);
        _os.write(day2MaxProfit, 41);
        _os.write(day2Profit, 42);
        _os.write(day2ProfitValid, 43);
        if (null != driveContent) {
            _os.write(driveContent, 44);
        }
        if (null != driveContentMd5) {
            _os.write(driveContentMd5, 45);
        }
        _os.write(driveId, 46);
        if (null != driveName) {
            _os.write(driveName, 47);
        }
        _os.write(driveType, 48);
        // extData is written as a nested struct under tag 49 only when it is set.
        if (null != extData) {
            _os.write(extData, 49);
        }
        _os.write(fAmount, 50);
        _os.write(fMainBuy, 51);
        _os.write(fMainRatio, 52);
        _os.write(fWeiBi, 53);
        _os.write(fZhenfu, 54);
        if (null != factorMd5) {
            _os.write(factorMd5, 55);
        }
        _os.write(fbType, 56);
        _os.write(fde, 57);
        _os.write(fdl, 58);
        _os.write(firstFBTime, 59);
        _os.write(fiveStarNum, 60);
        _os.write(gjb, 61);
        _os.write(holdDays, 62);
        _os.write(hotMoney, 63);
        _os.write(htb, 64);
        _os.write(iDown, 65);
        _os.write(iEqual, 66);
        _os.write(iIPODate, 67);
        _os.write(iUp, 68);
        _os.write(iUpNDay, 69);
        _os.write(kb, 70);
        // lVolume takes the long overload, while the neighbouring lastFBTime at tag 72 takes the
        // int one.
        _os.write(lVolume, 71);
        _os.write(lastFBTime, 72);
        _os.write(lastZTCount, 73);
        _os.write(lastZTDate, 74);
        if (null != latestDrive) {
            _os.write(latestDrive, 75);
        }
        if (null != latestDriveMd5) {
            _os.write(latestDriveMd5, 76);
        }
        _os.write(lb, 77);
        _os.write(lb1Num, 78);
        _os.write(leadChg, 79);
        if (null != leadCode) {
            _os.write(leadCode, 80);
        }
        _os.write(leadMarket, 81);
        if (null != leadName) {
            _os.write(leadName, 82);
        }
        if (null != logic) {
            _os.write(logic, 83);
        }
        if (null != logicMd5) {
            _os.write(logicMd5, 84);
        }
        _os.write(ltsz, 85);
        _os.write(lybBsRank, 86);
        _os.write(lybCurRank, 87);
        _os.write(lybNextRank, 88);
        if (null != mainTC) {
            _os.write(mainTC, 89);
        }
        _os.write(market, 90);
        _os.write(market10DayChg, 91);
        _os.write(maxLBDays, 92);
        _os.write(maxLb, 93);
        if (null != name) {
            _os.write(name, 94);
        }
        _os.write(newOnListFlag, 95);
        _os.write(nextChg, 96);
        _os.write(nextOpenChg, 97);
        _os.write(openChg, 98);
        _os.write(periodAmt, 99);
        _os.write(periodChg, 100);
        _os.write(periodMF, 101);
        _os.write(periodMainBuy, 102);
        _os.write(periodMainRatio, 103);
        _os.write(periodMaxChg, 104);
        _os.write(periodVol, 105);
        _os.write(posRank, 106);
        _os.write(position, 107);
        if (null != positionMd5) {
            _os.write(positionMd5, 108);
        }
        _os.write(price, 109);
        _os.write(realtimeBlk2StkCount, 110);
        if (null != recommendReason) {
            _os.write(recommendReason, 111);
        }
        if (null != recommendReasonMd5) {
            _os.write(recommendReasonMd5, 112);
        }
        _os.write(rise10Days, 113);
        _os.write(rise10DaysMax, 114);
        _os.write(rise20Days, 115);
        _os.write(rise20DaysMax, 116);
        _os.write(rise5Days, 117);
        _os.write(riseAfterPick, 118);
        _os.write(riseRatio, 119);
        _os.write(rywk, 120);
        _os.write(rywkCount, 121);
        if (null != sHyBlockCode) {
            _os.write(sHyBlockCode, 122);
        }
        if (null != sHyBlockName) {
            _os.write(sHyBlockName, 123);
        }
        _os.write(signalType, 124);
        // tcFlag is a byte, so the byte overload of write is used for tag 125.
        _os.write(tcFlag, 125);
        _os.write(tcLevel, 126);
        _os.write(topRank, 127);
        _os.write(totalNum, 128);
        if (null != tsybUrl) {
            _os.write(tsybUrl, 129);
        }
        if (null != tsybUrlMd5) {
            _os.write(tsybUrlMd5, 130);
        }
        _os.write(turnover, 131);
        _os.write(type, 132);
        // vBS, vBelongTS and vLatestData go through the array overloads. A null array leaves out
        // tag 133, 134 or 136.
        if (null != vBS) {
            _os.write(vBS, 133);
        }
        if (null != vBelongTS) {
            _os.write(vBelongTS, 134);
        }
        _os.write(vFactor, 135);
        if (null != vLatestData) {
            _os.write(vLatestData, 136);
        }
        _os.write(vPoolFrom, 137);
        _os.write(vZTYZ, 138);
        // A null xs leaves out tag 139.
        if (null != xs) {
            _os.write(xs, 139);
        }
        _os.write(zsz, 140);
        _os.write(ztCount, 141);
        // ztData, ztReason and ztReasonMd5 are three consecutive optional tags (142 to 144). Any
        // of them may be missing independently of the others.
        if (null != ztData) {
            _os.write(ztData, 142);
        }
        if (null != ztReason) {
            _os.write(ztReason, 143);
        }
        if (null != ztReasonMd5) {
            _os.write(ztReasonMd5, 144);
        }
        // ztType is the last tag, 145. A new field only round-trips if writeTo and readFrom are
        // both extended with the same tag.
        _os.write(ztType, 145);
    }

    /**
     * Reads the same 146 tags in the same ascending order as writeTo. Primitive reads pass the
     * field's current value in, which also picks the overload by the field's type. Strings go
     * through readString with no value passed in, and structs and arrays are read through their
     * static cache_ prototypes. Each result is assigned back, so every field is reassigned in one
     * call.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // The final false is the same on every read here, so no tag is asked for as required.
        aucAmt = _is.read(aucAmt, 0, false);
        aucChg = _is.read(aucChg, 1, false);
        aucLast = _is.read(aucLast, 2, false);
        aucTurn = _is.read(aucTurn, 3, false);
        // Passing the long aucVol selects the long read overload, matching the write at tag 4.
        aucVol = _is.read(aucVol, 4, false);
        bZT = _is.read(bZT, 5, false);
        belongGN = _is.read(belongGN, 6, false);
        // readString receives no current value, so the earlier belongGNMd5 plays no part in the
        // read.
        belongGNMd5 = _is.readString(7, false);
        belongTSMd5 = _is.readString(8, false);
        // cache_boardInfo, not boardInfo, is passed, so the call does not depend on boardInfo
        // being non-null; the result is then assigned to boardInfo.
        boardInfo = _is.read(cache_boardInfo, 9, false);
        chg = _is.read(chg, 10, false);
        chgVal = _is.read(chgVal, 11, false);
        chooseDate = _is.read(chooseDate, 12, false);
        chooseMaxChg = _is.read(chooseMaxChg, 13, false);
        choosePrice = _is.read(choosePrice, 14, false);
        chooseReason = _is.readString(15, false);
        chooseReasonMd5 = _is.readString(16, false);
        chooseStatus = _is.read(chooseStatus, 17, false);
        code = _is.readString(18, false);
        companyType = _is.read(companyType, 19, false);
        d10DayChg = _is.read(d10DayChg, 20, false);
        d10DayMaxChg = _is.read(d10DayMaxChg, 21, false);
        d20DayChg = _is.read(d20DayChg, 22, false);
        d3DayChg = _is.read(d3DayChg, 23, false);
        d3DayNetInflow = _is.read(d3DayNetInflow, 24, false);
        d5DayChg = _is.read(d5DayChg, 25, false);
        d5DayNetInflow = _is.read(d5DayNetInflow, 26, false);
        dLTGB = _is.read(dLTGB, 27, false);
        dLiangBi = _is.read(dLiangBi, 28, false);
        dMGSY = _is.read(dMGSY, 29, false);
        dMonthChg = _is.read(dMonthChg, 30, false);
        dPeRatio = _is.read(dPeRatio, 31, false);
        dPriceRatio = _is.read(dPriceRatio, 32, false);
        dRealtimeGjb = _is.read(dRealtimeGjb, 33, false);
        dRealtimeHtb = _is.read(dRealtimeHtb, 34, false);
        dSeasonChg = _is.read(dSeasonChg, 35, false);
        dThisYearChg = _is.read(dThisYearChg, 36, false);
        dUpSpeed = _is.read(dUpSpeed, 37, false);
        dYearChg = _is.read(dYearChg, 38, false);
        dZGB = _is.read(dZGB, 39, false);
        day10ChgOnListCount = _is.read(day10ChgOnListCount, 40, false);
        day2MaxProfit = _is.read(day2MaxProfit, 41, false);
        day2Profit = _is.read(day2Profit, 42, false);
        day2ProfitValid = _is.read(day2ProfitValid, 43, false);
        driveContent = _is.readString(44, false);
        driveContentMd5 = _is.readString(45, false);
        driveId = _is.read(driveId, 46, false);
        driveName = _is.readString(47, false);
        driveType = _is.read(driveType, 48, false);
        // Same pattern as boardInfo: the prototype cache_extData is passed and the result goes
        // into extData.
        extData = _is.read(cache_extData, 49, false);
        fAmount = _is.read(fAmount, 50, false);
        fMainBuy = _is.read(fMainBuy, 51, false);
        fMainRatio = _is.read(fMainRatio, 52, false);
        fWeiBi = _is.read(fWeiBi, 53, false);
        fZhenfu = _is.read(fZhenfu, 54, false);
        factorMd5 = _is.readString(55, false);
        fbType = _is.read(fbType, 56, false);
        fde = _is.read(fde, 57, false);
        fdl = _is.read(fdl, 58, false);
        firstFBTime = _is.read(firstFBTime, 59, false);
        fiveStarNum = _is.read(fiveStarNum, 60, false);
        gjb = _is.read(gjb, 61, false);
        holdDays = _is.read(holdDays, 62, false);
        hotMoney = _is.read(hotMoney, 63, false);
        htb = _is.read(htb, 64, false);
        iDown = _is.read(iDown, 65, false);
        iEqual = _is.read(iEqual, 66, false);
        iIPODate = _is.read(iIPODate, 67, false);
        iUp = _is.read(iUp, 68, false);
        iUpNDay = _is.read(iUpNDay, 69, false);
        kb = _is.read(kb, 70, false);
        lVolume = _is.read(lVolume, 71, false);
        lastFBTime = _is.read(lastFBTime, 72, false);
        lastZTCount = _is.read(lastZTCount, 73, false);
        lastZTDate = _is.read(lastZTDate, 74, false);
        latestDrive = _is.readString(75, false);
        latestDriveMd5 = _is.readString(76, false);
        lb = _is.read(lb, 77, false);
        lb1Num = _is.read(lb1Num, 78, false);
        leadChg = _is.read(leadChg, 79, false);
        leadCode = _is.readString(80, false);
        leadMarket = _is.read(leadMarket, 81, false);
        leadName = _is.readString(82, false);
        logic = _is.readString(83, false);
        logicMd5 = _is.readString(84, false);
        ltsz = _is.read(ltsz, 85, false);
        lybBsRank = _is.read(lybBsRank, 86, false);
        lybCurRank = _is.read(lybCurRank, 87, false);
        lybNextRank = _is.read(lybNextRank, 88, false);
        // mainTC is read through cache_mainTC at tag 89, mirroring the write.
        mainTC = _is.read(cache_mainTC, 89, false);
        market = _is.read(market, 90, false);
        market10DayChg = _is.read(market10DayChg, 91, false);
        maxLBDays = _is.read(maxLBDays, 92, false);
        maxLb = _is.read(maxLb, 93, false);
        name = _is.readString(94, false);
        newOnListFlag = _is.read(newOnListFlag, 95, false);
        nextChg = _is.read(nextChg, 96, false);
        nextOpenChg = _is.read(nextOpenChg, 97, false);
        openChg = _is.read(openChg, 98, false);
        periodAmt = _is.read(periodAmt, 99, false);
        periodChg = _is.read(periodChg, 100, false);
        periodMF = _is.read(periodMF, 101, false);
        periodMainBuy = _is.read(periodMainBuy, 102, false);
        periodMainRatio = _is.read(periodMainRatio, 103, false);
        periodMaxChg = _is.read(periodMaxChg, 104, false);
        periodVol = _is.read(periodVol, 105, false);
        posRank = _is.read(posRank, 106, false);
        position = _is.read(position, 107, false);
        positionMd5 = _is.readString(108, false);
        price = _is.read(price, 109, false);
        realtimeBlk2StkCount = _is.read(realtimeBlk2StkCount, 110, false);
        recommendReason = _is.readString(111, false);
        recommendReasonMd5 = _is.readString(112, false);
        rise10Days = _is.read(rise10Days, 113, false);
        rise10DaysMax = _is.read(rise10DaysMax, 114, false);
        rise20Days = _is.read(rise20Days, 115, false);
        rise20DaysMax = _is.read(rise20DaysMax, 116, false);
        rise5Days = _is.read(rise5Days, 117, false);
        riseAfterPick = _is.read(riseAfterPick, 118, false);
        riseRatio = _is.read(riseRatio, 119, false);
        rywk = _is.read(rywk, 120, false);
        rywkCount = _is.read(rywkCount, 121, false);
        sHyBlockCode = _is.readString(122, false);
        sHyBlockName = _is.readString(123, false);
        signalType = _is.read(signalType, 124, false);
        // tcFlag is passed as a byte, which selects the byte read, and the result is assigned back
        // without a cast.
        tcFlag = _is.read(tcFlag, 125, false);
        tcLevel = _is.read(tcLevel, 126, false);
        topRank = _is.read(topRank, 127, false);
        totalNum = _is.read(totalNum, 128, false);
        tsybUrl = _is.readString(129, false);
        tsybUrlMd5 = _is.readString(130, false);
        turnover = _is.read(turnover, 131, false);
        type = _is.read(type, 132, false);
        // The array reads for tags 133, 134 and 136 use the one-element cache arrays as
        // prototypes, not the current field arrays.
        vBS = _is.read(cache_vBS, 133, false);
        vBelongTS = _is.read(cache_vBelongTS, 134, false);
        vFactor = _is.read(vFactor, 135, false);
        vLatestData = _is.read(cache_vLatestData, 136, false);
        vPoolFrom = _is.read(vPoolFrom, 137, false);
        vZTYZ = _is.read(vZTYZ, 138, false);
        // xs is read through cache_xs, so HXSUnit's precision handling applies inside this tag.
        xs = _is.read(cache_xs, 139, false);
        zsz = _is.read(zsz, 140, false);
        ztCount = _is.read(ztCount, 141, false);
        // ztData is read through cache_ztData at tag 142.
        ztData = _is.read(cache_ztData, 142, false);
        ztReason = _is.readString(143, false);
        ztReasonMd5 = _is.readString(144, false);
        // Last read, tag 145, matching the final write.
        ztType = _is.read(ztType, 145, false);
    }

    /**
     * These static prototypes are declared after the methods but initialized when the class loads,
     * so they exist before any readFrom call. Every HQtExtend instance shares them.
     */
    static HBoardInfo cache_boardInfo = new HBoardInfo();
    static HQtExtend2 cache_extData = new HQtExtend2();
    static HStockMainTCInfo cache_mainTC = new HStockMainTCInfo();
    /**
     * Each array cache holds one default element, which gives the reader the element type for tags
     * 133, 134 and 136.
     */
    static HBS[] cache_vBS = new HBS[]{new HBS()};
    static HTSNode[] cache_vBelongTS = new HTSNode[]{new HTSNode()};
    static HDriveInfo[] cache_vLatestData = new HDriveInfo[]{new HDriveInfo()};
    static HXSUnit cache_xs = new HXSUnit();
    static HStockZTData cache_ztData = new HStockZTData();
}
