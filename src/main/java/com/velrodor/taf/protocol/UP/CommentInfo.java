/*
 * Holds one comment record as a 22-field JCE struct with tags 0 to 21, which readFrom and writeTo
 * walk in the same ascending order. A comment can nest further CommentInfo objects in vAnswerList
 * and a QuestionCommentInfo in cParentQuestion, and these are decoded through readArray and
 * readStruct using the static templates. Ints are always written, while strings, the array and the
 * nested struct are written only when non-null.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentInfo extends JceStruct {
    public int cid = 0;
    public String content = "";
    public int bid = 0;
    public String userid = "";
    public String username = "";
    public String touserid = "";
    public String tousername = "";
    public int pid = 0;
    public int status = 0;
    public String bkid = "";
    public int likecount = 0;
    public int unlikecount = 0;
    public int likecountadd = 0;
    public int unlikecountadd = 0;
    public String otherdata = "";
    public int createdtime = 0;
    public int read = 0;
    public String scid = "";
    public String spid = "";
    /**
     * Nested answers use this same class: each element is itself a CommentInfo with its own
     * vAnswerList.
     */
    public CommentInfo[] vAnswerList = null;
    /**
     * Null by default, as is vAnswerList, so a freshly built object writes neither tag 19 nor tag
     * 20.
     */
    public QuestionCommentInfo cParentQuestion = null;
    public int toptime = 0;
    /**
     * Template passed to readArray for tag 19; it holds one CommentInfo element created inside
     * this class's own static initializer.
     */
    static CommentInfo[] cache_vAnswerList;
    /**
     * Template passed to readStruct for tag 20; like the array template, it is shared by all
     * instances.
     */
    static QuestionCommentInfo cache_cParentQuestion;

    public CommentInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // Tags run 0 through 21 without gaps. A new field needs the next free tag here and in
        // writeTo, and an existing tag must stay paired with the same field in both methods.
        this.cid = jceInputStream.readInt(this.cid, 0, false);
        this.content = jceInputStream.readString(1, false);
        this.bid = jceInputStream.readInt(this.bid, 2, false);
        this.userid = jceInputStream.readString(3, false);
        this.username = jceInputStream.readString(4, false);
        this.touserid = jceInputStream.readString(5, false);
        this.tousername = jceInputStream.readString(6, false);
        this.pid = jceInputStream.readInt(this.pid, 7, false);
        this.status = jceInputStream.readInt(this.status, 8, false);
        this.bkid = jceInputStream.readString(9, false);
        this.likecount = jceInputStream.readInt(this.likecount, 10, false);
        this.unlikecount = jceInputStream.readInt(this.unlikecount, 11, false);
        this.likecountadd = jceInputStream.readInt(this.likecountadd, 12, false);
        this.unlikecountadd = jceInputStream.readInt(this.unlikecountadd, 13, false);
        this.otherdata = jceInputStream.readString(14, false);
        this.createdtime = jceInputStream.readInt(this.createdtime, 15, false);
        this.read = jceInputStream.readInt(this.read, 16, false);
        this.scid = jceInputStream.readString(17, false);
        this.spid = jceInputStream.readString(18, false);
        // The returned array replaces vAnswerList entirely; whatever the field held before is not
        // merged.
        this.vAnswerList = jceInputStream.readArray(cache_vAnswerList, 19, false);
        this.cParentQuestion = jceInputStream.readStruct(cache_cParentQuestion, 20, false);
        this.toptime = jceInputStream.readInt(this.toptime, 21, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // cid, bid, pid, status and the other ints are written even when zero, so the output
        // always contains those tags.
        jceOutputStream.writeInt(this.cid, 0);
        if (this.content != null) {
            jceOutputStream.writeString(this.content, 1);
        }

        jceOutputStream.writeInt(this.bid, 2);
        if (this.userid != null) {
            jceOutputStream.writeString(this.userid, 3);
        }

        if (this.username != null) {
            jceOutputStream.writeString(this.username, 4);
        }

        if (this.touserid != null) {
            jceOutputStream.writeString(this.touserid, 5);
        }

        if (this.tousername != null) {
            jceOutputStream.writeString(this.tousername, 6);
        }

        jceOutputStream.writeInt(this.pid, 7);
        jceOutputStream.writeInt(this.status, 8);
        if (this.bkid != null) {
            jceOutputStream.writeString(this.bkid, 9);
        }

        jceOutputStream.writeInt(this.likecount, 10);
        jceOutputStream.writeInt(this.unlikecount, 11);
        jceOutputStream.writeInt(this.likecountadd, 12);
        jceOutputStream.writeInt(this.unlikecountadd, 13);
        if (this.otherdata != null) {
            jceOutputStream.writeString(this.otherdata, 14);
        }

        jceOutputStream.writeInt(this.createdtime, 15);
        jceOutputStream.writeInt(this.read, 16);
        if (this.scid != null) {
            jceOutputStream.writeString(this.scid, 17);
        }

        if (this.spid != null) {
            jceOutputStream.writeString(this.spid, 18);
        }

        // An empty vAnswerList is still written; only null skips tag 19.
        if (this.vAnswerList != null) {
            jceOutputStream.writeArray(this.vAnswerList, 19);
        }

        if (this.cParentQuestion != null) {
            jceOutputStream.writeStruct(this.cParentQuestion, 20);
        }

        // toptime is written last, after the optional array and struct, keeping the ascending tag
        // order that readFrom also follows.
        jceOutputStream.writeInt(this.toptime, 21);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Parameters follow tag order 0 to 21. The array and struct are stored by reference, so later
     * changes the caller makes to them show up in this object.
     */
    public CommentInfo(int cid, String content, int bid, String userid, String username, String touserid, String tousername, int pid, int status, String bkid, int likecount, int unlikecount, int likecountadd, int unlikecountadd, String otherdata, int createdtime, int read, String scid, String spid, CommentInfo[] vAnswerList, QuestionCommentInfo cParentQuestion, int toptime) {
        this.cid = cid;
        this.content = content;
        this.bid = bid;
        this.userid = userid;
        this.username = username;
        this.touserid = touserid;
        this.tousername = tousername;
        this.pid = pid;
        this.status = status;
        this.bkid = bkid;
        this.likecount = likecount;
        this.unlikecount = unlikecount;
        this.likecountadd = likecountadd;
        this.unlikecountadd = unlikecountadd;
        this.otherdata = otherdata;
        this.createdtime = createdtime;
        this.read = read;
        this.scid = scid;
        this.spid = spid;
        this.vAnswerList = vAnswerList;
        this.cParentQuestion = cParentQuestion;
        this.toptime = toptime;
    }

    static {
        // Each template is a default-constructed instance. Creating a CommentInfo here while
        // CommentInfo is being initialized is allowed, and both templates are assigned before any
        // readFrom can run.
        cache_vAnswerList = new CommentInfo[]{new CommentInfo()};
        cache_cParentQuestion = new QuestionCommentInfo();
    }
}
