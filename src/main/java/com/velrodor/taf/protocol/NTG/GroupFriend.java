/*
 * Holds one member of a group, with names, counters, a payment amount and time strings, and
 * serializes it through the Jce streams. The fields sit under tags 0 to 11, and readFrom and
 * writeTo list them in the same order with the same numbers.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupFriend extends JceStruct {
    public String upName = "";
    public String userName = "";
    public String avatar = "";
    public int onReadCount = 0;
    /**
     * This is the only floating-point field in the struct, read and written at tag 4 with a double
     * default of 0.0.
     */
    public double payment = 0.0D;
    public int star = 0;
    public int readStatus = 0;
    public String latestTime = "";
    public int teamId = 0;
    public String endTime = "";
    public String userTag = "";
    public int isGag = 0;

    public GroupFriend() {
    }

    public GroupFriend(String upName, String userName, String avatar, int onReadCount, double payment, int star, int readStatus, String latestTime, int teamId, String endTime, String userTag, int isGag) {
        this.upName = upName;
        this.userName = userName;
        this.avatar = avatar;
        this.onReadCount = onReadCount;
        this.payment = payment;
        this.star = star;
        this.readStatus = readStatus;
        this.latestTime = latestTime;
        this.teamId = teamId;
        this.endTime = endTime;
        this.userTag = userTag;
        this.isGag = isGag;
    }

    public void display(StringBuilder builder, int level) {
    }

    /**
     * Strings come from readString with no default supplied, while numeric fields pass their
     * current value as the default, so a fresh object falls back to 0 or 0.0. The precision value
     * resumed at the end is stored so that writeTo can hand it back to the output stream.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.upName = input.readString(0, false);
        this.userName = input.readString(1, false);
        this.avatar = input.readString(2, false);
        this.onReadCount = input.read(this.onReadCount, 3, false);
        this.payment = input.read(this.payment, 4, false);
        this.star = input.read(this.star, 5, false);
        this.readStatus = input.read(this.readStatus, 6, false);
        this.latestTime = input.readString(7, false);
        this.teamId = input.read(this.teamId, 8, false);
        this.endTime = input.readString(9, false);
        this.userTag = input.readString(10, false);
        this.isGag = input.read(this.isGag, 11, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Numeric tags 3 to 6, 8 and 11 are written every time, and each string tag is omitted when
     * its field is null. savePrecision must come first and resumePrecision last, because they
     * bracket the same write sequence.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.upName != null) {
            output.write(this.upName, 0);
        }

        if (this.userName != null) {
            output.write(this.userName, 1);
        }

        if (this.avatar != null) {
            output.write(this.avatar, 2);
        }

        output.write(this.onReadCount, 3);
        output.write(this.payment, 4);
        output.write(this.star, 5);
        output.write(this.readStatus, 6);
        if (this.latestTime != null) {
            output.write(this.latestTime, 7);
        }

        output.write(this.teamId, 8);
        if (this.endTime != null) {
            output.write(this.endTime, 9);
        }

        if (this.userTag != null) {
            output.write(this.userTag, 10);
        }

        output.write(this.isGag, 11);
        output.resumePrecision();
    }
}
