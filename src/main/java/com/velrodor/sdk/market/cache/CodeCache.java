/*
 * Keeps a process-wide SQLite store of market codes, seeded from a zipped database in the app
 * assets and updated in batches. The single instance is built once. It may delete the old file
 * under a one-time flag kept in MarketDataCache, copies the bundled file if none exists, and only
 * then opens it through CodeDatabaseHelper, which upgrades the schema. Writes go through
 * insertCodeList, which upserts or deletes rows inside one transaction, and reads map rows back
 * into CodeEntry objects. On corruption the error handler deletes the files and copies the bundled
 * database again, so the next open starts from that copy.
 */
package com.velrodor.sdk.market.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.market.convert.StringUtil;
import com.velrodor.sdk.market.model.CodeEntry;
import com.velrodor.taf.util.BuglyBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CodeCache {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile CodeCache instance;
    private Context appContext;
    private CodeDatabaseHelper helper;

    private CodeCache(Context context) {
        appContext = AppProcessUtils.getAppContext(context);
        // Order matters: the forced delete must run before the copy, because the copy skips an
        // existing file, and both must finish before the helper opens the file.
        rebuildDatabaseIfNeeded();
        copyBundledDatabase(appContext);
        // errorHandler is a field initializer, so it is already set when the constructor body runs
        // and passes it here.
        helper = new CodeDatabaseHelper(appContext, errorHandler);
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static CodeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (CodeCache.class) {
                if (instance == null) {
                    instance = new CodeCache(context);
                }
            }
        }
        return instance;
    }

    private void rebuildDatabaseIfNeeded() {
        // The flag lives in MarketDataCache rather than in this database, so it survives deleting
        // this file. Once it is set, an existing file is kept across restarts.
        if (MarketDataCache.getInstance(appContext).getConfig("REBUILD_DB_V1") == null) {
            File dbFile = appContext.getDatabasePath("up_sdk_market_code.db");
            try {
                if (dbFile.exists()) {
                    dbFile.delete();
                }
            } catch (Exception e) {
            }
            MarketDataCache.getInstance(appContext).setConfig("REBUILD_DB_V1", "1");
        }
    }

    private void copyBundledDatabase(Context context) {
        File dbFile = context.getDatabasePath("up_sdk_market_code.db");
        // An existing file is never overwritten here, so callers that want a fresh copy must
        // delete the file first.
        if (dbFile.exists()) {
            return;
        }
        ZipInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new ZipInputStream(context.getAssets().open("up_market_dat.zip"));
            // Only the first zip entry is copied. If the archive is empty no file is written, and
            // the helper later builds an empty schema through onCreate.
            ZipEntry entry = is.getNextEntry();
            if (entry == null) {
                return;
            }
            os = new FileOutputStream(dbFile);
            byte[] buff = new byte[4096];
            int readed = 0;
            while ((readed = is.read(buff)) != -1) {
                os.write(buff, 0, readed);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public boolean setConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            // replace on the key primary key overwrites any earlier value for the same key.
            helper.getWritableDatabase().replace("config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null both when the key is absent and when the query fails.
     */
    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(false, "config",
                    new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * replace works against the unique (setcode, code, used_name_id) index: a conflicting row is
     * removed and a new row inserted, so any column not put here ends up NULL or at its default.
     */
    private void upsertCode(SQLiteDatabase db, CodeEntry entry) {
        ContentValues values = new ContentValues();
        values.put("setcode", entry.setCode);
        values.put("code", entry.code);
        values.put("normalized_code", entry.normalizedCode);
        values.put("name", entry.name);
        values.put("normalized_name", entry.normalizedName);
        values.put("pinyin", entry.pinyin);
        values.put("category", entry.category);
        values.put("unit", entry.unit);
        values.put("precise", entry.precise);
        values.put("status", entry.status);
        values.put("weight", calculateWeight(entry));
        values.put("used_name_id", entry.usedNameId);
        values.put("orig_category", entry.origCategory);
        // The pinyin-derived columns are only filled when pinyin is non-empty; otherwise the
        // replaced row leaves them NULL.
        if (!TextUtils.isEmpty(entry.pinyin)) {
            values.put("simple_pinyin", buildAbbreviation(entry.pinyin));
            values.put("normalized_pinyin", StringUtil.normalizeString(entry.pinyin));
        }
        db.replace("code_entity", null, values);
    }

    /**
     * Removes every row for this setcode and code, whatever its used_name_id.
     */
    private void deleteCode(SQLiteDatabase db, CodeEntry entry) {
        db.delete("code_entity", "setcode=" + entry.setCode + " AND code=?", new String[]{entry.code});
    }

    /**
     * A null or empty list counts as success. Entries with an empty code are skipped, and status
     * 103 deletes instead of upserting. Any exception skips setTransactionSuccessful, so the whole
     * batch rolls back, is reported through BuglyBridge and returns false.
     */
    public boolean insertCodeList(List<CodeEntry> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (CodeEntry entry : list) {
                    if (TextUtils.isEmpty(entry.code)) {
                        continue;
                    }
                    if (entry.status == 103) {
                        deleteCode(db, entry);
                    } else {
                        upsertCode(db, entry);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            BuglyBridge.error(e);
        }
        return false;
    }

    /**
     * Empties both tables but keeps the schema; errors are swallowed.
     */
    public void clearAllCode() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("config", null, null);
            db.delete("code_entity", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * selection and orderBy go to SQLite as given. Returns an empty list when nothing matches or
     * the query fails.
     */
    public List<CodeEntry> queryCodeList(String selection, String[] selectionArgs, String orderBy, int limit) {
        List<CodeEntry> result = new ArrayList<>();
        // The order of this array must match the index reads below; unit, weight and simple_pinyin
        // are not loaded.
        String[] columns = new String[]{"setcode", "code", "normalized_code", "name", "normalized_name", "pinyin", "category", "precise", "status", "used_name_id", "orig_category"};
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("code_entity", columns,
                    selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CodeEntry entry = new CodeEntry();
                    int index = 0;
                    entry.setCode = cursor.getInt(index++);
                    entry.code = cursor.getString(index++);
                    entry.normalizedCode = cursor.getString(index++);
                    entry.name = cursor.getString(index++);
                    entry.normalizedName = cursor.getString(index++);
                    entry.pinyin = cursor.getString(index++);
                    entry.category = cursor.getInt(index++);
                    entry.precise = cursor.getInt(index++);
                    entry.status = cursor.getInt(index++);
                    entry.usedNameId = cursor.getInt(index++);
                    entry.origCategory = cursor.getInt(index);
                    result.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 查询指定代码
     * @param setCode 市场代码，小于0表示不指定
     * @param code 交易代码
     * @return 包含used_name_id为0的交易代码CodeEntry。
     */
    public List<CodeEntry> queryCode(int setCode, String code) {
        // A negative setCode leaves out the market filter. With a limit of 1, the list holds at
        // most one entry.
        String selection = "code=? AND used_name_id=0";
        if (setCode >= 0) {
            selection = "setcode=" + setCode + " AND code=? AND used_name_id=0";
        }
        return queryCodeList(selection, new String[]{code}, null, 1);
    }

    /**
     * Ranks rows by tier, and within a tier a shorter normalized name scores higher. The checks
     * run in this order, so a category-1 row in setcode 8 gets 2000, not 1500. Category 5 gets
     * 1800 only in setcode 0 or 1. Example: category 3 with a 4-char name gives 2000 - 4 = 1996. A
     * null name counts as length 0.
     */
    private int calculateWeight(CodeEntry entry) {
        int length = (entry.normalizedName != null) ? entry.normalizedName.length() : 0;
        if (entry.category == 1 || entry.category == 3) {
            return 2000 - length;
        } else if (entry.category == 6 || entry.category == 7 || entry.category == 8) {
            return 1900 - length;
        } else if (entry.category == 5) {
            if (entry.setCode == 0 || entry.setCode == 1) {
                return 1800 - length;
            }
            return 1200 - length;
        } else if (entry.category == 11) {
            return 1700 - length;
        } else if (entry.category == 12) {
            return 1600 - length;
        } else if (entry.setCode == 8) {
            return 1500 - length;
        } else if (entry.category == 2 || entry.category == 4) {
            return 1400 - length;
        } else if (entry.category == 17) {
            return 1300 - length;
        } else if (entry.category == 13) {
            return 1100 - length;
        } else if (entry.category == 14) {
            return 1000 - length;
        } else if (entry.category == 9) {
            return 900 - length;
        } else if (entry.category == 16) {
            return 800 - length;
        }
        return 100 - length;
    }

    /**
     * Sections split on ☆ keep that separator between them, and each piece returned by
     * StringUtil.splitString on a space adds its first char. If "ping an" splits into two words,
     * that section gives "pa". Empty sections add nothing.
     */
    private String buildAbbreviation(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String pinyinSection : pinyin.split("☆")) {
            if (!TextUtils.isEmpty(pinyinSection)) {
                if (sb.length() > 0) {
                    sb.append("☆");
                }
                for (String pinyinEntry : StringUtil.splitString(pinyinSection, " ")) {
                    sb.append(pinyinEntry.charAt(0));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds the database file instead of letting the corrupted one be reopened.
     */
    private final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            // A closed handle cannot list its attachments, so only the main file path is removed.
            if (!dbObj.isOpen()) {
                // 如果db已经关闭的话，尝试删掉db
                deleteDatabaseQuietly(dbObj.getPath());
            } else {
                List<Pair<String, String>> attachedDbs = null;
                try {
                    // 获取所有attach的db
                    attachedDbs = dbObj.getAttachedDbs();
                } catch (Exception e) {
                    // ignore
                }
                try {
                    // The handle is closed before its files are deleted.
                    dbObj.close();
                } catch (Exception e) {
                    // ignore
                }
                if (attachedDbs != null) {
                    for (Pair<String, String> p : attachedDbs) {
                        deleteDatabaseQuietly(p.second);
                    }
                } else {
                    // 无法获取attach的db时，删除主db
                    deleteDatabaseQuietly(dbObj.getPath());
                }
            }
            // 从assets中复制数据库文件
            copyBundledDatabase(appContext);
        }

        private void deleteDatabaseQuietly(String path) {
            // Empty paths are skipped rather than passed to deleteDatabase.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                appContext.deleteDatabase(path);
            } catch (Exception e) {
                // ignore
            }
        }
    };
}
