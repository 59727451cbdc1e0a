/*
 * Wraps one String-to-TagBasic map under tag 0; writeTo omits it when null and readFrom treats it
 * as optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TagHotVal extends JceStruct {
    public Map<String, TagBasic> hotIDs = null;

    public TagHotVal() {
    }

    public TagHotVal(Map<String, TagBasic> hotIDs) {
        this.hotIDs = hotIDs;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (this.hotIDs != null) {
            _os.write(hotIDs, 0);
        }
        _os.resumePrecision();
    }

    /**
     * Shared one-entry sample whose key and value only show the reader the map's key and value
     * types; their contents are not what gets decoded.
     */
    static Map<String, TagBasic> cacheHotIDs;

    static {
        cacheHotIDs = new HashMap<>();
        String key = "";
        TagBasic value = new TagBasic();
        cacheHotIDs.put(key, value);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The decoded map replaces hotIDs; the static sample is passed in but is not assigned to
        // the field.
        this.hotIDs = _is.read(cacheHotIDs, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
