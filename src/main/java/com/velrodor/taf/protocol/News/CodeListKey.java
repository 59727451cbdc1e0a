/*
 * Filter key with a single IC tag type, written as JCE tag 0 and read as required.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 筛选
 */
public final class CodeListKey extends JceStruct {

    /**
     * 标签类型（IC标签类型）
     */
    public int tagType = 0;

    public CodeListKey() {
    }

    public CodeListKey(int tagType) {
        this.tagType = tagType;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // tagType is always written, even when it is 0.
        os.write(tagType, 0);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The required flag is set, so tag 0 is expected in every encoded key.
        tagType = is.read(tagType, 0, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
