/*
 * Wraps one VideoLive record together with related TgInfo and TgDetail structs, five counters and
 * several 0/1 flags, and encodes them as JCE tags 0 to 11. The three nested structs are decoded
 * through static template instances, so this struct's encoded form carries their encoded forms
 * inside it. writeTo leaves out a null nested struct or a null detailUrl. It always writes the int
 * counters and flags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 视频直播详情
 */
public final class VideoLiveDetail extends JceStruct {

    //关联号
    public TgInfo tgInfo = null;
    public VideoLive videoLive = null;
    public int readCount = 0;
    public int favCount = 0;
    public int rewardCount = 0;
    public int shareCount = 0;
    public int commentCount = 0;
    //0-未喜欢/未收藏 1-已喜欢/已收藏
    public int favStatus = 0;
    //收藏详情
    public TgDetail tgDetail = null;
    //收藏状态 0-未收藏 1-已收藏
    public int collectStatus = 0;
    //是否是推荐 0 不是 1 是
    public int isRecommend = 0;
    //用于跳转理财师主页
    public String detailUrl = "";

    public VideoLiveDetail() {
    }

    public VideoLiveDetail(TgInfo tgInfo, VideoLive videoLive, int readCount, int favCount, int rewardCount, int shareCount, int commentCount, int favStatus, TgDetail tgDetail, int collectStatus, int isRecommend, String detailUrl) {
        this.tgInfo = tgInfo;
        this.videoLive = videoLive;
        this.readCount = readCount;
        this.favCount = favCount;
        this.rewardCount = rewardCount;
        this.shareCount = shareCount;
        this.commentCount = commentCount;
        this.favStatus = favStatus;
        this.tgDetail = tgDetail;
        this.collectStatus = collectStatus;
        this.isRecommend = isRecommend;
        this.detailUrl = detailUrl;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags 0, 1 and 8 hold nested structs; each cache_ object tells the stream which class to
        // build for that tag.
        tgInfo = _is.read(cache_tgInfo, 0, false);
        videoLive = _is.read(cache_videoLive, 1, false);
        // The counters from readCount to commentCount take tags 2 to 6, and favStatus takes tag 7,
        // in the same order writeTo uses.
        readCount = _is.read(readCount, 2, false);
        favCount = _is.read(favCount, 3, false);
        rewardCount = _is.read(rewardCount, 4, false);
        shareCount = _is.read(shareCount, 5, false);
        commentCount = _is.read(commentCount, 6, false);
        favStatus = _is.read(favStatus, 7, false);
        tgDetail = _is.read(cache_tgDetail, 8, false);
        collectStatus = _is.read(collectStatus, 9, false);
        isRecommend = _is.read(isRecommend, 10, false);
        detailUrl = _is.readString(11, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Uses the precision kept by readFrom for the whole encode and restores the stream's
        // setting at the end.
        _os.savePrecision(_jce_double_precision_);
        // When tgInfo or videoLive is null its tag is left out, so a reader finds no tag 0 or tag
        // 1 at all.
        if (tgInfo != null) {
            _os.write(tgInfo, 0);
        }
        if (videoLive != null) {
            _os.write(videoLive, 1);
        }
        // Counters are written even when zero, so a zero count is sent as a real value.
        _os.write(readCount, 2);
        _os.write(favCount, 3);
        _os.write(rewardCount, 4);
        _os.write(shareCount, 5);
        _os.write(commentCount, 6);
        _os.write(favStatus, 7);
        if (tgDetail != null) {
            _os.write(tgDetail, 8);
        }
        _os.write(collectStatus, 9);
        _os.write(isRecommend, 10);
        if (detailUrl != null) {
            _os.write(detailUrl, 11);
        }
        _os.resumePrecision();
    }

    /**
     * Building cache_videoLive here creates a VideoLive, which first runs VideoLive's own static
     * block and sets up its templates.
     */
    static TgInfo cache_tgInfo = new TgInfo();
    static VideoLive cache_videoLive = new VideoLive();
    static TgDetail cache_tgDetail = new TgDetail();
}
