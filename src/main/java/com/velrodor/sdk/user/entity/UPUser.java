/*
 * Gives UserInfo2 its own Parcelable type. The constructors and CREATOR only pass work to the
 * parent, so a UPUser parcels exactly UserInfo2's fields, in the same order.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;

/**
 * The user SDK's name for the logged-in user ({@link UserInfo2}).
 */
public class UPUser extends UserInfo2 {

    public UPUser() {
    }

    protected UPUser(Parcel in) {
        super(in);
    }

    public static final Creator<UPUser> CREATOR = new Creator<UPUser>() {
        @Override
        public UPUser createFromParcel(Parcel in) {
            return new UPUser(in);
        }

        @Override
        public UPUser[] newArray(int size) {
            return new UPUser[size];
        }
    };
}
