/*
 * Describes one live-list entry as a JCE struct: a NewsBaseInfo at tag 0, raw content bytes at 1,
 * related NewsBaseInfo items at 2 and MultimediaInfo at 3. Only tag 0 is required on read; writeTo
 * emits baseInfo unconditionally and each of tags 1 to 3 only when its field is non-null. readFrom
 * draws on four static templates shared by all instances.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LiveListInfo extends JceStruct {
    public NewsBaseInfo baseInfo = null;
    public byte[] liveContent = null;
    public NewsBaseInfo[] vList = null;
    /**
     * The field name mutilmediaInfo is part of the class's public surface; renaming it affects
     * callers but not the wire format, which only uses tag 3.
     */
    public MultimediaInfo mutilmediaInfo = null;

    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static byte[] cache_liveContent = new byte[1];
    static NewsBaseInfo[] cache_vList = new NewsBaseInfo[1];
    /**
     * Declared without an initializer and assigned in the static block, which runs before any
     * instance can call readFrom.
     */
    static MultimediaInfo cache_mutilmediaInfo;

    static {
        cache_liveContent[0] = 0;
        cache_vList[0] = new NewsBaseInfo();
        cache_mutilmediaInfo = new MultimediaInfo();
    }

    public LiveListInfo() {
    }

    public LiveListInfo(NewsBaseInfo baseInfo, byte[] liveContent, NewsBaseInfo[] vList, MultimediaInfo mutilmediaInfo) {
        this.baseInfo = baseInfo;
        this.liveContent = liveContent;
        this.vList = vList;
        this.mutilmediaInfo = mutilmediaInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.baseInfo, 0);
        if (this.liveContent != null) {
            _os.write(this.liveContent, 1);
        }
        if (this.vList != null) {
            _os.write(this.vList, 2);
        }
        if (this.mutilmediaInfo != null) {
            _os.write(this.mutilmediaInfo, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.baseInfo = _is.read(cache_baseInfo, 0, true);
        this.liveContent = _is.read(cache_liveContent, 1, false);
        this.vList = _is.read(cache_vList, 2, false);
        this.mutilmediaInfo = _is.read(cache_mutilmediaInfo, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
