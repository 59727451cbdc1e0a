/*
 * SQLite helper for one red_tips table holding a row per tip node with its parent id, status and
 * count. onCreate builds the table, seeds the initial tips and then replays every version step in
 * order, so a fresh install ends with the same rows as one upgraded step by step. onUpgrade
 * applies, in ascending order, each step newer than the old version. Each insert and delete
 * swallows exceptions, so one failing statement does not stop the rest.
 */
package com.velrodor.common.redtips;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RedTipsDbHelper extends SQLiteOpenHelper {

    RedTipsDbHelper(Context context) {
        // Raising the version triggers onUpgrade; a new step needs its own method, a check in
        // onUpgrade and a call at the end of onCreate.
        super(context, "up_tips.db", null, 9);
    }

    /**
     * Removes every row with this node_id; an absent id deletes nothing.
     */
    private void deleteTip(SQLiteDatabase db, String nodeId) {
        try {
            db.delete("red_tips", "node_id=?", new String[] {nodeId});
        } catch (Exception e) {
        }
    }

    private void insertInitialTips(SQLiteDatabase db) {
        insertTip(db, "01", null, 1, 0, "自选底部icon");
        insertTip(db, "0101", "01", 1, 0, "自选买卖点开关");
        insertTip(db, "0102", "01", 1, 0, "自选-股票池");
        insertTip(db, "02", null, 1, 0, "个股详情页-智能亮点");
        insertTip(db, "03", null, 1, 0, "个股详情页-百宝箱");
        insertTip(db, "0301", "03", 1, 0, "个股详情页-百宝箱-业绩表现");
        insertTip(db, "0302", "03", 1, 0, "个股详情页-百宝箱-诊股");
        insertTip(db, "04", null, 1, 0, "个股详情页-下单");
        insertTip(db, "05", null, 1, 0, "个股详情--资金");
        insertTip(db, "0501", "05", 1, 0, "个股详情--资金-北向资金");
        insertTip(db, "06", null, 1, 0, "首页-贵宾直播室");
        insertTip(db, "07", null, 1, 0, "擒牛");
        insertTip(db, "0701", "07", 1, 0, "擒牛股池");
        insertTip(db, "0702", "07", 1, 0, "牛牛复盘");
    }

    /**
     * A null pId is stored as SQL NULL, which marks a top-level node. Because node_id is uniquely
     * indexed, inserting an existing id fails, and insert reports this by returning -1.
     */
    private void insertTip(SQLiteDatabase db, String nodeId, String pId, int status, int number, String desc) {
        try {
            ContentValues values = new ContentValues();
            values.put("node_id", nodeId);
            values.put("p_id", pId);
            values.put("status", status);
            values.put("number", number);
            values.put("_desc", desc);
            db.insert("red_tips", null, values);
        } catch (Exception e) {
        }
    }

    private void removeV2Tips(SQLiteDatabase db) {
        deleteTip(db, "0101");
        deleteTip(db, "0102");
        deleteTip(db, "0301");
        deleteTip(db, "0302");
        deleteTip(db, "05");
        deleteTip(db, "0501");
    }

    private void insertV3Tips(SQLiteDatabase db) {
        insertTip(db, "08", null, 1, 0, "北证");
    }

    private void updateV4Tips(SQLiteDatabase db) {
        deleteTip(db, "01");
        deleteTip(db, "03");
        deleteTip(db, "0701");
        insertTip(db, "0703", "07", 1, 0, "擒牛-趋势");
        deleteTip(db, "08");
        insertTip(db, "09", null, 1, 0, "特色题材");
    }

    /**
     * Re-adds 03 after step 4 removed it; step 6 removes it again, so the steps must run in this
     * order.
     */
    private void updateV5Tips(SQLiteDatabase db) {
        deleteTip(db, "0703");
        insertTip(db, "03", null, 1, 0, "个股详情页-百宝箱");
    }

    private void updateV6Tips(SQLiteDatabase db) {
        deleteTip(db, "03");
        deleteTip(db, "04");
        deleteTip(db, "0702");
        insertTip(db, "0704", "07", 1, 0, "擒牛-题材");
        // 0705 hangs under 0704, which itself hangs under 07, giving three levels.
        insertTip(db, "0705", "0704", 1, 0, "擒牛-题材-投资线索");
    }

    private void updateV7Tips(SQLiteDatabase db) {
        deleteTip(db, "0705");
    }

    private void updateV8Tips(SQLiteDatabase db) {
        deleteTip(db, "02");
        deleteTip(db, "06");
        deleteTip(db, "07");
        deleteTip(db, "0704");
        deleteTip(db, "09");
        insertTip(db, "10", null, 1, 0, "首页-题材");
        insertTip(db, "11", null, 1, 0, "擒牛-题材-题材异动");
    }

    private void updateV9Tips(SQLiteDatabase db) {
        deleteTip(db, "11");
        insertTip(db, "14", null, 1, 0, "超短首页-竞价");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS red_tips (_id INTEGER PRIMARY KEY AUTOINCREMENT,node_id TEXT,p_id TEXT,status INTEGER,number INTEGER,_desc TEXT)");
        // This unique index is what makes a repeated insertTip for the same id leave the existing
        // row unchanged.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS red_tips_node_id ON red_tips (node_id);");
        // Tracing every step from the seed leaves only two top-level rows, 10 and 14.
        insertInitialTips(db);
        removeV2Tips(db);
        insertV3Tips(db);
        updateV4Tips(db);
        updateV5Tips(db);
        updateV6Tips(db);
        updateV7Tips(db);
        updateV8Tips(db);
        updateV9Tips(db);
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on
     * downgrade, so existing rows are kept.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are cumulative: an old version of 6 runs steps 7, 8 and 9.
        if (oldVersion < 2) {
            removeV2Tips(db);
        }

        if (oldVersion < 3) {
            insertV3Tips(db);
        }

        if (oldVersion < 4) {
            updateV4Tips(db);
        }

        if (oldVersion < 5) {
            updateV5Tips(db);
        }

        if (oldVersion < 6) {
            updateV6Tips(db);
        }

        if (oldVersion < 7) {
            updateV7Tips(db);
        }

        if (oldVersion < 8) {
            updateV8Tips(db);
        }

        if (oldVersion < 9) {
            updateV9Tips(db);
        }

    }
}
