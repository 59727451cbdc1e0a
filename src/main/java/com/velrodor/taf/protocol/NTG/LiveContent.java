/*
 * Carries thirteen fields of one content entry, mapped to JCE tags 0 to 12, including two string
 * arrays and a Stock array. readFrom decodes the fields in tag order, requires only id, and takes
 * each array's element type from the static one-element templates. writeTo mirrors that order,
 * writing the ints unconditionally and skipping any string or array that is null. Class
 * initialization runs the static block before any instance exists, so the templates are filled
 * before any read.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LiveContent extends JceStruct {
    /**
     * These three templates are assigned in the static block below rather than inline, and each
     * holds one element.
     */
    static String[] cache_pics;
    static String[] cache_thumbnails;
    static Stock[] cache_relateStock;
    public String content = "";
    public String createTime = "";
    public int id = 0;
    public int liveId = 0;
    public int messageType = 0;
    public String[] pics = null;
    public Stock[] relateStock = null;
    public int stageLiveId = 0;
    public int status = 0;
    public String[] thumbnails = null;
    public int type = 0;
    public String updateTime = "";
    public String upName = "";

    public LiveContent() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Only id is required; every later tag is read with false and may be absent.
        this.id = jceInputStream.read(this.id, 0, true);
        this.upName = jceInputStream.readString(1, false);
        this.liveId = jceInputStream.read(this.liveId, 2, false);
        this.stageLiveId = jceInputStream.read(this.stageLiveId, 3, false);
        this.type = jceInputStream.read(this.type, 4, false);
        this.content = jceInputStream.readString(5, false);
        // Tags 6, 7 and 12 decode arrays using the templates that the static block fills.
        this.pics = jceInputStream.read(cache_pics, 6, false);
        this.thumbnails = jceInputStream.read(cache_thumbnails, 7, false);
        this.status = jceInputStream.read(this.status, 8, false);
        this.createTime = jceInputStream.readString(9, false);
        this.updateTime = jceInputStream.readString(10, false);
        this.messageType = jceInputStream.read(this.messageType, 11, false);
        this.relateStock = jceInputStream.read(cache_relateStock, 12, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.id, 0);
        String upName = this.upName;
        if (upName != null) {
            jceOutputStream.write(upName, 1);
        }
        jceOutputStream.write(this.liveId, 2);
        jceOutputStream.write(this.stageLiveId, 3);
        jceOutputStream.write(this.type, 4);
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 5);
        }
        String[] pics = this.pics;
        if (pics != null) {
            jceOutputStream.write(pics, 6);
        }
        String[] thumbnails = this.thumbnails;
        if (thumbnails != null) {
            jceOutputStream.write(thumbnails, 7);
        }
        jceOutputStream.write(this.status, 8);
        String createTime = this.createTime;
        if (createTime != null) {
            jceOutputStream.write(createTime, 9);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            jceOutputStream.write(updateTime, 10);
        }
        // messageType (11) sits between updateTime (10) and relateStock (12); this sequence must
        // stay in step with readFrom.
        jceOutputStream.write(this.messageType, 11);
        Stock[] relateStock = this.relateStock;
        if (relateStock != null) {
            jceOutputStream.write(relateStock, 12);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    static {
        // Each template gets one element of the matching type: an empty string for each of the two
        // String arrays and a fresh Stock for relateStock.
        String[] pics = new String[1];
        cache_pics = pics;
        pics[0] = "";
        String[] thumbnails = new String[1];
        cache_thumbnails = thumbnails;
        thumbnails[0] = "";
        cache_relateStock = new Stock[1];
        cache_relateStock[0] = new Stock();
    }

    /**
     * Arrays are stored by reference, so later changes the caller makes to them show up in what
     * writeTo emits.
     */
    public LiveContent(int id, String upName, int liveId, int stageLiveId, int type, String content, String[] pics, String[] thumbnails, int status, String createTime, String updateTime, int messageType, Stock[] relateStock) {
        this.id = id;
        this.upName = upName;
        this.liveId = liveId;
        this.stageLiveId = stageLiveId;
        this.type = type;
        this.content = content;
        this.pics = pics;
        this.thumbnails = thumbnails;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.messageType = messageType;
        this.relateStock = relateStock;
    }
}
