/*
 * Request for a banner list, holding the caller's UserBaseInfo, a list type, an integer-keyed map
 * of extra values and a version string, written and read under tags 0 to 3. userInfo and listType
 * are required on read; extData and version are optional and omitted from the output when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsBannerReq extends JceStruct {
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    /**
     * Static one-entry template map whose key and value types tell the decoder how to read the tag
     * 2 map; the static block below fills it.
     */
    static Map<Integer, String> cache_extData = new HashMap<>();
    public UserBaseInfo userInfo = null;
    public int listType = 0;
    public Map<Integer, String> extData = null;
    public String version = "";

    public NewsBannerReq() {
    }

    public NewsBannerReq(UserBaseInfo userInfo, int listType, Map<Integer, String> extData, String version) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.extData = extData;
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.userInfo, 0);
        _os.write(this.listType, 1);
        // A null extData is skipped entirely, which the reader accepts because tag 2 is optional.
        if (null != this.extData) {
            _os.write(this.extData, 2);
        }
        if (null != this.version) {
            _os.write(this.version, 3);
        }
        _os.resumePrecision();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.userInfo = _is.read(cache_userInfo, 0, true);
        this.listType = _is.read(this.listType, 1, true);
        // The decoded map is whatever read returns for tag 2; cache_extData only serves as the
        // type template, not as stored data.
        this.extData = _is.read(cache_extData, 2, false);
        this.version = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // The entry 0 to "" gives the template an Integer key and a String value to describe the
        // map type.
        cache_extData.put(0, "");
    }
}
