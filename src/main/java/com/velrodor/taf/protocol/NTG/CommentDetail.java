/*
 * Holds a comment in its detailed form: the same fields and tags as Comment for tags 0 to 12, then
 * more fields up to tag 22, among them a nested Comment in rInfo, a TgDetail and a Stock array.
 * Past tag 12 the layouts differ: isRecommend, platformType, memberType and relateStock sit at
 * tags 16, 19, 20 and 21 here but at 13, 14, 15 and 16 in Comment, so neither struct can be read
 * as the other beyond tag 12. readFrom and writeTo must keep the same tag for each field, and the
 * static caches are shared type samples for the nested reads.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentDetail extends JceStruct {
    /**
     * Shared by all instances, like the two samples below; each is only the type argument for the
     * reads at tags 12, 13 and 15.
     */
    static CrmUser cache_uInfo = new CrmUser();
    static Comment cache_rInfo = new Comment();
    static TgDetail cache_tgDetail = new TgDetail();
    /**
     * Filled by the static block with a one-element array so the tag 21 read knows its element
     * type.
     */
    static Stock[] cache_relateStock;
    public String id = "";
    public String uId = "";
    public String bus = "";
    public int bId = 0;
    public String rId = "";
    public String rUId = "";
    public int type = 0;
    public String body = "";
    public int cost = 0;
    public String t = "";
    public int status = 0;
    public int fav = 0;
    public CrmUser uInfo = null;
    /**
     * Nested Comment carried at tag 13 in Comment's own layout; null means tag 13 is left out on
     * write.
     */
    public Comment rInfo = null;
    public int favStatus = 0;
    public TgDetail tgDetail = null;
    public int isRecommend = 0;
    public int buyStatus = 0;
    public String originBody = "";
    public String platformType = "";
    public String memberType = "";
    public Stock[] relateStock = null;
    public String detailUrl = "";

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Tags are read in ascending order from 0 to 22, matching writeTo. With required=false an
     * absent tag is tolerated, and each int read falls back to the field's current value.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // Opens the precision bracket that readResumePrecision closes at the end; every field read
        // must stay between the two.
        _is.saveResetPrecision();
        this.id = _is.readString(0, false);
        this.uId = _is.readString(1, false);
        this.bus = _is.readString(2, false);
        this.bId = _is.read(this.bId, 3, false);
        this.rId = _is.readString(4, false);
        this.rUId = _is.readString(5, false);
        this.type = _is.read(this.type, 6, false);
        this.body = _is.readString(7, false);
        this.cost = _is.read(this.cost, 8, false);
        this.t = _is.readString(9, false);
        this.status = _is.read(this.status, 10, false);
        this.fav = _is.read(this.fav, 11, false);
        this.uInfo = _is.read(cache_uInfo, 12, false);
        // Decoded as a nested struct using the shared Comment sample as its type.
        this.rInfo = _is.read(cache_rInfo, 13, false);
        this.favStatus = _is.read(this.favStatus, 14, false);
        this.tgDetail = _is.read(cache_tgDetail, 15, false);
        this.isRecommend = _is.read(this.isRecommend, 16, false);
        this.buyStatus = _is.read(this.buyStatus, 17, false);
        this.originBody = _is.readString(18, false);
        this.platformType = _is.readString(19, false);
        this.memberType = _is.readString(20, false);
        this.relateStock = _is.read(cache_relateStock, 21, false);
        this.detailUrl = _is.readString(22, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null references are skipped and ints are always written; the nested Comment, TgDetail
        // and Stock array go out under tags 13, 15 and 21.
        _os.savePrecision(this._jce_double_precision_);
        String id = this.id;
        if (id != null) {
            _os.write(id, 0);
        }
        String uId = this.uId;
        if (uId != null) {
            _os.write(uId, 1);
        }
        String bus = this.bus;
        if (bus != null) {
            _os.write(bus, 2);
        }
        _os.write(this.bId, 3);
        String rId = this.rId;
        if (rId != null) {
            _os.write(rId, 4);
        }
        String rUId = this.rUId;
        if (rUId != null) {
            _os.write(rUId, 5);
        }
        _os.write(this.type, 6);
        String body = this.body;
        if (body != null) {
            _os.write(body, 7);
        }
        _os.write(this.cost, 8);
        String t = this.t;
        if (t != null) {
            _os.write(t, 9);
        }
        _os.write(this.status, 10);
        _os.write(this.fav, 11);
        CrmUser uInfo = this.uInfo;
        if (uInfo != null) {
            _os.write(uInfo, 12);
        }
        Comment rInfo = this.rInfo;
        if (rInfo != null) {
            _os.write(rInfo, 13);
        }
        // favStatus is an int, so tag 14 is written even when rInfo before it was skipped; a
        // reader sees tag 12 or 13 missing but tag 14 present.
        _os.write(this.favStatus, 14);
        TgDetail tgDetail = this.tgDetail;
        if (tgDetail != null) {
            _os.write(tgDetail, 15);
        }
        _os.write(this.isRecommend, 16);
        _os.write(this.buyStatus, 17);
        String originBody = this.originBody;
        if (originBody != null) {
            _os.write(originBody, 18);
        }
        String platformType = this.platformType;
        if (platformType != null) {
            _os.write(platformType, 19);
        }
        String memberType = this.memberType;
        if (memberType != null) {
            _os.write(memberType, 20);
        }
        Stock[] relateStock = this.relateStock;
        if (relateStock != null) {
            _os.write(relateStock, 21);
        }
        String detailUrl = this.detailUrl;
        if (detailUrl != null) {
            _os.write(detailUrl, 22);
        }
        // Pairs with savePrecision at the top of writeTo.
        _os.resumePrecision();
    }

    static {
        // The blank Stock in a one-element array serves only as the element type sample for tag
        // 21.
        Stock[] stocks = new Stock[1];
        cache_relateStock = stocks;
        stocks[0] = new Stock();
    }

    public CommentDetail() {
    }

    /**
     * Assigns every argument directly; the nested objects and the array are kept by reference, and
     * nulls are accepted and later omitted by writeTo.
     */
    public CommentDetail(String id, String uId, String bus, int bId, String rId, String rUId, int type, String body, int cost, String t, int status, int fav, CrmUser uInfo, Comment rInfo, int favStatus, TgDetail tgDetail, int isRecommend, int buyStatus, String originBody, String platformType, String memberType, Stock[] relateStock, String detailUrl) {
        this.id = id;
        this.uId = uId;
        this.bus = bus;
        this.bId = bId;
        this.rId = rId;
        this.rUId = rUId;
        this.type = type;
        this.body = body;
        this.cost = cost;
        this.t = t;
        this.status = status;
        this.fav = fav;
        this.uInfo = uInfo;
        this.rInfo = rInfo;
        this.favStatus = favStatus;
        this.tgDetail = tgDetail;
        this.isRecommend = isRecommend;
        this.buyStatus = buyStatus;
        this.originBody = originBody;
        this.platformType = platformType;
        this.memberType = memberType;
        this.relateStock = relateStock;
        this.detailUrl = detailUrl;
    }
}
