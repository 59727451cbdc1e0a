package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Tencent TBS file reader SDK (com.tencent.tbs.reader; not on Maven Central).
 * The engine is licensed: its init checks the licence key, and here no key is accepted, so
 * {@link #initEngineAsync} always answers action 7002 with a refusal code and the engine never
 * loads; {@link #openFileReader} without a loaded engine answers the same code.
 */
public class TbsFileInterfaceImpl {

    /** Action of the engine init result (args: Integer, 0 = loaded). */
    public static final int ACTION_INIT_RESULT = 7002;
    /** The code the licence check answers for a key it does not accept. */
    public static final int ERROR_LICENSE_REFUSED = -3;

    private static final Set<String> FILE_EXTS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub"));
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static String licenseKey;
    private static boolean engineLoaded;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public static boolean isEngineLoaded() {
        return engineLoaded;
    }

    public static boolean canOpenFileExt(String ext) {
        return ext != null && FILE_EXTS.contains(ext.toLowerCase(Locale.US));
    }

    public static void initEngineAsync(Context context, final ITbsReaderCallback callback) {
        // the licence server refuses every key here
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallBackAction(ACTION_INIT_RESULT, ERROR_LICENSE_REFUSED, null);
                }
            }
        });
    }

    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout container) {
        return engineLoaded ? 0 : ERROR_LICENSE_REFUSED;
    }

    public void closeFileReader() {
    }
}
