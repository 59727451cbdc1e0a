/*
 * Holds nine int counters and status values at tags 0 to 8 and copies them to and from a JCE
 * stream. Every field is a primitive int, so writeTo has no null checks and always emits all nine
 * tags, and readFrom reads the same tags in the same order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ExtraInfo extends JceStruct {
    public int readCount;
    public int favCount;
    public int rewardCount;
    public int shareCount;
    public int commentCount;
    public int buyCount;
    public int favStatus;
    public int collectCount;
    public int collectStatus;

    public ExtraInfo() {
        this.readCount = 0;
        this.favCount = 0;
        this.rewardCount = 0;
        this.shareCount = 0;
        this.commentCount = 0;
        this.buyCount = 0;
        this.favStatus = 0;
        this.collectCount = 0;
        this.collectStatus = 0;
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // Each read passes the field's current value with its tag, so readFrom on a reused
        // instance hands over the values left from the previous read rather than 0.
        this.readCount = input.read(this.readCount, 0, false);
        this.favCount = input.read(this.favCount, 1, false);
        this.rewardCount = input.read(this.rewardCount, 2, false);
        this.shareCount = input.read(this.shareCount, 3, false);
        this.commentCount = input.read(this.commentCount, 4, false);
        this.buyCount = input.read(this.buyCount, 5, false);
        this.favStatus = input.read(this.favStatus, 6, false);
        this.collectCount = input.read(this.collectCount, 7, false);
        this.collectStatus = input.read(this.collectStatus, 8, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // Zero counts are still written; an instance with only readCount set to 5 encodes tag 0 as
        // 5 and tags 1 to 8 as 0.
        output.write(this.readCount, 0);
        output.write(this.favCount, 1);
        output.write(this.rewardCount, 2);
        output.write(this.shareCount, 3);
        output.write(this.commentCount, 4);
        output.write(this.buyCount, 5);
        output.write(this.favStatus, 6);
        output.write(this.collectCount, 7);
        output.write(this.collectStatus, 8);
        output.resumePrecision();
    }

    /**
     * Argument order matches tag order, from readCount at tag 0 through collectStatus at tag 8, so
     * swapping two arguments moves values between tags.
     */
    public ExtraInfo(int readCount, int favCount, int rewardCount, int shareCount, int commentCount, int buyCount, int favStatus, int collectCount, int collectStatus) {
        this.readCount = readCount;
        this.favCount = favCount;
        this.rewardCount = rewardCount;
        this.shareCount = shareCount;
        this.commentCount = commentCount;
        this.buyCount = buyCount;
        this.favStatus = favStatus;
        this.collectCount = collectCount;
        this.collectStatus = collectStatus;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
