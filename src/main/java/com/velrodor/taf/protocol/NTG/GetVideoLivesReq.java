/*
 * Encodes a paged request for a live list: a BasicInfo on tag 0, then direction, referId, offset,
 * size and videoType on tags 1 to 5. readFrom and writeTo visit the tags in ascending order
 * between the stream's precision save and restore calls. The static cache_basicInfo prototype
 * tells the stream which struct to decode for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * <pre>
 * 获取直播列表
 * </pre>
 */
public final class GetVideoLivesReq extends JceStruct {

    static BasicInfo cache_basicInfo = new BasicInfo();
    /**
     * <pre>
     * 基本信息
     * </pre>
     */
    public BasicInfo basicInfo = null;

    /**
     * <pre>
     * 直播方向
     * </pre>
     */
    public int direction = 0;

    /**
     * <pre>
     * 参考id
     * </pre>
     */
    public String referId = "";

    /**
     * <pre>
     * 直播列表偏移
     * </pre>
     */
    public int offset = 0;

    /**
     * <pre>
     * 每页的条数
     * </pre>
     */
    public int size = 0;

    /**
     * <pre>
     * 视频类型
     * </pre>
     */
    public int videoType = 0;

    public GetVideoLivesReq() {
    }

    public GetVideoLivesReq(BasicInfo basicInfo, int direction, String referId, int offset, int size, int videoType) {
        this.basicInfo = basicInfo;
        this.direction = direction;
        this.referId = referId;
        this.offset = offset;
        this.size = size;
        this.videoType = videoType;

    }


    /**
     * Each int read passes the field's current value, which the stream returns when that optional
     * tag is absent; on a fresh instance that leaves direction, offset, size and videoType at 0.
     */
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        basicInfo = inputStream.read(cache_basicInfo, 0, false);

        direction = inputStream.read(direction, 1, false);

        referId = inputStream.readString(2, false);

        offset = inputStream.read(offset, 3, false);

        size = inputStream.read(size, 4, false);

        videoType = inputStream.read(videoType, 5, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        // Only basicInfo and referId can be null and are skipped then; the four ints are always
        // written, so a size of 0 still goes out on tag 4.
        if (null != basicInfo) {
            outputStream.write(basicInfo, 0);
        }

        outputStream.write(direction, 1);

        if (null != referId) {
            outputStream.write(referId, 2);
        }

        outputStream.write(offset, 3);

        outputStream.write(size, 4);

        outputStream.write(videoType, 5);

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
