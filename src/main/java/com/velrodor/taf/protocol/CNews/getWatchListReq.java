/*
 * Request struct of the under-watch list, with buss, page and codes at JCE tags 0 to 2. writeTo
 * drops null fields, and readFrom treats each as optional. It has the same layout as the
 * may-come-under-watch request, with a different struct type. The static caches give the reader
 * its Page and string-array templates.
 */
package com.velrodor.taf.protocol.CNews;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * getWatchListReq
 */
public final class getWatchListReq extends JceStruct {

    public String buss = "";                        //业务
    /**
     * Left null for an unpaged request; writeTo then omits tag 1.
     */
    public Page page = null;                        //翻页结构体
    /**
     * Null omits tag 2, which is how SuperviseApi asks for all stocks.
     */
    public String[] codes = null;                    //股票代码列表

    public getWatchListReq() {
    }

    /**
     * getWatchListReq构造函数
     *
     * @param buss  业务
     * @param page  翻页结构体
     * @param codes 股票代码列表
     */
    public getWatchListReq(String buss, Page page, String[] codes) {
        this.buss = buss;
        this.page = page;
        this.codes = codes;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();

        this.buss = _is.readString(0, false);

        // readStruct fills a Page modeled on cache_page; the result is null when tag 1 is absent.
        this.page = _is.readStruct(cache_page, 1, false);

        this.codes = _is.readStringArray(cache_codes, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // Only non-null fields are written, so a null field and an absent tag look the same to the
        // reader.
        if (null != this.buss) {
            _os.writeString(this.buss, 0);
        }
        if (null != this.page) {
            _os.writeStruct(this.page, 1);
        }
        if (null != this.codes) {
            _os.writeArray(this.codes, 2);
        }
        _os.endWrite();
    }

    static Page cache_page = new Page();
    static String[] cache_codes;

    static {
        // One-element template telling readStringArray what to build, as cache_list does in the
        // responses.
        cache_codes = new String[1];
        cache_codes[0] = "";
    }

}
