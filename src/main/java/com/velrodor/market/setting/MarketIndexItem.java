/*
 * Parcelable record for one index row: its code, display texts, type, the requiredApps gate with
 * an optional jumpUrl, and ordering fields. writeToParcel and the Parcel constructor must handle
 * fields in the same order, because values are read back by position.
 */
package com.velrodor.market.setting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 指数
 *
 */
public class MarketIndexItem implements Parcelable {
    /**
     * 指数ID
     */
    public int code;
    /**
     * 指数名称
     */
    public String name;
    /**
     * 指数链接
     */
    public String link;
    /**
     * 子标题
     */
    public String subtitle;

    /**
     * 类型
     */
    public int type;

    /**
     * 所需权限列表
     */
    public String[] requiredApps;

    /**
     * 跳转网址，为空时使用默认跳转
     */
    public String jumpUrl;

    /**
     * 说明
     */
    public String description;

    /**
     * 备注
     */
    public String remark;

    /**
     * 是否固定
     */
    public boolean pinned;

    /**
     * 排序
     */
    public int sortOrder;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.subtitle);
        dest.writeInt(this.type);
        // 以"-"连接写入
        if(this.requiredApps != null && this.requiredApps.length > 0) {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < requiredApps.length; i++) {
                sb.append(requiredApps[i]);
                if(i != requiredApps.length - 1) {
                    sb.append("-");
                }
            }
            dest.writeString(sb.toString());
        }
        else {
            dest.writeString("");
        }
        dest.writeString(this.jumpUrl);
        dest.writeString(this.description);
        dest.writeString(this.remark);
        // The boolean is stored as a byte, 1 for true.
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortOrder);
    }

    public MarketIndexItem() {
    }

    protected MarketIndexItem(Parcel in) {
        this.code = in.readInt();
        this.name = in.readString();
        this.link = in.readString();
        this.subtitle = in.readString();
        this.type = in.readInt();
        // Splits the joined string back on "-". An empty string leaves requiredApps null, so an
        // empty array comes back as null; the adapter treats null and empty alike.
        String requiredApps = in.readString();
        if(!TextUtils.isEmpty(requiredApps)) {
            this.requiredApps = requiredApps.split("-");
        }
        this.jumpUrl = in.readString();
        this.description = in.readString();
        this.remark = in.readString();
        this.pinned = in.readByte() != 0;
        this.sortOrder = in.readInt();
    }

    /**
     * Used by the platform to rebuild items from a Parcel, as when an item travels in an Intent
     * extra.
     */
    public static final Creator<MarketIndexItem> CREATOR = new Creator<MarketIndexItem>() {
        @Override
        public MarketIndexItem createFromParcel(Parcel source) {
            return new MarketIndexItem(source);
        }

        @Override
        public MarketIndexItem[] newArray(int size) {
            return new MarketIndexItem[size];
        }
    };
}
