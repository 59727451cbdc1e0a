/*
 * Keeps the signed-in user's local data in the SQLite store opened by UserDatabaseHelper. This
 * covers the optional stock list and its version per uid, one saved login account, one user row
 * with tokens and rights, profile rows in user_info, and one remark per user and stock. Each
 * method asks the helper for a database on every call and closes its own cursor, so callers have
 * no open or close step. Failures are caught inside each method and turned into a fallback value:
 * false, "-1", null, -1 or an empty list. The user, user_account and user_info rows are written
 * with id 0 and replace, so through these methods each of those tables holds one row.
 */
package com.velrodor.sdk.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.service.remark.model.RemarkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only getInstance creates it, and its one field is the helper, so a single shared instance serves
 * every caller.
 */
public class UserDao {

    /**
     * volatile is needed for the double-checked locking below, so that another thread never sees a
     * half-built instance.
     */
    private static volatile UserDao sInstance;
    private UserDatabaseHelper dbHelper;

    /**
     * Only the Context of the first call builds the helper; the contexts of later calls are
     * ignored.
     */
    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserDao.class) {
                if (sInstance == null) {
                    sInstance = new UserDao(context);
                }
            }
        }
        return sInstance;
    }

    private UserDao(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity;
        // if getApplicationContext returns null, the given context is used instead.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        dbHelper = new UserDatabaseHelper(appContext);
    }

    /**
     * 保存自选的Version
     *
     * @param uid uid
     * @return 是否保存成功
     */
    public boolean setOptionalVersion(String uid, String version) {
        // A null or empty uid writes nothing and reports false.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("version", version);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // uid is the primary key of optional_config, so replace overwrites the earlier value:
            // saving "3" and then "4" for one uid leaves a single row holding "4".
            db.replace("optional_config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取自选的Version
     *
     * @param uid uid
     * @return 返回自选Version
     */
    public String getOptionalVersion(String uid) {
        // "-1" is the sentinel for an empty uid, for no stored row and for a failed query alike.
        if (TextUtils.isEmpty(uid)) {
            return "-1";
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // uid is the primary key, so at most one row can match.
            cursor = db.query(false, "optional_config", new String[]{"version"}, "uid=?", new String[]{uid}, null, null, null, null);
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
        return "-1";
    }

    /**
     * 获取指定用户id所有的自选股票
     *
     * @param uid 用户id
     * @return 返回自选股票列表
     */
    public List<OptionalStock> getOptionalListByUid(String uid) {
        // A null uid becomes "", which matches only rows whose uid is the empty string and never
        // rows whose uid is NULL.
        return getOptionalList("uid=?", new String[]{(uid == null ? "" : uid)});
    }

    /**
     * 获取需要同步到后台的自选股票列表
     *
     * @param uid 用户id
     * @return 返回自选股票列表
     */
    public List<OptionalStock> getNeedSyncOptionalList(String uid) {
        // updateOptionalsToDB stores need_sync as 1 or 0. The bound text "1" still matches because
        // the column has INTEGER affinity.
        return getOptionalList("uid=? AND need_sync=?", new String[]{(uid == null ? "" : uid), "1"});
    }

    /**
     * A null where reads every row. There is no ORDER BY, so rows come back in whatever order
     * SQLite gives. The result is empty, never null, when nothing matches or the query fails.
     */
    public List<OptionalStock> getOptionalList(String where, String[] whereArgs) {
        List<OptionalStock> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Each name's position in this array is the index passed to the getter below, so
            // adding a column means changing both places.
            String[] cols = new String[]{"uid", "platform", "group_id", "position", "status", "delete_time", "update_time", "create_time",
                    "setcode", "code", "name", "category", "precise", "now_price", "change_value", "change_ratio", "total_marketvalue",
                    "hasmargin_mark", "hassecurities_mark", "trade_status", "need_sync"};
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("optional", cols, where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OptionalStock stock = new OptionalStock();
                    stock.userId = cursor.getString(0);
                    stock.platform = cursor.getString(1);
                    stock.groupId = cursor.getInt(2);
                    stock.position = cursor.getString(3);
                    stock.status = cursor.getInt(4);
                    stock.deleteTime = cursor.getLong(5);
                    stock.updateTime = cursor.getLong(6);
                    stock.createTime = cursor.getLong(7);
                    stock.marketId = cursor.getInt(8);
                    stock.stockCode = cursor.getString(9);
                    stock.stockName = cursor.getString(10);
                    // Columns and fields pair by position, not by name. category fills quantity,
                    // precise fills groupType, now_price through total_marketvalue fill openPrice
                    // through lowPrice, the two mark columns fill hidden and selected, and
                    // trade_status fills sortIndex. updateOptionalsToDB writes the same pairs
                    // back, except the four price columns.
                    stock.quantity = cursor.getInt(11);
                    stock.groupType = cursor.getInt(12);
                    stock.openPrice = cursor.getDouble(13);
                    stock.closePrice = cursor.getDouble(14);
                    stock.highPrice = cursor.getDouble(15);
                    stock.lowPrice = cursor.getDouble(16);
                    // A stored 1 reads as true; any other value, including 0, reads as false.
                    stock.hidden = cursor.getInt(17) == 1;
                    stock.selected = cursor.getInt(18) == 1;
                    stock.sortIndex = cursor.getInt(19);
                    stock.needSync = cursor.getInt(20) == 1;
                    list.add(stock);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 清除所有旧的自选数据
     */
    public void clearAllOptionalData() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes the rows of every uid from both tables, so afterwards getOptionalVersion
            // returns "-1" for any uid.
            db.delete("optional", null, null);
            db.delete("optional_config", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除指定用户id的自选数据
     *
     * @param uid 用户id
     */
    public void clearOptionalByUid(String uid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Only the optional rows go; this uid's version in optional_config stays.
            db.delete("optional", "uid=?", new String[]{(uid == null ? "" : uid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新自选到DB中
     *
     * @param list 自选列表
     */
    public boolean updateOptionalsToDB(List<OptionalStock> list) {
        // A null or empty list counts as success, and the database is never opened.
        if (list == null || list.isEmpty()) {
            return true;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The whole list is written in one transaction with a single commit.
            db.beginTransaction();
            try {
            for (OptionalStock stock : list) {
                ContentValues values = new ContentValues();
                values.put("uid", stock.userId);
                values.put("platform", stock.platform);
                values.put("group_id", stock.groupId);
                values.put("position", stock.position);
                values.put("status", stock.status);
                values.put("delete_time", stock.deleteTime);
                values.put("update_time", stock.updateTime);
                values.put("create_time", stock.createTime);
                values.put("setcode", stock.marketId);
                values.put("code", stock.stockCode);
                values.put("name", stock.stockName);
                values.put("category", stock.quantity);
                values.put("precise", stock.groupType);
                values.put("hasmargin_mark", stock.hidden ? 1 : 0);
                values.put("hassecurities_mark", stock.selected ? 1 : 0);
                values.put("trade_status", stock.sortIndex);
                values.put("need_sync", stock.needSync ? 1 : 0);
                // The unique index on (uid, setcode, code) means a stock already stored for this
                // uid has its old row deleted and a new one inserted, with a new _id.
                db.replace("optional", null, values);
            }
            db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back. An exception thrown
                // mid-loop therefore discards the rows already written in this call, and the outer
                // catch returns false.
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every call writes id 0, and the unique index on id makes replace overwrite the one saved
     * account row. Any field passed as null clears the value an earlier call stored.
     */
    private void insertAccount(String phoneNum, String password, String platform, String openId, String unionId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", 0);
            values.put("account", phoneNum);
            values.put("password", password);
            values.put("platform_name", platform);
            values.put("open_id", openId);
            values.put("union_id", unionId);
            db.replace("user_account", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除登录过的账户信息
     */
    public void deleteAccount() {
        // Blanks the password and third-party fields in every row but keeps account, so
        // getLastUserName still returns the last phone number or email.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("password", "");
            cv.put("platform_name", "");
            cv.put("open_id", "");
            cv.put("union_id", "");
            db.update("user_account", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加登录过的用户手机号码或者邮箱
     *
     * @param phoneNum 手机号码
     */
    public void addUserAccount(String phoneNum) {
        // The third-party fields are passed as null, so this overwrites any platform, openId and
        // unionId saved by the other overload.
        insertAccount(phoneNum, null, null, null, null);
    }

    /**
     * 添加登录过的用户opid
     *
     * @param platformName 第三方名称
     * @param openId       第三方用户id
     * @param unionId      第三方统一授权id
     */
    public void addUserAccount(String platformName, String openId, String unionId) {
        // account is passed as null, so after this call getLastUserName returns null.
        insertAccount(null, null, platformName, openId, unionId);
    }

    /**
     * 获得最后一个用户的名称（手机号码或者email）
     *
     * @return 最后一个用户的名称（手机号码或者email）
     */
    public String getLastUserName() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The query has no where or order and reads the first row. When rows are written
            // through insertAccount, that is the single id 0 row.
            cursor = db.query("user_account", new String[]{"account"}, null, null, null, null, null);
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
     * 获得最后登录用户信息
     *
     * @return 账户信息，没有时为null
     */
    public Map<String, String> getUserAccount() {
        Cursor cursor = null;
        // Stays null when the table is empty, so callers get null rather than an empty map.
        Map<String, String> map = null;
        try {
            String[] cols = new String[]{"account", "password", "platform_name", "open_id", "union_id"};
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("user_account", cols, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                map = new HashMap<>(5);
                map.put("account", cursor.getString(0));
                map.put("password", cursor.getString(1));
                map.put("platform_name", cursor.getString(2));
                map.put("open_id", cursor.getString(3));
                map.put("union_id", cursor.getString(4));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return map;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 删除用户
     */
    public void deleteUser() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes the stored user row along with its tokens; user_info is left as it is.
            db.delete("user", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加用户信息
     *
     * @param upUser 用户
     */
    public boolean addUser(UPUser upUser) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The fixed id 0 and the unique index on user.id keep one signed-in user, so a new
            // login replaces the previous row. login_time is not written, so it is null in the
            // replacing row.
            values.put("id", 0);
            values.put("cid", upUser.cid);
            values.put("uid", upUser.uid);
            values.put("rd", upUser.rightsData);
            values.put("hqrights", upUser.hqRights);
            // The privileges are stored as JSON text here and read back through setPrivileges in
            // getUser.
            values.put("my_rights", upUser.getPrivilegesJson());
            values.put("token", upUser.token);
            values.put("refresh_token", upUser.refreshToken);
            values.put("token_refresh_time", upUser.tokenRefreshTime);
            values.put("token_expire", upUser.tokenExpire);
            values.put("refresh_token_expire", upUser.refreshTokenExpire);
            db.replace("user", null, values);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取用户信息
     *
     * @return 返回用户信息
     */
    public UPUser getUser() {
        Cursor cursor = null;
        // Stays null when no user row is stored.
        UPUser upUser = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("user", new String[]{"cid", "uid", "rd", "hqrights", "my_rights", "token", "refresh_token", "token_refresh_time", "token_expire", "refresh_token_expire"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                upUser = new UPUser();
                upUser.cid = cursor.getString(0);
                upUser.uid = cursor.getString(1);
                // The login's account name fills uid, userId, userCode, userName, upName and accountCode alike
                // (UserConverter.toUser); only uid is stored.
                upUser.userId = upUser.userCode = upUser.userName = upUser.upName = upUser.accountCode = upUser.uid;
                upUser.rightsData = cursor.getString(2);
                upUser.hqRights = cursor.getString(3);
                upUser.setPrivileges(cursor.getString(4));
                upUser.token = cursor.getString(5);
                upUser.refreshToken = cursor.getString(6);
                upUser.tokenRefreshTime = cursor.getLong(7);
                upUser.tokenExpire = cursor.getLong(8);
                upUser.refreshTokenExpire = cursor.getLong(9);
            }
            return upUser;
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upUser;
    }

    /**
     * 更新用户昵称信息
     *
     * @param nickName 昵称
     * @param uid      用户id
     */
    public void updateUserNickname(String nickName, String uid) {
        ContentValues values = new ContentValues(1);
        // Name is the user_info column. The row is matched on Userid, which addUserInfo fills from
        // userName, so uid here has to be that name.
        values.put("Name", nickName);
        updateUserInfo(values, uid);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(ContentValues values, String userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The update count is discarded, so a userId with no row changes nothing without any
            // sign.
            db.update("user_info", values, "Userid=?", new String[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户信息
     */
    public void deleteUserInfo() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes every profile row; the user row and its tokens stay.
            db.delete("user_info", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加用户信息
     */
    public boolean addUserInfo(UPUserInfo upUserInfo) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The id 0 and the unique index on user_info.id keep one profile row, so adding
            // another user's profile replaces the previous one.
            values.put("id", 0);
            // Userid and UserName both take userName, and getUserInfo looks rows up by Userid, so
            // lookups go by the user name.
            values.put("Userid", upUserInfo.userName);
            values.put("Name", upUserInfo.nickname);
            values.put("Sex", upUserInfo.sex);
            values.put("Phone", upUserInfo.phone);
            values.put("Email", upUserInfo.email);
            values.put("Birthday", upUserInfo.birthday);
            values.put("Stockage", upUserInfo.stockAge);
            values.put("Investtype", upUserInfo.investType);
            values.put("Province", upUserInfo.province);
            values.put("City", upUserInfo.city);
            values.put("Remarks", upUserInfo.remarks);
            values.put("Createdate", upUserInfo.createDate);
            values.put("Headpic", upUserInfo.avatar);
            values.put("UserName", upUserInfo.userName);
            values.put("open_info", upUserInfo.getOpenInfoJson());
            db.replace("user_info", null, values);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 获取用户信息
     */
    public UPUserInfo getUserInfo(String userId) {
        // An empty or null id returns null without running a query.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;
        try {
            String[] cols = new String[]{"Userid", "Name", "Sex", "Phone", "Email", "Birthday", "Stockage", "Investtype", "Province", "City", "Remarks",
                    "Createdate", "Headpic", "UserName", "open_info"};
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("user_info", cols, "Userid=?", new String[]{userId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                UPUserInfo upUserInfo = new UPUserInfo();
                // Userid is read into uid; given how addUserInfo writes, this is the same value as
                // userName.
                upUserInfo.uid = cursor.getString(0);
                upUserInfo.nickname = cursor.getString(1);
                upUserInfo.sex = cursor.getString(2);
                upUserInfo.phone = cursor.getString(3);
                upUserInfo.email = cursor.getString(4);
                upUserInfo.birthday = cursor.getString(5);
                upUserInfo.stockAge = cursor.getString(6);
                upUserInfo.investType = cursor.getString(7);
                upUserInfo.province = cursor.getString(8);
                upUserInfo.city = cursor.getString(9);
                upUserInfo.remarks = cursor.getString(10);
                upUserInfo.createDate = cursor.getString(11);
                // Both fields come from the single Headpic column.
                upUserInfo.headPicUrl = upUserInfo.avatar = cursor.getString(12);
                upUserInfo.userName = cursor.getString(13);
                // open_info holds the JSON text written by getOpenInfoJson.
                upUserInfo.setOpenInfo(cursor.getString(14));
                return upUserInfo;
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
     * 添加个股备注 (one per user and stock)
     *
     * @return the remark's id, or -1 when the stock already has one or the insert fails
     */
    public long addRemark(String uid, int setCode, String code, String content, long time) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("setcode", setCode);
        values.put("code", code);
        values.put("content", content);
        // time and update_time start out equal; only update_time changes later, through
        // updateRemark.
        values.put("time", time);
        values.put("update_time", time);
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, for
            // example by the unique index on (uid, setcode, code).
            return dbHelper.getWritableDatabase().insert("remark", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 修改备注内容
     *
     * @return false when the user has no remark of this id or the update fails
     */
    public boolean updateRemark(String uid, String id, String content, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("update_time", updateTime);
        try {
            // Matching uid as well as _id means an id belonging to another user updates nothing,
            // so the call returns false.
            return dbHelper.getWritableDatabase().update("remark", values, "_id=? AND uid=?", new String[]{id, uid}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除备注
     *
     * @return false when the user has no remark of this id or the delete fails
     */
    public boolean deleteRemark(String uid, String id) {
        try {
            // As in updateRemark, an id owned by another uid matches no row.
            return dbHelper.getWritableDatabase().delete("remark", "_id=? AND uid=?", new String[]{id, uid}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取一只股票的备注, null when it has none
     */
    public RemarkInfo getRemark(String uid, int setCode, String code) {
        // setCode is bound as text but compared with a column of INTEGER affinity, so "600"
        // matches 600. The unique index allows at most one row.
        List<RemarkInfo> list = queryRemarks("SELECT _id,setcode,code,content,time,update_time FROM remark WHERE uid=? AND setcode=? AND code=?",
                new String[]{uid, String.valueOf(setCode), code});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 获取用户的备注, newest first, count of them from offset on
     */
    public List<RemarkInfo> getRemarks(String uid, int offset, int count) {
        // For example, offset 20 and count 10 return the 21st to 30th newest remarks. Remarks with
        // equal time are ordered by _id descending, so the later insert comes first and pages stay
        // stable.
        return queryRemarks("SELECT _id,setcode,code,content,time,update_time FROM remark WHERE uid=? ORDER BY time DESC,_id DESC LIMIT ? OFFSET ?",
                new String[]{uid, String.valueOf(count), String.valueOf(offset)});
    }

    /**
     * Reads the columns in the order of the two queries above; empty, never null, on failure.
     */
    private List<RemarkInfo> queryRemarks(String sql, String[] args) {
        List<RemarkInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If rawQuery throws, cursor stays null and the finally block skips the close.
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
            // The cursor starts before the first row, so moveToNext visits each row once and none
            // at all for an empty result.
            while (cursor.moveToNext()) {
                RemarkInfo remark = new RemarkInfo();
                remark.id = cursor.getString(0);
                remark.setCode = cursor.getInt(1);
                remark.code = cursor.getString(2);
                remark.content = cursor.getString(3);
                remark.time = cursor.getLong(4);
                remark.updateTime = cursor.getLong(5);
                list.add(remark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
