/*
 * Describes a teacher with five strings, a focus count, an array of label strings and a
 * special-content string, moved through the tagged stream at tags 0 to 7. writeTo skips null
 * strings and a null label array but always writes focusCount. readFrom reads every tag as
 * optional and decodes the label array against the static one-element template cache_vLable.
 * UserFocusRsp uses arrays of this type for two of its fields.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusTeacherInfo extends JceStruct {

    public String teaId = "";
    public String name = "";
    public String portraitUrl = "";
    public String skipUrl = "";
    public String brif = "";
    public int focusCount = 0;
    public String[] vLable = null;
    public String specialContent = "";

    public UserFocusTeacherInfo() {}

    public UserFocusTeacherInfo(String teaId, String name, String portraitUrl, String skipUrl, String brif, int focusCount, String[] vLable, String specialContent) {
        this.teaId = teaId;
        this.name = name;
        this.portraitUrl = portraitUrl;
        this.skipUrl = skipUrl;
        this.brif = brif;
        this.focusCount = focusCount;
        this.vLable = vLable;
        this.specialContent = specialContent;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != teaId) {
            jceOutputStream.write(teaId, 0);
        }
        if (null != name) {
            jceOutputStream.write(name, 1);
        }
        if (null != portraitUrl) {
            jceOutputStream.write(portraitUrl, 2);
        }
        if (null != skipUrl) {
            jceOutputStream.write(skipUrl, 3);
        }
        if (null != brif) {
            jceOutputStream.write(brif, 4);
        }
        // focusCount is primitive and always emitted; it sits at tag 5, between the string tags.
        jceOutputStream.write(focusCount, 5);

        // vLable defaults to null and is left out when null, so a default instance writes no tag
        // 6.
        if (null != vLable) {
            jceOutputStream.write(vLable, 6);
        }
        if (null != specialContent) {
            jceOutputStream.write(specialContent, 7);
        }
        jceOutputStream.resumePrecision();
    }

    // Prototype array that tells the input stream the element type.
    static String[] cache_vLable = new String[1];
    static {
        // The single "" element gives the template a String element type.
        cache_vLable[0] = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        teaId = jceInputStream.readString(0, false);
        name = jceInputStream.readString(1, false);
        portraitUrl = jceInputStream.readString(2, false);
        skipUrl = jceInputStream.readString(3, false);
        brif = jceInputStream.readString(4, false);
        focusCount = jceInputStream.read(this.focusCount, 5, false);
        // vLable is decoded against the shared static template rather than the field's own value,
        // which may be null.
        vLable = jceInputStream.read(cache_vLable, 6, false);
        specialContent = jceInputStream.readString(7, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
