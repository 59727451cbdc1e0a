/*
 * Wraps one String-to-InfoBaseVal map under tag 0, skipped on write when null and optional on
 * read.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TagInfoVal extends JceStruct {
    public Map<String, InfoBaseVal> infos = null;

    public TagInfoVal() {
    }

    public TagInfoVal(Map<String, InfoBaseVal> infos) {
        this.infos = infos;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (this.infos != null) {
            _os.write(infos, 0);
        }
        _os.resumePrecision();
    }

    static Map<String, InfoBaseVal> cacheInfos;

    static {
        // Shared one-entry sample that only gives the reader the key and value types for tag 0;
        // building it at class load calls the InfoBaseVal no-argument constructor once.
        cacheInfos = new HashMap<>();
        String key = "";
        InfoBaseVal value = new InfoBaseVal();
        cacheInfos.put(key, value);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The decoded map is stored in infos; the sample map itself is never assigned to the
        // field.
        this.infos = _is.read(cacheInfos, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
