/*
 * Holds a two-level map, from string keys to maps of string keys to string arrays, as JCE tag 0,
 * written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HTsBlockLevelRsp (JCE): fields in tag order.
 */
public final class HTsBlockLevelRsp extends JceStruct {
    public Map<String,Map<String,String[]>> mTsLevel = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mTsLevel) {
            _os.write(mTsLevel, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mTsLevel = _is.read(cache_mTsLevel, 0, false);
    }

    static Map<String,Map<String,String[]>> cache_mTsLevel = new HashMap<>();

    static {
        // The single nested entry shows read the inner map and array types; it is an immutable
        // singleton map used only as a template.
        cache_mTsLevel.put("", java.util.Collections.singletonMap("", new String[]{""}));
    }
}
