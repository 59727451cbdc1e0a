/*
 * Groups an int ret, a NewsBaseInfo, a column TagInfo, a list of News package ResearchContentBase
 * items, an Author and a message string, serialized under tags 0 to 5. The first three are written
 * unconditionally and read as required. The last three are skipped when null and read as optional.
 * Static sample objects, shared by all instances, tell readFrom which struct types and array
 * element type to build.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResearchContentRsp extends JceStruct {
    public int ret = 0;
    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo = null;
    public com.velrodor.taf.protocol.News.TagInfo columInfo = null;
    /**
     * The array type and its sample both use the News package class; switching either to this
     * package's ResearchContentBase would give the reader a different element type than the field
     * declares.
     */
    public com.velrodor.taf.protocol.News.ResearchContentBase[] vContentList = null;
    public com.velrodor.taf.protocol.News.Author author = null;
    public String msgInfo = "";

    public ResearchContentRsp() {
    }

    public ResearchContentRsp(int ret, com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, com.velrodor.taf.protocol.News.TagInfo columInfo, com.velrodor.taf.protocol.News.ResearchContentBase[] vContentList, com.velrodor.taf.protocol.News.Author author, String msgInfo) {
        this.ret = ret;
        this.baseInfo = baseInfo;
        this.columInfo = columInfo;
        this.vContentList = vContentList;
        this.author = author;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // ret, baseInfo and columInfo are emitted without null checks and read back as required,
        // so both struct fields must be set before encoding.
        _os.write(ret, 0);
        _os.write(baseInfo, 1);
        _os.write(columInfo, 2);
        if (this.vContentList != null) {
            _os.write(vContentList, 3);
        }
        if (this.author != null) {
            _os.write(author, 4);
        }
        if (this.msgInfo != null) {
            _os.write(msgInfo, 5);
        }
        _os.resumePrecision();
    }

    static com.velrodor.taf.protocol.News.NewsBaseInfo cacheBaseInfo;

    static {
        cacheBaseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();
    }

    static com.velrodor.taf.protocol.News.TagInfo cacheColumInfo;

    static {
        cacheColumInfo = new com.velrodor.taf.protocol.News.TagInfo();
    }

    /**
     * One-element array whose single element only tells the reader what type the list at tag 3
     * holds.
     */
    static com.velrodor.taf.protocol.News.ResearchContentBase[] cacheVContentList;

    static {
        cacheVContentList = new com.velrodor.taf.protocol.News.ResearchContentBase[1];
        cacheVContentList[0] = new com.velrodor.taf.protocol.News.ResearchContentBase();
    }

    static com.velrodor.taf.protocol.News.Author cacheAuthor;

    static {
        cacheAuthor = new com.velrodor.taf.protocol.News.Author();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(ret, 0, true);
        this.baseInfo = _is.read(cacheBaseInfo, 1, true);
        this.columInfo = _is.read(cacheColumInfo, 2, true);
        // Reads from here on are optional, so input that ends after tag 2 leaves the list, author
        // and message at their absent-tag results.
        this.vContentList = _is.read(cacheVContentList, 3, false);
        this.author = _is.read(cacheAuthor, 4, false);
        this.msgInfo = _is.readString(5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
