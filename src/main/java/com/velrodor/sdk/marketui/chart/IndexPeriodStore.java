/*
 * Saves user-chosen chart indicator periods in a private SharedPreferences file and rebuilds them,
 * falling back to defaults when nothing usable is stored. setPeriod turns a PeriodParams subclass
 * into JSON and writes it under a key built from orientation, index type, data type and the isPark
 * flag. Each getXxxPeriod reads the string at that same key and passes it to the matching subclass
 * constructor. The constructors set their default periods first and then overwrite them from JSON,
 * so a missing, empty or malformed entry gives defaults rather than an error. Reads and writes
 * share one lazily opened preferences handle.
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndexPeriodStore {
    /**
     * Opened on first use and kept for the life of the process; later calls reuse it whichever
     * Context they pass.
     */
    private static SharedPreferences prefs;

    /**
     * Opens the file with MODE_PRIVATE on the first call. Both setPeriod and loadPeriodJson go
     * through here, so they always use the same file.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("up_marketui_sdk_index_period", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * A null periodParams, or one whose toJson returns null, is ignored and any stored value is
     * left as it was.
     */
    public static void setPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark, IndexPeriodStore.PeriodParams periodParams) {
        if (periodParams == null) {
            return;
        }
        JSONObject jsonObj = periodParams.toJson();
        if (jsonObj == null) {
            return;
        }
        // The key has no indicator kind in it, so indexType alone must keep indicators apart. For
        // example isVertical=true, indexType=3, dataType=1, isPark=false gives "true_3_1_false".
        // The format must match loadPeriodJson exactly, or saved values will not be found.
        String key = isVertical + "_" + indexType + "_" + dataType + "_" + isPark;
        // apply writes in the background and replaces any earlier value at the same key.
        getPrefs(context).edit().putString(key, jsonObj.toString()).apply();
    }

    /**
     * Returns null when the key was never written, and every period constructor treats null as
     * "use defaults".
     */
    private static String loadPeriodJson(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        String key = isVertical + "_" + indexType + "_" + dataType + "_" + isPark;
        return getPrefs(context).getString(key, null);
    }

    /**
     * Each getter builds a new object on every call. If the stored JSON belongs to a different
     * indicator type, the first key the constructor expects is missing, getInt throws, and the
     * result keeps all its defaults.
     */
    public static MaPeriod getMAPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new MaPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    public static MacdPeriod getMACDPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new MacdPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    public static KdjPeriod getKDJPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new KdjPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    public static RsiPeriod getRSIPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new RsiPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    public static BollPeriod getBOLLPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new BollPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    public static BiasPeriod getBIASPeriod(Context context, boolean isVertical, int indexType, int dataType, boolean isPark) {
        return new BiasPeriod(loadPeriodJson(context, isVertical, indexType, dataType, isPark));
    }

    /**
     * Base for the period holders. Its package-private constructor and toJson keep subclassing and
     * serialisation inside this package.
     */
    public abstract static class PeriodParams {
        PeriodParams() {}

        abstract JSONObject toJson();
    }

    /**
     * Four moving-average periods, defaulting to 5, 10, 20 and 60 and stored under ma1 to ma4.
     */
    public static class MaPeriod extends PeriodParams {
        public int maPeriod1;
        public int maPeriod2;
        public int maPeriod3;
        public int maPeriod4;

        /**
         * The defaults are set before any parsing, so they survive a null or empty string.
         */
        MaPeriod(String paramsJson) {
            this.maPeriod1 = 5;
            this.maPeriod2 = 10;
            this.maPeriod3 = 20;
            this.maPeriod4 = 60;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            // Fields are read in order, and the catch does not undo fields already set. So
            // {"ma1":7,"ma2":14} yields 7, 14, 20, 60: the exception at ma3 leaves ma3 and ma4 at
            // their defaults.
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.maPeriod1 = jsonObject.getInt("ma1");
                this.maPeriod2 = jsonObject.getInt("ma2");
                this.maPeriod3 = jsonObject.getInt("ma3");
                this.maPeriod4 = jsonObject.getInt("ma4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * These key names must match the ones the constructor reads, or a saved value reads back
         * as defaults. It returns null only if a put throws, and setPeriod then saves nothing.
         */
        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ma1", maPeriod1);
                jsonObject.put("ma2", maPeriod2);
                jsonObject.put("ma3", maPeriod3);
                jsonObject.put("ma4", maPeriod4);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Two diff periods defaulting to 12 and 26 and a dea period defaulting to 9, under diff1,
     * diff2 and dea.
     */
    public static class MacdPeriod extends PeriodParams {
        public int diffPeriod1;
        public int diffPeriod2;
        public int deaPeriod;

        /**
         * Same pattern as MaPeriod: defaults first, then fields in order until the first missing
         * or non-integer one.
         */
        MacdPeriod(String paramsJson) {
            this.diffPeriod1 = 12;
            this.diffPeriod2 = 26;
            this.deaPeriod = 9;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.diffPeriod1 = jsonObject.getInt("diff1");
                this.diffPeriod2 = jsonObject.getInt("diff2");
                this.deaPeriod = jsonObject.getInt("dea");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("diff1", diffPeriod1);
                jsonObject.put("diff2", diffPeriod2);
                jsonObject.put("dea", deaPeriod);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Periods for k, d and j, defaulting to 9, 3 and 3, under the keys k, d and j.
     */
    public static class KdjPeriod extends PeriodParams {
        public int kPeriod;
        public int dPeriod;
        public int jPeriod;

        KdjPeriod(String paramsJson) {
            this.kPeriod = 9;
            this.dPeriod = 3;
            this.jPeriod = 3;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.kPeriod = jsonObject.getInt("k");
                this.dPeriod = jsonObject.getInt("d");
                this.jPeriod = jsonObject.getInt("j");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("k", kPeriod);
                jsonObject.put("d", dPeriod);
                jsonObject.put("j", jPeriod);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Three periods defaulting to 6, 12 and 24, under rsi1 to rsi3.
     */
    public static class RsiPeriod extends PeriodParams {
        public int rsiPeriod1;
        public int rsiPeriod2;
        public int rsiPeriod3;

        RsiPeriod(String paramsJson) {
            this.rsiPeriod1 = 6;
            this.rsiPeriod2 = 12;
            this.rsiPeriod3 = 24;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.rsiPeriod1 = jsonObject.getInt("rsi1");
                this.rsiPeriod2 = jsonObject.getInt("rsi2");
                this.rsiPeriod3 = jsonObject.getInt("rsi3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rsi1", rsiPeriod1);
                jsonObject.put("rsi2", rsiPeriod2);
                jsonObject.put("rsi3", rsiPeriod3);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A single period defaulting to 20 under boll; an absent or non-integer value keeps 20.
     */
    public static class BollPeriod extends PeriodParams {
        public int bollPeriod;

        BollPeriod(String paramsJson) {
            this.bollPeriod = 20;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.bollPeriod = jsonObject.getInt("boll");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("boll", bollPeriod);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same defaults as RsiPeriod but different keys (bias1 to bias3), so a stored record of one
     * type reads back as all defaults in the other.
     */
    public static class BiasPeriod extends PeriodParams {
        public int biasPeriod1;
        public int biasPeriod2;
        public int biasPeriod3;

        BiasPeriod(String paramsJson) {
            this.biasPeriod1 = 6;
            this.biasPeriod2 = 12;
            this.biasPeriod3 = 24;
            if (TextUtils.isEmpty(paramsJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                this.biasPeriod1 = jsonObject.getInt("bias1");
                this.biasPeriod2 = jsonObject.getInt("bias2");
                this.biasPeriod3 = jsonObject.getInt("bias3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the three fields under bias1, bias2 and bias3, matching the constructor's reads.
         */
        @Override
        JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bias1", biasPeriod1);
                jsonObject.put("bias2", biasPeriod2);
                jsonObject.put("bias3", biasPeriod3);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
