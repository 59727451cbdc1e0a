// Stand-in for the broker framework's MemoryStorage (com.android.thinkive.framework): values that
// the framework's modules share for the life of the process.
package com.android.thinkive.framework.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage {
    private static final Map<String, String> data = new ConcurrentHashMap<>();

    public void saveData(String key, String value) {
        data.put(key, value);
    }

    public String loadData(String key) {
        return data.get(key);
    }
}
