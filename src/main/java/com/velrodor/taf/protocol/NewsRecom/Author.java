/*
 * Serializable author record of two strings, name at tag 0 and professional at tag 1, written and
 * read in that tag order.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class Author extends JceStruct {
    public String name = "";
    public String professional = "";

    public Author() {
    }

    public Author(String name, String professional) {
        this.name = name;
        this.professional = professional;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Neither string is null-checked before writing, and readFrom reads both tags with the
        // flag true. The empty-string defaults let a no-arg instance be written as it stands.
        _os.write(name, 0);
        _os.write(professional, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        name = _is.readString(0, true);
        professional = _is.readString(1, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
