/*
 * Holds the content of one share, its kind chosen by type, and flattens it to and from a Parcel.
 * The Parcel constructor reads ints, strings and the thumbnail bytes in exactly the order
 * writeToParcel writes them. Any added or moved field must change on both sides in step.
 */
package com.velrodor.sdk.open.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享数据
 *
 * <p>It travels to QQStubActivity as an intent extra, so it is parcelable.
 */
public class UPShareParam implements Parcelable {
    /**
     * 分享类型：0 文本，1 网页，2 图片，3 小程序
     */
    public int type;
    public String title;
    public String description;
    public String webpageUrl;
    /**
     * 分享的图片：本地路径或http地址
     */
    public String imagePath;
    /**
     * 缩略图：本地路径或http地址
     */
    public String thumbPath;
    public byte[] thumbData;
    /**
     * 小程序原始ID
     */
    public String userName;
    /**
     * 小程序页面路径
     */
    public String path;
    /**
     * 小程序类型：0 正式版，1 测试版，2 体验版
     */
    public int miniProgramType;

    /**
     * Only type is set here. The other fields stay null or 0, so miniProgramType defaults to 0.
     */
    public UPShareParam(int type) {
        this.type = type;
    }

    protected UPShareParam(Parcel in) {
        type = in.readInt();
        title = in.readString();
        description = in.readString();
        webpageUrl = in.readString();
        imagePath = in.readString();
        thumbPath = in.readString();
        // createByteArray pairs with writeByteArray: it reads the length written first and returns
        // null when a null array was written, so thumbData may be null after the trip.
        thumbData = in.createByteArray();
        userName = in.readString();
        path = in.readString();
        miniProgramType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(webpageUrl);
        dest.writeString(imagePath);
        dest.writeString(thumbPath);
        dest.writeByteArray(thumbData);
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeInt(miniProgramType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the object.
     */
    public static final Creator<UPShareParam> CREATOR = new Creator<UPShareParam>() {
        @Override
        public UPShareParam createFromParcel(Parcel in) {
            return new UPShareParam(in);
        }

        @Override
        public UPShareParam[] newArray(int size) {
            return new UPShareParam[size];
        }
    };
}
