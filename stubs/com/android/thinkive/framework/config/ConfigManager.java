// Stand-in for the broker framework's ConfigManager (com.android.thinkive.framework): the named
// configuration items the host sets up (for example serverLogSaveUrl).
package com.android.thinkive.framework.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Map<String, String> items = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setItemConfigValue(String name, String value) {
        if (value == null) {
            items.remove(name);
        } else {
            items.put(name, value);
        }
    }

    /** The item's value, or null when it is not configured. */
    public String getItemConfigValue(String name) {
        return items.get(name);
    }
}
