/*
 * Reports whether a file named su exists and is executable in one of a fixed list of system
 * directories. isRooted delegates to checkSuBinary, which takes the first directory holding su
 * from findSuBinary and tests its execute permission.
 */
package lthj.exchangestock.trade.utils;

import java.io.File;

/**
 * Checks for an executable su binary in the usual locations.
 */
public class RootChecker {

    private static final String TAG = "q";

    public static boolean isRooted() {
        return checkSuBinary();
    }

    public static boolean checkSuBinary() {
        File file;
        try {
            // With no su found, findSuBinary returns null and new File(null) throws
            // NullPointerException. The catch below turns that into false.
            file = new File(findSuBinary());
            return file.canExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String findSuBinary() {
        String[] strArr = new String[]{"/system/xbin/", "/system/bin/", "/sbin/", "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/", "/data/local/", "/system/bin/failsafe/"};
        // The first directory containing su wins even if that copy is not executable, and later
        // directories are not checked.
        int index = findFirstExisting(strArr, "su");
        return index != -1 ? strArr[index] + "su" : null;
    }

    private static int findFirstExisting(String[] dirs, String fileName) {
        if (dirs == null || dirs.length == 0) {
            return -1;
        }
        for (int i = 0; i < dirs.length; i++) {
            String dir = dirs[i];
            // A null fileName tests the directory itself, and null entries are skipped.
            if (dir != null && (fileName == null ? new File(dir) : new File(dir, fileName)).exists()) {
                return i;
            }
        }
        return -1;
    }
}
