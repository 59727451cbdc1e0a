/*
 * Very wide public-field record extending StockQuote: descriptive text, rankings, period changes,
 * limit-up data, fund flows, tag and theme lists, plus many nested row types. A feed fills only
 * some fields; the rest keep Java defaults (0, false, null), so readers must treat null lists and
 * zero numbers as possibly unset. Inside this class the name QuoteItem means the nested
 * Stock2.QuoteItem, not the top-level QuoteItem model, because a member type shadows a
 * same-package class. Default serialization needs every element of the List<Object> fields and
 * each HStockID and StockQuote reference to be Serializable, and with no serialVersionUID any
 * field change breaks loading of older serialized data.
 */
package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.HQExtend.HStockID;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class Stock2 extends StockQuote implements Serializable {
    /**
     * adviceData and the other List<Object> fields (extraData, focusData, inOutData, signalData,
     * summaryData, themeData, tipData) accept any element type, so readers must cast each element,
     * and a wrong cast fails with ClassCastException at that point.
     */
    public List<Object> adviceData;
    public int amountRank;
    public double amountRatio;
    public double amountValue;
    public String blockName;
    public int businessNet;
    public long buyCount;
    /**
     * buyDetails, sellDetails and the other List<QuoteItem> fields hold Stock2.QuoteItem rows,
     * which carry the TagInfo counts as well as code, name and text.
     */
    public List<QuoteItem> buyDetails;
    public List<QuoteItem> changeItems;
    public int changeRank;
    public int chgRank;
    public double circulateValue;
    public long circulatingCapital;
    /**
     * Typed as ClueInfoInfo, not the separate ClueInfo class; the two have different fields.
     */
    public ClueInfoInfo clueInfo;
    public List<Clue> clues;
    public List<QuoteItem> concepts;
    public int continuousCount;
    public int count;
    public int countRank;
    public int date;
    public String description;
    public double descriptionVersion;
    public String detail;
    public String detailLink;
    public double diffValue;
    public String displayValue;
    public int downRegionFlag;
    public int dragonType;
    /**
     * driveContent, driveEvent and driverEvent are three independent strings; setting one does not
     * fill the others.
     */
    public String driveContent;
    public String driveEvent;
    public String driverEvent;
    public String dynamicText;
    public List<EventGroup> eventGroups;
    public String eventText;
    public List<QuoteExt> extGroups;
    /**
     * StockExtra holds only a reason and a text string.
     */
    public StockExtra extra;
    public List<Object> extraData;
    /**
     * The trend list's row values: indicator values (key, value), trend state and signal, first
     * time, speeds, flow ratios and main rate.
     */
    public List<QuoteItem> indicators;
    public String signalText;
    public double upDownSpeed;
    public double upDownSpeed5Min;
    public double outsideRatio;
    public double insideRatio;
    public double mainRate;
    public Object recommendData;
    public String extraInfo;
    /**
     * extraTags is an array, null until assigned, while most other multi-value fields here are
     * lists.
     */
    public String[] extraTags;
    public String extraText;
    public List<ExtraItem> extras;
    /**
     * firstTime and lastTime are ints while inTime, outTime, pickTime and time are longs; mixing
     * them in arithmetic widens the result to long.
     */
    public int firstTime;
    public int flagType;
    public List<Object> focusData;
    public List<Group> groups;
    public List<QuoteItem> holders;
    public List<Object> inOutData;
    public long inTime;
    public double increase;
    public double increase1;
    public double increase2;
    public double increase3;
    /**
     * indicator7 through indicator21 mix types, ints apart from indicator11, a double, and
     * indicator12, a long, so reading them uniformly needs widening each to double or long.
     */
    public int indicator10;
    public double indicator11;
    public long indicator12;
    public int indicator14;
    public int indicator15;
    public int indicator16;
    public int indicator19;
    public int indicator20;
    public int indicator21;
    public int indicator7;
    public int indicator8;
    public double intervalChangeRatio;
    public String investClue;
    public String investLogic;
    public List<QuoteItem> items;
    public String key;
    public double labelValue;
    public int lastTime;
    public int leadCount;
    public int level;
    public int limitCount;
    public int limitDays;
    public int limitFlag;
    /**
     * LimitInfo mirrors a main and a sub set of fields (code, name, market, count, days, rank,
     * reason, amount, change, num, total) plus a shared count and stock list.
     */
    public LimitInfo limitInfo;
    public double limitUp;
    public int limitUpDays;
    public int listedCount;
    public String lockText;
    public LogicDetail logicDetail;
    public String logicText;
    public int markFlag;
    public String matchPrice2;
    public double monthChangeRatio;
    public double netRatio;
    public double netValue;
    public double netVolume;
    public String notice;
    public int noticeCount;
    public double operateChange;
    public String operateReason;
    public int operateStatus;
    public int operateTime;
    public long outTime;
    public double periodChange;
    public double periodChangeRatio;
    public double periodRatio;
    public long pickTime;
    public double poolRate;
    public int poolState;
    public List<QuoteItem> quoteItems;
    /**
     * rank, rankChange, regionRank and the other rank fields are separate ints; none is computed
     * from another here.
     */
    public int rank;
    public int rankChange;
    public String reason;
    public String reasonId;
    public String reasonTitle;
    public int regionRank;
    public int relatedCount;
    public String relatedInfo;
    public String relatedName;
    public List<QuoteItem> relatedStocks;
    public double relatedStocksVersion;
    public String remark;
    /**
     * remarks is a list of Remark objects kept apart from the single remark string; one does not
     * fill the other.
     */
    public List<Remark> remarks;
    public String reportData;
    public int riseRatioRank;
    public double score;
    public List<Section> sections;
    public long sellCount;
    public List<QuoteItem> sellDetails;
    public String shareKey;
    public String shareText;
    public List<Object> signalData;
    public double sixDayChangePct;
    public long sortAmount;
    public int sortKey;
    public long sortVolume;
    public double stat1;
    public double stat2;
    public double stat3;
    public double streak;
    public String summary;
    public List<Object> summaryData;
    public TagInfoInfo tagInfo;
    public List<QuoteItem> tagList;
    /**
     * tagListVersion, relatedStocksVersion and descriptionVersion are doubles stored beside
     * tagList, relatedStocks and description; nothing in this class updates them when those values
     * change.
     */
    public double tagListVersion;
    public List<TcNode> tcNodes;
    public String text;
    public List<Object> themeData;
    public double themeRatio;
    public int themeTime;
    public List<QuoteItem> themes;
    public long time;
    public long time60;
    public long time61;
    public double tipChange;
    public String tipCode;
    public String tipContent;
    public List<Object> tipData;
    public String tipName;
    public String tips;
    public double totalChange;
    public int totalCount;
    public int trendState;
    public String trendText;
    public double trendValue;
    public int upDownCount;
    /**
     * upDownRatio is an int, so a fractional ratio cast into it loses its fraction; 2.5 becomes 2.
     */
    public int upDownRatio;
    public int upRegionFlag;
    public double value;
    public double value131;
    public double value18;
    public double value40;
    public double value41;
    public double value49;
    public double value59;
    public double value93;
    public double value96;
    public double value97;
    public double weekChangeRatio;
    public double weekFundInflow;
    public double weekFundSurplusLarge;
    public double weekFundSurplusMid;
    public double weekFundSurplusSmall;
    public long weekLineCount;
    public double weekRiseRate;
    public String xs;
    public List<XsInfo> xsList;
    /**
     * yearChangePct and yearTurnover are ints while yearChangeRatio and sixDayChangePct are
     * doubles.
     */
    public int yearChangePct;
    public double yearChangeRatio;
    public int yearTurnover;
    public int ztCountRank;

    public static class BaseItem implements Serializable {
    }

    /**
     * blockId with a count; a different class from StockInfo2.BlockInfo, which the top-level
     * QuoteItem uses.
     */
    public static class BlockInfo implements Serializable {
        public int blockId;
        public int count;
    }

    public static class BlockItem implements Serializable {
    }

    /**
     * A stock's code, setCode and name with an array of Reason entries and an int tags array; both
     * arrays are null until assigned.
     */
    public static class BoardStock implements Serializable {
        public String code;
        public String name;
        public Reason[] reasons;
        public int setCode;
        public int[] tags;
    }

    /**
     * Buy and sell counts over a number of days for a given type; TcNode keeps a list of these.
     */
    public static class BsInfo implements Serializable {
        public int buy;
        public int days;
        public int sell;
        public int type;
    }

    public static class Clue implements Serializable {
        public long id;
        public String title;
    }

    /**
     * A count with an HStockID list; ClueInfoInfo is a different type with its own fields.
     */
    public static class ClueInfo implements Serializable {
        public int count;
        public List<HStockID> stocks;
    }

    /**
     * Two parallel field sets, unprefixed and second-prefixed, each with code, setCode, title,
     * description and matched, strategy and total counts; only the unprefixed set has count and a
     * stocks list.
     */
    public static class ClueInfoInfo implements Serializable {
        public String code;
        public int count;
        public String description;
        public int matchedCount;
        public String secondCode;
        public String secondDescription;
        public int secondMatchedCount;
        public int secondSetCode;
        public int secondStrategyCount;
        public String secondTitle;
        public int secondTotalCount;
        public int setCode;
        public List<StockQuote> stocks;
        public int strategyCount;
        public String title;
        public int totalCount;
    }

    /**
     * A concept's code, market, name and level; TcNode lists these in conceptNodes.
     */
    public static class ConceptNode implements Serializable {
        public String code;
        public int level;
        public int market;
        public String name;
    }

    /**
     * Groups StockCell entries under one date; DateGroup does the same for PriceItem entries.
     */
    public static class DateColumn implements Serializable {
        public int date;
        public List<StockCell> stocks;
    }

    public static class DateGroup implements Serializable {
        public int date;
        public List<PriceItem> prices;
    }

    /**
     * chg is a float here, while TcNode.chg is a double.
     */
    public static class DriveNode implements Serializable {
        public float chg;
        public int date;
        public String driveContent;
        public String driveId;
        public String driveName;
        public String tsybUrl;
    }

    /**
     * One element of Group.stocks: code, setCode, name, rank and a tag string.
     */
    public static class Entry implements Serializable {
        public String code;
        public String name;
        public int rank;
        public int setCode;
        public String tag;
    }

    /**
     * investClue here is an object of the nested InvestClue type, while Stock2 has a String field
     * of the same name.
     */
    public static class EventGroup implements Serializable {
        public double changeRate;
        public String driverEvent;
        public String industry;
        public EventGroup.InvestClue investClue;
        public List<QuoteItem> stocks;

        public static class InvestClue implements Serializable {
            public int id;
            public String text;
        }
    }

    /**
     * up and down counts with a type and a double value; Stock2.extras lists these.
     */
    public static class ExtraItem implements Serializable {
        public int down;
        public int type;
        public int up;
        public double value;
    }

    /**
     * Holds both a QuoteItem list and an Entry list, plus a name, date and value, each assigned
     * separately.
     */
    public static class Group implements Serializable {
        public int date;
        public List<QuoteItem> items;
        public String name;
        public List<Entry> stocks;
        public double value;
    }

    /**
     * One element of Summary.items, holding a count, rank, type and a list of StockItem.
     */
    public static class GroupItem implements Serializable {
        public int count;
        public int rank;
        public List<StockItem> stocks;
        public int type;
    }

    /**
     * value is an int here, while Stock2.value is a double, so copying from Stock2 into Item needs
     * a cast that truncates.
     */
    public static class Item implements Serializable {
        public String code;
        public String desc;
        public int market;
        public int value;
    }

    public static class KlineItem implements Serializable {
    }

    public static class LbLevelItem implements Serializable {
        public int ext;
        public int id;
        public int total;
        public int type;
    }

    /**
     * The stocks list holds HStockID references, and both the main and sub field sets are assigned
     * independently.
     */
    public static class LimitInfo implements Serializable {
        public int count;
        public double mainAmount;
        public double mainChange;
        public String mainCode;
        public int mainCount;
        public int mainDays;
        public int mainMarket;
        public String mainName;
        public int mainNum;
        public int mainRank;
        public String mainReason;
        public int mainTotal;
        public List<HStockID> stocks;
        public double subAmount;
        public double subChange;
        public String subCode;
        public int subCount;
        public int subDays;
        public int subMarket;
        public String subName;
        public int subNum;
        public int subRank;
        public String subReason;
        public int subTotal;
    }

    /**
     * tsNodes is an array of Stock2.QuoteItem; ztyz is an int array here but a double in
     * StockItem, so the two cannot be copied directly.
     */
    public static class LimitItem implements Serializable {
        public String code;
        public int market;
        public String name;
        public QuoteItem[] tsNodes;
        public int[] ztyz;
    }

    public static class LogicDetail implements Serializable {
        public String content;
    }

    public static class Mark implements Serializable {
        public int count;
        public int subType;
        public int type;
    }

    public static class MinuteItem implements Serializable {
    }

    public static class PriceItem implements Serializable {
        public double changeRate;
        public String code;
        public int market;
        public String name;
    }

    public static class ProductEntry implements Serializable {
    }

    public static class ProductRow implements Serializable {
        public List<ProductEntry> entries;
    }

    public static class QuoteExt implements Serializable {
        public List<QuoteItem> items;
    }

    /**
     * A stock's tag row (theme, sector, label); as a tag of the tag list it also carries the
     * TagInfo counts (id, days, upCount, downCount).
     */
    public static class QuoteItem extends TagInfo {
        public String code;
        public String key;
        public int level;
        public int market;
        public String name;
        public int rank;
        public int setCode;
        public String summary;
        public String tag;
        public String text;
        public String themeCode;
        public String themeName;
        public String title;
        /**
         * value is a String, unlike the numeric value fields elsewhere, so numeric use needs
         * parsing, which throws NumberFormatException on text that is not a number.
         */
        public String value;
    }

    /**
     * A reason's code, name and setCode; BoardStock holds an array of these.
     */
    public static class Reason implements Serializable {
        public String code;
        public String name;
        public int setCode;
    }

    public static class Remark implements Serializable {
        public String text;
    }

    public static class Section implements Serializable {
        public List<QuoteItem> items;
    }

    public static class Status implements Serializable {
    }

    /**
     * Holds both a String sValue and a double value, set independently, so one may be filled while
     * the other stays at its default.
     */
    public static class StockCell implements Serializable {
        public String code;
        public int flagBit;
        public String name;
        public int setCode;
        public String sValue;
        public double value;
    }

    public static class StockExtra implements Serializable {
        public String reason;
        public String text;
    }

    /**
     * quotes is an array of Stock2.QuoteItem and tags an int array, both null until assigned; ztyz
     * is a double here.
     */
    public static class StockItem implements Serializable {
        public String code;
        public String name;
        public QuoteItem[] quotes;
        public int setCode;
        public int[] tags;
        public double ztyz;
    }

    /**
     * Counts plus a list of GroupItem, giving the nesting Summary to GroupItem to StockItem to
     * QuoteItem.
     */
    public static class Summary implements Serializable {
        public int bigRiseCount;
        public List<GroupItem> items;
        public int limitUpCount;
    }

    public static class SummaryItem implements Serializable {
    }

    /**
     * Base class of QuoteItem, so every QuoteItem carries id, days, upCount and downCount and
     * inherits Serializable from here.
     */
    public static class TagInfo implements Serializable {
        public int days;
        public int downCount;
        public int id;
        public int upCount;
    }

    /**
     * A tag string, an int type and a double value91.
     */
    public static class TagInfoInfo implements Serializable {
        public String tag;
        public int type;
        public double value91;
    }

    /**
     * A node holding bsList and conceptNodes lists, chg and riseRatio doubles, a ztCount, position
     * and driveContent strings and an XsInfo in xs.
     */
    public static class TcNode implements Serializable {
        public List<BsInfo> bsList;
        public double chg;
        public List<ConceptNode> conceptNodes;
        public String driveContent;
        public String position;
        public double riseRatio;
        public XsInfo xs;
        public int ztCount;
    }

    /**
     * ThemeDay and ThemeGroup hold List<Object> stocks, so each element must be cast before use.
     */
    public static class ThemeDay implements Serializable {
        public int date;
        public List<Object> stocks;
    }

    public static class ThemeGroup implements Serializable {
        public List<Object> stocks;
        public int themeId;
    }

    public static class ThemeStock implements Serializable {
        public String code;
    }

    public static class TickItem implements Serializable {
    }

    public static class TransItem implements Serializable {
    }

    /**
     * long id and time with a title; Stock2 uses it both in xsList and singly through TcNode.xs.
     */
    public static class XsInfo implements Serializable {
        public long id;
        public long time;
        public String title;
    }
}
