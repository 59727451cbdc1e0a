/*
 * Holds one index's name, id, explanation, whether it can be set, whether it belongs to the main
 * chart and its vice-chart position, and carries these values between components as a Parcelable.
 */
package com.velrodor.market.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketIndexSettingModel implements Parcelable{
    public String name;
    public int indexId;
    public String explain;
    public boolean settable;
    public boolean isMainMap;
    public int viceMapIndex;

    public MarketIndexSettingModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later field.
     */
    protected MarketIndexSettingModel(Parcel in) {
        name = in.readString();
        indexId = in.readInt();
        explain = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        settable = in.readByte() != 0;
        isMainMap = in.readByte() != 0;
        viceMapIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(indexId);
        dest.writeString(explain);
        dest.writeByte((byte) (settable ? 1 : 0));
        dest.writeByte((byte) (isMainMap ? 1 : 0));
        dest.writeInt(viceMapIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field the Parcel framework looks up to rebuild instances and arrays.
     */
    public static final Creator<MarketIndexSettingModel> CREATOR = new Creator<MarketIndexSettingModel>() {
        @Override
        public MarketIndexSettingModel createFromParcel(Parcel in) {
            return new MarketIndexSettingModel(in);
        }

        @Override
        public MarketIndexSettingModel[] newArray(int size) {
            return new MarketIndexSettingModel[size];
        }
    };
}
