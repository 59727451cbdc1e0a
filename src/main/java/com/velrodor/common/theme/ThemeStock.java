/*
 * Flat model with public fields, shared by every theme query. One of three constructors, or
 * fromTsData, fills it depending on the reply type, so each instance carries only the subset of
 * fields its source supplies. Parsing driven by field ids walks the requested ids and reads
 * numbers from the reply's m1 map and text from its m2 map under fixed keys. Fields a source does
 * not supply keep Java defaults, except level and strength, which start at -1.
 */
package com.velrodor.common.theme;

import android.text.TextUtils;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.SpecialTheme.HLThemeStock;
import com.velrodor.taf.protocol.SpecialTheme.HTSData;
import com.velrodor.taf.protocol.SpecialTheme.HXSData;
import com.velrodor.taf.protocol.SpecialTheme.HXSRecomendStock;

import java.util.ArrayList;
import java.util.List;

public class ThemeStock{
    // 通用
    public int market;
    public String code;
    public String name;
    /**
     * Stays -1 until field id 0 supplies a value.
     */
    public int level = -1;
    public String industryUnit;
    public String label;
    /**
     * Stays -1 unless the bit scan finds one of the first four flags. It is then 0 to 3, the index
     * of the first flag set.
     */
    public int strength = -1;
    /**
     * Only fromTsData sets this, when the field 3 value is exactly 64.
     */
    public boolean flagged = false;
    public String note;
    public String source;
    public int rank;
    public String category;
    public int total;
    public String title;
    public String summary;
    public String detailUrl;

    /**
     * 1 or 2 as passed by fetchThemeDetail, and 0 for instances from other sources.
     */
    public int themeType;
    /**
     * Set only by the detail constructor; changePct below comes from XS data instead.
     */
    public double changeRate;


    public double changePct;

    public long listId;
    public int contentType;
    public int clueType;
    public long time;
    public String headline;
    public String description;
    public String recommend;
    /**
     * Null unless the XS reply carries recommended stocks.
     */
    public List<StockQuote> stocks;
    public ThemeStock() {
    }

    /**
     * Copies an XS row in order: identity and change from the nested stock entry when present,
     * then the list, clue and text fields, then the recommended stocks. A null row leaves every
     * field at its default.
     */
    public ThemeStock(HXSData data) {
        if (data == null) {
            return;
        }
        if (data.stock != null) {
            if (data.stock.stock != null) {
                this.market = data.stock.stock.market;
                this.code = data.stock.stock.sCode;
                this.name = data.stock.stock.sName;
            }
            this.changePct = data.stock.dChg;
        }
        listId = data.lId;
        contentType = data.cType;
        clueType = data.iClueType;
        time = data.lTime;
        headline = data.sTitle;
        description = data.sDesc;
        recommend = data.sRecomend;
        if (data.vStock != null && data.vStock.length > 0) {
            stocks = new ArrayList<>();
            for (HXSRecomendStock recomendStock : data.vStock) {
                if (recomendStock != null && recomendStock.stock != null) {
                    StockQuote stockQuote = new StockQuote();
                    stockQuote.market = recomendStock.stock.market;
                    stockQuote.code = recomendStock.stock.sCode;
                    stockQuote.name = recomendStock.stock.sName;
                    stockQuote.nowPrice = recomendStock.dPrice;
                    // dChg is copied unscaled here, unlike fetchRank, which divides it by 100.
                    stockQuote.changeRatio = recomendStock.dChg;
                    stocks.add(stockQuote);
                }
            }
        }
    }

    /**
     * themeType records which detail entry this came from, as given by the caller.
     */
    public ThemeStock(int type, HLThemeStock data) {
        if (data == null) {
            return;
        }
        themeType = type;
        market = data.market;
        code = data.sCode;
        name = data.sName;
        changeRate = data.dChg;
        industryUnit = data.sHYDW;
        detailUrl = data.zyldUrl;
    }

    /**
     * Lighter parse used by fetchTsList: only ids 3 and 4 are read and other ids are ignored.
     * fieldIds must be non-null, since the loop reads it directly. The method returns null only
     * for a null row.
     */
    public static ThemeStock fromTsData(HTSData tsData, int[] fieldIds) {
        if (tsData == null) {
            return null;
        }
        ThemeStock stock = new ThemeStock();
        stock.market = tsData.market;
        stock.code = tsData.code;
        stock.name = tsData.name;
        for (int fieldId : fieldIds) {
            if (fieldId == 3) {
                // 实力
                Double data = tsData.m1 == null ? null : tsData.m1.get(fieldId);
                if (data != null) {
                    // A value of exactly 64 sets flagged and skips the bit scan, so strength stays
                    // -1. Exactly -128 leaves both untouched. Any other value goes through the
                    // scan: for example, one whose flag index 0 is clear and index 1 is set gives
                    // strength 1.
                    if (data.intValue() == 64) {
                        // 旗帜
                        stock.flagged = true;
                    } else if (data.intValue() != -128) {
                        byte[] bytes = CommonUtils.intToBytes(data.intValue());
                        // 取第一个置位的标志位
                        boolean flag = CommonUtils.isBitSet(bytes, 0);
                        if (flag) {
                            stock.strength = 0;
                        } else {
                            flag = CommonUtils.isBitSet(bytes, 1);
                            if (flag) {
                                stock.strength = 1;
                            } else {
                                flag = CommonUtils.isBitSet(bytes, 2);
                                if (flag) {
                                    stock.strength = 2;
                                } else {
                                    flag = CommonUtils.isBitSet(bytes, 3);
                                    if (flag) {
                                        stock.strength = 3;
                                    }
                                }
                            }
                        }
                    }
                }

                // 排名
                data = tsData.m1 == null ? null : tsData.m1.get(30);
                // Rank is read from m1 key 30 whenever id 3 is requested, even when the strength
                // value was missing.
                if (data != null) {
                    stock.rank = data.intValue();
                }

                // label comes from m2 under the same key 3. It is set to null when m2 is null or
                // lacks that key.
                stock.label = tsData.m2 == null ? null : tsData.m2.get(fieldId);
            } else if (fieldId == 4) {
                if (tsData.m2 != null) {
                    String note = tsData.m2.get(40);
                    // Empty strings and the literal "0" count as absent, which leaves note and
                    // source null.
                    if (!TextUtils.isEmpty(note) && !("0".equals(note))) {
                        stock.note = note;
                    }
                    String source = tsData.m2.get(41);
                    if (!TextUtils.isEmpty(source) && !("0".equals(source))) {
                        stock.source = source;
                    }
                }
            }
        }
        return stock;
    }


    /**
     * Full parse used by fetchStocks, covering ids 0 to 7. Unknown ids are skipped, and a repeated
     * id just re-reads the same keys. Unlike fromTsData, a field 3 value of 64 or -128 gets no
     * special case and goes straight into the bit scan.
     */
    public ThemeStock(HTSData tsData, int[] fieldIds) {
        if (tsData == null) {
            return;
        }
        market = tsData.market;
        code = tsData.code;
        name = tsData.name;
        for (int fieldId : fieldIds) {
            if (fieldId == 0) {
                Double data = tsData.m1 == null ? null : tsData.m1.get(fieldId);
                if (data != null) {
                    level = data.intValue();
                }
            } else if (fieldId == 1) {
                // 行业单位
                industryUnit = tsData.m2 == null ? null : tsData.m2.get(fieldId);
            } else if (fieldId == 2) {
                label = tsData.m2 == null ? null : tsData.m2.get(fieldId);
            } else if (fieldId == 3) {
                // 实力
                Double data = tsData.m1 == null ? null : tsData.m1.get(fieldId);
                if (data != null) {
                    // Checks flag indexes 0 to 3 in order and keeps the first one that is set. If
                    // none is set, strength stays -1.
                    byte[] bytes = CommonUtils.intToBytes(data.intValue());
                    // 取第一个置位的标志位
                    boolean flag = CommonUtils.isBitSet(bytes, 0);
                    if (flag) {
                        strength = 0;
                    } else {
                        flag = CommonUtils.isBitSet(bytes, 1);
                        if (flag) {
                            strength = 1;
                        } else {
                            flag = CommonUtils.isBitSet(bytes, 2);
                            if (flag) {
                                strength = 2;
                            } else {
                                flag = CommonUtils.isBitSet(bytes, 3);
                                if (flag) {
                                    strength = 3;
                                }
                            }
                        }
                    }
                }
            } else if (fieldId == 4) {
                if (tsData.m2 != null) {
                    String note = tsData.m2.get(40);
                    if (!TextUtils.isEmpty(note) && !("0".equals(note))) {
                        this.note = note;
                    }
                    String source = tsData.m2.get(41);
                    if (!TextUtils.isEmpty(source) && !("0".equals(source))) {
                        this.source = source;
                    }
                }

            } else if (fieldId == 5) {
                // 类别
                category = tsData.m2 == null ? null : tsData.m2.get(fieldId);
            } else if (fieldId == 6) {
                if (tsData.m2 != null) {
                    // total stays 0 unless key 61 holds only digits, which keeps signs and other
                    // characters away from Integer.parseInt.
                    String totalStr = tsData.m2.get(61);
                    if (!TextUtils.isEmpty(totalStr) && TextUtils.isDigitsOnly(totalStr)) {
                        total = Integer.parseInt(totalStr);

                    }
                    // title is read from key 60 even when total was not parsed.
                    title = tsData.m2 == null ? null : tsData.m2.get(60);
                }
            } else if (fieldId == 7) {
                if (tsData.m2 != null) {

                    // summary and detailUrl come from keys 71 and 72, and each becomes null when
                    // its key is absent.
                    this.summary = tsData.m2 == null ? null : tsData.m2.get(71);
                    this.detailUrl = tsData.m2 == null ? null : tsData.m2.get(72);
                }
            }
        }
    }
}
