/*
 * Keeps a set of debug and display switches as public static fields, backed by a private
 * SharedPreferences file named "secret_config". init must run first because it opens the file and
 * loads every field. Until then preferences is null, so each setter's edit call throws, is caught,
 * and leaves its field unchanged. Each setter writes its key and only then updates the field, so
 * the in-memory value changes only if the write call does not throw. The test-environment flags
 * come from TAFManager at init, and no setter here writes them.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;

public final class SecretConfig {

    public static boolean enableSecretConfig;
    /**
     * Read from TAFManager.isTestEnv in init rather than from the preferences; defaultTestEnv,
     * testEnvOverride and debugMode are copied from it there.
     */
    public static boolean testEnv;
    public static boolean advisorTestEnv;
    public static boolean defaultTestEnv;
    public static boolean testEnvOverride;
    public static String advisorHost = "";
    public static String advisorApiHost = "";
    public static boolean advertisementTestEnv;
    public static String basicHqServantName = "";
    /** test builds: the test channel of H5 checks and mini programs; follows testEnv */
    public static boolean debugMode;
    /** stock names (and codes) are shown masked */
    public static boolean hideStockName;
    public static boolean hideCode;
    /** 0 plain names; other values pick how names are marked with "*" */
    public static int joinStarStatus;
    public static boolean disableRiskContract;
    public static boolean pushStatus;
    public static boolean monitorTraffic;

    private static SharedPreferences preferences;

    public static void setEnableSecretConfig(boolean enable) {
        try {
            // apply() queues the disk write asynchronously; the field is updated as soon as the
            // call returns.
            preferences.edit().putBoolean("enable_secret_config", enable).apply();

            enableSecretConfig = enable;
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
            // A null or empty host removes the key instead of storing it, so the next init falls
            // back to the "" default; the field below still takes the passed value, null included.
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
            // Same remove-on-empty rule as setAdvisorHost, under "advisor_api_set_host".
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
            // Same remove-on-empty rule, under "market_basic_hq_servant_name".
            if (!TextUtils.isEmpty(servant))
                preferences.edit().putString("market_basic_hq_servant_name", servant).apply();
            else
                preferences.edit().remove("market_basic_hq_servant_name").apply();

            basicHqServantName = servant;
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Alias of setAdvertisementEnv; both write "is_advertisement_test_env" and the same field.
     */
    public static void setAdvertisementTestEnv(boolean testEnv) {
        setAdvertisementEnv(testEnv);
    }

    public static void setHideStockName(boolean hide) {
        try {
            preferences.edit().putBoolean("hide_stock_name", hide).apply();

            hideStockName = hide;
            // hideCode has no key of its own; both here and in init it is set from hideStockName.
            hideCode = hide;
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Stored as an int with no range check, so any value passed is persisted and read back by
     * init.
     */
    public static void setJoinStarStatus(int status) {
        try {
            preferences.edit().putInt("join_star_status", status).apply();

            joinStarStatus = status;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setDisableRiskContract(boolean disable) {
        try {
            preferences.edit().putBoolean("disable_risk_contract", disable).apply();

            disableRiskContract = disable;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setPushStatus(boolean status) {
        try {
            preferences.edit().putBoolean("push_status", status).apply();

            pushStatus = status;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void setMonitorTraffic(boolean monitor) {
        try {
            preferences.edit().putBoolean("monitor_traffic", monitor).apply();

            monitorTraffic = monitor;
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void init(Context context) {
        try {
            // Must be assigned before the reads below and before any setter runs; if a later read
            // throws, the fields after it keep their previous values.
            preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);

            enableSecretConfig = preferences.getBoolean("enable_secret_config", false);
            testEnv = TAFManager.isTestEnv(context);
            advisorTestEnv = preferences.getBoolean("is_advisor_test_env", false);
            // defaultTestEnv and testEnvOverride both start equal to testEnv, and no setter in
            // this class changes them.
            defaultTestEnv = testEnv;
            testEnvOverride = testEnv;
            advisorHost = preferences.getString("advisor_set_host", "");
            advisorApiHost = preferences.getString("advisor_api_set_host", "");
            advertisementTestEnv = preferences.getBoolean("is_advertisement_test_env", false);
            basicHqServantName = preferences.getString("market_basic_hq_servant_name", "");
            debugMode = testEnv;
            hideStockName = preferences.getBoolean("hide_stock_name", false);
            hideCode = hideStockName;
            joinStarStatus = preferences.getInt("join_star_status", 0);
            disableRiskContract = preferences.getBoolean("disable_risk_contract", false);
            pushStatus = preferences.getBoolean("push_status", false);
            monitorTraffic = preferences.getBoolean("monitor_traffic", false);
        } catch (Exception e) {
            // Ignore
        }
    }
}
