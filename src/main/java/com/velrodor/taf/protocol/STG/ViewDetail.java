/*
 * Struct wrapping an ArticleBasicInfo (tag 0) and a TgInfo (tag 1) together with five ints,
 * commentCount, readCount, favorites, saleCount and rewardCount, at tags 2 to 6. Decoding the two
 * nested structs uses static templates shared by all ViewDetail instances.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ViewDetail extends JceStruct {
    static ArticleBasicInfo cache_basicInfo = new ArticleBasicInfo();
    /**
     * Despite the name, userInfo holds a TgInfo, not a UserInfo, and this template is of that
     * type.
     */
    static TgInfo cache_userInfo = new TgInfo();
    public ArticleBasicInfo basicInfo = null;
    public int commentCount = 0;
    public int favorites = 0;
    public int readCount = 0;
    public TgInfo userInfo = null;
    public int saleCount = 0;
    public int rewardCount = 0;

    public ViewDetail() {
    }

    /**
     * Constructor order is basicInfo, userInfo, then the ints in tag order; readCount (tag 3)
     * comes before favorites (tag 4) even though the fields are declared the other way round.
     */
    public ViewDetail(ArticleBasicInfo basicInfo, TgInfo userInfo, int commentCount, int readCount, int favorites, int saleCount, int rewardCount) {
        this.basicInfo = basicInfo;
        this.userInfo = userInfo;
        this.commentCount = commentCount;
        this.readCount = readCount;
        this.favorites = favorites;
        this.saleCount = saleCount;
        this.rewardCount = rewardCount;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Nested structs are written only when non-null, while the five ints always are.
        if (this.basicInfo != null) {
            jceOutputStream.write(this.basicInfo, 0);
        }
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 1);
        }
        jceOutputStream.write(this.commentCount, 2);
        jceOutputStream.write(this.readCount, 3);
        jceOutputStream.write(this.favorites, 4);
        jceOutputStream.write(this.saleCount, 5);
        jceOutputStream.write(this.rewardCount, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The shared templates are passed to read in place of the instance fields, which are null
        // on a freshly constructed object.
        this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
        this.userInfo = jceInputStream.read(cache_userInfo, 1, false);
        this.commentCount = jceInputStream.read(this.commentCount, 2, false);
        this.readCount = jceInputStream.read(this.readCount, 3, false);
        this.favorites = jceInputStream.read(this.favorites, 4, false);
        this.saleCount = jceInputStream.read(this.saleCount, 5, false);
        this.rewardCount = jceInputStream.read(this.rewardCount, 6, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
