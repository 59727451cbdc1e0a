/*
 * Parses the indicator definition JSON into item and template lists once, in the constructor, and
 * serves lookups by id. Missing optional fields fall back: code to id, title to name, description
 * to desc and enabled to true. Absent arrays become empty arrays, which the market, category and
 * rights checks read as no restriction. A missing id or a non-object entry raises JSONException
 * and the whole parse fails. findItem and findTemplate return the first entry with the id, or
 * null, and the default lookups also return null.
 */
package com.velrodor.sdk.marketui.config;

import android.content.Context;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator definitions (file up_index_define.json, or the copy the config server sends): each
 * indicator with its name, links and the rights it needs, and the indicator templates.
 * <pre>
 * {"items": [{"id": 4002, "code": 4002, "name": "MACD", "type": 0, ...}], "templates": [...]}
 * </pre>
 * An item's type: 0 free, 2 and 3 need one of its authIds, 4 shown but needs them to be used.
 */
public final class IndexDefinition {

    /**
     * An indicator as the settings list shows it.
     */
    public static class SimpleItem {
        /**
         * For items, code defaults to id; templates never set code, so it stays 0.
         */
        public int id;
        public int code;
        public int type;
        public String name;
        /**
         * Empty after parsing when absent; an empty array means no right is required.
         */
        public String[] authIds;
        /**
         * The markets (setCode) and categories the indicator applies to; empty means all.
         */
        public int[] markets;
        public int[] categories;

        /**
         * True when no right is needed or the user holds one of authIds.
         */
        public boolean isAvailable(Context context) {
            // Rights are checked in array order, and the first one the user holds ends the loop
            // with true.
            if (authIds == null || authIds.length == 0) {
                return true;
            }
            for (String authId : authIds) {
                if (UserManager.hasRight(context, authId)) {
                    return true;
                }
            }
            return false;
        }

        public boolean matches(StockQuote quote) {
            if (quote == null) {
                // Without a quote, only an item with no market restriction matches; categories are
                // not checked then.
                return markets == null || markets.length == 0;
            }
            // Both lists must accept the quote: markets [1] with no categories match a quote with
            // setCode 1 in any category.
            return contains(markets, quote.setCode) && contains(categories, quote.category);
        }

        private static boolean contains(int[] values, int value) {
            // A null or empty list accepts every value.
            if (values == null || values.length == 0) {
                return true;
            }
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * An indicator with its texts and links. hasDetail marks one drawn from its own formula data
     * (IndexData); isCompare one drawn as a second K-line of another code (compareCode).
     */
    public static class Item extends SimpleItem {
        public String title;
        public String desc;
        public String description;
        public String subtitle;
        public String remark;
        public String link;
        public String url;
        public String jumpUrl;
        public String requiredApps;
        /**
         * True unless the JSON sets enabled to false.
         */
        public boolean enabled = true;
        public boolean hasDetail;
        public boolean isCompare;
        public String compareCode;
    }

    /**
     * A set of indicators switched on together (main and sub charts).
     */
    public static class TemplateInfo extends SimpleItem {
        public String desc;
        public String linkUrl;
        /**
         * Indicator ids of the template; empty when the JSON gives none.
         */
        public int[] indexIds;

        /**
         * Same rule as isAvailable: no authIds, or any one right held, grants access.
         */
        public boolean hasPermission(Context context) {
            if (authIds == null || authIds.length == 0) {
                return true;
            }
            for (String authId : authIds) {
                if (UserManager.hasRight(context, authId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final List<TemplateInfo> templates = new ArrayList<>();
    /**
     * Stored as given and returned by getCacheKey; parsing does not read it.
     */
    private final String cacheKey;

    public IndexDefinition(String content, String cacheKey) throws JSONException {
        this.cacheKey = cacheKey;
        JSONObject root = new JSONObject(content);
        // items and templates are both optional; a missing array leaves its list empty.
        JSONArray itemArray = root.optJSONArray("items");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject o = itemArray.getJSONObject(i);
                Item item = new Item();
                // getInt throws when id is missing, which aborts the whole constructor.
                item.id = o.getInt("id");
                // An item given only as {"id": 4002} gets code 4002.
                item.code = o.optInt("code", item.id);
                item.type = o.optInt("type");
                item.name = o.optString("name");
                // title falls back to name, and description falls back to desc below, so each pair
                // reads the same when the first is not given.
                item.title = o.optString("title", item.name);
                item.desc = o.optString("desc");
                item.description = o.optString("description", item.desc);
                item.subtitle = o.optString("subtitle");
                item.remark = o.optString("remark");
                item.link = o.optString("link");
                item.url = o.optString("url");
                item.jumpUrl = o.optString("jumpUrl");
                item.requiredApps = o.optString("requiredApps");
                item.enabled = o.optBoolean("enabled", true);
                item.hasDetail = o.optBoolean("hasDetail");
                item.isCompare = o.optBoolean("isCompare");
                item.compareCode = o.optString("compareCode");
                item.authIds = toStrings(o.optJSONArray("authIds"));
                item.markets = toInts(o.optJSONArray("markets"));
                item.categories = toInts(o.optJSONArray("categories"));
                items.add(item);
            }
        }
        JSONArray templateArray = root.optJSONArray("templates");
        if (templateArray != null) {
            for (int i = 0; i < templateArray.length(); i++) {
                JSONObject o = templateArray.getJSONObject(i);
                TemplateInfo template = new TemplateInfo();
                template.id = o.getInt("id");
                template.type = o.optInt("type");
                template.name = o.optString("name");
                template.linkUrl = o.optString("linkUrl");
                template.desc = o.optString("desc");
                template.indexIds = toInts(o.optJSONArray("indexIds"));
                template.authIds = toStrings(o.optJSONArray("authIds"));
                templates.add(template);
            }
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Returns the live list, so a caller's change alters these definitions.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Linear scan; with duplicate ids the first parsed entry wins.
     */
    public Item findItem(int id) {
        for (Item item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public TemplateInfo findTemplate(int id) {
        for (TemplateInfo template : templates) {
            if (template.id == id) {
                return template;
            }
        }
        return null;
    }

    /**
     * Unknown ids have no definition.
     */
    public static Item defaultItem(int id) {
        return null;
    }

    public static TemplateInfo defaultTemplate(int id) {
        return null;
    }

    /**
     * Package-private so IndexConfig parses its id arrays the same way. A null array gives an
     * empty one, and an element that is not an integer throws JSONException.
     */
    static int[] toInts(JSONArray array) throws JSONException {
        if (array == null) {
            return new int[0];
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getInt(i);
        }
        return result;
    }

    /**
     * A null array gives an empty one, so authIds is never null after parsing.
     */
    private static String[] toStrings(JSONArray array) throws JSONException {
        if (array == null) {
            return new String[0];
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }
}
