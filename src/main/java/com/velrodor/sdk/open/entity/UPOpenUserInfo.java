/*
 * Carries one third-party account's profile as public string fields and flattens it to and from an
 * Android Parcel. writeToParcel writes the twelve fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Adding, removing or reordering a field must
 * change both sides together.
 */
package com.velrodor.sdk.open.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方账号信息
 *
 * <p>QQStubActivity and WeiboAuthActivity send it back in a result broadcast, so it is
 * parcelable.
 */
public class UPOpenUserInfo implements Parcelable {
    /**
     * 平台："qq"，"wx"，"hw"，"wb"
     */
    public String platform;
    public String openId;
    public String unionId;
    public String accessToken;
    public String nickName;
    /**
     * 性别："1" 男，"0" 其他
     */
    public String sex;
    public String province;
    public String city;
    public String country;
    public String avatarUrl;
    public String mobile;
    public String email;

    /**
     * Leaves every field null for the caller to fill in.
     */
    public UPOpenUserInfo() {
    }

    /**
     * Reached through CREATOR. readString returns null for a field written as null, so null fields
     * survive the round trip.
     */
    protected UPOpenUserInfo(Parcel in) {
        platform = in.readString();
        openId = in.readString();
        unionId = in.readString();
        accessToken = in.readString();
        nickName = in.readString();
        sex = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        avatarUrl = in.readString();
        mobile = in.readString();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(accessToken);
        dest.writeString(nickName);
        dest.writeString(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(avatarUrl);
        dest.writeString(mobile);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild the object, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<UPOpenUserInfo> CREATOR = new Creator<UPOpenUserInfo>() {
        @Override
        public UPOpenUserInfo createFromParcel(Parcel in) {
            return new UPOpenUserInfo(in);
        }

        @Override
        public UPOpenUserInfo[] newArray(int size) {
            return new UPOpenUserInfo[size];
        }
    };
}
