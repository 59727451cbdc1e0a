/*
 * Pairs an info id at tag 0 with its full NewsServerNode at tag 1, and is the element type of
 * NewsRsp.vList. Both fields are optional, and each is skipped on write when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsSummInfo extends JceStruct {
    static NewsServerNode cache_summ;
    static {
        // The sample is a full NewsServerNode, built once for the class, whose own static block in
        // turn builds all of its samples.
        cache_summ = new NewsServerNode();
    }

    public String infoId = "";
    public NewsServerNode summ = null;

    public NewsSummInfo() {
    }

    public NewsSummInfo(String infoId, NewsServerNode summ) {
        this.infoId = infoId;
        this.summ = summ;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (infoId != null) {
            os.write(infoId, 0);
        }
        if (summ != null) {
            os.write(summ, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        infoId = is.readString(0, false);
        // When tag 1 is present, the nested node's readFrom runs. That node requires its own tag
        // 0, so a summ with no newsInfo fails to decode.
        summ = is.read(cache_summ, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
