package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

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
    public void readFrom(b_2 input) {
        input.G();
        this.readCount = input.e(this.readCount, 0, false);
        this.favCount = input.e(this.favCount, 1, false);
        this.rewardCount = input.e(this.rewardCount, 2, false);
        this.shareCount = input.e(this.shareCount, 3, false);
        this.commentCount = input.e(this.commentCount, 4, false);
        this.buyCount = input.e(this.buyCount, 5, false);
        this.favStatus = input.e(this.favStatus, 6, false);
        this.collectCount = input.e(this.collectCount, 7, false);
        this.collectStatus = input.e(this.collectStatus, 8, false);
        this._jce_double_precision_ = input.E();
    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.readCount, 0);
        output.k(this.favCount, 1);
        output.k(this.rewardCount, 2);
        output.k(this.shareCount, 3);
        output.k(this.commentCount, 4);
        output.k(this.buyCount, 5);
        output.k(this.favStatus, 6);
        output.k(this.collectCount, 7);
        output.k(this.collectStatus, 8);
        output.d();
    }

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
