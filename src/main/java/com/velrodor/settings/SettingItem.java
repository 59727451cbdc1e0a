/*
 * Holds one settings row: its type code, an optional number such as the cache size, and a checked
 * flag.
 */
package com.velrodor.settings;

public class SettingItem {
    public int type;
    public long value;
    public boolean checked;

    public SettingItem(int type) {
        this.type = type;
    }

    public SettingItem(int type, long value) {
        this.type = type;
        this.value = value;
    }
}
