/*
 * Holds one research item, made of a string id, a News package TagInfo, a raw byte array and a
 * title, and serializes it under tags 0 to 3. id and columInfo are written with no null check and
 * are read as required. vContent and title are skipped when null and are optional on read. Static
 * sample objects give readFrom the struct and array element types.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A different class from com.velrodor.taf.protocol.News.ResearchContentBase, which is the one
 * ResearchContentRsp holds.
 */
public final class ResearchContentBase extends JceStruct {
    public String id = "";
    /**
     * Fully qualified because this package has its own TagInfo with different handling; this field
     * and its sample must both stay the News package type.
     */
    public com.velrodor.taf.protocol.News.TagInfo columInfo = null;
    public byte[] vContent = null;
    public String title = "";

    public ResearchContentBase() {
    }

    public ResearchContentBase(String id, com.velrodor.taf.protocol.News.TagInfo columInfo, byte[] vContent, String title) {
        this.id = id;
        this.columInfo = columInfo;
        this.vContent = vContent;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(id, 0);
        _os.write(columInfo, 1);
        if (this.vContent != null) {
            _os.write(vContent, 2);
        }
        if (this.title != null) {
            _os.write(title, 3);
        }
        _os.resumePrecision();
    }

    /**
     * Shared by all instances and used only as a type sample when reading tag 1; readFrom never
     * stores it in a field directly.
     */
    static com.velrodor.taf.protocol.News.TagInfo cacheColumInfo;

    static {
        cacheColumInfo = new com.velrodor.taf.protocol.News.TagInfo();
    }

    static byte[] cacheVContent;

    static {
        // A one-element byte array is enough to tell the reader that tag 2 holds bytes.
        cacheVContent = new byte[1];
        cacheVContent[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags 0 and 1 are read as required, mirroring writeTo, which always emits them, so an
        // object meant for encoding needs id and columInfo set.
        this.id = _is.readString(0, true);
        this.columInfo = _is.read(cacheColumInfo, 1, true);
        this.vContent = _is.read(cacheVContent, 2, false);
        this.title = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
