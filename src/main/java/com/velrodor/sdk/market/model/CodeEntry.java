package com.velrodor.sdk.market.model;

/**
 * One row of the local code table: a stock's market and code, its name (or a former name, with
 * usedNameId above 0), the normalized forms and pinyin used by the search, and its category,
 * trading unit, price precision and status.
 */
public class CodeEntry {
    public int setCode = 0;
    public String code = "";
    public String normalizedCode = "";
    public String name = "";
    public String normalizedName = "";
    public String pinyin = "";
    public int category = 0;
    public int subCategory = 0;
    public int origCategory = 0;
    public int unit = 0;
    public int precise = 0;
    public int status = 0;
    public int usedNameId = 0;

    public CodeEntry copy() {
        CodeEntry entry = new CodeEntry();
        entry.setCode = setCode;
        entry.code = code;
        entry.normalizedCode = normalizedCode;
        entry.name = name;
        entry.normalizedName = normalizedName;
        entry.pinyin = pinyin;
        entry.category = category;
        entry.subCategory = subCategory;
        entry.origCategory = origCategory;
        entry.unit = unit;
        entry.precise = precise;
        entry.status = status;
        entry.usedNameId = usedNameId;
        return entry;
    }
}
