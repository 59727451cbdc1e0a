/*
 * Holds fourteen string fields and moves them to and from a JCE stream by numeric tag. readFrom
 * and writeTo use the same tags, 0 to 13, in the same ascending order, so a value written at a tag
 * is read back into the same field. The precision value inherited from JceStruct is taken from the
 * input stream after the reads and handed to the output stream before the writes, so it survives a
 * round trip.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CriterionOrderInfo extends JceStruct {
    /**
     * Each field's tag is its position in this list, from iosRightId at tag 0 to
     * memberDisPlayPrice at tag 13, in both readFrom and writeTo.
     */
    public String iosRightId;
    public String iosOrderUrl;
    public String iosCallbackUrl;
    public String iosSpecialRightId;
    public String rightId;
    public String orderUrl;
    public String callbackUrl;
    public String specialRightId;
    public String iosDisPlayPrice;
    public String disPlayPrice;
    public String iosMemberOrderUrl;
    public String memberOrderUrl;
    public String iosMemberDisPlayPrice;
    public String memberDisPlayPrice;

    /**
     * Every string starts non-null, so writeTo on a fresh instance emits all fourteen tags.
     */
    public CriterionOrderInfo() {
        this.iosRightId = "";
        this.iosOrderUrl = "";
        this.iosCallbackUrl = "";
        this.iosSpecialRightId = "";
        this.rightId = "";
        this.orderUrl = "";
        this.callbackUrl = "";
        this.specialRightId = "";
        this.iosDisPlayPrice = "";
        this.disPlayPrice = "";
        this.iosMemberOrderUrl = "";
        this.memberOrderUrl = "";
        this.iosMemberDisPlayPrice = "";
        this.memberDisPlayPrice = "";
    }

    @Override
    public void readFrom(JceInputStream input) {
        // Paired with the readResumePrecision call at the end of the method, whose return value is
        // stored in _jce_double_precision_; any new field read must go between the two calls.
        input.saveResetPrecision();
        // Each read is keyed by its tag and passes false as the second argument, and the returned
        // value replaces whatever the constructor set.
        this.iosRightId = input.readString(0, false);
        this.iosOrderUrl = input.readString(1, false);
        this.iosCallbackUrl = input.readString(2, false);
        this.iosSpecialRightId = input.readString(3, false);
        this.rightId = input.readString(4, false);
        this.orderUrl = input.readString(5, false);
        this.callbackUrl = input.readString(6, false);
        this.specialRightId = input.readString(7, false);
        this.iosDisPlayPrice = input.readString(8, false);
        this.disPlayPrice = input.readString(9, false);
        this.iosMemberOrderUrl = input.readString(10, false);
        this.memberOrderUrl = input.readString(11, false);
        this.iosMemberDisPlayPrice = input.readString(12, false);
        this.memberDisPlayPrice = input.readString(13, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Hands the stored precision to the stream first, and resumePrecision runs last, mirroring
        // readFrom; any new field write belongs between these two calls.
        output.savePrecision(this._jce_double_precision_);
        // Each field is copied to a local once and then null-checked, and a null field writes no
        // tag at all; for example, with orderUrl null the stream gets tags 0 to 4 and 6 to 13 but
        // no tag 5.
        String iosRightId = this.iosRightId;
        if (iosRightId != null) {
            output.write(iosRightId, 0);
        }
        String iosOrderUrl = this.iosOrderUrl;
        if (iosOrderUrl != null) {
            output.write(iosOrderUrl, 1);
        }
        String iosCallbackUrl = this.iosCallbackUrl;
        if (iosCallbackUrl != null) {
            output.write(iosCallbackUrl, 2);
        }
        String iosSpecialRightId = this.iosSpecialRightId;
        if (iosSpecialRightId != null) {
            output.write(iosSpecialRightId, 3);
        }
        String rightId = this.rightId;
        if (rightId != null) {
            output.write(rightId, 4);
        }
        String orderUrl = this.orderUrl;
        if (orderUrl != null) {
            output.write(orderUrl, 5);
        }
        String callbackUrl = this.callbackUrl;
        if (callbackUrl != null) {
            output.write(callbackUrl, 6);
        }
        String specialRightId = this.specialRightId;
        if (specialRightId != null) {
            output.write(specialRightId, 7);
        }
        String iosDisPlayPrice = this.iosDisPlayPrice;
        if (iosDisPlayPrice != null) {
            output.write(iosDisPlayPrice, 8);
        }
        String disPlayPrice = this.disPlayPrice;
        if (disPlayPrice != null) {
            output.write(disPlayPrice, 9);
        }
        String iosMemberOrderUrl = this.iosMemberOrderUrl;
        if (iosMemberOrderUrl != null) {
            output.write(iosMemberOrderUrl, 10);
        }
        String memberOrderUrl = this.memberOrderUrl;
        if (memberOrderUrl != null) {
            output.write(memberOrderUrl, 11);
        }
        String iosMemberDisPlayPrice = this.iosMemberDisPlayPrice;
        if (iosMemberDisPlayPrice != null) {
            output.write(iosMemberDisPlayPrice, 12);
        }
        String memberDisPlayPrice = this.memberDisPlayPrice;
        if (memberDisPlayPrice != null) {
            output.write(memberDisPlayPrice, 13);
        }
        output.resumePrecision();
    }

    /**
     * Stores each argument as given, nulls included, with no defaults substituted, so any null
     * passed here becomes a missing tag when writeTo runs.
     */
    public CriterionOrderInfo(String iosRightId, String iosOrderUrl, String iosCallbackUrl, String iosSpecialRightId, String rightId, String orderUrl, String callbackUrl, String specialRightId, String iosDisPlayPrice, String disPlayPrice, String iosMemberOrderUrl, String memberOrderUrl, String iosMemberDisPlayPrice, String memberDisPlayPrice) {
        this.iosRightId = iosRightId;
        this.iosOrderUrl = iosOrderUrl;
        this.iosCallbackUrl = iosCallbackUrl;
        this.iosSpecialRightId = iosSpecialRightId;
        this.rightId = rightId;
        this.orderUrl = orderUrl;
        this.callbackUrl = callbackUrl;
        this.specialRightId = specialRightId;
        this.iosDisPlayPrice = iosDisPlayPrice;
        this.disPlayPrice = disPlayPrice;
        this.iosMemberOrderUrl = iosMemberOrderUrl;
        this.memberOrderUrl = memberOrderUrl;
        this.iosMemberDisPlayPrice = iosMemberDisPlayPrice;
        this.memberDisPlayPrice = memberDisPlayPrice;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
