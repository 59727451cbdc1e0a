/*
 * Response holding a total count, a status value and an array of VideoLiveDetail entries, encoded
 * as tags 0, 1 and 2 in the same order by readFrom and writeTo. The array is decoded using the
 * one-element cache_list as a template for its element type.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 视频直播头部 返回数据
 */
public final class VideoLiveListRsp extends JceStruct {

    //记录总数
    public int total = 0;
    //桶状态值
    public int status = 0;
    //关联数据,根据桶范围而定,顶部视频直播为视频直播信息,其他为文章、图文直播、紧急获取策略的一种
    public VideoLiveDetail[] list = null;

    public VideoLiveListRsp() {
    }

    public VideoLiveListRsp(int total, int status, VideoLiveDetail[] list) {
        this.total = total;
        this.status = status;
        this.list = list;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        total = _is.read(total, 0, false);
        status = _is.read(status, 1, false);
        list = _is.read(cache_list, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // total and status are always written; list is written only when not null, so an empty
        // array still appears as tag 2 while a null one leaves it out.
        _os.write(total, 0);
        _os.write(status, 1);
        if (list != null) {
            _os.write(list, 2);
        }
        _os.resumePrecision();
    }

    /**
     * The static block fills slot 0 so the template holds a real VideoLiveDetail instead of null.
     */
    static VideoLiveDetail[] cache_list = new VideoLiveDetail[1];

    static {
        cache_list[0] = new VideoLiveDetail();
    }
}
