/*
 * Thin helpers over SharedPreferences. Each call looks up the named preferences file in private
 * mode through AppContext.getContext() and reads or writes one string or boolean value. The Global
 * variants fix the file name to global_shared.
 */
package lthj.exchangestock.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lthj.exchangestock.common.AppContext;

public class SharedPrefsUtils {

    public static void putString(String shared, String key, String value){
        // commit() writes synchronously on the calling thread, and its success flag is dropped.
        AppContext.getContext().getSharedPreferences(shared, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    public static void putBoolean(String shared, String key, boolean value){
        AppContext.getContext().getSharedPreferences(shared, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String getString(String shared, String key, String defaultVal){
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(shared, Context.MODE_PRIVATE);
        // defaultVal is returned when the key is absent; a key holding another type throws
        // ClassCastException.
        return preferences.getString(key, defaultVal);
    }

    public static boolean getBoolean(String shared, String key, boolean defaultVal){
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(shared, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultVal);
    }

    public static void putGlobalString(String key, String value){
        putString("global_shared", key, value);
    }

    public static void putGlobalBoolean(String key, boolean value){
        putBoolean("global_shared", key, value);
    }

    public static String getGlobalString(String key, String defaultVal){
        return getString("global_shared", key, defaultVal);
    }

    public static boolean getGlobalBoolean(String key, boolean defaultVal){
        return getBoolean("global_shared", key, defaultVal);
    }
}
