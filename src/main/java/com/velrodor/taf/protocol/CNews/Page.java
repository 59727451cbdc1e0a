/*
 * Holds paging parameters, a starting id, a direction and a count, as JCE tags 0 to 2. readFrom
 * and writeTo must keep the same tag order. getInquiryLetterListReq nests this struct as tag 1.
 */
package com.velrodor.taf.protocol.CNews;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 翻页
 */
public final class Page extends JceStruct {

    public String fromId = "";                        //起始ID
    public int direction = 0;                            //方向
    public int sum = 0;                                //总数

    public Page() {
    }

    /**
     * Page构造函数
     *
     * @param fromId    from Id
     * @param direction 方向
     * @param sum       总数
     */
    public Page(String fromId, int direction, int sum) {
        this.fromId = fromId;
        this.direction = direction;
        this.sum = sum;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();

        this.fromId = _is.readString(0, false);

        // Both ints pass their current values as the fallback, so missing tags leave 0 on a fresh
        // Page.
        this.direction = _is.readInt(this.direction, 1, false);

        this.sum = _is.readInt(this.sum, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null fromId is left out of the output; the two ints are always written.
        if (null != this.fromId) {
            _os.writeString(this.fromId, 0);
        }
        _os.writeInt(this.direction, 1);

        _os.writeInt(this.sum, 2);

        _os.endWrite();
    }

}
