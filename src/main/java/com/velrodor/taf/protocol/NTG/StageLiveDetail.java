/*
 * Combines a StageLiveBasicInfo, a TgDetail and a set of int counters into one Jce struct read and
 * written under tags 0 to 9. Nested structs are decoded from shared static templates and written
 * only when non-null, so a detail without basic info omits tag 0 entirely. Every tag of this
 * struct is optional on read, but an embedded StageLiveBasicInfo still carries its own mandatory
 * id.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StageLiveDetail extends JceStruct {
    /**
     * Static templates shared by every StageLiveDetail and passed to read so that tags 0 and 7
     * decode as the right nested struct types.
     */
    static StageLiveBasicInfo cache_stageLiveBasicInfo = new StageLiveBasicInfo();
    static TgDetail cache_tgDetail = new TgDetail();
    public StageLiveBasicInfo stageLiveBasicInfo = null;
    public int commentCount = 0;
    public int favoriteCount = 0;
    public int participants = 0; // 参与人数
    public int saleCount = 0;
    public int rewardCount = 0;
    public int contentCount = 0;
    public TgDetail tgDetail = null;
    public int isRecommend = 0;
    public String recommendTime = "";

    public StageLiveDetail() {
    }

    public StageLiveDetail(StageLiveBasicInfo stageLiveBasicInfo, int commentCount, int favoriteCount, int participants, int saleCount, int rewardCount, int contentCount, TgDetail tgDetail, int isRecommend, String recommendTime) {
        this.stageLiveBasicInfo = stageLiveBasicInfo;
        this.commentCount = commentCount;
        this.favoriteCount = favoriteCount;
        this.participants = participants;
        this.saleCount = saleCount;
        this.rewardCount = rewardCount;
        this.contentCount = contentCount;
        this.tgDetail = tgDetail;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // The template is passed in rather than the current field, so the decoded basic info
        // follows StageLiveBasicInfo's own tag rules, including its required id.
        this.stageLiveBasicInfo = input.read(cache_stageLiveBasicInfo, 0, false);
        // Each counter passes its current value as the fallback, so on a freshly constructed
        // object an absent tag leaves it at 0.
        this.commentCount = input.read(this.commentCount, 1, false);
        this.favoriteCount = input.read(this.favoriteCount, 2, false);
        this.participants = input.read(this.participants, 3, false);
        this.saleCount = input.read(this.saleCount, 4, false);
        this.rewardCount = input.read(this.rewardCount, 5, false);
        this.contentCount = input.read(this.contentCount, 6, false);
        this.tgDetail = input.read(cache_tgDetail, 7, false);
        this.isRecommend = input.read(this.isRecommend, 8, false);
        this.recommendTime = input.readString(9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // Reference fields are copied to locals and skipped when null; the six counters at tags 1
        // to 6 and isRecommend at tag 8 are always emitted.
        StageLiveBasicInfo stageLiveBasicInfo = this.stageLiveBasicInfo;
        if (stageLiveBasicInfo != null) {
            output.write(stageLiveBasicInfo, 0);
        }
        output.write(this.commentCount, 1);
        output.write(this.favoriteCount, 2);
        output.write(this.participants, 3);
        output.write(this.saleCount, 4);
        output.write(this.rewardCount, 5);
        output.write(this.contentCount, 6);
        TgDetail tgDetail = this.tgDetail;
        if (tgDetail != null) {
            output.write(tgDetail, 7);
        }
        output.write(this.isRecommend, 8);
        // recommendTime is a string rather than a number and goes out at tag 9 only when non-null.
        String recommendTime = this.recommendTime;
        if (recommendTime != null) {
            output.write(recommendTime, 9);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
