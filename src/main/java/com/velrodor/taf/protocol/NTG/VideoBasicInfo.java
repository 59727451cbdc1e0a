/*
 * Holds the base video record as 27 fields tagged 0 to 26 and reads or writes it through the
 * tagged stream. Its tag layout matches tags 0 to 26 of VideoAndCourse field for field. readFrom
 * and writeTo both walk the tags in ascending order between a precision save and restore pair.
 * writeTo leaves out null reference fields while always writing the int fields. The static cache
 * arrays, shared by every instance, act only as type templates for the list reads.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class VideoBasicInfo extends JceStruct {

    public int id = 0;

    public String title = "";

    public String url = "";

    public String coverImg = "";

    public String liveStartTime = "";

    public String liveEndTime = "";

    public int teacherId = 0;

    public int[] platformIds = null;

    public String intro = "";

    public int status = 0;

    public int videoType = 0;

    public String creator = "";

    public String createTime = "";

    public String updateTime = "";

    public int[] platformTypes = null;

    public String[] mnlist = null;

    public int chargeType = 0;

    public int chargeGoodsId = 0;

    public String detailUrl = "";

    public int[] homeTypes = null;

    public int[] tagIds = null;

    public int isPush = 0;

    public int isView = 0;

    public int viewSecond = 0;

    public Stock[] relateStock = null;

    /**
     * Declared ahead of isRecommend, but the tag decides the order on the wire: isRecommend is tag
     * 25 and recommendTime is tag 26, both in the constructor and in the stream.
     */
    public String recommendTime = "";

    /**
     * Has no initializer, so Java starts it at 0, the same value the other int fields get
     * explicitly.
     */
    public int isRecommend;

    public VideoBasicInfo() {
    }

    /**
     * Assigns each argument by reference in tag order, ending with isRecommend and then
     * recommendTime. Nothing is copied or checked, so a null String here means writeTo omits that
     * tag.
     */
    public VideoBasicInfo(int id, String title, String url, String coverImg, String liveStartTime, String liveEndTime, int teacherId, int[] platformIds, String intro, int status, int videoType, String creator, String createTime, String updateTime, int[] platformTypes, String[] mnlist, int chargeType, int chargeGoodsId, String detailUrl, int[] homeTypes, int[] tagIds, int isPush, int isView, int viewSecond, Stock[] relateStock, int isRecommend, String recommendTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverImg = coverImg;
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        this.teacherId = teacherId;
        this.platformIds = platformIds;
        this.intro = intro;
        this.status = status;
        this.videoType = videoType;
        this.creator = creator;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.platformTypes = platformTypes;
        this.mnlist = mnlist;
        this.chargeType = chargeType;
        this.chargeGoodsId = chargeGoodsId;
        this.detailUrl = detailUrl;
        this.homeTypes = homeTypes;
        this.tagIds = tagIds;
        this.isPush = isPush;
        this.isView = isView;
        this.viewSecond = viewSecond;
        this.relateStock = relateStock;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The precision saved here is restored by readResumePrecision at the end, and that call's
        // result is kept in _jce_double_precision_ for writeTo to reuse.
        _is.saveResetPrecision();
        this.id = _is.read(this.id, 0, false);
        this.title = _is.readString(1, false);
        this.url = _is.readString(2, false);
        this.coverImg = _is.readString(3, false);
        this.liveStartTime = _is.readString(4, false);
        this.liveEndTime = _is.readString(5, false);
        this.teacherId = _is.read(this.teacherId, 6, false);
        // The shared one-element cache array tells the stream the element type. mnlist and
        // relateStock rely on the prototypes set in the static block, while the int arrays need
        // none.
        this.platformIds = _is.read(cache_platformIds, 7, false);
        this.intro = _is.readString(8, false);
        this.status = _is.read(this.status, 9, false);
        this.videoType = _is.read(this.videoType, 10, false);
        this.creator = _is.readString(11, false);
        this.createTime = _is.readString(12, false);
        this.updateTime = _is.readString(13, false);
        this.platformTypes = _is.read(cache_platformTypes, 14, false);
        this.mnlist = _is.read(cache_mnlist, 15, false);
        this.chargeType = _is.read(this.chargeType, 16, false);
        this.chargeGoodsId = _is.read(this.chargeGoodsId, 17, false);
        this.detailUrl = _is.readString(18, false);
        this.homeTypes = _is.read(cache_homeTypes, 19, false);
        this.tagIds = _is.read(cache_tagIds, 20, false);
        this.isPush = _is.read(this.isPush, 21, false);
        this.isView = _is.read(this.isView, 22, false);
        this.viewSecond = _is.read(this.viewSecond, 23, false);
        this.relateStock = _is.read(cache_relateStock, 24, false);
        // Read before recommendTime so the tags stay strictly ascending, matching writeTo.
        this.isRecommend = _is.read(this.isRecommend, 25, false);
        this.recommendTime = _is.readString(26, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every call must end in resumePrecision so that the stream's precision returns to what it
        // was before this struct.
        _os.savePrecision(this._jce_double_precision_);
        // Ints go out unconditionally. A default-constructed object writes tags 0 to 6, 8 to 13,
        // 16 to 18, 21 to 23, 25 and 26, and skips the six array tags 7, 14, 15, 19, 20 and 24.
        _os.write(this.id, 0);
        if (null != this.title) {
            _os.write(this.title, 1);
        }
        if (null != this.url) {
            _os.write(this.url, 2);
        }
        if (null != this.coverImg) {
            _os.write(this.coverImg, 3);
        }
        if (null != this.liveStartTime) {
            _os.write(this.liveStartTime, 4);
        }
        if (null != this.liveEndTime) {
            _os.write(this.liveEndTime, 5);
        }
        _os.write(this.teacherId, 6);
        if (null != this.platformIds) {
            _os.write(this.platformIds, 7);
        }
        if (null != this.intro) {
            _os.write(this.intro, 8);
        }
        _os.write(this.status, 9);
        _os.write(this.videoType, 10);
        if (null != this.creator) {
            _os.write(this.creator, 11);
        }
        if (null != this.createTime) {
            _os.write(this.createTime, 12);
        }
        if (null != this.updateTime) {
            _os.write(this.updateTime, 13);
        }
        if (null != this.platformTypes) {
            _os.write(this.platformTypes, 14);
        }
        if (null != this.mnlist) {
            _os.write(this.mnlist, 15);
        }
        _os.write(this.chargeType, 16);
        _os.write(this.chargeGoodsId, 17);
        if (null != this.detailUrl) {
            _os.write(this.detailUrl, 18);
        }
        if (null != this.homeTypes) {
            _os.write(this.homeTypes, 19);
        }
        if (null != this.tagIds) {
            _os.write(this.tagIds, 20);
        }
        _os.write(this.isPush, 21);
        _os.write(this.isView, 22);
        _os.write(this.viewSecond, 23);
        if (null != this.relateStock) {
            _os.write(this.relateStock, 24);
        }
        _os.write(this.isRecommend, 25);
        if (null != this.recommendTime) {
            _os.write(this.recommendTime, 26);
        }
        _os.resumePrecision();
    }

    /**
     * Created once at class load and shared across instances and threads; they are only passed in
     * as templates.
     */
    static int[] cache_platformIds = new int[1];
    static int[] cache_platformTypes = new int[1];
    static String[] cache_mnlist = new String[1];
    static int[] cache_homeTypes = new int[1];
    static int[] cache_tagIds = new int[1];
    static Stock[] cache_relateStock = new Stock[1];

    // Prototype elements used by the reader to decode list fields
    static {
        cache_mnlist[0] = "";
        cache_relateStock[0] = new Stock();
    }

}
