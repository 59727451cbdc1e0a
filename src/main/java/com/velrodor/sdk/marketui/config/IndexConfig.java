package com.velrodor.sdk.marketui.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator layout of each chart page (file up_index_config.json, or the server's copy):
 * <pre>
 * {"groups": [{"type": 3, "codes": [3001, 4001, 4002], "items": [3001, 3014], "filterItems": [4001, 4002], "templates": [1], "templateId": 0}]}
 * </pre>
 * codes: the default main indicator, then the default sub indicators; items: the main chart's
 * choices; filterItems: the sub charts' choices; templates: the page's indicator templates
 * (the signal panel's list); all resolved against the definitions.
 */
public final class IndexConfig {

    public static class Group {
        public int type;
        public int templateId;
        public List<Integer> codes = new ArrayList<>();
        public List<IndexDefinition.Item> items = new ArrayList<>();
        public List<IndexDefinition.Item> filterItems = new ArrayList<>();
        public List<IndexDefinition.TemplateInfo> simpleItems = new ArrayList<>();
    }

    private final List<Group> groups = new ArrayList<>();

    public IndexConfig(String content, IndexDefinition definition) throws JSONException {
        JSONArray array = new JSONObject(content).getJSONArray("groups");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Group group = new Group();
            group.type = o.getInt("type");
            group.templateId = o.optInt("templateId");
            for (int code : IndexDefinition.toInts(o.optJSONArray("codes"))) {
                group.codes.add(code);
            }
            for (int id : IndexDefinition.toInts(o.optJSONArray("items"))) {
                IndexDefinition.Item item = definition.findItem(id);
                if (item != null) {
                    group.items.add(item);
                }
            }
            for (int id : IndexDefinition.toInts(o.optJSONArray("filterItems"))) {
                IndexDefinition.Item item = definition.findItem(id);
                if (item != null) {
                    group.filterItems.add(item);
                }
            }
            for (int id : IndexDefinition.toInts(o.optJSONArray("templates"))) {
                IndexDefinition.TemplateInfo template = definition.findTemplate(id);
                if (template != null) {
                    group.simpleItems.add(template);
                }
            }
            groups.add(group);
        }
    }

    public Group findConfig(int type) {
        for (Group group : groups) {
            if (group.type == type) {
                return group;
            }
        }
        return null;
    }

    /**
     * A page type without a group has no configured layout.
     */
    public static Group defaultConfig(int type) {
        return null;
    }
}
