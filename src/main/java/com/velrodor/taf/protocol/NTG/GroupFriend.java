package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Twelve fields numbered 0 to 11, each used once, with the same number in readFrom and writeTo.
 */
public final class GroupFriend extends JceStruct {
    public String upName = "";
    public String userName = "";
    public String avatar = "";
    public int onReadCount = 0;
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

    /**
     * Strings are stored as passed. A null one stays null and is skipped by writeTo, while the int
     * and double fields are always sent.
     */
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

    public void readFrom(b_2 input) {
        input.G();
        this.upName = input.F(0, false);
        this.userName = input.F(1, false);
        this.avatar = input.F(2, false);
        this.onReadCount = input.e(this.onReadCount, 3, false);
        // payment is the only double in this record, and field 4 uses its own call pair (c here, i
        // in writeTo). If its type changes, both sides must change together.
        this.payment = input.c(this.payment, 4, false);
        this.star = input.e(this.star, 5, false);
        this.readStatus = input.e(this.readStatus, 6, false);
        this.latestTime = input.F(7, false);
        this.teamId = input.e(this.teamId, 8, false);
        this.endTime = input.F(9, false);
        this.userTag = input.F(10, false);
        this.isGag = input.e(this.isGag, 11, false);
        this._jce_double_precision_ = input.E();
    }

    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        if (this.upName != null) {
            output.o(this.upName, 0);
        }

        if (this.userName != null) {
            output.o(this.userName, 1);
        }

        if (this.avatar != null) {
            output.o(this.avatar, 2);
        }

        output.k(this.onReadCount, 3);
        output.i(this.payment, 4);
        output.k(this.star, 5);
        output.k(this.readStatus, 6);
        if (this.latestTime != null) {
            output.o(this.latestTime, 7);
        }

        output.k(this.teamId, 8);
        if (this.endTime != null) {
            output.o(this.endTime, 9);
        }

        if (this.userTag != null) {
            output.o(this.userTag, 10);
        }

        // isGag is written even when 0, so the receiver cannot tell an explicit 0 from the
        // default.
        output.k(this.isGag, 11);
        output.d();
    }
}
