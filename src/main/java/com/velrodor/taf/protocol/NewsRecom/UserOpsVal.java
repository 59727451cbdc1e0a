/*
 * Wraps one map from string keys to UserOpInfo records as a JCE struct at tag 0. A null map is not
 * written, and readFrom decodes the tag as not required, using cache_newsOp to learn the value
 * type.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserOpsVal extends JceStruct {
    public Map<String, UserOpInfo> newsOp = null;

    public UserOpsVal() {
    }

    public UserOpsVal(Map<String, UserOpInfo> newsOp) {
        this.newsOp = newsOp;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // With a null map nothing but the precision calls reaches the stream.
        if (null != newsOp) {
            jceOutputStream.write(newsOp, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The prototype map is passed instead of newsOp, which starts out null.
        newsOp = jceInputStream.read(cache_newsOp, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    // Prototype value that tells the decoder which types to build.
    static Map<String, UserOpInfo> cache_newsOp = new HashMap<String, UserOpInfo>();

    static {
        // One sample entry with a default UserOpInfo gives the reader the concrete value type,
        // which an empty map would not carry at runtime.
        String k0 = "";
        UserOpInfo v0 = new UserOpInfo();
        cache_newsOp.put(k0, v0);
    }
}
