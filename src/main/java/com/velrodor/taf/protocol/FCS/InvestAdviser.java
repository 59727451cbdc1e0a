/*
 * Serializes one adviser record as nine tagged fields: id, type, portraitUrl, name, vTag,
 * introduce, focusCount, speciality and skipUrl under tags 0 through 8. writeTo skips any null
 * reference field and always writes the two ints, and readFrom reads tags 0 to 8 back in that
 * order. name and introduce are nested TextInfo structs and vTag is a string array; their reads
 * are given the static cache_ values built once at class load.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class InvestAdviser extends JceStruct {
    static int cache_type;
    static TextInfo cache_name;
    static String[] cache_vTag;
    static TextInfo cache_introduce;
    public String id;
    public TextInfo introduce;
    public String portraitUrl;
    public String skipUrl;
    public String speciality;
    public TextInfo name;
    public String[] vTag;
    public int focusCount;
    public int type;

    public InvestAdviser() {
        this.id = "";
        this.type = 0;
        this.portraitUrl = "";
        this.name = (TextInfo) null;
        this.vTag = (String[]) null;
        this.introduce = (TextInfo) null;
        this.focusCount = 0;
        this.speciality = "";
        this.skipUrl = "";
    }

    /**
     * Defaults are assigned and then replaced by the arguments, so passing null for speciality,
     * for example, leaves it null and writeTo omits tag 7.
     */
    public InvestAdviser(String id, int type, String portraitUrl, TextInfo name, String[] vTag, TextInfo introduce, int focusCount, String speciality, String skipUrl) {
        this.id = "";
        this.type = 0;
        this.portraitUrl = "";
        this.name = (TextInfo) null;
        this.vTag = (String[]) null;
        this.introduce = (TextInfo) null;
        this.focusCount = 0;
        this.speciality = "";
        this.skipUrl = "";
        this.id = id;
        this.type = type;
        this.portraitUrl = portraitUrl;
        this.name = name;
        this.vTag = vTag;
        this.introduce = introduce;
        this.focusCount = focusCount;
        this.speciality = speciality;
        this.skipUrl = skipUrl;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.id != null) {
            out.write(this.id, 0);
        }

        out.write(this.type, 1);
        if (this.portraitUrl != null) {
            out.write(this.portraitUrl, 2);
        }

        if (this.name != null) {
            out.write((JceStruct) this.name, 3);
        }

        // A null vTag is left out entirely, while an empty array is still non-null and is written
        // under tag 4.
        if (this.vTag != null) {
            out.write(this.vTag, 4);
        }

        if (this.introduce != null) {
            out.write((JceStruct) this.introduce, 5);
        }

        out.write(this.focusCount, 6);
        if (this.speciality != null) {
            out.write(this.speciality, 7);
        }

        if (this.skipUrl != null) {
            out.write(this.skipUrl, 8);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.id = in.readString(0, false);
        this.type = in.read(this.type, 1, false);
        this.portraitUrl = in.readString(2, false);
        this.name = in.read(cache_name, 3, false);
        // The string array read is given cache_vTag, the one-element array set up in the static
        // block, rather than this object's vTag.
        this.vTag = in.read(cache_vTag, 4, false);
        this.introduce = in.read(cache_introduce, 5, false);
        this.focusCount = in.read(this.focusCount, 6, false);
        this.speciality = in.readString(7, false);
        this.skipUrl = in.readString(8, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        // Both TextInfo caches and the vTag array are created here, and the array's single slot is
        // filled only after the array exists, so the order of assignments in this block matters.
        cache_name = new TextInfo();
        cache_vTag = new String[1];
        cache_introduce = new TextInfo();
        cache_vTag[0] = "";
    }
}
