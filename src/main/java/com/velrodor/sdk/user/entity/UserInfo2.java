/*
 * Carries the logged-in user's ids, tokens, token timestamps and a rights map, and moves them
 * across a Parcel field by field. The rights map travels as the JSON object string built by
 * getPrivilegesJson and is parsed back by setPrivileges. It can also be filled from server Right
 * records with setRights. getPrivilegeDays turns a right's end date into whole days left, counted
 * from local midnight. The two token-and-sign getters pair the token with an Md5Util signature of
 * the uid or cid.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.taf.protocol.CRM.Right;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The logged-in user: account names, tokens and rights (right id → last day "yyyy-MM-dd").
 * UserManager.getUser/getUserInfo hand it out; the user SDK keeps it as {@link UPUser}.
 */
public class UserInfo2 implements Parcelable {
    public String uid;
    public String userId;
    public String userName;
    public String userNo;
    public String account;
    public String name;
    public String upId;
    public String upName;
    public String userCode;
    public String accountCode;
    public String cid;
    public String openId;
    public String nickName;
    public String avatarUrl;
    public String phone;
    public String token;
    public String refreshToken;
    public String sessionKey;
    public String rd;
    public String rightsData;
    public String hqRights;
    public String encryptedHqRights;
    public long tokenTime;
    public long tokenRefreshTime;
    public long tokenExpire;
    public long refreshTokenExpire;
    public boolean newUser;
    /**
     * setRights and setPrivileges replace the map rather than clear it. Values must be
     * "yyyy-MM-dd" text for getPrivilegeDays to read them.
     */
    public Map<String, String> rights = new HashMap<>();
    /**
     * The version (registration channel) the account is bound to; UserManager.getUser fills it.
     */
    public String version;
    /**
     * The trade routes open to the account; null when the server names none.
     */
    public List<String> routes;
    /**
     * Tips the server has for the user (the watchlist shows its tip bar while there are any); null
     * when it sends none.
     */
    public List<String> tipList;

    public UserInfo2() {
    }

    /**
     * A Parcel carries no field names, so reads must follow writeToParcel's order exactly. A field
     * inserted or moved on one side only misreads every value after it.
     */
    protected UserInfo2(Parcel in) {
        uid = in.readString();
        userId = in.readString();
        userName = in.readString();
        userNo = in.readString();
        account = in.readString();
        name = in.readString();
        upId = in.readString();
        upName = in.readString();
        userCode = in.readString();
        accountCode = in.readString();
        cid = in.readString();
        openId = in.readString();
        nickName = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        token = in.readString();
        refreshToken = in.readString();
        sessionKey = in.readString();
        rd = in.readString();
        rightsData = in.readString();
        hqRights = in.readString();
        encryptedHqRights = in.readString();
        tokenTime = in.readLong();
        tokenRefreshTime = in.readLong();
        tokenExpire = in.readLong();
        refreshTokenExpire = in.readLong();
        // The boolean travels as an int: 1 for true, 0 for false.
        newUser = in.readInt() != 0;
        setPrivileges(in.readString());
        version = in.readString();
        // A null list written by writeStringList comes back as null here, which keeps the "null
        // when none" meaning of routes and tipList.
        routes = in.createStringArrayList();
        tipList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userNo);
        dest.writeString(account);
        dest.writeString(name);
        dest.writeString(upId);
        dest.writeString(upName);
        dest.writeString(userCode);
        dest.writeString(accountCode);
        dest.writeString(cid);
        dest.writeString(openId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        dest.writeString(token);
        dest.writeString(refreshToken);
        dest.writeString(sessionKey);
        dest.writeString(rd);
        dest.writeString(rightsData);
        dest.writeString(hqRights);
        dest.writeString(encryptedHqRights);
        dest.writeLong(tokenTime);
        dest.writeLong(tokenRefreshTime);
        dest.writeLong(tokenExpire);
        dest.writeLong(refreshTokenExpire);
        dest.writeInt(newUser ? 1 : 0);
        dest.writeString(getPrivilegesJson());
        dest.writeString(version);
        dest.writeStringList(routes);
        dest.writeStringList(tipList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo2> CREATOR = new Creator<UserInfo2>() {
        @Override
        public UserInfo2 createFromParcel(Parcel in) {
            return new UserInfo2(in);
        }

        @Override
        public UserInfo2[] newArray(int size) {
            return new UserInfo2[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * The login token and its signature: [0] token, [1] HMAC-MD5 of the uid under the token.
     */
    public String[] getUidTokenAndSign() {
        return tokenAndSign(uid);
    }

    public String[] getCidTokenAndSign() {
        return tokenAndSign(cid);
    }

    /**
     * With no token, both elements are empty strings and Md5Util is not called. Otherwise a null
     * id is signed as an empty string.
     */
    private String[] tokenAndSign(String id) {
        String t = token == null ? "" : token;
        return new String[]{t, TextUtils.isEmpty(t) ? "" : Md5Util.sign(t, id == null ? "" : id)};
    }

    /**
     * Rights as the server lists them: right id → its last day.
     */
    public void setRights(Right[] list) {
        // Entries without a right id are skipped. When two entries share an id, the later end date
        // wins because put overwrites.
        rights = new HashMap<>();
        if (list != null) {
            for (Right right : list) {
                if (right != null && !TextUtils.isEmpty(right.sMid)) {
                    rights.put(right.sMid, right.sEndTime);
                }
            }
        }
    }

    /**
     * Reads a JSON object of right id to end date, as getPrivilegesJson writes it; non-string
     * values are kept in their string form through optString. If the text is not a JSON object,
     * the constructor throws before any key is read and the map stays empty.
     */
    public void setPrivileges(String json) {
        rights = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                rights.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPrivilegesJson() {
        // A null map is written as "{}".
        return new JSONObject(rights == null ? new HashMap<String, String>() : rights).toString();
    }

    /**
     * True when the right is listed and its last day is today or later.
     */
    public boolean hasPrivilege(String rightId) {
        return getPrivilegeDays(rightId) > 0;
    }

    public boolean hasPrivilegeRecord(String rightId) {
        return rights != null && rightId != null && rights.containsKey(rightId);
    }

    /**
     * Days the right still runs, counting today; 0 when it is not listed or has ended.
     */
    public int getPrivilegeDays(String rightId) {
        if (!hasPrivilegeRecord(rightId)) {
            return 0;
        }
        try {
            // Parsed in the device's default time zone, so the end date stands for local midnight
            // of that day. A null or non-date value throws, and the catch answers 0.
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(rights.get(rightId));
            // Moves the current time back to today's local midnight, so the difference below is a
            // whole number of days.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // For example, an end date two days after today gives 2 × 86,400,000 ms / 86,400,000 =
            // 2, plus 1 to count today, so 3. An end date of today gives 1. Yesterday gives -1 + 1
            // = 0, and earlier dates go negative and are clamped to 0.
            long days = (end.getTime() - today.getTimeInMillis()) / (24L * 60 * 60 * 1000) + 1;
            return (int) Math.max(days, 0);
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
