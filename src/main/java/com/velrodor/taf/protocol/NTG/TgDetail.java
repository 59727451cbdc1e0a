/*
 * Bundles a TgInfo, a UserTag array, a fan count and a follow status as a Jce struct using tags 1,
 * 3, 4 and 5. Tags 0 and 2 are neither read nor written, so readFrom and writeTo stay symmetric
 * only while both keep this same numbering.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class TgDetail extends JceStruct {
    static TgInfo cache_tgInfo = new TgInfo();
    /**
     * One-element template whose UserTag, set in the static block, gives read the element type for
     * tag 3.
     */
    static UserTag[] cache_tagInfo = new UserTag[1];
    public TgInfo tgInfo = null;
    public UserTag[] tagInfo = null;
    public long fans = 0; // 粉丝数量
    public int followStatus = 0;

    static {
        UserTag userTag = new UserTag();
        cache_tagInfo[0] = userTag;
    }

    public TgDetail() {
    }

    public TgDetail(TgInfo tgInfo, UserTag[] tagInfo, long fans, int followStatus) {
        this.tgInfo = tgInfo;
        this.tagInfo = tagInfo;
        this.fans = fans;
        this.followStatus = followStatus;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.tgInfo = input.read(cache_tgInfo, 1, false);
        this.tagInfo = input.read(cache_tagInfo, 3, false);
        // fans is a long, so the long form of read is used, with the current value as the
        // fallback.
        this.fans = input.read(this.fans, 4, false);
        this.followStatus = input.read(this.followStatus, 5, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        TgInfo tgInfo = this.tgInfo;
        if (tgInfo != null) {
            output.write(tgInfo, 1);
        }
        UserTag[] tagInfo = this.tagInfo;
        if (tagInfo != null) {
            output.write(tagInfo, 3);
        }
        // fans and followStatus are always written, while tgInfo and tagInfo are written only when
        // non-null.
        output.write(this.fans, 4);
        output.write(this.followStatus, 5);
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
