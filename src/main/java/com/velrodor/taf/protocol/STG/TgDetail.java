/*
 * Struct combining a TgInfo, an array of UserTag, a long fans and an int followStatus, encoded
 * under tags 1, 3, 4 and 5. Decoding relies on static template instances shared by every TgDetail.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TgDetail extends JceStruct {
    /**
     * Handed to read in readFrom in place of the instance fields, which are still null on a
     * freshly constructed object.
     */
    static TgInfo cache_tgInfo = new TgInfo();
    static UserTag[] cache_tagInfo = new UserTag[1];
    public long fans = 0;
    public int followStatus = 0;
    public TgInfo tgInfo = null;
    public UserTag[] tagInfo = null;

    static {
        // Prototype element used when decoding the array
        cache_tagInfo[0] = new UserTag();
    }

    public TgDetail() {
    }

    public TgDetail(TgInfo tgInfo, UserTag[] tagInfo, long fans, int followStatus) {
        this.tgInfo = tgInfo;
        this.tagInfo = tagInfo;
        this.fans = fans;
        this.followStatus = followStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Both object fields default to null and are skipped when null, whereas fans and
        // followStatus are always written.
        if (this.tgInfo != null) {
            jceOutputStream.write(this.tgInfo, 1);
        }
        if (this.tagInfo != null) {
            jceOutputStream.write(this.tagInfo, 3);
        }
        jceOutputStream.write(this.fans, 4);
        jceOutputStream.write(this.followStatus, 5);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tags 0 and 2 are used by neither writeTo nor readFrom, so both methods must keep the
        // same numbering for 1, 3, 4 and 5.
        this.tgInfo = jceInputStream.read(cache_tgInfo, 1, false);
        this.tagInfo = jceInputStream.read(cache_tagInfo, 3, false);
        this.fans = jceInputStream.read(this.fans, 4, false);
        this.followStatus = jceInputStream.read(this.followStatus, 5, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
