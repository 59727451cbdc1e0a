/*
 * Sends debug messages to Android's log under one fixed tag, prefixed by the caller's tag.
 */
package com.velrodor.sdk.im.log;

import android.util.Log;

public class ImLog {

    public static void log(String tag, String logs) {
        Log.d("UPIM-RC", decorate(tag) + logs);
    }

    private static String decorate(String tag) {
        return tag + " - ";
    }

}
