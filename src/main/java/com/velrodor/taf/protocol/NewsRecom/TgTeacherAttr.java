/*
 * Carries three strings, cid, upId and name, across the tagged stream format. writeTo writes them
 * at tags 0 to 2, and readFrom reads them back at the same tags. Both methods bracket their field
 * access with the precision save and resume calls, which must stay paired.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TgTeacherAttr extends JceStruct {

    public String cid = "";
    public String upId = "";
    public String name = "";

    public TgTeacherAttr() {
    }

    public TgTeacherAttr(String cid, String upId, String name) {
        this.cid = cid;
        this.upId = upId;
        this.name = name;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Each string is written only when non-null, so a field set to null has no tag in the
        // output.
        if (null != cid) {
            jceOutputStream.write(cid, 0);
        }
        if (null != upId) {
            jceOutputStream.write(upId, 1);
        }
        if (null != name) {
            jceOutputStream.write(name, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // All three tags are marked not required (false). Each field is reassigned from the
        // stream, so a value set before readFrom is not kept as a fallback.
        cid = jceInputStream.readString(0, false);
        upId = jceInputStream.readString(1, false);
        name = jceInputStream.readString(2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
