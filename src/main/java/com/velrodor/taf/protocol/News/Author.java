/*
 * Holds an author's name and title as JCE string tags 0 and 1. Unlike most structs here, both are
 * written unconditionally and read with the required flag set.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 作者
 */
public final class Author extends JceStruct {

    /**
     * 名字
     */
    public String name = "";
    /**
     * 头衔
     */
    public String professional = "";

    public Author() {
    }

    public Author(String name, String professional) {
        this.name = name;
        this.professional = professional;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // There is no null check, so both strings are expected to be non-null whenever writeTo is
        // called.
        os.write(name, 0);
        os.write(professional, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The true flag marks tags 0 and 1 as required when reading.
        name = is.readString(0, true);
        professional = is.readString(1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
