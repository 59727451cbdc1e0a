/*
 * Wraps one two-level map, int group key to string key to TagBasic, as a JCE struct at tag 0.
 * writeTo skips the field when it is null, and readFrom decodes it as not required through the
 * cache_usrTags prototype.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserTagsVal extends JceStruct {
    public Map<Integer, Map<String, TagBasic>> usrTags = null;

    public UserTagsVal() {
    }

    public UserTagsVal(Map<Integer, Map<String, TagBasic>> usrTags) {
        this.usrTags = usrTags;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Only a non-null map is written, so a struct built with the no-argument constructor
        // serializes with tag 0 absent.
        if (null != usrTags) {
            jceOutputStream.write(usrTags, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The reader is handed the prototype because usrTags may be null and the generic types are
        // erased at runtime.
        usrTags = jceInputStream.read(cache_usrTags, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    // Prototype value that tells the decoder which types to build.
    static Map<Integer, Map<String, TagBasic>> cache_usrTags = new HashMap<Integer, Map<String, TagBasic>>();

    static {
        // Key 0 with a one-entry inner map holding a default TagBasic shows the reader both levels
        // of key and value type.
        Integer k0 = 0;
        HashMap<String, TagBasic> v0 = new HashMap<String, TagBasic>();
        String k1 = "";
        TagBasic v1 = new TagBasic();
        v0.put(k1, v1);
        cache_usrTags.put(k0, v0);
    }
}
