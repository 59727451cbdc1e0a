package com.velrodor.sdk.market.internal.convert;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.convert.StockQuote;
import com.velrodor.taf.protocol.HQExtend.HBS;
import com.velrodor.taf.protocol.HQExtend.HDriveInfo;
import com.velrodor.taf.protocol.HQExtend.HQtExtend;
import com.velrodor.taf.protocol.HQExtend.HRelateTCData;
import com.velrodor.taf.protocol.HQExtend.HStockID;
import com.velrodor.taf.protocol.HQExtend.HTSNode;
import java.util.ArrayList;

/**
 * Holds only static conversion code and no fields, so each call depends only on its arguments.
 */
public final class MarketDataConverter {

    // Copies the fields of an extended quote record into the stock quote; each entry of
    // fields selects which field is copied.
    private static void fillFromExtend(HQtExtend data, StockQuote quote, int[] fields) {
        // A null record leaves the quote completely untouched, including market, code and topRank.
        // The quote is filled in place, so anything not selected keeps whatever value it already
        // held; nothing is reset here.
        if (data == null) {
            return;
        }
        // Market and code are copied whatever fields holds, so even a null or empty selection
        // still identifies the quote.
        quote.market = data.market;
        quote.code = data.code;
        // Entries are handled one by one in array order. Codes with no branch below, such as 47,
        // 48 or 141, are skipped silently, and a repeated code simply copies again. Several codes
        // write the same quote field (3 and 69, 4 and 70, 37 and 73, 38 and 74, 28 and 76, 29 and
        // 77, 42 and 81), and then whichever comes later in fields decides the value.
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] == 2) {
                    quote.name = data.name;
                    continue;
                }
                if (fields[i] == 3) {
                    quote.price = data.price;
                    continue;
                }
                if (fields[i] == 4) {
                    // The record holds these change values in hundredths, so a raw 523 becomes
                    // 5.23. Every division by 100d below follows the same rule.
                    quote.chg = data.chg / 100d;
                    continue;
                }
                if (fields[i] == 5) {
                    // Code 5 divides turnover by 100 but code 71 copies it raw, so the scale the
                    // quote ends up with depends on which of the two comes last in fields.
                    quote.turnover = data.turnover / 100d;
                    continue;
                }
                if (fields[i] == 6) {
                    // The same holds for openChg: code 6 divides by 100, code 72 copies the raw
                    // value.
                    quote.openChg = data.openChg / 100d;
                    continue;
                }
                if (fields[i] == 7) {
                    quote.factors = data.vFactor;
                    quote.factorMd5 = data.factorMd5;
                    continue;
                }
                if (fields[i] == 8) {
                    quote.chooseStatus = data.chooseStatus;
                    continue;
                }
                // Any of these three codes copies the whole vBS array, so listing two or three of
                // them just rebuilds the same list. A null or empty vBS leaves the previous bsList
                // in place instead of clearing it, and null entries are dropped.
                if (fields[i] == 9 || fields[i] == 10 || fields[i] == 11) {
                    if (data.vBS != null && data.vBS.length > 0) {
                        quote.bsList = new ArrayList<>();
                        for (HBS b : data.vBS) {
                            if (b != null) {
                                StockQuote.BsInfo bi = new StockQuote.BsInfo();
                                bi.type = b.type;
                                bi.buy = b.b;
                                bi.sell = b.s;
                                bi.days = b.days;
                                quote.bsList.add(bi);
                            }
                        }
                    }
                    continue;
                }
                if (fields[i] == 12) {
                    quote.chooseDate = data.chooseDate;
                    continue;
                }
                if (fields[i] == 13) {
                    quote.holdDays = data.holdDays;
                    continue;
                }
                if (fields[i] == 14) {
                    quote.choosePrice = data.choosePrice;
                    continue;
                }
                if (fields[i] == 15) {
                    quote.chooseMaxChg = data.chooseMaxChg;
                    continue;
                }
                if (fields[i] == 16) {
                    quote.signalType = data.signalType;
                    continue;
                }
                if (fields[i] == 17) {
                    quote.lb = data.lb;
                    continue;
                }
                if (fields[i] == 18) {
                    quote.ztReason = data.ztReason;
                    quote.ztReasonMd5 = data.ztReasonMd5;
                    continue;
                }
                if (fields[i] == 19) {
                    quote.lybBsRank = data.lybBsRank;
                    continue;
                }
                if (fields[i] == 20) {
                    quote.lybCurRank = data.lybCurRank;
                    continue;
                }
                if (fields[i] == 21) {
                    quote.lybNextRank = data.lybNextRank;
                    continue;
                }
                if (fields[i] == 22) {
                    quote.firstFBTime = data.firstFBTime;
                    continue;
                }
                if (fields[i] == 23) {
                    quote.lastFBTime = data.lastFBTime;
                    continue;
                }
                if (fields[i] == 24) {
                    quote.kb = data.kb;
                    continue;
                }
                if (fields[i] == 25) {
                    quote.lastZTCount = data.lastZTCount;
                    continue;
                }
                if (fields[i] == 26) {
                    quote.lastZTDate = data.lastZTDate;
                    continue;
                }
                if (fields[i] == 27) {
                    quote.fbType = data.fbType;
                    continue;
                }
                if (fields[i] == 28) {
                    quote.gjb = data.gjb;
                    continue;
                }
                if (fields[i] == 29) {
                    quote.htb = data.htb;
                    continue;
                }
                if (fields[i] == 30) {
                    quote.nextOpenChg = data.nextOpenChg;
                    continue;
                }
                if (fields[i] == 31) {
                    quote.nextChg = data.nextChg;
                    continue;
                }
                if (fields[i] == 32) {
                    quote.ztType = data.ztType;
                    continue;
                }
                if (fields[i] == 33) {
                    quote.ztYz = data.vZTYZ;
                    continue;
                }
                if (fields[i] == 34) {
                    quote.fdl = data.fdl;
                    continue;
                }
                if (fields[i] == 35) {
                    // Without boardInfo the existing boardStats is kept. Otherwise it is replaced
                    // by a new object, not updated in place.
                    if (data.boardInfo != null) {
                        quote.boardStats = new StockQuote.BoardStats();
                        quote.boardStats.lbDays = data.boardInfo.lbDays;
                        quote.boardStats.zdtNum = data.boardInfo.ZDTNum;
                        quote.boardStats.oneNum = data.boardInfo.OneNum;
                    }
                    continue;
                }
                if (fields[i] == 36) {
                    quote.belongGN = data.belongGN;
                    quote.belongGNMd5 = data.belongGNMd5;
                    continue;
                }
                if (fields[i] == 37) {
                    quote.ltsz = data.ltsz;
                    continue;
                }
                if (fields[i] == 38) {
                    quote.zsz = data.zsz;
                    continue;
                }
                if (fields[i] == 39) {
                    quote.maxLBDays = data.maxLBDays;
                    continue;
                }
                if (fields[i] == 40) {
                    quote.poolFrom = data.vPoolFrom;
                    continue;
                }
                if (fields[i] == 41) {
                    quote.chooseReason = data.chooseReason;
                    quote.chooseReasonMd5 = data.chooseReasonMd5;
                    continue;
                }
                if (fields[i] == 42) {
                    quote.ztCount = data.ztCount;
                    quote.totalNum = data.totalNum;
                    continue;
                }
                if (fields[i] == 43) {
                    quote.leadMarket = data.leadMarket;
                    quote.leadCode = data.leadCode;
                    continue;
                }
                if (fields[i] == 44) {
                    quote.leadName = data.leadName;
                    continue;
                }
                if (fields[i] == 45) {
                    quote.leadChg = data.leadChg / 100d;
                    continue;
                }
                if (fields[i] == 46) {
                    quote.recommendReason = data.recommendReason;
                    quote.recommendReasonMd5 = data.recommendReasonMd5;
                    continue;
                }
                if (fields[i] == 49) {
                    quote.posRank = data.posRank;
                    quote.position = data.position;
                    quote.positionMd5 = data.positionMd5;
                    continue;
                }
                if (fields[i] == 50) {
                    quote.logic = data.logic;
                    quote.logicMd5 = data.logicMd5;
                    continue;
                }
                if (fields[i] == 51) {
                    quote.d3DayChg = data.d3DayChg / 100d;
                    continue;
                }
                if (fields[i] == 52) {
                    quote.d5DayChg = data.d5DayChg / 100d;
                    continue;
                }
                if (fields[i] == 53) {
                    quote.d10DayChg = data.d10DayChg / 100d;
                    continue;
                }
                if (fields[i] == 54) {
                    quote.d20DayChg = data.d20DayChg / 100d;
                    continue;
                }
                if (fields[i] == 55) {
                    quote.d10DayMaxChg = data.d10DayMaxChg / 100d;
                    continue;
                }
                if (fields[i] == 56) {
                    quote.zhenfu = data.fZhenfu / 100d;
                    continue;
                }
                if (fields[i] == 57) {
                    quote.volume = data.lVolume;
                    continue;
                }
                if (fields[i] == 58) {
                    quote.amount = data.fAmount;
                    continue;
                }
                if (fields[i] == 59) {
                    quote.mainBuy = data.fMainBuy;
                    continue;
                }
                if (fields[i] == 60) {
                    quote.mainRatio = data.fMainRatio;
                    continue;
                }
                if (fields[i] == 61) {
                    quote.liangBi = data.dLiangBi;
                    continue;
                }
                if (fields[i] == 62) {
                    quote.upSpeed = data.dUpSpeed / 100d;
                    continue;
                }
                if (fields[i] == 63) {
                    quote.hyBlockCode = data.sHyBlockCode;
                    quote.hyBlockName = data.sHyBlockName;
                    continue;
                }
                if (fields[i] == 64) {
                    quote.peRatio = data.dPeRatio;
                    continue;
                }
                if (fields[i] == 65) {
                    quote.priceRatio = data.dPriceRatio;
                    continue;
                }
                if (fields[i] == 66) {
                    quote.zgb = data.dZGB;
                    continue;
                }
                if (fields[i] == 67) {
                    quote.ltgb = data.dLTGB;
                    continue;
                }
                if (fields[i] == 68) {
                    quote.mgsy = data.dMGSY;
                    continue;
                }
                if (fields[i] == 69) {
                    quote.price = data.price;
                    continue;
                }
                if (fields[i] == 70) {
                    quote.chg = data.chg / 100d;
                    continue;
                }
                if (fields[i] == 71) {
                    quote.turnover = data.turnover;
                    continue;
                }
                if (fields[i] == 72) {
                    quote.openChg = data.openChg;
                    continue;
                }
                if (fields[i] == 73) {
                    quote.ltsz = data.ltsz;
                    continue;
                }
                if (fields[i] == 74) {
                    quote.zsz = data.zsz;
                    continue;
                }
                if (fields[i] == 75) {
                    // Without ztData the previous ztInfo is kept. Otherwise a new object replaces
                    // it.
                    if (data.ztData != null) {
                        quote.ztInfo = new StockQuote.ZtInfo();
                        quote.ztInfo.isZt = data.ztData.bZT;
                        quote.ztInfo.isPreZt = data.ztData.bPreZT;
                        quote.ztInfo.boardDays = data.ztData.iBoardDays;
                        quote.ztInfo.strongDays = data.ztData.iStrongDays;
                        quote.ztInfo.zdtDays = data.ztData.iZDTDays;
                    }
                    continue;
                }
                if (fields[i] == 76) {
                    quote.gjb = data.dRealtimeGjb;
                    continue;
                }
                if (fields[i] == 77) {
                    quote.htb = data.dRealtimeHtb;
                    continue;
                }
                if (fields[i] == 78) {
                    quote.ipoDate = data.iIPODate;
                    continue;
                }
                if (fields[i] == 79) {
                    quote.riseRatio = data.riseRatio;
                    continue;
                }
                if (fields[i] == 80) {
                    quote.fiveStarNum = data.fiveStarNum;
                    continue;
                }
                if (fields[i] == 81) {
                    quote.totalNum = data.totalNum;
                    continue;
                }
                if (fields[i] == 82) {
                    quote.upNDay = data.iUpNDay;
                    continue;
                }
                if (fields[i] == 83) {
                    quote.upCount = data.iUp;
                    continue;
                }
                if (fields[i] == 84) {
                    quote.downCount = data.iDown;
                    continue;
                }
                if (fields[i] == 85) {
                    quote.equalCount = data.iEqual;
                    continue;
                }
                if (fields[i] == 86) {
                    // The list is rebuilt only from a non-empty array. The md5 below is copied in
                    // every case, so it can change while belongTS keeps its old contents.
                    if (data.vBelongTS != null && data.vBelongTS.length > 0) {
                        quote.belongTS = new ArrayList<>();
                        for (HTSNode node : data.vBelongTS) {
                            if (node != null) {
                                StockQuote.RelateStock s = new StockQuote.RelateStock();
                                s.level = node.level;
                                s.market = node.market;
                                s.code = node.code;
                                s.name = node.name;
                                quote.belongTS.add(s);
                            }
                        }
                    }
                    quote.belongTSMd5 = data.belongTSMd5;
                    continue;
                }
                if (fields[i] == 87) {
                    quote.aucChg = data.aucChg;
                    continue;
                }
                if (fields[i] == 88) {
                    quote.aucLast = data.aucLast;
                    continue;
                }
                if (fields[i] == 89) {
                    quote.aucVol = data.aucVol;
                    continue;
                }
                if (fields[i] == 90) {
                    quote.aucTurn = data.aucTurn;
                    continue;
                }
                if (fields[i] == 91) {
                    // The record has no presence check for these values, so driveInfo is always
                    // replaced, even when every drive field is empty.
                    quote.driveInfo = new StockQuote.DriveInfo();
                    quote.driveInfo.type = data.driveType;
                    quote.driveInfo.id = data.driveId;
                    quote.driveInfo.name = data.driveName;
                    quote.driveInfo.content = data.driveContent;
                    quote.driveInfo.contentMd5 = data.driveContentMd5;
                    continue;
                }
                if (fields[i] == 92) {
                    quote.tcLevel = data.tcLevel;
                    continue;
                }
                if (fields[i] == 93) {
                    quote.tsybUrl = data.tsybUrl;
                    quote.tsybUrlMd5 = data.tsybUrlMd5;
                    continue;
                }
                if (fields[i] == 94) {
                    quote.periodChg = data.periodChg;
                    continue;
                }
                if (fields[i] == 95) {
                    quote.periodMaxChg = data.periodMaxChg;
                    continue;
                }
                if (fields[i] == 96) {
                    quote.type = data.type;
                    continue;
                }
                if (fields[i] == 97) {
                    quote.isZt = data.bZT;
                    continue;
                }
                // Code 132 sits out of numeric order, as does 144 further down. Each code matches
                // exactly one branch, so the order of these checks does not change the result.
                if (fields[i] == 132) {
                    quote.newOnListFlag = data.newOnListFlag;
                    continue;
                }
                if (fields[i] == 98) {
                    quote.periodVol = data.periodVol;
                    continue;
                }
                if (fields[i] == 99) {
                    quote.periodAmt = data.periodAmt;
                    continue;
                }
                if (fields[i] == 100) {
                    quote.periodMF = data.periodMF;
                    continue;
                }
                if (fields[i] == 101) {
                    quote.periodMainBuy = data.periodMainBuy;
                    continue;
                }
                if (fields[i] == 102) {
                    quote.periodMainRatio = data.periodMainRatio;
                    continue;
                }
                if (fields[i] == 103) {
                    quote.realtimeBlk2StkCount = data.realtimeBlk2StkCount;
                    continue;
                }
                if (fields[i] == 104) {
                    quote.rywk = data.rywk;
                    continue;
                }
                if (fields[i] == 105) {
                    quote.rywkCount = data.rywkCount;
                    continue;
                }
                if (fields[i] == 106) {
                    quote.chgVal = data.chgVal;
                    continue;
                }
                if (fields[i] == 107) {
                    quote.market10DayChg = data.market10DayChg;
                    continue;
                }
                if (fields[i] == 108) {
                    quote.rise10DaysMax = data.rise10DaysMax;
                    continue;
                }
                if (fields[i] == 109) {
                    quote.rise20DaysMax = data.rise20DaysMax;
                    continue;
                }
                if (fields[i] == 110) {
                    quote.riseAfterPick = data.riseAfterPick;
                    continue;
                }
                if (fields[i] == 111) {
                    quote.rise5Days = data.rise5Days;
                    continue;
                }
                if (fields[i] == 112) {
                    quote.rise10Days = data.rise10Days;
                    continue;
                }
                if (fields[i] == 113) {
                    quote.rise20Days = data.rise20Days;
                    continue;
                }
                if (fields[i] == 130) {
                    // The list always holds exactly one entry here, built from the single xs
                    // record. A missing xs keeps the previous xsList.
                    if (data.xs != null) {
                        quote.xsList = new ArrayList<>();
                        StockQuote.XsInfo xsInfo = new StockQuote.XsInfo();
                        xsInfo.id = data.xs.lId;
                        xsInfo.time = data.xs.lTime;
                        xsInfo.title = data.xs.sTitle;
                        quote.xsList.add(xsInfo);
                    }
                    continue;
                }

                if (fields[i] == 114) {
                    quote.day10ChgOnListCount = data.day10ChgOnListCount;
                    continue;
                }
                // All fifteen codes copy the same mainTC block, so any one of them fills every
                // mainTcInfo field, and listing several repeats the same work.
                if (fields[i] == 115 || fields[i] == 116 || fields[i] == 117 || fields[i] == 118 || fields[i] == 119 ||
                        fields[i] == 120 || fields[i] == 121 || fields[i] == 122 || fields[i] == 123 || fields[i] == 124
                        || fields[i] == 125 || fields[i] == 126 || fields[i] == 127 || fields[i] == 128 || fields[i] == 129) {
                    if (data.mainTC != null) {
                        // An existing mainTcInfo is reused and overwritten field by field rather
                        // than replaced.
                        if (quote.mainTcInfo == null) {
                            quote.mainTcInfo = new StockQuote.MainTcInfo();
                        }
                        quote.mainTcInfo.matchCount = data.mainTC.matchCount;
                        // matchTcList is replaced only when vMatchTC has entries; otherwise the
                        // old list stays. The HStockID objects are added as they are, so the list
                        // holds the same objects as the record.
                        if (data.mainTC.vMatchTC != null && data.mainTC.vMatchTC.length > 0) {
                            quote.mainTcInfo.matchTcList = new ArrayList<>();
                            for (HStockID stockId : data.mainTC.vMatchTC) {
                                if (stockId != null) {
                                    quote.mainTcInfo.matchTcList.add(stockId);
                                }
                            }
                        }
                        quote.mainTcInfo.market1 = data.mainTC.market1;
                        quote.mainTcInfo.code1 = data.mainTC.code1;
                        quote.mainTcInfo.name1 = data.mainTC.name1;
                        quote.mainTcInfo.last10OnListCount1 = data.mainTC.last10OnListCount1;
                        quote.mainTcInfo.chg1 = data.mainTC.chg1;
                        quote.mainTcInfo.ztCount1 = data.mainTC.ztCount1;
                        quote.mainTcInfo.riseRatio1 = data.mainTC.riseRatio1;
                        quote.mainTcInfo.upNDay1 = data.mainTC.iUpNDay1;
                        quote.mainTcInfo.position1 = data.mainTC.position1;
                        quote.mainTcInfo.pos1Md5 = data.mainTC.pos1Md5;
                        quote.mainTcInfo.total1 = data.mainTC.iTotal1;
                        quote.mainTcInfo.topRank1 = data.mainTC.topRank1;
                        quote.mainTcInfo.market2 = data.mainTC.market2;
                        quote.mainTcInfo.code2 = data.mainTC.code2;
                        quote.mainTcInfo.name2 = data.mainTC.name2;
                        quote.mainTcInfo.last10OnListCount2 = data.mainTC.last10OnListCount2;
                        quote.mainTcInfo.chg2 = data.mainTC.chg2;
                        quote.mainTcInfo.ztCount2 = data.mainTC.ztCount2;
                        quote.mainTcInfo.riseRatio2 = data.mainTC.riseRatio2;
                        quote.mainTcInfo.upNDay2 = data.mainTC.iUpNDay2;
                        quote.mainTcInfo.position2 = data.mainTC.position2;
                        quote.mainTcInfo.pos2Md5 = data.mainTC.pos2Md5;
                        quote.mainTcInfo.total2 = data.mainTC.iTotal2;
                        quote.mainTcInfo.topRank2 = data.mainTC.topRank2;
                    }
                    continue;
                }
                if (fields[i] == 131) {
                    if (!TextUtils.isEmpty(data.latestDrive)) {
                        // Entries are separated by "@@", each entry is "market##code##name"
                        String[] divs = data.latestDrive.split("@@");
                        // String.split never returns null and drops trailing empty pieces, so this
                        // test always passes once the text is non-empty. For example,
                        // "1##A1##N1@@x##A2##N2@@" yields two pieces. The first becomes an entry,
                        // and the second is lost when parsing its market fails.
                        if (divs != null && divs.length > 0) {
                            // The list is created as soon as any text is present, so it can end up
                            // empty if no entry is valid. Blank text keeps the previous list.
                            quote.latestDriveList = new ArrayList<>();
                            for (String div : divs) {
                                if (!TextUtils.isEmpty(div)) {
                                    String[] periods = div.split("##");
                                    // Only pieces with exactly three parts are used, so "1##A1"
                                    // and "1##A1##N1##X" add nothing. Because trailing empty parts
                                    // are dropped, "1##A1##" splits into two parts and is skipped
                                    // as well.
                                    if (periods != null && periods.length == 3) {
                                        try {
                                            StockQuote.RelateStock s = new StockQuote.RelateStock();
                                            // A market that is not a decimal integer throws
                                            // NumberFormatException. The catch below swallows it,
                                            // so only that entry is lost and the later ones still
                                            // parse.
                                            s.market = Integer.parseInt(periods[0]);
                                            s.code = periods[1];
                                            s.name = periods[2];
                                            quote.latestDriveList.add(s);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The md5 is copied even when the text is empty or no entry is valid.
                    quote.latestDriveMd5 = data.latestDriveMd5;
                    continue;
                }
                if (fields[i] == 133) {
                    // An empty or null vLatestData keeps the previous latestDataList. Null entries
                    // are skipped.
                    if (data.vLatestData != null && data.vLatestData.length > 0) {
                        quote.latestDataList = new ArrayList<>();
                        for (HDriveInfo info : data.vLatestData) {
                            if (info != null) {
                                StockQuote.DriveEntry entry = new StockQuote.DriveEntry();
                                entry.id = info.driveId;
                                entry.content = info.driveContent;
                                entry.type = info.driveType;
                                entry.name = info.driveName;
                                entry.updateDate = info.updateDate;
                                quote.latestDataList.add(entry);
                            }
                        }
                    }
                    continue;
                }
                if (fields[i] == 134) {
                    quote.fde = data.fde;
                    continue;
                }
                if (fields[i] == 135) {
                    quote.aucAmt = data.aucAmt;
                    continue;
                }
                if (fields[i] == 136) {
                    quote.d3DayNetInflow = data.d3DayNetInflow;
                    continue;
                }
                if (fields[i] == 137) {
                    quote.d5DayNetInflow = data.d5DayNetInflow;
                    continue;
                }
                if (fields[i] == 138) {
                    quote.maxLb = data.maxLb;
                    continue;
                }
                if (fields[i] == 139) {
                    quote.hotMoney = data.hotMoney;
                    continue;
                }
                if (fields[i] == 140) {
                    quote.lb1Num = data.lb1Num;
                    continue;
                }
                if (fields[i] == 145) {
                    quote.monthChg = data.dMonthChg;
                    continue;
                }
                if (fields[i] == 146) {
                    quote.seasonChg = data.dSeasonChg;
                    continue;
                }
                if (fields[i] == 147) {
                    quote.yearChg = data.dYearChg;
                    continue;
                }
                if (fields[i] == 148) {
                    quote.thisYearChg = data.dThisYearChg;
                    continue;
                }
                if (fields[i] == 149) {
                    quote.weiBi = data.fWeiBi;
                    continue;
                }
                if (fields[i] == 144) {
                    quote.companyType = data.companyType;
                    continue;
                }
                if (fields[i] == 157) {
                    quote.day2Profit = data.day2Profit;
                    // Codes 157 and 158 both copy the same validity flag, so requesting either one
                    // refreshes it.
                    quote.day2ProfitValid = data.day2ProfitValid;
                    continue;
                }
                if (fields[i] == 158) {
                    quote.day2MaxProfit = data.day2MaxProfit;
                    quote.day2ProfitValid = data.day2ProfitValid;
                    continue;
                }
                if (fields[i] == 159) {
                    if (data.extData != null) {
                        StockQuote.ExtInfo extInfo = new StockQuote.ExtInfo();
                        // extInfo is assigned before it is filled, so the relate list and the
                        // counts below all land in this new object. A null extData keeps the
                        // previous extInfo. This is the last check in the loop, so the missing
                        // continue changes nothing.
                        quote.extInfo = extInfo;
                        if (data.extData.vRelateTC != null && data.extData.vRelateTC.length > 0) {
                            extInfo.relateTcList = new ArrayList<>();
                            for (HRelateTCData relateTCData : data.extData.vRelateTC) {
                                if (relateTCData != null) {
                                    StockQuote.RelateTcStock stock = new StockQuote.RelateTcStock();
                                    stock.code = relateTCData.code;
                                    stock.market = relateTCData.market;
                                    stock.name = relateTCData.name;
                                    stock.ipoDate = relateTCData.iIPODate;
                                    stock.isMainTc = relateTCData.bMainTC;
                                    stock.isNew = relateTCData.bNew;
                                    stock.isStrong = relateTCData.bStrong;
                                    quote.extInfo.relateTcList.add(stock);
                                }
                            }
                        }
                        quote.extInfo.aucZtCount = data.extData.aucZtCount;
                        quote.extInfo.aucLybBsRank = data.extData.aucLybBsRank;
                        quote.extInfo.aucLybCurRank = data.extData.aucLybCurRank;
                        quote.extInfo.aucLybNextRank = data.extData.aucLybNextRank;
                        quote.extInfo.ztCountExcluST = data.extData.ztCountExcluST;
                        quote.extInfo.riseRatioExcluST = data.extData.riseRatioExcluST;
                        quote.extInfo.aucZtCountExcluST = data.extData.aucZtCountExcluST;
                        quote.extInfo.lybPreBsRank = data.extData.lybPreBsRank;
                        quote.extInfo.lybPreRank = data.extData.lybPreRank;
                        quote.extInfo.aucLybPreBsRank = data.extData.aucLybPreBsRank;
                        quote.extInfo.aucLybPreRank = data.extData.aucLybPreRank;
                    }
                }
            }
        }
        // topRank is copied on every call, after the loop, whatever fields holds.
        quote.topRank = data.topRank;
        // A tcFlag of -1 leaves tcFlagBit as it was. Any other value goes through findFlagBit.
        if (data.tcFlag != -1) {
            quote.tcFlagBit = findFlagBit(data.tcFlag);
        }
    }
}
