/*
 * A room user, holding an id and a name, that can be written to and rebuilt from an Android
 * Parcel. writeToParcel writes userId and then name, and the Parcel constructor reads them back in
 * that same order, which both sides must keep. CREATOR is the factory Android uses to rebuild
 * instances.
 */
package com.jalvirex.fxc.tchat.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频房间中的用户
 */
public class UserBean implements Parcelable {
    private int userId;
    private String name;

    public UserBean() {
    }

    protected UserBean(Parcel in) {
        userId = in.readInt();
        name = in.readString();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
    }

    /**
     * Android looks up this exact field name when unparcelling. Without it, a parcelled UserBean
     * cannot be read back.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
