/*
 * Holds a user profile as public string fields, several of them the same value under two
 * spellings, plus a private list of bound third-party accounts. The object crosses a Parcel as one
 * string array. Its last slot is the account list turned into JSON by getOpenInfoJson and rebuilt
 * by setOpenInfo(String). The Parcel constructor reads the slots in the order writeToParcel writes
 * them. The account list can also be filled from server OpenInfo records, and getWeixinInfo and
 * getQQInfo look up the first entry for a platform.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.taf.protocol.CRM.OpenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's profile, and the third-party accounts (platform "qq", "wx", ...) bound to it.
 */
public class UPUserInfo implements Parcelable {
    public String uid;
    public String userId;
    public String userName;
    public String userNo;
    public String name;
    public String nickname;
    public String nickName;
    public String sex;
    public String gender;
    public String phone;
    public String mobile;
    public String encryptedMobile;
    public String email;
    public String mail;
    public String birthday;
    public String stockAge;
    public String investType;
    public String province;
    public String city;
    public String remark;
    public String remarks;
    public String avatar;
    public String headPic;
    public String headPicUrl;
    public String createDate;
    public String regDate;
    public String token;
    public String weChatId;
    /**
     * The channel the account is registered to (its version); null when the server gives none.
     */
    public String regChannel;
    /**
     * Never null: it starts empty and both setters replace it with a fresh list. Lookups and the
     * JSON writer iterate it without a null check.
     */
    private List<OpenInfo> openInfos = new ArrayList<>();

    public UPUserInfo() {
    }

    protected UPUserInfo(Parcel in) {
        // Slot order must match the array built in writeToParcel. A field added in one place but
        // not the other shifts every later value. The 30th slot (index 29) holds the accounts
        // JSON.
        String[] values = in.createStringArray();
        int i = 0;
        uid = values[i++];
        userId = values[i++];
        userName = values[i++];
        userNo = values[i++];
        name = values[i++];
        nickname = values[i++];
        nickName = values[i++];
        sex = values[i++];
        gender = values[i++];
        phone = values[i++];
        mobile = values[i++];
        encryptedMobile = values[i++];
        email = values[i++];
        mail = values[i++];
        birthday = values[i++];
        stockAge = values[i++];
        investType = values[i++];
        province = values[i++];
        city = values[i++];
        remark = values[i++];
        remarks = values[i++];
        avatar = values[i++];
        headPic = values[i++];
        headPicUrl = values[i++];
        createDate = values[i++];
        regDate = values[i++];
        token = values[i++];
        weChatId = values[i++];
        regChannel = values[i++];
        setOpenInfo(values[i]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{uid, userId, userName, userNo, name, nickname, nickName, sex, gender,
                phone, mobile, encryptedMobile, email, mail, birthday, stockAge, investType, province, city, remark,
                remarks, avatar, headPic, headPicUrl, createDate, regDate, token, weChatId, regChannel, getOpenInfoJson()});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPUserInfo> CREATOR = new Creator<UPUserInfo>() {
        @Override
        public UPUserInfo createFromParcel(Parcel in) {
            return new UPUserInfo(in);
        }

        @Override
        public UPUserInfo[] newArray(int size) {
            return new UPUserInfo[size];
        }
    };

    /**
     * Replaces rather than appends. Null input leaves an empty list, and null entries are dropped,
     * so the list never holds null.
     */
    public void setOpenInfo(OpenInfo[] list) {
        openInfos = new ArrayList<>();
        if (list != null) {
            for (OpenInfo info : list) {
                if (info != null) {
                    openInfos.add(info);
                }
            }
        }
    }

    /**
     * Expects an array of objects with keys plat, openId and unionId, the shape getOpenInfoJson
     * writes; a missing key becomes an empty string through optString. On malformed text, or an
     * element that is not an object, the entries parsed before the error stay and the rest are
     * lost.
     */
    public void setOpenInfo(String json) {
        openInfos = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                openInfos.add(new OpenInfo(item.optString("plat"), item.optString("openId"), item.optString("unionId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON array string, "[]" when there are no accounts. A null field makes
     * JSONObject.put leave that key out, so after setOpenInfo(String) it comes back as an empty
     * string.
     */
    public String getOpenInfoJson() {
        JSONArray array = new JSONArray();
        try {
            for (OpenInfo info : openInfos) {
                JSONObject item = new JSONObject();
                item.put("plat", info.sThirdPlat);
                item.put("openId", info.sOpenID);
                item.put("unionId", info.sUionID);
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public OpenInfo getWeixinInfo() {
        return getOpenInfo("wx");
    }

    public OpenInfo getQQInfo() {
        return getOpenInfo("qq");
    }

    /**
     * Returns the first entry whose platform matches, or null when none does. TextUtils.equals
     * also counts two nulls as equal.
     */
    private OpenInfo getOpenInfo(String platform) {
        for (OpenInfo info : openInfos) {
            if (TextUtils.equals(platform, info.sThirdPlat)) {
                return info;
            }
        }
        return null;
    }
}
