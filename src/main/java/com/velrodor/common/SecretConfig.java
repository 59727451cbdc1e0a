package com.velrodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;

/**
 * Flags mirror the "secret_config" preferences and keep their field defaults until init runs.
 */
public final class SecretConfig {

    public static boolean secretConfigEnabled;
    public static boolean testEnv;
    public static boolean advisorTestEnv;
    public static boolean defaultTestEnv;
    public static boolean testEnvOverride;
    public static String advisorHost = "";
    public static String advisorApiHost = "";
    public static boolean advertisementTestEnv;
    public static String basicHqServantName = "";

    private static SharedPreferences preferences;

    /**
     * Each setter writes the preference before the field. If init has not set preferences, the
     * exception is swallowed and the field keeps its old value.
     */
    public static void setEnableSecretConfig(boolean enable) {
        try {
            preferences.edit().putBoolean("enable_secret_config", enable).apply();

            secretConfigEnabled = enable;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setAdvisorEnv(boolean testEnv) {
        try {
            preferences.edit().putBoolean("is_advisor_test_env", testEnv).apply();

            advisorTestEnv = testEnv;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setAdvisorHost(String host) {
        try {
            // An empty or null host removes the key. The field takes the argument as given,
            // possibly null, but the next init reads it back as "".
            if (!TextUtils.isEmpty(host))
                preferences.edit().putString("advisor_set_host", host).apply();
            else
                preferences.edit().remove("advisor_set_host").apply();

            advisorHost = host;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setAdvisorAPIHost(String host) {
        try {
            if (!TextUtils.isEmpty(host))
                preferences.edit().putString("advisor_api_set_host", host).apply();
            else
                preferences.edit().remove("advisor_api_set_host").apply();

            advisorApiHost = host;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setAdvertisementEnv(boolean testEnv) {
        try {
            preferences.edit().putBoolean("is_advertisement_test_env", testEnv).apply();

            advertisementTestEnv = testEnv;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setBasicHqWUPServant(String servant) {
        try {
            if (!TextUtils.isEmpty(servant))
                preferences.edit().putString("market_basic_hq_servant_name", servant).apply();
            else
                preferences.edit().remove("market_basic_hq_servant_name").apply();

            basicHqServantName = servant;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void init(Context context) {
        try {
            preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);

            secretConfigEnabled = preferences.getBoolean("enable_secret_config", false);
            // testEnv, defaultTestEnv and testEnvOverride are taken from TAFManager on every init
            // and are never persisted here.
            testEnv = TAFManager.isTestEnv(context);
            advisorTestEnv = preferences.getBoolean("is_advisor_test_env", false);
            defaultTestEnv = testEnv;
            testEnvOverride = testEnv;
            advisorHost = preferences.getString("advisor_set_host", "");
            advisorApiHost = preferences.getString("advisor_api_set_host", "");
            advertisementTestEnv = preferences.getBoolean("is_advertisement_test_env", false);
            basicHqServantName = preferences.getString("market_basic_hq_servant_name", "");
        } catch (Exception e) {
            // Ignore
        }
    }
}
