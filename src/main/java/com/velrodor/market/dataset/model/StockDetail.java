/*
 * Serializable detail record built from lists of four nested item kinds (LabelItem, SectionItem,
 * TagItem, ValueItem), each kind held under two field names, plus an int array tagNames. A
 * SectionItem nests its own lists of SectionKey and SectionTag. All fields are public and there is
 * no logic, so unfilled lists stay null.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class StockDetail implements Serializable {
    /**
     * labelItems and labels are separate references of the same type; setting one leaves the other
     * unchanged, and the same holds for each sections, tags and values pair.
     */
    public List<LabelItem> labelItems;
    public List<LabelItem> labels;
    public List<SectionItem> sectionItems;
    public List<SectionItem> sections;
    public List<TagItem> tagItems;
    public int[] tagNames;
    public List<TagItem> tags;
    public List<ValueItem> valueItems;
    public List<ValueItem> values;

    public static class LabelItem implements Serializable {
        public String content;
        public String detail;
        public String name;
        public String suffix;
        public String text;
        public int type;
        public String url;
    }

    public static class SectionItem implements Serializable {
        public int count;
        public boolean expanded;
        public boolean hasMatch;
        public List<SectionKey> keys;
        public int kind;
        public String name;
        public int rank;
        public int sortKey;
        public String summary;
        public List<SectionTag> tags;
        public String title;
    }

    public static class SectionKey implements Serializable {
        public String key;
        public int kind;

        public SectionKey() {
        }

        /**
         * Takes kind before key, the reverse of the field order above; the no-argument constructor
         * leaves kind at 0 and key null.
         */
        public SectionKey(int kind, String key) {
            this.kind = kind;
            this.key = key;
        }
    }

    public static class SectionTag implements Serializable {
        public String key;
        public String summary;
        public String tag;
        public String text;
    }

    public static class TagItem implements Serializable {
        public String code;
        public int market;
        public String name;
        public String summary;
        public String text;
    }

    public static class ValueItem implements Serializable {
        public String date;
        public String detail;
        public String label;
        public String source;
        public String suffix;
        public String text;
        public String title;
        public String url;
    }
}
