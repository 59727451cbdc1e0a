/*
 * Measures and clears the app's cache. The internal cache directory is always included, and the
 * external cache directory only while external storage reports mounted. The public size and delete
 * methods pass those two directories to the recursive private walkers getDirSize and deleteDir,
 * and both walkers accept a null directory. getFormatSize turns a byte count into a two-decimal
 * unit string for display. The three short methods at the end only forward to the others.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 获取当前用户的缓存大小(目前包含data/data包下的数据和外部存储器中相应目录中的数据)
     *
     * @param context 上下文
     * @return 缓存大小
     */
    public static long getAllCacheSize(Context context) {
        // getExternalCacheDir can return null even while storage is mounted; getDirSize counts a
        // null directory as 0.
        long cacheSize = 0L;
        cacheSize = cacheSize + getDirSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 获取指定目录下文件的大小
     */
    private static long getDirSize(File file) {
        if (file == null) {
            return 0L;
        }
        long dirSize = 0L;
        try {
            if (file.isDirectory()) {
                // Any exception in the walk is caught below, including listFiles giving null for
                // an unreadable directory, and the bytes counted so far are returned.
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        dirSize = dirSize + getDirSize(child);
                    } else if (child.isFile()) {
                        dirSize = dirSize + child.length();
                    }
                }
            } else if (file.isFile()) {
                dirSize = dirSize + file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * 根据值获取其属于的单位
     *
     * @param size 值
     */
    public static String getFormatSize(long size) {
        long kb = size / 1024;

        // Below 1024 bytes the raw count is shown: 500 gives "500B".
        if (kb < 1) {
            return size + "B";
        }

        // kb is truncated, so the KB figure is computed from size directly: 1536 bytes gives
        // "1.50KB". Larger units keep their fractions: 1572864 bytes gives kb 1536, mb 1.5 and
        // "1.50MB".
        double mb = kb / 1024.0;
        if (mb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(size / 1024.0));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gb = mb / 1024.0;
        // 3221225472 bytes gives kb 3145728, mb 3072 and gb 3.0, so the result is "3.00GB".
        if (gb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(mb));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double tb = gb / 1024.0;
        if (tb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gb));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        BigDecimal result = new BigDecimal(tb);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


    /**
     * 删除app的缓存
     *
     * @param context 上下文
     */
    public static void deleteAllCacheFiles(Context context) {
        // Uses the same mount check as getAllCacheSize, so sizing and deleting cover the same
        // directories.
        deleteDir(context.getCacheDir());
        // 删除外部存储器中的相应目录下的数据
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除指定目录下的文件
     */
    private static void deleteDir(File file) {
        // Only files are deleted; every directory, the cache roots included, is left in place and
        // emptied.
        if (file == null || !file.exists()) {
            return;
        }

        // Any failure, including a null listing, ends the walk silently, so some files may remain.
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        deleteDir(child);
                    }
                }
            } else if (file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            // Ignored.
        }
    }

    public static long getCacheSize(Context context) {
        return getAllCacheSize(context);
    }

    public static String formatCacheSize(long size) {
        return getFormatSize(size);
    }

    public static void clearCache(Context context) {
        deleteAllCacheFiles(context);
    }
}
