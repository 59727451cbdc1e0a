/*
 * Wraps a map from integer keys to string arrays as JCE tag 0, which writeTo omits while the map
 * is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HFutureNameListRsp (JCE): fields in tag order.
 */
public final class HFutureNameListRsp extends JceStruct {
    public Map<Integer,String[]> mListName = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mListName) {
            _os.write(mListName, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mListName = _is.read(cache_mListName, 0, false);
    }

    /**
     * Shared static template: its single entry only gives read the key and value types for tag 0.
     */
    static Map<Integer,String[]> cache_mListName = new HashMap<>();

    static {
        cache_mListName.put(0, new String[]{""});
    }
}
