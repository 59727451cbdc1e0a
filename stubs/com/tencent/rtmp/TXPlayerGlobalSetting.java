// Stand-in for the Tencent LiteAV player SDK: the process-wide cache settings (kept, not used).
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    private static String cacheFolderPath;
    private static int maxCacheSize;

    public static void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public static void setMaxCacheSize(int sizeMb) {
        maxCacheSize = sizeMb;
    }
}
