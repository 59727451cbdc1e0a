/*
 * Serializes one announcement record as a tagged struct: writeTo emits id, type, title, content,
 * impact, annType, pubTime and skipUrl under tags 0 through 7, and readFrom reads the same tags
 * back in the same order. The nested TextInfo and TagInfo values go through their own writeTo and
 * readFrom. The static cache_ objects are built once when the class loads and are shared by every
 * readFrom call.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Announcement extends JceStruct {
    static int cache_type;
    static TextInfo cache_title;
    static TextInfo cache_content;
    static TagInfo cache_impact;
    public String annType;
    public TagInfo impact;
    public String skipUrl;
    public TextInfo content;
    public TextInfo title;
    public String id;
    public int pubTime;
    public int type;

    public Announcement() {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.impact = (TagInfo) null;
        this.annType = "";
        this.pubTime = 0;
        this.skipUrl = "";
    }

    /**
     * Fields are first reset to defaults and then overwritten by the arguments, so a null argument
     * stays null rather than falling back to a default, and writeTo then leaves that tag out.
     */
    public Announcement(String id, int type, TextInfo title, TextInfo content, TagInfo impact, String annType, int pubTime, String skipUrl) {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.impact = (TagInfo) null;
        this.annType = "";
        this.pubTime = 0;
        this.skipUrl = "";
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.impact = impact;
        this.annType = annType;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
    }

    /**
     * Only the object and string fields are guarded; type and pubTime are written every time, so
     * even a default instance emits tags 1 and 6.
     */
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.id != null) {
            out.write(this.id, 0);
        }

        out.write(this.type, 1);
        if (this.title != null) {
            out.write((JceStruct) this.title, 2);
        }

        if (this.content != null) {
            out.write((JceStruct) this.content, 3);
        }

        if (this.impact != null) {
            out.write((JceStruct) this.impact, 4);
        }

        if (this.annType != null) {
            out.write(this.annType, 5);
        }

        out.write(this.pubTime, 6);
        if (this.skipUrl != null) {
            out.write(this.skipUrl, 7);
        }

        out.resumePrecision();
    }

    /**
     * Tags must match writeTo one for one, because renumbering either side would load one field's
     * data into another. The int reads pass the current field value, and the struct reads pass the
     * shared cache_ instances, not this object's fields.
     */
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.id = in.readString(0, false);
        this.type = in.read(this.type, 1, false);
        this.title = in.read(cache_title, 2, false);
        this.content = in.read(cache_content, 3, false);
        this.impact = in.read(cache_impact, 4, false);
        this.annType = in.readString(5, false);
        this.pubTime = in.read(this.pubTime, 6, false);
        this.skipUrl = in.readString(7, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_title = new TextInfo();
        cache_content = new TextInfo();
        cache_impact = new TagInfo();
    }
}
