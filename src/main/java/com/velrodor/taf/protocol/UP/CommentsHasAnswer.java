/*
 * Groups one CommentInfo with an array of CommentInfo answers as a JCE struct, with comment at tag
 * 0 and answers at tag 1.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentsHasAnswer extends JceStruct {
    public CommentInfo comment = null;
    public CommentInfo[] answers = null;
    /**
     * cache_comment and cache_answers are templates handed to readStruct and readArray; both are
     * built once in the static block.
     */
    static CommentInfo cache_comment;
    static CommentInfo[] cache_answers;

    public CommentsHasAnswer() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // Replaces comment with whatever readStruct returns; the prior comment value is not passed
        // in or reused.
        this.comment = jceInputStream.readStruct(cache_comment, 0, false);
        this.answers = jceInputStream.readArray(cache_answers, 1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // Both fields start null, so an object made with the no-argument constructor writes
        // neither tag.
        if (this.comment != null) {
            jceOutputStream.writeStruct(this.comment, 0);
        }

        if (this.answers != null) {
            jceOutputStream.writeArray(this.answers, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public CommentsHasAnswer(CommentInfo comment, CommentInfo[] answers) {
        this.comment = comment;
        this.answers = answers;
    }

    static {
        cache_comment = new CommentInfo();
        cache_answers = new CommentInfo[]{new CommentInfo()};
    }
}
