/*
 * Serializes a three-field key to and from the tagged binary stream of the JceStruct base class: a
 * prefix that defaults to "T_", an integer type and a code string. writeTo and readFrom must use
 * the same tag numbers, 0, 1 and 2. Each method brackets its field work with the paired precision
 * save and resume calls.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagListKey extends JceStruct {

    public String prefix = "T_";
    public int tagType = 0;
    public String tagUniCode = "";

    public TagListKey() {}

    public TagListKey(String prefix, int tagType, String tagUniCode) {
        this.prefix = prefix;
        this.tagType = tagType;
        this.tagUniCode = tagUniCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null string is left out of the output rather than written, so tag 0 or 2 is simply
        // absent. tagType is a primitive and always goes out, so a default instance writes "T_", 0
        // and "".
        if (null != prefix) {
            jceOutputStream.write(prefix, 0);
        }

        jceOutputStream.write(tagType, 1);

        if (null != tagUniCode) {
            jceOutputStream.write(tagUniCode, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        prefix = jceInputStream.readString(0, false);
        // The current tagType value is passed as the int template. The false flag marks all three
        // tags as not required.
        tagType = jceInputStream.read(this.tagType, 1, false);
        tagUniCode = jceInputStream.readString(2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
