/*
 * Packs one page of article results for a JCE stream: a total count at tag 0 and an array of
 * ArticleDetailExtra at tag 1. The total is written independently of the array, so nothing here
 * ties it to list.length.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 牛人专区文章返回内容
 */
public final class GetArticleList extends JceStruct {

    /**
     * 文章总数
     */
    public int total = 0;

    /**
     * 文章内容
     */
    public ArticleDetailExtra list[] = null;

    public GetArticleList() {
    }

    public GetArticleList(int total, ArticleDetailExtra list[]) {
        this.total = total;
        this.list = list;
    }

    /**
     * One-slot array used as the template for reading the array at tag 1.
     */
    static com.velrodor.taf.protocol.STG.ArticleDetailExtra[] cache_list = new com.velrodor.taf.protocol.STG.ArticleDetailExtra[1];

    static {
        // Filling slot 0 gives the array read an element to take the element type from.
        com.velrodor.taf.protocol.STG.ArticleDetailExtra __var_1 = new com.velrodor.taf.protocol.STG.ArticleDetailExtra();
        cache_list[0] = __var_1;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // total is always written; a null list leaves tag 1 out of the stream.
        _os.write(this.total, 0);
        if (null != this.list) {
            _os.write(this.list, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.total = _is.read(this.total, 0, false);
        this.list = _is.read(cache_list, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
