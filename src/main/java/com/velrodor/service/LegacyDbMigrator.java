/*
 * Moves data out of an older on-device SQLite database into the current account and watchlist
 * code, then deletes that database file. migrate checks for the file and runs the migration on the
 * calling thread. run reads either one registered user, whose credentials drive a login, or, when
 * there is none, every Optional row, which becomes a Rule list saved through GroupManager. The
 * preference flag written after a login is what hasAccount reports later. The file is removed only
 * when the whole read finishes without an exception, so a failed attempt is repeated on the next
 * migrate call.
 */
package com.velrodor.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velrodor.base.log.LogUtil;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Rule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版本数据迁移
 */
public class LegacyDbMigrator implements Runnable {
    private Context context;
    private String dbPath;

    private LegacyDbMigrator(Context context, String dbPath) {
        this.context = context;
        this.dbPath = dbPath;
    }

    /**
     * Reads the flag that run sets after issuing a login for a migrated user; it stays false when
     * no migration ever found a non-visitor account.
     */
    public static boolean hasAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.velrodor.settings", Context.MODE_PRIVATE);
        return preferences.getBoolean("has_account", false);
    }

    /**
     * Static synchronization lets only one migration read the file at a time, and run is called
     * directly, so the caller's thread does the database work. When the file is absent, nothing
     * happens.
     */
    public synchronized static void migrate(Context context) {
        File dataDir = ContextCompat.getDataDir(context);
        File legacyDbFile = new File(dataDir, "databases/velrodor.db");
        if (legacyDbFile.exists()) {
            new LegacyDbMigrator(context, legacyDbFile.getAbsolutePath()).run();
        }
    }

    @Override
    public void run() {
        SQLiteDatabase db = null;
        boolean migrated = false;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            String uid = null;
            String pwd = null;
            // Only non-visitor rows are considered, and only the first returned row supplies uid
            // and pwd.
            Cursor cursor = db.query("User", new String[]{"uid", "pwd"}, "is_visitor=0", null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uid = cursor.getString(0);
                    pwd = cursor.getString(1);
                }
                cursor.close();
            }
            // The branches are exclusive: once a registered user is found, the Optional table is
            // never read.
            if (!TextUtils.isEmpty(uid)) {
                SharedPreferences preferences = context.getSharedPreferences("com.velrodor.settings", Context.MODE_PRIVATE);
                String platform = preferences.getString("thirdplatfrom", "");
                String openId = preferences.getString("openid", "");
                String unionId = preferences.getString("unionid", "");
                // Third-party login is chosen only when both platform and openId are non-empty,
                // and unionId is passed even if empty; otherwise the stored uid and pwd are used.
                if(!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(openId)) {
                    UserManager.loginWithThirdParty(context, platform, openId, unionId, null, null);
                } else {
                    UserManager.accountLogin(context, uid, pwd, null);
                }
                // Written without checking the outcome of the login call.
                preferences.edit().putBoolean("has_account", true).apply();
            } else {
                cursor = db.query("Optional",
                        new String[]{"tCtime", "szLable", "iMarketID", "groupID", "mIndex", "mType", "szName", "price", "upDown", "upDownVal"},
                        null, null, null, null, null);
                if (cursor != null) {
                    List<Rule> list = new ArrayList<>();
                    // An empty table still reaches saveOptional, with an empty list.
                    if (cursor.moveToFirst()) {
                        do {
                            Rule rule = new Rule();
                            // Indexes 0 to 9 follow the column order of the projection above, so
                            // the two must change together.
                            rule.ctime = cursor.getLong(0);
                            rule.label = cursor.getString(1);
                            rule.marketId = cursor.getInt(2);
                            rule.groupId = cursor.getInt(3);
                            rule.index = cursor.getString(4);
                            rule.type = cursor.getInt(5);
                            rule.name = cursor.getString(6);
                            rule.price = cursor.getDouble(7);
                            rule.upDown = cursor.getDouble(8);
                            rule.upDownVal = cursor.getDouble(9);
                            list.add(rule);
                        } while (cursor.moveToNext());
                    }
                    GroupManager.saveOptional(context, list, null);
                    cursor.close();
                }
            }
            // Reached only if nothing threw, including when the Optional query returned null; this
            // flag alone permits deleting the file.
            migrated = true;
        } catch (Exception e) {
            // On failure the file stays in place, so the next migrate call tries again.
            LogUtil.info(context, "", "old file:" + dbPath + " migrate failed: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
            // The database is already closed here, before deletion is attempted.
            File dbFile = new File(dbPath);
            if (migrated && dbFile.exists() && dbFile.delete()) {
                LogUtil.info(context, "", "old file:" + dbPath + " has deleted");
            }
        }
    }
}
