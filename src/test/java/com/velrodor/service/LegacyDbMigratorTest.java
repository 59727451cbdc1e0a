/*
 * Builds a database the way an older install left it, runs LegacyDbMigrator, and checks three
 * things: the stock is now in the watchlist under its old name, the old file is deleted, and no
 * account is reported.
 */
package com.velrodor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyDbMigratorTest {

    /** An older install kept its watchlist in databases/velrodor.db: the first start moves it over. */
    @Test
    public void anOldInstallsWatchlistMovesIntoTheWatchlistAndTheOldDatabaseGoes() throws Exception {
        // Called at both ends so the test neither inherits user SDK state nor leaves any behind.
        UserServices.resetSdk();
        Context context = RuntimeEnvironment.getApplication();
        File dbFile = new File(ContextCompat.getDataDir(context), "databases/velrodor.db");
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // The User table is created but left empty, which is why hasAccount must be false after
        // migration.
        db.execSQL("CREATE TABLE User (uid TEXT, pwd TEXT, is_visitor INTEGER)");
        db.execSQL("CREATE TABLE Optional (tCtime INTEGER, szLable TEXT, iMarketID INTEGER, groupID INTEGER,"
                + " mIndex TEXT, mType INTEGER, szName TEXT, price REAL, upDown REAL, upDownVal REAL)");
        // Only some columns are filled. Market 1 with code 600000 is the pair isInGroup looks for
        // later.
        ContentValues row = new ContentValues();
        row.put("tCtime", 1500000000L);
        row.put("iMarketID", 1);
        row.put("groupID", 0);
        row.put("mIndex", "600000");
        row.put("szName", "浦发银行");
        row.put("price", 10.5);
        db.insert("Optional", null, row);
        db.close();

        LegacyDbMigrator.migrate(context);
        // The migrated rows appear asynchronously, so the check is polled rather than made once.
        assertTrue(StandIns.await(() -> GroupManager.isInGroup(context, 1, "600000")));
        List<Rule> rules = GroupManager.getRules(context);
        assertEquals("浦发银行", rules.get(0).name);
        // The old database file must be gone once migration has finished.
        assertFalse(dbFile.exists());
        assertFalse(LegacyDbMigrator.hasAccount(context));
        UserServices.resetSdk();
    }
}
