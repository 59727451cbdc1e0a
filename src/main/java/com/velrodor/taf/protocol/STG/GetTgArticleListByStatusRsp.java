/*
 * Wraps the article-list reply: a return code at tag 0, a message at tag 1 and a GetArticleList
 * payload at tag 2. writeTo and readFrom use the same tags, and the nested payload is encoded and
 * decoded by its own writeTo and readFrom.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 文章列表返回包
 */
public final class GetTgArticleListByStatusRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    /**
     * 文章内容
     */
    public GetArticleList data = null;

    public GetTgArticleListByStatusRsp() {
    }

    public GetTgArticleListByStatusRsp(int ret, String message, GetArticleList data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    static int cache_ret;

    /**
     * Static template for the struct read at tag 2, shared across all instances.
     */
    static com.velrodor.taf.protocol.STG.GetArticleList cache_data = new com.velrodor.taf.protocol.STG.GetArticleList();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        // A null data leaves tag 2 out, so the stream then holds only ret and possibly message.
        if (null != this.data) {
            _os.write(this.data, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        // Tags are scoped per struct, so the nested GetArticleList reuses tags 0 and 1 inside tag
        // 2 without clashing with ret and message.
        this.data = _is.read(cache_data, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
