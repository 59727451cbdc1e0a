/*
 * Saves and loads a list of ThemeStock objects as a single JSON array in a text file under the
 * app's external cache directory. saveBlockList turns each stock into a JSON object with fixed
 * keys and overwrites the file. loadBlockList reads the file back and maps the same keys onto new
 * ThemeStock instances. Both go through getCacheFile, which creates the directory on demand. When
 * external cache storage is unavailable, saving does nothing and loading returns null. JSON and
 * I/O failures are swallowed rather than thrown.
 */
package com.velrodor.common.block;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velrodor.common.theme.ThemeStock;
import com.velrodor.taf.util.CompressUtils;

public class BlockCacheStore {

    /**
     * Returns an empty string for a null or empty list, so saving an empty list leaves an empty
     * file, which loadBlockList then reports as null. Null elements are skipped, and an object is
     * only added after all its puts succeed. The JSON keys differ from the field names (market is
     * "setCode", strength is "flag", note is "id", source is "pId", flagged is "isNewAdd"), and
     * parseJsonList must read the same keys.
     */
    private static String toJsonString(List<ThemeStock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (ThemeStock stock : stocks) {
            if (stock == null) {
                continue;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("setCode", stock.market);
                obj.put("code", stock.code);
                obj.put("name", stock.name);
                obj.put("flag", stock.strength);
                obj.put("id", stock.note);
                obj.put("pId", stock.source);
                obj.put("isNewAdd", stock.flagged);

                array.put(obj);
            } catch (JSONException e) {
            }
        }
        return array.toString();
    }

    /**
     * The result of mkdirs is ignored; the second exists check decides. Returns null when there is
     * no external cache dir or the subdirectory could not be created.
     */
    private static File getCacheFile(Context context) {
        File appDir = context.getExternalCacheDir();
        if (appDir == null) {
            return null;
        }

        File cacheDir = new File(appDir, "ts_block");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        if (cacheDir.exists()) {
            return new File(cacheDir, "ts_block.txt");
        } else {
            return null;
        }
    }

    /**
     * Returns null for empty input and an empty list for "[]". Malformed JSON is caught, and the
     * method returns whatever entries were parsed before the failure. Missing keys fall back to 0
     * for setCode, an empty string for text fields, -1 for flag and false for isNewAdd.
     */
    private static List<ThemeStock> parseJsonList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<ThemeStock> list = new ArrayList<ThemeStock>();
        try {
            JSONArray shArray = new JSONArray(json);
            if (shArray.length() > 0) {
                for (int i = 0; i < shArray.length(); i++) {
                    JSONObject obj = shArray.getJSONObject(i);
                    ThemeStock stock = new ThemeStock();
                    stock.market = obj.optInt("setCode");
                    stock.code = obj.optString("code");
                    stock.name = obj.optString("name");
                    stock.strength = obj.optInt("flag", -1);
                    stock.note = obj.optString("id");
                    stock.source = obj.optString("pId");
                    stock.flagged = obj.optBoolean("isNewAdd", false);

                    list.add(stock);
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Returns null when there is no cache file, the read fails or the file is empty; otherwise it
     * returns the parsed list.
     */
    public static List<ThemeStock> loadBlockList(Context context) {
        File cacheFile = getCacheFile(context);
        if (cacheFile != null) {
            String json = readFileText(cacheFile);
            if (!TextUtils.isEmpty(json)) {
                return parseJsonList(json);
            }
        }
        return null;
    }

    /**
     * readLine drops line terminators, so lines are joined with nothing between them; this is
     * harmless for the single-line JSON written by saveBlockList. A missing file raises
     * FileNotFoundException, an IOException, and yields null.
     */
    private static String readFileText(File file) {
        if (file != null) {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (IOException e) {
                return null;
            } finally {
                CompressUtils.closeQuietly(reader);
            }
        }
        return null;
    }

    /**
     * FileWriter truncates any existing file before writing, so each save fully replaces the
     * previous list. Write failures are ignored, and the writer is closed in finally.
     */
    public static void saveBlockList(Context context, List<ThemeStock> stocks) {
        File cacheFile = getCacheFile(context);
        if (cacheFile != null) {
            String json = toJsonString(stocks);
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(cacheFile));
                writer.write(json);
            } catch (IOException e) {
            } finally {
                CompressUtils.closeQuietly(writer);
            }
        }
    }
}
