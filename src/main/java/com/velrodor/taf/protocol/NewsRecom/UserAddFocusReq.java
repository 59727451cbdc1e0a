/*
 * Request that pairs a user record from the News package with an operation code and a map from
 * integer keys to string arrays, encoded at tags 0, 1 and 2. writeTo skips a null user record or a
 * null map. readFrom decodes them using the static prototype objects below as type templates, with
 * every tag marked optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserAddFocusReq extends JceStruct {

    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public int operation = 0;
    public Map<Integer, String[]> focusItem = null;

    public UserAddFocusReq() {}

    public UserAddFocusReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, int operation, Map<Integer, String[]> focusItem) {
        this.userInfo = userInfo;
        this.operation = operation;
        this.focusItem = focusItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // userInfo is the News package's UserBaseInfo, not the same-named class in this package.
        if (null != userInfo) {
            jceOutputStream.write(userInfo, 0);
        }
        jceOutputStream.write(operation, 1);
        if (null != focusItem) {
            jceOutputStream.write(focusItem, 2);
        }
        jceOutputStream.resumePrecision();
    }

    // Prototype values that tell the input stream which types to decode.
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();
    /**
     * The static block gives this map one entry: key 0 mapped to a one-element array holding "".
     * That entry exposes both the Integer key type and the String[] value type; an empty map would
     * have no entry to inspect.
     */
    static Map<Integer, String[]> cache_focusItem = new HashMap<Integer, String[]>();
    static {
        String[] items = new String[1];
        items[0] = "";
        cache_focusItem.put(0, items);
    }


    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // These prototypes are static, so every instance passes the same objects. They are built
        // when the class loads, before any readFrom can run.
        userInfo = jceInputStream.read(cache_userInfo, 0, false);
        operation = jceInputStream.read(this.operation, 1, false);
        focusItem = jceInputStream.read(cache_focusItem, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
